package com.belretra.generic_client.actions;

import java.awt.event.ActionEvent;

/**
 * The delete entry of menus and tool bars: runs the delete action of whatever is being edited
 * (set with setAction); without one it does nothing.
 */
public class DeleteRetargetAction extends RetargetAction{

    public DeleteRetargetAction() {
        super("DeleteAction");
    }


    public final void performAction()
    {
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
