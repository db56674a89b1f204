/*
 * On any item change, shows the owner's safe-mode box exactly when the advanced button is
 * selected; nothing happens while the box is null.
 */
package com.belretra.x3d.java3d;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class VisibilityToggleListener implements ItemListener
{
	private Setup3D owner;

VisibilityToggleListener(Setup3D owner)
	{
	super();
	this.owner = owner;
	}

	@Override
	public final void itemStateChanged(ItemEvent itemevent)
	{
	if (owner.safeModeBox != null)
		owner.safeModeBox.setVisible(owner.advancedButton.isSelected());
	}
}
