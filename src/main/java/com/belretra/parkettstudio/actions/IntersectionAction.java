/*
 * Narrows the first selected path to the region it shares with every other selected path, using
 * the shared helper.
 */
package com.belretra.parkettstudio.actions;

public class IntersectionAction extends PathAction {

	public IntersectionAction() {
		super("IntersectionAction");
	}

	/**
	 * Performs this action.
	 */
	@Override
	public final void performAction() {
		applyBooleanOperation(SetOperation.INTERSECT);
	}
}
