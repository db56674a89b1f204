/*
 * Merges every other selected path into the first selected one through the shared
 * boolean-operation helper.
 */
package com.belretra.parkettstudio.actions;

public class UnionAction extends PathAction {

	public UnionAction() {
		super("UnionAction");
	}

	/**
	 * Performs this action.
	 */
	@Override
	public final void performAction() {
		applyBooleanOperation(SetOperation.UNION);
	}
}
