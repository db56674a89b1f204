/*
 * Passes the dialog, the name "refactor" and the files to FileListOpener, and writes each list
 * element, which must be a String, on its own line in order.
 */
package com.belretra.parkettstudio.ui;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;

public final class RefactorReport extends FileListOpener {

	public RefactorReport(CleanupDialog dialog, Collection files) {
		super(dialog, "refactor", files);
	}

	@Override
	protected final void writeList(PrintStream stream, ArrayList list) {
		int index = 0;
		while(index < list.size()) {
			String path = (String) list.get(index);
			stream.println(path);
			index++;
		}
	}
}
