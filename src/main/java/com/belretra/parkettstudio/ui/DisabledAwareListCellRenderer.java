/*
 * Renders list entries the same way as the default renderer, but greys out any ScaleOption whose
 * enabled flag is false. Every non-null value is cast to ScaleOption.
 */
package com.belretra.parkettstudio.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public final class DisabledAwareListCellRenderer extends DefaultListCellRenderer {
    protected DisabledAwareListCellRenderer () {
        super();
    }
    public final Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value != null) {
            ScaleOption option = (ScaleOption)value;
            // The isEnabled check skips the call when the list itself is already disabled.
            if (isEnabled() && !option.enabled) {
                setEnabled(false);
            }
        }
        return c;
    }
}
