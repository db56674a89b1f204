package com.belretra.parkettstudio.ui;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import javax.swing.tree.TreeModel;

/**
 * Dies ist der Enumerator zum Durchlaufen des Baumes. Der Algorithmus verwendet
 * einen {@link java.util.Stack}, auf den nach Bedarf Elemente aufgetürmt werden.
 */
public final class TreeDepthFirstEnumeration implements Enumeration {
	/**
	 * Pre-order traversal: the stack holds enumerations of siblings still to be visited, and the
	 * top one is the next to read.
	 */
	private TreeModel model;
	private Stack stack;

	/**
	 * Legt den Enumerator an und gibt ihm die Wurzel mit auf den Weg, welches
	 * seinen Postkorb einrichtet.
	 * 
	 * @param model
	 *            der Baum
	 * @param root
	 *            dessen Wurzelelement
	 */
	public TreeDepthFirstEnumeration(PatternSelectionPanel owner, TreeModel model, Object root) {
		this.model = model;
		Vector postkorb = new Vector(1);
		postkorb.add(root);
		stack = new Stack();
		stack.push(postkorb.elements());
	}

	public final boolean hasMoreElements() {
		if (!stack.empty() && ((Enumeration) stack.peek()).hasMoreElements())
			return true;
		else
			return false;
	}

	/**
	 * Calling this after hasMoreElements returned false fails on the empty stack.
	 */
	public final Object nextElement() {
		Enumeration enumeration = (Enumeration) stack.peek();
		Object element = enumeration.nextElement();
		Object parent = element;
		int count = model.getChildCount(parent);
		Vector children = new Vector(count);
		for (int x = 0; x < count; ++x) {
			Object child = model.getChild(parent, x);
			children.add(child);
		}
		enumeration = children.elements();
		// Zurückspringen, sobald ein Eintrag nicht mehr beachtet werden muss
		if (!(((Enumeration) stack.peek()).hasMoreElements())) {
			stack.pop();
		}
		// Bei Bedarf Zum Kontinuieren an den Stapel anfügen
		if (enumeration.hasMoreElements()) {
			stack.push(enumeration);
		}
		return element;
	}
}
