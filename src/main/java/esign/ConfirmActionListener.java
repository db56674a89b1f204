/*
 * Forwards every action event from the component it listens to into the owning import dialog's
 * confirm method.
 */
package esign;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmActionListener implements ActionListener {
	private AddressImportDialog owner;
	
	ConfirmActionListener(AddressImportDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.confirm();
	}
}
