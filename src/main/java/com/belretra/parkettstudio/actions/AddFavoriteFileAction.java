package com.belretra.parkettstudio.actions;

import com.belretra.util.AppFolders;

/**
 * Saves the room as a favourite (an XML file in the favorites folder).
 */
public class AddFavoriteFileAction extends AbstractAddFileToListAction {

	public AddFavoriteFileAction() {
		super("AddFavoriteFileAction", AppFolders.resolvePath(35, "favorites"));
	}
}
