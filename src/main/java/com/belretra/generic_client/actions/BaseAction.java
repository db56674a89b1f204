package com.belretra.generic_client.actions;

import com.belretra.generic_client.B3DClient;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * The base helper implementation of the interface {@link javax.swing.Action}.
 * 
 * <ul>
 * <li>{@link #getKey()} for getting some key of the action.
 * <li>manages the possibility of removal from menu or toolbar.
 * </ul>
 */

public abstract class BaseAction extends SingletonAction {

    /**
     * The action's key lives in its own value map under this name.
     */
    protected static String ACTION_KEY = "actionKey";

    private static String PRESENTABLE_KEY = "presentable";

    protected BaseAction() {
    }

    /**
     * The display name comes from "<key>.text", so key "UndoAction" reads "UndoAction.text". It is
     * set before configureActionValues runs.
     */
    public BaseAction(String key) {
        putValue(ACTION_KEY, key);

        putValue(Action.NAME, B3DClient.getString(key + ".text"));

        B3DClient.configureActionValues(this, key);
    }

    public final String getKey() {
        return (String) getValue(ACTION_KEY);
    }

    protected final void setKey(String key) {
        putValue(ACTION_KEY, key);
    }

    public final String getName() {
        return (String) getValue(Action.NAME);
    }

    /**
     * @return null if the action is not presentable
     */
    public JMenuItem createMenuItem() {
        if (!isPresentable())
            return null;
        return new JMenuItem(this);
    }

    /**
     * A missing value counts as presentable; only an explicit FALSE hides the action.
     */
    public final boolean isPresentable() {
        Boolean presentable = (Boolean) getValue(PRESENTABLE_KEY);
        if (presentable == null || presentable.booleanValue())
            return true;
        return false;
    }

    public final void hide(boolean hide) {
        putValue(PRESENTABLE_KEY, Boolean.FALSE);
    }

    public abstract void performAction();

    /**
     * When disabled, the action beeps instead of running.
     */
    public void actionPerformed(ActionEvent ae) {
        if (isEnabled()) {
            performAction();
        } else
            Toolkit.getDefaultToolkit().beep();
    }

}
