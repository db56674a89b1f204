/*
 * Calls the static Setup3D.exit whenever a watched window begins closing, whatever the event.
 */
package com.belretra.x3d.java3d;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseAdapter extends WindowAdapter
{
	private Setup3D owner;

WindowCloseAdapter(Setup3D owner)
	{
	super();
	this.owner = owner;
	}

	@Override
	public final void windowClosing(WindowEvent windowevent)
	{
	Setup3D.exit();
	}
}
