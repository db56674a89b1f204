package com.belretra.parkettstudio.ui;

import java.util.Set;

/**
 * A kind of file that the cleanup of render projects can delete (pictures, textures), with the
 * files found, their size in KB and the texts the dialog shows for it.
 */
final class CleanupCategory {
	/** Names the texts CleanupDialog.KEY.text and .description. */
	String key;
	Set selectedKeys;
	double amount;
	String title;
	String description;
	/** The size, formatted. */
	String summary;

	CleanupCategory(CleanupDialog dialog, Set files, String key) {
		this.selectedKeys = files;
		this.key = key;
	}

	/** The heading of the list of its files. */
	String getHeading() {
		return title;
	}
}
