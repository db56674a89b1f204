/*
 * A retarget action that, besides following the target's enabled state, also copies the target's
 * name, description and small icon. It falls back to its own configured values when there is no
 * target or a value is missing.
 */
package com.belretra.generic_client.actions;

import java.beans.PropertyChangeEvent;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * RetargetAction ist dazu da um mehrere Knoefe in einem
 * Toolbar/Menue zu halten und diese mit einem bestimmten Wert zu 
 * versehen/anzuzeigen/auszufuehren
 */
public class LabelRetargetAction extends RetargetAction
{


    private String defaultName;

    private String defaultDescription;
    
    private Icon defaultIcon;
    
    public LabelRetargetAction(String key)
    {
        this(key,null);
    }
    
    private LabelRetargetAction(String key, String name)
    {
        super(key,null);
        
        // Captures the name, description and icon that the BaseAction constructor configured, so
        // updateAction and updateIcon can restore them.
        defaultName = (String)getValue(Action.NAME);
        defaultDescription = (String)getValue(Action.SHORT_DESCRIPTION);
        defaultIcon = (Icon)getValue(Action.SMALL_ICON);
    }

    
    /**
     * Keeps the shown label in step with the target; an icon change goes through updateIcon so a
     * removed icon falls back to the default.
     */
    protected final void onPropertyChange(PropertyChangeEvent event)
    {
        super.onPropertyChange(event);
        String key = event.getPropertyName();
        if (key.equals(Action.NAME))
        {
            putValue(Action.NAME,(String)event.getNewValue());
        }
        else if(key.equals(Action.SHORT_DESCRIPTION))
        {
            putValue(Action.SHORT_DESCRIPTION,(String)event.getNewValue());
        }
        else if(key.equals(Action.SMALL_ICON))
        {
            updateIcon(getAction());
        }
    }
    
    protected final void updateAction(Action newAction)
    {
        super.updateAction(newAction);
        if(newAction == null)
        {
            putValue(Action.NAME,defaultName);
            putValue(Action.SHORT_DESCRIPTION,defaultDescription);
        }
        else
        {
            String name = (String)newAction.getValue(Action.NAME);
            // A null or empty target name falls back to the default name; the description is
            // copied as it is, even when it is null.
            if( name == null || name.length()==0 )
            {
                name = defaultName;
            }
            putValue(Action.NAME,name);
            putValue(Action.SHORT_DESCRIPTION,newAction.getValue(Action.SHORT_DESCRIPTION));
            
        }
        updateIcon(newAction);
    }

    
    /**
     * Uses the action's small icon when it has one, and the default icon when the action is null
     * or has no icon.
     */
    private void updateIcon(Action action)
    {
        Icon icon = null;
        if(action != null)
        {
            icon = (Icon)action.getValue(Action.SMALL_ICON);
        }
        if(icon != null)
        {
            putValue(Action.SMALL_ICON,icon);
        }
        else
        {
            putValue(Action.SMALL_ICON,defaultIcon);
        }
    }
}
