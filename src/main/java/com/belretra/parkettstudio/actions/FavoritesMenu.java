/*
 * File-list menu over the favorites folder. Its constructor registers the menu with the favorite
 * edit and add actions so both work on this list.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.actions.BaseAction;
import com.belretra.util.AppFolders;

public final class FavoritesMenu extends FileListMenu {
	public FavoritesMenu() {
		super(AppFolders.resolvePath(35, "favorites"),
				(EditFavoriteFileAction) BaseAction.getInstance(EditFavoriteFileAction.class));
		editAction.setFileList(this);
		AddFavoriteFileAction addAction = (AddFavoriteFileAction) BaseAction.getInstance(AddFavoriteFileAction.class);
		addAction.setFileList(this);
	}
}
