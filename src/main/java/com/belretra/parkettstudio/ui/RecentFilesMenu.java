package com.belretra.parkettstudio.ui;

import com.belretra.util.Utilities;

import java.io.File;
import java.util.List;

import javax.swing.JMenuItem;

import esign.ActionPopupMenu;

/**
 * A pop-up menu for recent files.
 */
final class RecentFilesMenu extends ActionPopupMenu {
	private WorkspaceFactory factory;
	
	RecentFilesMenu(WorkspaceFactory factory) {
		this.factory = factory;
	}

	/**
	 * Rebuild the list of recent files.
	 */
	@Override
	protected final void rebuild() {
		List filenames = factory.owner.lastVisitedMru.getFiles();
		int count = filenames.size();
		// An empty list shows only the trailing item, with no separator.
		if (count <= 0) {
			add(new JMenuItem(factory.model));
			return;
		}
		for (int i = 0; i < count; i++) {
			File file = new File((String)filenames.get(i));
			// use a relative subpath rather than the full pathname
			String subpath = Utilities.relativeSubpath(
				factory.owner.lastVisitedMru.getRootDirectory(), file.getParentFile());
			OpenFileAction action = new OpenFileAction(factory.owner, subpath, file);
			JMenuItem menuItem = new JMenuItem(action);
			add(menuItem);
		}
		// add a separator and the trailing menu item
		addSeparator();
		// The same trailing action closes the menu as in the empty case.
		JMenuItem menuItem = new JMenuItem(factory.model);
		add(menuItem);
	}
}
