/*
 * Action listener that confirms its ButtonDialog each time the action fires; it is the counterpart
 * to CloseActionListener, which cancels the dialog.
 */
package esign;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ParentActionListener implements ActionListener {
	private ButtonDialog window;

	ParentActionListener(ButtonDialog dcdialog) {
		window = dcdialog;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent) {
		window.confirm();
	}
}
