package com.belretra.eroom.dialog;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node of the accessory dialog: holds a room object, a segment index or a part, with the
 * name and icon the tree shows for it.
 */
public class AttributeNode extends DefaultMutableTreeNode {
	private String name;
	private Icon icon;
	/** True for segment nodes, the only level that takes parts. */
	private boolean partsContainer;

	public AttributeNode() {
	}

	public AttributeNode(Object userObject) {
		super(userObject);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	public boolean isPartsContainer() {
		return partsContainer;
	}

	public void setPartsContainer(boolean partsContainer) {
		this.partsContainer = partsContainer;
	}

	public String toString() {
		return name;
	}
}
