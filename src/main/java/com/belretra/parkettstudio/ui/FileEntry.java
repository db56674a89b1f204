package com.belretra.parkettstudio.ui;

import com.belretra.parkettstudio.FileBackedSetting;

/**
 * A cell of the render table's TIFF and JPEG columns: the file name with its status (0 no file,
 * 1 missing, 2 outdated, 3 up to date) and, for a RIB in the render queue, its queue entry.
 */
final class FileEntry implements Comparable {
	String file;
	int status;
	FileBackedSetting document;

	FileEntry(String file, int status) {
		this.file = file;
		this.status = status;
	}

	@Override
	public int compareTo(Object o) {
		return file.compareTo(((FileEntry) o).file);
	}
}
