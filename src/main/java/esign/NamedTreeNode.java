/*
 * Tree node whose displayed text is a settable name; toString returns that name, null until
 * setName is called.
 */
package esign;

import javax.swing.tree.DefaultMutableTreeNode;

public final class NamedTreeNode extends DefaultMutableTreeNode {

	private String name;

	public NamedTreeNode() {
		super();
	}
	/**
	 * @param name the name to set
	 */
	public final void setName(String name) {
		this.name = name;
	}

	public final String toString() {
		return name;
	}
}
