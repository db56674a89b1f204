/*
 * Marker interface that adds nothing to java.io.FileFilter.
 */
package esign;

import java.io.FileFilter;

interface FileFilter2 extends FileFilter {
}
