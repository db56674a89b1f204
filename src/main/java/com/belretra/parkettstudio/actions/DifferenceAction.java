/*
 * Subtracts every other selected path from the first selected one through the shared
 * boolean-operation helper.
 */
package com.belretra.parkettstudio.actions;

public class DifferenceAction extends PathAction {

	public DifferenceAction() {
		super("DifferenceAction");
	}

	/**
	 * Performs this action.
	 */
	@Override
	public final void performAction() {
		applyBooleanOperation(SetOperation.SUBTRACT);
	}
}
