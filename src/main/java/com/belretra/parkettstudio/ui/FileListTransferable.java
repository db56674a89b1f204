/*
 * Wraps a list of files for drag-and-drop or clipboard transfer, offering only the Java file-list
 * flavor. The list is handed out as given; asking for any other flavor throws
 * UnsupportedFlavorException.
 */
package com.belretra.parkettstudio.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.List;

public final class FileListTransferable implements Transferable {

	private List files;

	public FileListTransferable(List files) {
		this.files = files;
	}

	public final Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (DataFlavor.javaFileListFlavor.equals(flavor)) {
			return files;
		}
		throw new UnsupportedFlavorException(flavor);
	}

	public final DataFlavor[] getTransferDataFlavors() {
		DataFlavor[] flavors = new DataFlavor[1];
		flavors[0] = DataFlavor.javaFileListFlavor;
		return flavors;
	}

	public final boolean isDataFlavorSupported(DataFlavor flavor) {
		return DataFlavor.javaFileListFlavor.equals(flavor);
	}

}
