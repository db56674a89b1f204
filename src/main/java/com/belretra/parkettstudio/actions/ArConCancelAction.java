package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;

/**
 * Cancels an ARCON import.
 * 
 */
public class ArConCancelAction extends BaseAction{
	/**
	 * Creates a new ArConCancelAction object.
	 */
	public ArConCancelAction() {
		super("ArConCancelAction");
	}

	/** @see BaseAction#performAction() */
	public final void performAction(){
		ParkettstudioClient client = (ParkettstudioClient) B3DClient.instance;
        // true marks this as a cancel. ArConCommitAction makes the same call with false.
        client.finishArConImport(true); 
	}
	
}
