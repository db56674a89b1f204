package com.l2fprod.common.beans.editor;

import javax.swing.JCheckBox;

/**
 * Stand-in for the l2fprod property editors: edits a Boolean with a check box.
 */
public class BooleanAsCheckBoxPropertyEditor extends AbstractPropertyEditor {
    public BooleanAsCheckBoxPropertyEditor() {
        editor = new JCheckBox();
        ((JCheckBox) editor).setOpaque(false);
    }

    @Override
    public Object getValue() {
        return Boolean.valueOf(((JCheckBox) editor).isSelected());
    }

    @Override
    public void setValue(Object value) {
        ((JCheckBox) editor).setSelected(Boolean.TRUE.equals(value));
    }
}
