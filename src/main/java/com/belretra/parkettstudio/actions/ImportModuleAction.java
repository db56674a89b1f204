/*
 * Lets the user pick an .rps module file and hands it to the client's module import. The chosen
 * file is stored as the starting point for the next dialog.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.FileExtensionFilter;

import java.awt.Cursor;
import java.io.File;

import javax.swing.JFileChooser;

public class ImportModuleAction extends BaseAction {

	public ImportModuleAction() {
		super("ImportModuleAction");
	}

	@Override
	public final void performAction() {
		ParkettstudioClient client = (ParkettstudioClient) B3DClient.instance;

		String path = ApplicationConfig.getProperty("Parkettstudio.updatePath");
		// Falls back to the working directory only when no path is stored and the application
		// folders are not resolved; otherwise a null path leaves the chooser at its default
		// directory.
		if (path == null && !AppFolders.isPathResolved()) {
			path = System.getProperty("user.dir");
		}
		JFileChooser fc = new JFileChooser(path);
		FileExtensionFilter filter = new FileExtensionFilter("rps");
		fc.setFileFilter(filter);
		int returnVal = fc.showOpenDialog(client.getMainFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File f = fc.getSelectedFile();
			if (f != null) {
				// The wait cursor covers only the import itself; the file's path is stored after
				// importModule returns.
				client.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				client.importModule(f);
				ApplicationConfig.setProperty("Parkettstudio.updatePath", f.toString());
				client.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}
}
