/*
 * A modal dialog lists the named views held by the help panel's helper and lets the user rename or
 * delete one of them. The constructor builds the list and buttons, fills the list through
 * reloadViews and then shows the dialog. Rename and delete both act on the helper by list index,
 * reload the list and then call disposeActions on the client. valueChanged keeps Rename and Delete
 * enabled only while a row is selected.
 */
package com.belretra.generic_client;

import com.belretra.util.ApplicationConfig;
import com.belretra.x3d.NamedView;
import com.belretra.x3d.X3DHelpPanel;

import esign.AWTUtilities;
import esign.InputDialog;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EditViewDialog extends JDialog implements ActionListener, ListSelectionListener
{

    private JButton closeButton;
    private JButton deleteButton;
    private JButton renameButton;
    private JList viewList;
    /**
     * Holds the view names in the same order as the helper's view vector, so a list index also
     * serves as the index passed to removeView and renameView.
     */
    private DefaultListModel viewListModel;

    public EditViewDialog(Frame parent)
    {
        // Passing true makes the dialog modal, so the show() call at the end of this constructor
        // blocks until the Close button disposes the dialog.
        super(parent, ApplicationConfig.getLocalizedString("EditViewDialog.title"), true);

        closeButton = new JButton(ApplicationConfig.getLocalizedString("CLOSE"));
        deleteButton = new JButton(ApplicationConfig.getLocalizedString("DELETE"));
        renameButton = new JButton(ApplicationConfig.getLocalizedString("EditViewDialog.rename"));

        // Both buttons start disabled; valueChanged turns them on once reloadViews selects a row.
        deleteButton.setEnabled(false);
        renameButton.setEnabled(false);

        viewListModel = new DefaultListModel();
        viewList = new JList(viewListModel);
        viewList.setVisibleRowCount(10);
        viewList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane viewListScroller = new JScrollPane(viewList);        

        JPanel gui = new JPanel();
        gui.setBorder(new EmptyBorder(7, 7, 7, 7));
        gui.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 1;
        c.insets.top = 5;
        c.insets.right = 10;
        c.insets.bottom = 5;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        // The list spans the three columns that the Rename, Delete and Close buttons fill in the
        // row below.
        c.gridwidth = 3;
        gui.add(viewListScroller, c);
        c.gridwidth = 1;

        c.gridy++;
        c.gridx = 1;
        gui.add(renameButton, c);
        c.gridx++;
        gui.add(deleteButton, c);
        c.gridx++;
        gui.add(closeButton, c);

        this.getContentPane().add(gui);

        closeButton.addActionListener(this);
        deleteButton.addActionListener(this);
        renameButton.addActionListener(this);
        viewList.addListSelectionListener(this);

        // Runs after the selection listener is attached, so selecting row 0 already fires
        // valueChanged and enables the buttons.
        reloadViews();

        pack();
        AWTUtilities.center(this);
        this.setResizable(false);
        show();
    }

    private void reloadViews()
    {
        X3DHelpPanel panel = (X3DHelpPanel)B3DClient.instance.getX3DControl().getBrowser().getHelpPanel();
        // Without a help panel the list stays empty and both buttons remain disabled.
        if(panel == null)
        {
            return;
        }

        Vector views = panel.getHelper().getViews();
        // Clearing first keeps a reload after a rename or delete from appending duplicate names.
        viewListModel.removeAllElements();
        for(int i = 0; i < views.size(); i++)
        {
            NamedView view = (NamedView)views.elementAt(i);
            viewListModel.addElement(view.getName());
        }

        if(viewListModel.size() > 0)
        {
            viewList.setSelectedIndex(0);
        }
    }

    public void valueChanged(ListSelectionEvent event)
    {
        // getSelectedIndex is -1 when nothing is selected, for example once the last view has been
        // deleted and the list is empty.
        boolean state = viewList.getSelectedIndex()>=0;
        
        deleteButton.setEnabled(state);
        renameButton.setEnabled(state);
    }

    public void actionPerformed(ActionEvent event)
    {
        Object eventObject = event.getSource();

        if(eventObject == closeButton)
        {
            dispose();
        }
        else if(eventObject == deleteButton)
        {
            int index = viewList.getSelectedIndex();
            X3DHelpPanel panel = (X3DHelpPanel)B3DClient.instance.getX3DControl().getBrowser().getHelpPanel();
            if(panel != null)
            {
                // The list index is passed straight to the helper, which relies on the list order
                // matching the helper's view vector.
                panel.getHelper().removeView(index);
                reloadViews();

                B3DClient.instance.disposeActions();
            }
        }
        else if(eventObject == renameButton)
        {
            String name = (String)viewList.getSelectedValue();

            JFrame owner = B3DClient.instance.getMainFrame();
            String title = ApplicationConfig.getLocalizedString("EditViewDialog.renameDialogTitle");
            String message = ApplicationConfig.getLocalizedString("EditViewDialog.renameDialogText") + " " + name + ":";
            String okButton = ApplicationConfig.getLocalizedString("OK");
            String cancelButton = ApplicationConfig.getLocalizedString("CANCEL");
            // A null result means the user cancelled, and the view keeps its old name.
            String newName = InputDialog.showInputDialog(owner, title, message, okButton, cancelButton);
            if(newName == null)
            {
                return;
            }

            // The index is read after the input dialog has closed, right before the helper call.
            int index = viewList.getSelectedIndex();
            X3DHelpPanel panel = (X3DHelpPanel)B3DClient.instance.getX3DControl().getBrowser().getHelpPanel();
            if(panel != null)
            {
                panel.getHelper().renameView(index, newName);
                reloadViews();

                B3DClient.instance.disposeActions();
            }
        }
    }

}
