/*
 * Action listener that ignores the event and calls update on the ProjectPanel given at
 * construction.
 */
package com.belretra.parkettstudio.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class UpdateActionListener implements ActionListener
{
	private ProjectPanel target;
	
	protected UpdateActionListener(ProjectPanel panel)
	{
		target = panel;
	}
	
	/**
	 *	Triggers an update.
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
		target.update();
	}
}
