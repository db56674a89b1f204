package com.belretra.generic_client.actions;

import java.awt.event.ActionEvent;

/**
 *  !!! Achtung
 *  Retarget ist dazu da um mehrere Knoefe in einem
 *          Toolbar/Menue zu halten und diese mit einem
 *                  bestimmten Wert zu versehen/anzuzeigen/auszufuehren
 *                      !!
 *
 */
public class UndoRetargetAction extends LabelRetargetAction{

    public UndoRetargetAction() {
        super("UndoAction");
    }

    protected UndoRetargetAction(String actionId) {
        super(actionId);
    }


    public final void performAction()
    {
        // Runs only when a target exists and is itself enabled, regardless of this action's own
        // enabled flag.
        if( getAction() != null && getAction().isEnabled() ){
            super.performAction();
        }
    }

    public  void actionPerformed(ActionEvent event){
        // Same guard as performAction, applied to click events.
        if( getAction() != null && getAction().isEnabled() ){
            super.actionPerformed(event);
        }
    }
}
