/*
 * Stands in front of an interchangeable target action: it forwards invocations to the target and
 * mirrors the target's enabled state. A listener registered on the current target reports its
 * changes back through onPropertyChange.
 */
package com.belretra.generic_client.actions;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 * RetargetAction ist dazu da um mehrere Knoefe in einem
 * Toolbar/Menue zu halten und diese mit einem bestimmten Wert zu
 * versehen/anzuzeigen/auszufuehren
 */
public class RetargetAction extends BaseAction
{

    private Action action;

    private PropertyChangeListener propertyChangeListener;

    public RetargetAction(String key)
    {
        this(key, null);
    }

    public RetargetAction(String key, String name)
    {
        super(key);
        propertyChangeListener = new RetargetForwarder(this);

        if (name != null)
        {
            putValue(Action.NAME, name);
        }
        // The action stays disabled until a target is set.
        setEnabled(false);
    }

    /**
     * Achtet auf Aenderung der Parameter
     */
    protected void onPropertyChange(PropertyChangeEvent variableEvent)
    {
        String key = variableEvent.getPropertyName();
        // Only "enabled" changes are mirrored here, and the new value must be a Boolean.
        if (key.equals("enabled"))
            setEnabled(((Boolean) variableEvent.getNewValue()).booleanValue());
    }

    public void performAction()
    {
        if (action != null)
            action.actionPerformed(null);
    }

    /**
     * Overrides BaseAction's enabled check and beep: the event goes to the target whenever one is
     * set.
     */
    public void actionPerformed(ActionEvent event)
    {
        if (action != null)
            action.actionPerformed(event);
    }

    public final Action getAction()
    {
        return this.action;
    }

    protected void updateAction(Action action)
    {
        // Returning early for the same target keeps the listener from being added to it twice.
        if (action == this.action)
            return;

        if (this.action != null)
        {
            // The listener is removed from the old target so that target's later changes no longer
            // change this action.
            this.action.removePropertyChangeListener(propertyChangeListener);
            this.action = null;
        }
        this.action = action;
        if (this.action == null)
            setEnabled(false);
        else
        {
            setEnabled(this.action.isEnabled());
            this.action.addPropertyChangeListener(propertyChangeListener);
        }
    }

    public final void setAction(Action action)
    {
        updateAction(action);
    }
}
