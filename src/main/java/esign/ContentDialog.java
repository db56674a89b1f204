/*
 * Modal button dialog whose body is the component last given to setContent, an empty BorderLayout
 * panel by default, with no cancel button and no extra styling of the content.
 */
package esign;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ContentDialog extends ButtonDialog {
    private JComponent content;
    private JPanel buttonPanel;

    public ContentDialog(Frame owner, String title) {
        super(owner, title, true);
        this.content = new JPanel(new BorderLayout());
        this.buttonPanel = new JPanel();
        // Two columns with as many rows as needed and no gaps between cells.
        buttonPanel.setLayout(new GridLayout(0, 2, 0, 0));
    }

    public final void setContent(JComponent content) {
        // createContent returns whatever this field holds at the moment it is called, so this
        // value counts only if it is set before that call.
        this.content = content;
    }

    @Override
    protected final JComponent createContent() {
        return this.content;
    }

    @Override
    protected final void styleContent(JComponent content) {
    }

    /**
     * @see esign.ButtonDialog#createCancelButton()
     */
    @Override
    protected final JButton createCancelButton() {
        return null;
    }

    @Override
    public void setForeground(Color fg) {
        // buttonPanel is still null if a superclass constructor calls this setter before this
        // constructor's body has assigned it, so the check prevents a NullPointerException there.
        if (this.buttonPanel != null) this.buttonPanel.setForeground(fg);
        super.setForeground(fg);
    }

    @Override
    public void setBackground(Color bg) {
        if (this.buttonPanel != null) this.buttonPanel.setBackground(bg);
        super.setBackground(bg);
    }

    public final void addCloseListener() {
        this.addWindowListener(new WindowCloseListener(this));
    }

}
