/*
 * Pairs one Identifier key, unset after the no-argument constructor, with a growable ordered list
 * of child identifiers that callers add to one at a time or in bulk.
 */
package esign;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CategoryItems {
	
	private Identifier key;
	private List children;
	
	public CategoryItems() {
		this.children = new ArrayList();
	}

	public CategoryItems(Identifier key) {
		this.key = key;
		this.children = new ArrayList();
	}

	public final Identifier getKey() {
		return this.key;
	}
	
	public final void setKey(Identifier key) {
		this.key = key;
	}
	
	public final void addChild(Identifier child) {
		this.children.add(child);
	}
	
	public final void addChildren(Collection children) {
		this.children.addAll(children);
	}
	
	/**
	 * Returns the live list, so changes made by callers show up here.
	 */
	public final List getChildren() {
		return this.children;
	}
}
