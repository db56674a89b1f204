/*
 * Cancels the AddressImportDialog given at construction whenever any action event arrives, without
 * looking at the event.
 */
package esign;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ForwardingActionListener implements ActionListener
{
	private AddressImportDialog owner;
	
	ForwardingActionListener(AddressImportDialog d)
	{
		owner=d;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.cancel();
	}
}
