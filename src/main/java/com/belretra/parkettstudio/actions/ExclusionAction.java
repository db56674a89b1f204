/*
 * Replaces the first selected path with its exclusive-or against each further selected path, using
 * the shared helper.
 */
package com.belretra.parkettstudio.actions;

public class ExclusionAction extends PathAction {

	public ExclusionAction() {
		super("ExclusionAction");
	}

	/**
	 * Performs this action.
	 */
	@Override
	public final void performAction() {
		applyBooleanOperation(SetOperation.XOR);
	}
}
