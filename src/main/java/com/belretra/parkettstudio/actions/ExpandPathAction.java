/*
 * Asks the user for a positive distance and grows every selected path outward by it. The last
 * accepted entry is offered as the dialog's default next time.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.util.ApplicationConfig;

import javax.swing.JOptionPane;

public class ExpandPathAction extends PathAction {

	/**
	 * Creates a new instance of ExpandPathAction.
	 */
	public ExpandPathAction() {
		super("ExpandPathAction");
	}

	/**
	 * Performs this action.
	 */
	@Override
	public final void performAction() {
		float offset = 0f;
		// The last accepted value is kept in the action's own property map, so it survives between
		// invocations; the first time it defaults to 1.
		String previousValue = (String) getValue("previousValue");
		if (previousValue == null) {
			previousValue = "1";
		}
		String title = stripEllipsis(getName());
		String message = ApplicationConfig.getLocalizedString("ExpandPathAction.message");
		String valueString = (String) JOptionPane.showInputDialog(ParkettstudioClient.instance.getMainFrame(), message, title, JOptionPane.QUESTION_MESSAGE, null, null, previousValue);
		if (valueString != null) {
			try {
				offset = Float.parseFloat(valueString);
			} catch (NumberFormatException ignore) {
			}
		}
		// Cancel (null), unparsable text, and zero or negative numbers all leave offset at or
		// below zero and abort, so this action only grows paths; for example, "2.5" passes and
		// widens each outline by 2.5.
		if (offset <= 0f) {
			return;
		}
		putValue("previousValue", valueString);

		offsetPaths(offset);
	}
}
