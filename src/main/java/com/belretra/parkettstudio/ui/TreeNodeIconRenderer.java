/*
 * Tree-table node renderer that draws each cell through a DefaultTableCellRenderer label. The text
 * is white when selected, gray for nodes with children and black otherwise. Top-level String
 * values are resolved to a catalog item by their last path segment, and that item's cached icon is
 * shown scaled to the row height.
 */
package com.belretra.parkettstudio.ui;

import ca.odell.glazedlists.swing.AbstractTreeTableNodeDataRenderer;

import com.belretra.parkettstudio.InteriorManager;

import esign.Identifier;
import esign.Item;

import java.awt.Color;
import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

final class TreeNodeIconRenderer extends AbstractTreeTableNodeDataRenderer {

	private TableCellRenderer defaultRenderer = new DefaultTableCellRenderer();
    private InteriorManager manager;
    private ImageIconCache iconCache;
    private ScaledIcon sizedIcon;
	
	public TreeNodeIconRenderer(InteriorManager manager) {
		super();
        this.manager = manager;
		iconCache = new ImageIconCache(manager.getGalleryDir());
        // One ScaledIcon instance is reused for every cell and is reconfigured on each call before
        // it is set on the label.
        sizedIcon = new ScaledIcon();
	}

	/**
	 * Returns the label component with the cell text as
	 * a label.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		JLabel label = (JLabel)
				defaultRenderer.getTableCellRendererComponent(table, value,
						isSelected, hasFocus, row, column);
		
		label.setForeground(isSelected ? Color.WHITE
				: (hasChildren() ? Color.GRAY : Color.BLACK) );

		Icon icon = null;

        if (getDepth() == 0 && value instanceof String) {
            String setName = (String)value;
            // Example: with '/' as the separator, "rooms/oak" becomes "oak"; a value without a
            // separator is used whole.
            int lastSep = setName.lastIndexOf(File.separatorChar);

            if (lastSep != -1) {
                setName = setName.substring(lastSep + 1);
            }

            Item hold = manager.getCatalog().getDataStore().findItem(new Identifier(setName));

            if (hold != null) {
                // The item's first key name serves as the icon id; a null or empty id leaves the
                // cell without an icon.
                String id = hold.getKeyName(0);

                if (id != null && id.length() > 0) {
                    icon = iconCache.loadIcon(id);
                    if (icon != null) {
                        // set correct size

                        sizedIcon.setScaledIcon(icon, table.getRowHeight(row));
	                    icon = sizedIcon;
                    }
                }
            }
        }
        // The icon is set even when it is null, which clears any icon left on the reused label
        // from an earlier cell.
        label.setIcon(icon);

		return label;
	}
}
