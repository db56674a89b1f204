/*
 * Renders project tree nodes as list entries with an indenting icon and an optional separator
 * line. Each cell takes its text and icon either from the node's NamedMarker project, using its
 * name and an image loaded from key name 0, or from the node itself. The indent depth comes from
 * the model's category levels for that row. Expanded nodes are flagged so that paintBorder draws a
 * line under them.
 */
package com.belretra.parkettstudio.ui;

import esign.AWTUtilities;
import esign.NamedMarker;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;

public final class IndentingCellRenderer extends DefaultListCellRenderer {

	/**
	 * One IndentedIcon is reused and reset for every cell, as each rendered cell is painted before
	 * the next is configured.
	 */
	private IndentedIcon indentIcon;
	private AccessoryProductItemSelection model;
	private boolean hasSeparator;

	public IndentingCellRenderer(AccessoryProductItemSelection model) {
		super();
		this.model = model;
		this.indentIcon = new IndentedIcon(model);
	}

	@Override
	public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		
		// A null value renders as an empty row with no separator.
		if(value == null) {
			this.hasSeparator = false;
			setText("");
			return this;
		}
		
		ProjectTreeNode node = (ProjectTreeNode) value;
		
		String text = null;
		Icon icon = null;
		
		if(node != null) {
			NamedMarker project = node.getProject();
			if(project != null) {
				text = project.getName();
				Image image = null;
				String iconPath = project.getKeyName(0);
				if(iconPath != null && iconPath.length() > 0) {
					image = AWTUtilities.getImage(iconPath);
				}
				icon = image != null ? new ImageIcon(image) : null;
			} else {
				text = node.getName();
				icon = node.getIcon();
			}
		}
		
		setText(text);
		this.indentIcon.icon = icon;
		// indentation level of the list entry, 0 if unknown
		this.indentIcon.depth = this.model.categoryModel.levels != null && index >= 0
				&& index < this.model.categoryModel.levels.length ? this.model.categoryModel.levels[index] : 0;
		setIcon(this.indentIcon);
		
		// Index -1 never gets a separator, even for an expanded node.
		this.hasSeparator = (node.isExpanded() && index != -1);
		
		return this;
	}

	@Override
	protected final void paintBorder(Graphics g) {
		super.paintBorder(g);
		if(this.hasSeparator) {
			g.setColor(getForeground());
			g.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
		}
	}
}
