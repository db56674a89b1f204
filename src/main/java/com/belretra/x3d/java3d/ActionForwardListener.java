/*
 * Routes each AWT action event to the Setup3D owner given at construction by calling its okPressed
 * with that event.
 */
package com.belretra.x3d.java3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionForwardListener implements ActionListener
{
	private Setup3D owner;

ActionForwardListener(Setup3D owner)
	{
	super();
	this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent)
	{
	// Passes the event to the owner's okPressed.
	owner.okPressed(actionevent);
	}
}
