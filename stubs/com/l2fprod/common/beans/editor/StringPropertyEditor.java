package com.l2fprod.common.beans.editor;

import javax.swing.JTextField;

import com.l2fprod.common.swing.LookAndFeelTweaks;

/**
 * Stand-in for the l2fprod property editors: edits a String in a text field.
 */
public class StringPropertyEditor extends AbstractPropertyEditor {
    public StringPropertyEditor() {
        editor = new JTextField();
        ((JTextField) editor).setBorder(LookAndFeelTweaks.EMPTY_BORDER);
    }

    @Override
    public Object getValue() {
        return ((JTextField) editor).getText();
    }

    @Override
    public void setValue(Object value) {
        ((JTextField) editor).setText(value == null ? "" : value.toString());
    }
}
