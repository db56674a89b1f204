package com.belretra.x3d.java3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionForwardListener implements ActionListener
{
	private Setup3D owner0;

ActionForwardListener(Setup3D owner)
	{
	super();
	owner0 = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent)
	{
	// Passes the event to the owner's okPressed.
	owner0.okPressed(actionevent);
	}
}
