package com.belretra.parkettstudio.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Runs saveEditor on the DockingLayout given at construction, ignoring the event.
 */
public final class ExecuteAction extends AbstractAction
{
	private DockingLayout target;
	
	protected ExecuteAction(DockingLayout target)
	{
		this.target = target;
	}
	
	/**
	 *	Executes the target.
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
		target.saveEditor();
	}
}
