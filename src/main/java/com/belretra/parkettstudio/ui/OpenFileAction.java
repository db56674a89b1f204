/*
 * Opens a project from the fixed file, or from one the owner asks the user for when no file was
 * given. If no file is chosen, nothing happens. After opening, the file is added to the owner's
 * recently used list.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.parkettstudio.RenderProject;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;

public final class OpenFileAction extends AbstractAction {

	private ProjectPanel owner;
	private File file;

	public OpenFileAction(ProjectPanel owner, String name, File file) {
		super();
		this.owner = owner;
		putValue(Action.NAME, name);
		this.file = file;
	}

	public final void actionPerformed(ActionEvent e) {
		File choose = file != null ? file : owner.chooseProjectFile();
		if (choose != null) {
			RenderProject project = new RenderProject(choose);
			owner.openProject(project);
			owner.lastVisitedMru.addFile(choose);
		}
	}

}
