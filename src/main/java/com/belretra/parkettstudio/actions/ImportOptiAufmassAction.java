/*
 * Imports an XML measurement file chosen by the user. Only files the client detects as the "flat"
 * format are accepted, and load failures are reported in an error dialog.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.OptiAufmassImporter;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.parkettstudio.ui.ErrorDialogs;
import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.FileExtensionFilter;

import java.awt.Cursor;
import java.io.File;

import javax.swing.JFileChooser;

public class ImportOptiAufmassAction extends BaseAction {

	public ImportOptiAufmassAction() {
		super("ImportOptiAufmassAction");
	}

	@Override
	public final void performAction() {
		ParkettstudioClient client = (ParkettstudioClient) B3DClient.instance;

		// Starts from the B3DClient.currentPath property, which this action rewrites after each
		// import attempt. The working directory is used only when nothing is stored and the
		// folders are unresolved.
		String path = ApplicationConfig.instance.getPropertyM("B3DClient.currentPath");
		if (path == null && !AppFolders.isPathResolved()) {
			path = System.getProperty("user.dir");
		}
		JFileChooser fc = new JFileChooser(path);
		FileExtensionFilter filter = new FileExtensionFilter("xml");
		fc.setFileFilter(filter);
		int returnVal = fc.showOpenDialog(client.getMainFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File f = fc.getSelectedFile();
			if (f != null) {
				String format = client.detectFormat(f, null);
				// The format check runs before any cursor change, so a rejected file returns with
				// the cursor untouched; the comparison ignores case, so "FLAT" also passes.
				if (!"flat".equalsIgnoreCase(format)) {
					ErrorDialogs.showNoOptiAufmassError(f);
					return;
				}
				client.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				OptiAufmassImporter importer = new OptiAufmassImporter(client);
				// A failed import is reported but still records the file's path below, so the next
				// dialog opens at the same place.
				if (!importer.importFile(f, true)) {
					ErrorDialogs.showLoadingError(f, null);
				}
				ApplicationConfig.setProperty("B3DClient.currentPath", f.toString());
				client.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}
}
