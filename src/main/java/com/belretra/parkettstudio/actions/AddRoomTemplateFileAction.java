package com.belretra.parkettstudio.actions;

import com.belretra.util.AppFolders;

/**
 * Saves the room as a room template (an XML file in the templates folder).
 */
public class AddRoomTemplateFileAction extends AbstractAddFileToListAction {

	public AddRoomTemplateFileAction() {
		super("AddRoomTemplateFileAction", AppFolders.resolvePath(35, "templates"));
	}
}
