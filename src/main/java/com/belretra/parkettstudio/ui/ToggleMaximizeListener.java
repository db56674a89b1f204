package com.belretra.parkettstudio.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;

/**
 * Shows on the tool bar button of the 3D view whether a press maximizes or restores it: the
 * maximize action changes its name with each toggle.
 */
final class ToggleMaximizeListener implements PropertyChangeListener {
	private DockingLayout layout;
	private AbstractButton button;
	private Icon restoreIcon;
	private Icon maximizeIcon;

	ToggleMaximizeListener(DockingLayout layout, AbstractButton button, Icon restoreIcon, Icon maximizeIcon) {
		this.layout = layout;
		this.button = button;
		this.restoreIcon = restoreIcon;
		this.maximizeIcon = maximizeIcon;
	}

	@Override
	public final void propertyChange(PropertyChangeEvent e) {
		if ("Name".equals(e.getPropertyName())) {
			button.setIcon(layout.isPerspectiveShown() ? restoreIcon : maximizeIcon);
		}
	}
}
