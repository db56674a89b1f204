/*
 * A panel with a gradient header label on top, registered with the FlexDock DockingManager in its
 * constructor. The header label serves as the drag source for docking and frame moves, and its
 * text is the tab title. The client key becomes the persistent id.
 */
package com.belretra.parkettstudio.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

import org.flexdock.docking.DockingManager;
import org.flexdock.docking.DockingStub;

public final class DockablePanel extends JPanel implements DockingStub {
	private String persistentId;
	private GradientHeaderLabel content;

	
	public DockablePanel(DockingLayout host, String clientKey, String title) {
		this.owner = host;
		setLayout(new BorderLayout());
		content = new GradientHeaderLabel(host, title);
		add(content, BorderLayout.NORTH);
		this.persistentId = clientKey;
		// Registration comes after persistentId and the header are assigned, so the DockingStub
		// getters return real values from the start.
		DockingManager.registerDockable(this);
	}

	private DockingLayout owner;


	/**
	 * Delegates to DockingManager.dock, placing this panel in the named region of host with
	 * splitRatio dividing the space.
	 */
	public final void dockTo(DockablePanel host, String where, float splitRatio) {
		DockingManager.dock(host, this, where, splitRatio);
	}

	public final Component getDragSource() {
		DockablePanel owner = this;
		return owner.content;
	}

	public final Component getFrameDragSource() {
		DockablePanel owner = this;
		return owner.content;
	}

	public final String getPersistentId() {
		return persistentId;
	}

	public final String getTabText() {
		DockablePanel owner = this;
		return owner.content.getText();
	}
}
