package com.belretra.parkettstudio.ui;

import com.belretra.assortment.action.AbstractMenuAction;

import java.awt.event.ActionEvent;

/**
 * This action shows a dialog for editing the properties of the render project.
 *
 */
public final class ProjectPropertiesAction extends AbstractMenuAction {

	private ProjectPanel panel;

	/**
	 * Creates a new action for editing the project properties.
	 * 
	 * @param panel the project panel.
	 */
	public ProjectPropertiesAction(ProjectPanel panel) {
		super("RenderProjectPanel.ProjectPropertiesAction");
		this.panel = panel;
	}

	/**
	 * Shows the project properties dialog and saves the project unless the dialog was canceled.
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent ev) {
		// Reloads first so the dialog edits the project as currently stored.
		panel.project.reloadIfChanged();
		EditRenderProjectDialog dialog = new EditRenderProjectDialog(panel.client.getMainFrame(), panel.project);
		dialog.open();
		// Saves only when the dialog was not cancelled. This relies on open() returning after the
		// dialog has closed.
		if (!dialog.hasBeenCanceled()) {
			panel.project.save();
		}
	}
}
