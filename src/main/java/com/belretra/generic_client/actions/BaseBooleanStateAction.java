/*
 * A checkable action whose selected state is kept in the action's own value map under the key
 * Swing uses for Action.SELECTED_KEY. createMenuItem wraps the action in a JCheckBoxMenuItem, and
 * the state can be read and changed through isSelected and setSelected.
 */
package com.belretra.generic_client.actions;

import com.belretra.generic_client.B3DClient;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

public class BaseBooleanStateAction extends SingletonAction {

    private static String ACTION_KEY = "actionKey";

    /**
     * Name of the &quot;selected&quot; value of this action.
     * 
     * <dl>
     * <dt>Key:</dt><dd>{@value} </dd>
     * <dt>Value:</dt><dd>true </dd><dd>false </dd>
     * </dl>
     */
    private static final String SELECTED_KEY = "SwingSelectedKey";
   
    public BaseBooleanStateAction(String key) {
        putValue(ACTION_KEY, key);

        putValue(Action.NAME, B3DClient.getString(key + ".text"));

        B3DClient.configureActionValues(this, key);

        // Every instance starts selected.
        putValue(SELECTED_KEY, Boolean.TRUE);
    }

    public final JMenuItem createMenuItem() {
        return new JCheckBoxMenuItem(this);
    }

    public final boolean isSelected() {
        // Comparing with Boolean.TRUE makes a missing or non-Boolean value count as not selected.
        return Boolean.TRUE.equals(getValue(SELECTED_KEY));
    }

    public final void setSelected(boolean select) {
        putValue(SELECTED_KEY, select ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * Clicking runs no extra code here; only the selected value changes.
     */
    public void actionPerformed(ActionEvent ae) {
    }
}
