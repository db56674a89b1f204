package com.belretra.parkettstudio.ui;

import com.belretra.generic_client.B3DClient;
import com.belretra.parkettstudio.ParkettstudioClient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A PropertyChangeListener that updates 
 * the icon and the tool tip of a button
 * when the name property changes.
 */
final class ButtonIconUpdater implements PropertyChangeListener {
	private JButton button;
	private ImageIcon activeIcon, inactiveIcon;

	ButtonIconUpdater(DockingLayout view, JButton button, ImageIcon activeIcon, ImageIcon inactiveIcon) {
		this.button = button;
		this.activeIcon = activeIcon;
		this.inactiveIcon = inactiveIcon;
	}

	/**
	 * Only a "Name" change has an effect. The icon follows the current client's active state, and
	 * the new name becomes the tool tip.
	 */
	@Override
	public final void propertyChange(PropertyChangeEvent e) {
		if("Name".equals(e.getPropertyName())) {
			// show the icon matching the client state
			ParkettstudioClient activeClient = (ParkettstudioClient) B3DClient.instance;
			if(activeClient.getDockingLayout().isPerspectiveShown()) {
				// activate button
				this.button.setIcon(this.activeIcon);
			} else {
				// deactivate button
				this.button.setIcon(this.inactiveIcon);
			}
			this.button.setToolTipText((String) e.getNewValue());
		}
	}
}
