package esign;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseActionListener implements ActionListener {
	private OwnerWindow window;

	/**
	 * Firing the action cancels the owner window, as closing does.
	 */
	CloseActionListener(OwnerWindow dcdialog) {
		window = dcdialog;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent) {
		window.cancel();
	}
}
