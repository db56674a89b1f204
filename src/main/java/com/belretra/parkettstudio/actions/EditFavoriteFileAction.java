/*
 * Gives AbstractEditFileListAction its action key and the "favorites" folder resolved by
 * AppFolders; all behaviour is inherited.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.util.AppFolders;

/**
 * Renames or deletes the favourites.
 */
public class EditFavoriteFileAction extends AbstractEditFileListAction {

	public EditFavoriteFileAction() {
		super("EditFavoriteFileAction", AppFolders.resolvePath(35, "favorites"));
	}
}
