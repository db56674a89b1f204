/*
 * Re-fires an action at every listener of the client's trigger button, as if the button itself had
 * been pressed.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.generic_client.B3DClient;
import com.belretra.parkettstudio.ParkettstudioClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

final class RelayAction extends AbstractAction
{
	@Override
	public void actionPerformed(ActionEvent event)
	{
		ParkettstudioClient client = (ParkettstudioClient)B3DClient.instance;
		AbstractButton button = (AbstractButton)client.trigger.getComponent();
		ActionListener[] listeners = button.getActionListeners();
		
		// forward the event to all listeners of the trigger button
		ActionEvent forwardEvent;
		String actionCommand = event.getActionCommand();
		if (actionCommand == null)
			actionCommand = button.getActionCommand();
		
		// The button becomes the source and the original time and modifiers are kept. A null
		// command falls back to the button's own command.
		forwardEvent = new ActionEvent(button, ActionEvent.ACTION_PERFORMED, actionCommand, event.getWhen(), event.getModifiers());
		
		for (int i = 0; i < listeners.length; i++)
			listeners[i].actionPerformed(forwardEvent);
	}
}
