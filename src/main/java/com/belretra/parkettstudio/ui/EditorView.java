package com.belretra.parkettstudio.ui;

import esign.ActionPopupMenu;

import java.io.File;
import java.util.List;

/**
 * The menu of the open button of the render projects: choose a project folder, or one of the
 * projects opened last.
 */
final class EditorView extends ActionPopupMenu {
	private WorkspaceFactory factory;

	EditorView(WorkspaceFactory factory) {
		this.factory = factory;
	}

	@Override
	protected void rebuild() {
		add(factory.model);
		List files = factory.owner.lastVisitedMru.getFiles();
		if (!files.isEmpty())
			addSeparator();
		for (int i = 0; i < files.size(); i++) {
			File file = new File((String) files.get(i));
			add(new OpenFileAction(factory.owner, factory.owner.lastVisitedMru.formatDisplayName(file), file));
		}
	}
}
