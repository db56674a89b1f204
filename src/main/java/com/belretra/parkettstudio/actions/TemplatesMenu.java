/*
 * File-list menu over the templates folder. It registers itself with the room-template edit and
 * add actions so both work on this list.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.actions.BaseAction;
import com.belretra.util.AppFolders;

public final class TemplatesMenu extends FileListMenu {
	public TemplatesMenu() {
		super(AppFolders.resolvePath(35, "templates"),
				(EditRoomTemplateFileAction) BaseAction.getInstance(EditRoomTemplateFileAction.class));
		editAction.setFileList(this);
		AddRoomTemplateFileAction addAction = (AddRoomTemplateFileAction) BaseAction.getInstance(AddRoomTemplateFileAction.class);
		addAction.setFileList(this);
	}
}
