package com.belretra.parkettstudio;

import com.belretra.parkettstudio.ui.QuoteCreator;
import com.belretra.parkettstudio.ui.RichTextPane;
import com.belretra.util.ApplicationConfig;

import esign.AWTUtilities;
import esign.ButtonDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

/**
 * Dialog for editing a custom text module. The module content is edited
 * using an instance of {@link RichTextPane}.
 */
public final class TextModuleDialog extends ButtonDialog {

    /**
     * Field for entering the text module name.
     */
    private JTextField nameField;

    /**
     * Rich text editor for editing the text module content.
     */
    private RichTextPane textEditor;

    /**
     * Dialog result.
     */
    private String[] result = null;

    /**
     * Creates a new text module dialog.
     *
     * @param owner the dialog owner
     */
    public TextModuleDialog(Dialog owner) {
        // Opens an empty dialog, so the user starts with a blank name and blank content.
        this(owner, null, null);
    }

    /**
     * Creates a new text module dialog using an existing module for
     * initialization.
     *
     * @param owner the dialog owner
     * @param title the module title
     * @param text the module content
     */
    public TextModuleDialog(Dialog owner, String title, String text) {
        // Modal, so setVisible(true) at the end blocks until the dialog closes. The constructor
        // returns only after confirm or cancel, and getResult can be read right after it.
        super(owner, true);
        String key = "TextModuleDialog.editTitle";
        setTitle(ApplicationConfig.getLocalizedString(key));
        // The fields can only be filled after buildLayout, because nameField and textEditor are
        // created in createContent.
        buildLayout();
        if (title != null) {
            nameField.setText(title);
        }
        if (text != null) {
            textEditor.setRichText(text);
        }
        // Packed before centering so that centering uses the final size. setVisible must stay last
        // because it blocks.
        pack();
        AWTUtilities.center(this);
        setVisible(true);
    }

    @Override
    protected final JComponent createContent() {
        // Rows: 0 name label; 1 name field over two columns; 2 text label in column 0, style
        // toolbar in column 1; 3 editor over both columns, taking all extra space.
        JPanel panel = new JPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets.bottom = 5;
        gbc.gridwidth = 1;
        String key = "TextModuleDialog.label";
        panel.add(new JLabel(ApplicationConfig.getLocalizedString(key)), gbc);
        nameField = new JTextField();
        gbc.gridy++;
        gbc.gridwidth = 2;
        gbc.insets.bottom = 10;
        panel.add(nameField, gbc);

        gbc.gridy++;
        gbc.gridwidth = 1;
        gbc.insets.bottom = 0;
        key = "TextModuleDialog.text";
        panel.add(new JLabel(ApplicationConfig.getLocalizedString(key)), gbc);

        JToolBar styleToolBar = new JToolBar();
        styleToolBar.setFloatable(false);
        new QuoteCreator().addStyleButtons(styleToolBar, true, null);
        gbc.gridx++;
        gbc.insets.bottom = 0;
        panel.add(styleToolBar, gbc);

        textEditor = new RichTextPane();
        JScrollPane scrollPane = new JScrollPane(textEditor);
        // Sets the editor's initial viewport size, which pack() uses for the dialog size.
        scrollPane.setPreferredSize(new Dimension(500, 150));
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        panel.add(scrollPane, gbc);

        return panel;
    }

    @Override
    protected final void styleContent(JComponent content) {
        content.setBorder(new EmptyBorder(10, 10, 10, 10));
    }

    @Override
    protected final JComponent createFooter() {
        JPanel south = new JPanel(new BorderLayout());
        JComponent buttonBar = createButtonPanel();
        buttonBar.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        south.add(buttonBar, BorderLayout.EAST);
        return south;
    }

    @Override
    public final void confirm() {
        String text = textEditor.getRichText();
        // Both the name and the rich text must be non-empty. Otherwise an info message appears,
        // the dialog stays open, and result stays null. A name of only spaces counts as non-empty.
        if ((nameField.getText().equals("")) || (text.equals(""))) {
            String key = "TextModuleDialog.info";
            JOptionPane.showMessageDialog(this, ApplicationConfig.getLocalizedString(key),
                    ApplicationConfig.getLocalizedString("MESSAGE"), JOptionPane.INFORMATION_MESSAGE);
        } else {
            // Set before super.confirm() so the result is in place once the dialog closes. Index 0
            // holds the name and index 1 the rich text.
            result = new String[] {nameField.getText(), text};
            super.confirm();
        }
    }

    /**
     * Returns the dialog result or null if the dialog was canceled.
     *
     * @return the dialog result or null if the dialog was canceled
     */
    public final String[] getResult() {
        // Null if the dialog was cancelled or closed without a valid confirm.
        return result;
    }
}
