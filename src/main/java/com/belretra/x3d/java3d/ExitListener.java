/*
 * Calls the static Setup3D.exit on every action event, whatever the event.
 */
package com.belretra.x3d.java3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitListener implements ActionListener
{
	private Setup3D owner;

ExitListener(Setup3D owner)
	{
	super();
	this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent)
	{
	Setup3D.exit();
	}
}
