/*
 * Swing action that hands every firing to run and carries a string id, which stays null until
 * setId is called.
 */
package esign;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public abstract class IdAction extends AbstractAction {
	private String id;

	public IdAction() {
	}

	/**
	 * Called when the action is fired.
	 */
	@Override
	public void actionPerformed(ActionEvent actionevent) {
		run();
	}

	public final String getId() {
		return id;
	}

	public abstract void run();

	public final void setId(String s) {
		id = s;
	}
}
