package com.belretra.parkettstudio.ui;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.flexdock.docking.Dockable;

final class DockableTrackerListener implements PropertyChangeListener {
	private DockingLayout view;
	/**
	 * Constructor.
	 */
	DockableTrackerListener(DockingLayout view) {
		super();
		this.view = view;
	}
	
	/**
	 * Updates the active panel based on which dockable
	 * is currently in the foreground.
	 * 
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public final void propertyChange(PropertyChangeEvent evt) {
		String propName = evt.getPropertyName();

		if (propName == "ActiveDockableTracker.CURRENT_DOCKABLE") {
			// The new value is cast to Dockable; it is null when no dockable is active.
			Dockable dockable = (Dockable)evt.getNewValue();
			if (dockable == null) {
				return;
			}
			Component dockableComp = dockable.getComponent();

			// The room plan and properties panels select properties mode (1), the photo and outline panels
			// of the interior editor select editor mode (2).
			// Any other component leaves the active panel unchanged.
			if (dockableComp == view.editorPanel
					|| dockableComp == view.propertiesPanel) {
				view.setMode(1);
			} else if (dockableComp == view.photoPanel
					|| dockableComp == view.outlinePanel) {
				view.setMode(2);
			}
		}
	}
}
