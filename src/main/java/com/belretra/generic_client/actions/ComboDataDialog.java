/*
 * Supplies AdditionalDataDialog with a combo box and a read-only address area that looks like a
 * label. The area is not editable, focusable or opaque and uses the default label font. A newline
 * is reported as the separator between values.
 */
package com.belretra.generic_client.actions;

import com.belretra.license.AdditionalDataDialog;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;

/**
 * Extends AdditionalDataDialog with a read-only address area that uses
 * line breaks as separator.
 *
 */
public final class ComboDataDialog extends AdditionalDataDialog {

    /**
     * Both inherited components are created and styled first, and afterLayout() runs last, once
     * they exist.
     */
    protected ComboDataDialog(JDialog baseWindow) {
        super(baseWindow, null);
        distributorComboBox = new JComboBox();
        addressArea = new JTextArea();
        addressArea.setEditable(false);
        addressArea.setFocusable(false);
        addressArea.setOpaque(false);
        // A fresh JLabel's font makes the area's text match label text rather than the text-area
        // default font.
        addressArea.setFont(new JLabel().getFont());
        afterLayout();
    }

    protected final JComboBox getComboBox() {
        return distributorComboBox;
    }

    protected final JTextArea getTextArea() {
        return addressArea;
    }

    /* (non-Javadoc)
     * @see com.belretra.license.AdditionalDataDialog#getSeparator()
     */
    @Override
    protected final String getSeparator() {
        return "\n";
    }

}
