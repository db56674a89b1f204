/*
 * Renders tree nodes with a label from the PatternManager. A leaf gets an icon loaded through the
 * icon cache, wrapped in a severity icon taken from the node's marker; inner nodes use the default
 * open or closed folder icons. The last rendered tree is kept so that getFont can fall back to its
 * font.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.util.IMarker;

import esign.FileTreeNode;
import esign.PatternManager;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer for tree nodes; leaves show an icon with the severity of their marker.
 */
public final class TreeNodeRenderer extends DefaultTreeCellRenderer {

	/**
	 * Liefert Beschriftung und Bild eines Knotens.
	 */
	private PatternManager formatter;

	private JTree tree;

	private ImageIconCache iconProvider;

	/**
	 * A single instance is reused for every leaf, and each call resets its icon and severity
	 * before it is painted.
	 */
	private SeverityIcon markerIcon = new SeverityIcon();

	/**
	 * Creates a renderer for tree nodes.
	 */
	public TreeNodeRenderer(PatternManager formatter, ImageIconCache iconProvider) {
		this.formatter = formatter;
		this.iconProvider = iconProvider;
	}

	/**
	 * @see javax.swing.tree.DefaultTreeCellRenderer#getFont()
	 */
	@Override
	public final Font getFont() {
		Font font = super.getFont();
		if (font == null && tree != null) {
			font = tree.getFont();
		}
		return font;
	}

	/**
	 * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object,
	 * boolean, boolean, boolean, int, boolean)
	 */
	@Override
	public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {

		FileTreeNode node = (FileTreeNode) value;

		String label = null;
		Icon icon = null;
		// A null value yields a cell with no text and no icon; the cast above does not fail on
		// null.
		if (value != null) {
			label = formatter.resolveDisplayName(node);
			if (leaf) {
				Integer severity = null;
				IMarker marker = node.getMarker();
				if (marker != null) {
					// Severity stays null for a leaf without a marker, and the severity icon still
					// wraps the loaded icon, which may itself be null.
					severity = (Integer) marker.getAttribute("severity");
				}
				String imageURL = formatter.resolveDescription(node);
				if (imageURL != null) {
					icon = iconProvider.loadIcon(imageURL);
				}
				markerIcon.setIconWithSeverity(icon, severity);
				icon = markerIcon;
			} else {
				if (expanded) {
					icon = getOpenIcon();
				} else {
					icon = getClosedIcon();
				}
			}
		}
		this.tree = tree;
		this.hasFocus = hasFocus;
		setText(label);
		setIcon(icon);
		// Adds 5 pixels above and below each row.
		setBorder(BorderFactory.createEmptyBorder(5, 1, 5, 0));
		if (selected) {
			setForeground(getTextSelectionColor());
		} else {
			setForeground(getTextNonSelectionColor());
		}
		setEnabled(tree.isEnabled());
		setComponentOrientation(tree.getComponentOrientation());
		this.selected = selected;
		return this;
	}
}
