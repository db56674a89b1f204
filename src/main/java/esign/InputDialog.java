/*
 * Shows a modal AWT dialog with a label, a text field and two buttons, and returns the typed text.
 * showInputDialog builds the dialog, and the constructor ends by calling show(). Because the
 * dialog is modal, that call blocks until a button disposes the window, so the confirmed flag is
 * already settled when the caller reads it.
 */
package esign;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class InputDialog extends Dialog implements ActionListener {

    private Button okButton, cancelButton;
    
    private TextField inputField;
    
    /**
     * Set only by the OK button; Cancel leaves it false, and the caller then gets null.
     */
    private boolean confirmed = false;

    private InputDialog(Frame owner, String title, String labelText, String okButtonName, String cancelButtonName) {
        super(owner, title, true);
        setLayout(new BorderLayout(5, 5));
        
        Panel p = new Panel();
        okButton = new Button(okButtonName);
        cancelButton = new Button(cancelButtonName);
        
        inputField = new TextField(15);
        
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        p.add(okButton);
        p.add(cancelButton);
        add("South", p);
        add("North", new Label(labelText));
        add("Center", inputField);
                              
        pack();
                  
        AWTUtilities.center(this, owner);
        
        addWindowListener(WindowCloser.getInstance());

        // Blocks here until dispose, since the dialog was created modal.
        show();            
    }    

    public static String showInputDialog(Frame parent, String title, String labelText, String buttonText, String cancelButtonName) {
        InputDialog dialog = new InputDialog(parent, title, labelText, buttonText, cancelButtonName);
        String returnValue = null;
        
        // The text field can still be read after the dialog is disposed.
        if (dialog.confirmed) {
            returnValue = dialog.inputField.getText();
        }
        return returnValue;
    }
   
    @Override
    public final void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (okButton == source) {
            confirmed = true;
            dispose();

        } else if (cancelButton == source) {
            dispose();
        }
    }
}
