package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;

/**
 * Commits a ARCON import.
 * 
 */
public class ArConCommitAction extends BaseAction{
	/**
	 * Creates a new ArConCommitAction object.
	 */
	public ArConCommitAction() {
		super("ArConCommitAction");
	}

	/** @see BaseAction#performAction() */
	public final void performAction(){
		ParkettstudioClient client = (ParkettstudioClient) B3DClient.instance;
        // false marks this as a commit. ArConCancelAction makes the same call with true.
        client.finishArConImport(false); 
	}
	
}
