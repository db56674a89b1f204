/*
 * Menu action for one file in a folder. Its label is the file name without the extension, and its
 * icon is a .jpg with the same base name beside it, or the client's configured dynamic-menu icon
 * if there is none. Triggering it first asks to close the current document, then loads the file
 * between the menu builder's opened and loaded callbacks.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.parkettstudio.ParkettMenuBuilder;
import com.belretra.parkettstudio.ParkettstudioClient;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

final class FileMenuAction extends AbstractAction {
	private String folder;
	private String fileName;

	public FileMenuAction(FileListMenu listMenu, String fileName, String folder) {
		this.fileName = fileName;
		this.folder = folder;
		// For "oak.xml" the label becomes "oak"; the name must contain a dot or substring throws.
		String name = fileName.substring(0, fileName.lastIndexOf('.'));
		putValue(AbstractAction.NAME, name);
		Icon icon = null;
		File iconFile = new File(this.folder + File.separator + name + ".jpg");
		if (iconFile.exists()) {
			icon = new ImageIcon(iconFile.toString());
		} else {
	        String iconName = B3DClient.getString("LoadDynamicMenuItemAction.icon");
			ParkettstudioClient client = (ParkettstudioClient) B3DClient.instance;
			if (iconName != null)
				icon = client.getIcon(iconName);
		}
		if (icon != null)
    		putValue(AbstractAction.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e) {
		ParkettstudioClient client = (ParkettstudioClient) B3DClient.instance;
		if (!client.confirmClose())
			return;
		ParkettMenuBuilder menuBuilder = (ParkettMenuBuilder) client.getActionBuilder();
		menuBuilder.onFileOpened(folder);
		// The second argument is 3 when the folder path ends in "favorites", otherwise 2.
		client.loadFile(new File(folder + File.separator + fileName), !folder.endsWith("favorites") ? 2 : 3);
		menuBuilder.onFileLoaded(folder);
	}
}
