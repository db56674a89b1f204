package esign;

import java.io.File;

/**
 * Pairs a display label with a file; both start null.
 */
final class FileEntry {

	FileEntry() {
	}

	String label;

	File file;
}
