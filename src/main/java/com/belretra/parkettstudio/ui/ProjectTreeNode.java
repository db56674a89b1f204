package com.belretra.parkettstudio.ui;

import esign.NamedMarker;

import java.text.Collator;
import java.util.Collections;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node that implements <code>Comparable</code>: it is less than another node, if its
 * name is less than the other (defined by a <code>Collator</code> with the default locale).
 * Sorting is done with this value.
 */
public final class ProjectTreeNode extends DefaultMutableTreeNode implements Comparable {
	/**
	 * All nodes share this collator, which orders names by the rules of the default locale.
	 */
	private static Collator collator = Collator.getInstance();

	private boolean expanded = false;
	private String name = null;
	private Icon icon = null;

	/**
	 * Constructs a new entry of the tree with the specified user object.
	 *
	 * @param userObject the user object of the entry
	 */
	public ProjectTreeNode(Object userObject) {
		super(userObject);
	}

	/**
	 * Returns the user object if it is a <code>NamedMarker</code>.
	 *
	 * @return returns the project, or <code>null</code>
	 */
	public final NamedMarker getProject() {
		return (userObject != null && userObject instanceof NamedMarker)
			? (NamedMarker) userObject
			: null;
	}

	/**
	 * Gets the icon specified with this node.
	 *
	 * @return always <code>null</code>
	 */
	public final Icon getIcon() {
		return null;
	}
	
	/**
	 * Gets the name of this node.
	 * 
	 * @return the name of this node
	 */
	public final String getName() {
		return this.name;
	}
	
	/**
	 * Sets the name of this node.
	 * 
	 * @param name the new name of this node
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * Determines if this node has been marked as fully expanded.
	 * 
	 * @return <code>true</code> if the node is fully expanded, otherwise <code>false</code>
	 * @see #markExpanded(boolean)
	 */
	public final boolean isExpanded() {
		return expanded;
	}

	/**
	 * Marks the node as fully expanded.
	 * 
	 * @param expanded ignored, the node is always marked as expanded
	 */
	public final void markExpanded(boolean expanded) {
		this.expanded = true;
	}

	/**
	 * Returns the name of this entry as string.
	 * 
	 * @return the name of this entry
	 */
	@Override
	public final String toString() {
		// The name of a NamedMarker user object takes precedence over the name field. compareTo()
		// sorts by this value.
		NamedMarker project = getProject();
		return (project != null) 
			? project.getName()
			: name;
	}
	
	public final void sort() {
		// children stays null until a child is added. Only direct children are sorted, and each
		// must be a ProjectTreeNode, or compareTo throws ClassCastException.
		if (children != null) {
			Collections.sort((java.util.List) children);
		}
	}

	/**
	 * Compares the two entries based on their name.
	 * 
	 * @param o the other element to compare this one with
	 * @return number less than 0 if this element is smaller, 0 if it is the same size, and more than 0
	 * 	otherwise
	 * @see Collator#compare(Object, Object)
	 */
	@Override
	public final int compareTo(Object o) {
		String that = ((ProjectTreeNode) o).toString();
		String thiz = toString();
		// The reference check also covers two null names. A null name sorts before any other name.
		if (thiz == that) {
			return 0;
		}
		if (thiz == null) {
			return -1;
		}
		if (that == null) {
			return 1;
		}
		return collator.compare(thiz, that);
	}
}
