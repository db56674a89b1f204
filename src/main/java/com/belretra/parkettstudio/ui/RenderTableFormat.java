/*
 * Tells a Glazed Lists table how to show TextureFilePair items in five columns: the directory, the
 * file name, the source modification date, and two FileEntry cells for the output and the cache
 * file. Headers come from ProjectPanel's localized strings, and every column sorts with one
 * natural-order comparator. When the owner's render job has tasks, the output cell also carries
 * the task found for the item's file.
 */
package com.belretra.parkettstudio.ui;

import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.gui.AdvancedTableFormat;

import com.belretra.parkettstudio.FileBackedSetting;
import com.belretra.parkettstudio.TextureFilePair;

import java.util.Comparator;
import java.util.Date;

public final class RenderTableFormat implements AdvancedTableFormat {

    private ProjectPanel owner;

    RenderTableFormat(ProjectPanel owner) {
        this.owner = owner;
    }

    public final int getColumnCount() {
        return 5;
    }

    public final String getColumnName(int columnIndex) {
        String colName;
        switch (columnIndex) {
            case 0:
                colName = ProjectPanel.getString(
                    "RenderProjectPanel.tableHeader.interiorImage");
                break;
            case 1:
                colName = ProjectPanel.getString(
                    "RenderProjectPanel.tableHeader.ribFile");
                break;
            case 2:
                colName = ProjectPanel.getString(
                    "RenderProjectPanel.tableHeader.modifiedDate");
                break;
            case 3:
                colName = ProjectPanel.getString(
                    "RenderProjectPanel.tableHeader.tiffFile");
                break;
            case 4:
                colName = ProjectPanel.getString(
                    "RenderProjectPanel.tableHeader.jpegFile");
                break;
            default:
                colName = "";
                break;
        }
        return colName;
    }

    /**
     * These classes match what getColumnValue returns, so renderers and sorting see Date and
     * FileEntry objects rather than strings.
     */
    public final Class getColumnClass(int columnIndex) {
        Class colClass;
        switch (columnIndex) {
            case 0:
            case 1:
                colClass = String.class;
                break;
            case 2:
                colClass = Date.class;
                break;
            case 3:
            case 4:
                colClass = FileEntry.class;
                break;
            default:
                colClass = String.class;
                break;
        }
        return colClass;
    }

    public final Comparator getColumnComparator(int columnIndex) {
        // One comparator serves every column; it orders values by their own natural order.
        return GlazedLists.comparableComparator();
    }

    public final Object getColumnValue(Object baseObject, int columnIndex) {
        Object value = null;
        TextureFilePair item = (TextureFilePair)baseObject;
        switch (columnIndex) {
            case 0:
                value = item.getDirectory();
                break;
            case 1:
                if (item.getFile() != null) {
                    value = item.getFile().getName();
                }
                break;
            case 2:
                // Holds the source file's last-modified time as a Date; an item without a file
                // leaves the cell null.
                if (item.getFile() != null) {
                    value = new Date(item.getSourceFile().lastModified());
                }
                break;
            case 3:
                if (item.getSourceName() != null) {
                    // Shows the source name with the output status; the cell is null when the item
                    // has no source name.
                    value = new FileEntry(item.getSourceName(),
                        item.getOutputStatus());
                    // The task is looked up by the item's file only when the render job is not
                    // empty; with no matching task the entry keeps its default document.
                    if (!this.owner.renderJob.isEmpty()) {
                        FileBackedSetting doc =
                            this.owner.renderJob.findTask(item.getFile());
                        if (doc != null) {
                            ((FileEntry)value).document = doc;
                        }
                    }
                }
                break;
            case 4:
                if (item.getCacheFile() != null) {
                    // Shows the cache file's name with the cache status; the cell is null when
                    // there is no cache file.
                    value = new FileEntry(item.getCacheFile().getName(),
                        item.getCacheStatus());
                }
                break;
            default:
                break;
        }
        return value;
    }
}
