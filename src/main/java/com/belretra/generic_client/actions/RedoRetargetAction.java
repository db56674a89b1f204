package com.belretra.generic_client.actions;

import java.awt.event.ActionEvent;

/**
 * The redo entry of menus and tool bars: shows and runs the redo action of whatever is being
 * edited (set with setAction).
 */
public class RedoRetargetAction extends LabelRetargetAction{

    public RedoRetargetAction() {
        super("RedoAction");
    }


    public final void performAction()
    {
        // Runs only when a target exists and is itself enabled.
        if( getAction() != null && getAction().isEnabled() ){
            super.performAction();
        }
    }

    public  void actionPerformed(ActionEvent event){
        if( getAction() != null && getAction().isEnabled() ){
            super.actionPerformed(event);
        }
    }
}
