/*
 * Routes the window's close button to the wizard dialog's doCancel, so closing the window acts
 * like cancelling.
 */
package esign;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseAdapter extends WindowAdapter {

	private WizardDialog owner;

	WindowCloseAdapter(WizardDialog dialog) {
		super();
		owner = dialog;
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		owner.doCancel();
	}	
}
