/*
 * Asks for a positive offset, pre-filled with the last accepted entry, and passes it negated to
 * offsetPaths.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.util.ApplicationConfig;

import javax.swing.JOptionPane;

/**
 * Offsets a path towards the center.
 * 
 */
public class ContractPathAction extends PathAction {

	/**
	 * Creates a new ContractPathAction object.
	 */
	public ContractPathAction() {
		super("ContractPathAction");
	}
	
	/** @see PathAction#performAction()*/
	public final void performAction(){
		String previousValue = (String) getValue("previousValue");
		// On first use the dialog suggests an offset of 1.
		if(previousValue == null) previousValue = "1";
		String actionname = stripEllipsis(getName());
		// ask for the offset
    	String msg = ApplicationConfig.getLocalizedString("ContractPathAction.message");
		String value = (String)JOptionPane.showInputDialog(ParkettstudioClient.instance.getMainFrame(),
                    msg,
                    actionname,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    null,
                    previousValue);
    	float offset = 0.f;
		if(value != null){
			try{ offset = Float.parseFloat(value); }
			catch(NumberFormatException ex){ }
		}
		// Cancel, unparsable text, zero and negative entries all leave offset at or below 0 and
		// end the action without changes.
		if(offset <= 0.f) return;
		// Stored only after validation, so a rejected entry never becomes the next default.
		putValue("previousValue",value);
		// An entry of 2.5 is applied as -2.5.
		offsetPaths(-offset);
	}
}
