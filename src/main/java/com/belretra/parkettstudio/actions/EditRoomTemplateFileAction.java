/*
 * Gives AbstractEditFileListAction its action key and the "templates" folder resolved by
 * AppFolders; all behaviour is inherited here.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.util.AppFolders;

/**
 * Renames or deletes the room templates.
 */
public class EditRoomTemplateFileAction extends AbstractEditFileListAction {

	public EditRoomTemplateFileAction() {
		super("EditRoomTemplateFileAction", AppFolders.resolvePath(35, "templates"));
	}
}
