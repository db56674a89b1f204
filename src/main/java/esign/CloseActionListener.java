/*
 * Action listener that cancels its ButtonDialog each time the action fires; WindowCloseListener
 * does the same when the window is closed.
 */
package esign;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseActionListener implements ActionListener {
	private ButtonDialog window;

	CloseActionListener(ButtonDialog dcdialog) {
		window = dcdialog;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent) {
		window.cancel();
	}
}
