package com.belretra.parkettstudio.ui;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.util.Log;

import esign.Identifier;
import esign.NamedMarker;
import esign.PriceItem;

import java.io.File;
import java.io.IOException;

import javax.swing.tree.TreePath;

/**
 * Action for importing files into the gallery.
 */
public class ImportItemAction extends BaseAction {

	public ImportItemAction() {
		super("Gallery.ImportItemAction");
	}

	/**
	 * @see com.belretra.generic_client.actions.BaseAction#performAction()
	 */
	@Override
	public final void performAction() {
		// Assumes the running client is a ParkettstudioClient. The cast fails otherwise.
		ParkettstudioClient client = (ParkettstudioClient) B3DClient.instance;
		Gallery gallery = client.getGallery();
		if (gallery == null) {
			return;
		}
		File[] files = gallery.chooseImportFiles();
		if (files != null) {
			importFiles(gallery, files);
		}
	}

	/**
	 * Imports the given files into the gallery and selects the first imported item in the tree.
	 */
	public static void importFiles(Gallery gallery, File[] files) {
		// Items are imported into the category of the selection, else the tree root; the rooms of
		// an archive without categories (a room exported from the interior editor) need one. Only
		// the first returned id gets selected.
		TreePath group = gallery.tree.getSelectionPath();
		while (group != null && !(group.getLastPathComponent() instanceof NamedMarker))
			group = group.getParentPath();
		Object dest = group != null ? group.getLastPathComponent() : gallery.tree.getModel().getRoot();
		Identifier[] ids = gallery.importItems(files, ((NamedMarker) dest).getDefinition());
		if (ids == null || ids.length == 0) {
			return;
		}
		PriceItem item = gallery.catalog.getCatalog().getDataStore().findItem(ids[0]);
		if (item != null) {
			// The path is built before the model reload and then selected once the tree is
			// expanded.
			TreePath path = new TreePath(gallery.treeModel.getPath(item));
			gallery.treeModel.reload();
			gallery.tree.expandTree();
			// A failed cache clear is only logged and does not stop the selection.
			try {
				Gallery.clearCache();
			} catch (IOException e) {
				Log.logDebug(e);
			}
			gallery.tree.setSelectionPath(path);
			gallery.tree.scrollPathToVisible(path);
		}
	}
}
