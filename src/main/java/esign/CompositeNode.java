package esign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base class for nodes in a tree which can have children.
 *
 */
public class CompositeNode extends SceneGraphNode {
	
	/**
	 * Holds SceneGraphNode instances in order; the list is returned directly by getChildren.
	 */
	protected List children = new ArrayList();

	/**
	 * Adds the node as a new child with the specified location.
	 * A negative location appends the node.
	 */
	public final boolean addChild(SceneGraphNode element, int location) {
		boolean success = false;
		// A location past the end makes ArrayList.add throw IndexOutOfBoundsException before any
		// parent change.
		if(location >= 0) {
			children.add(location,element);
			success = true;
		} else {
			success = children.add(element);
		}
		if(success) {

			// detach from old
			CompositeNode parent;
			// Detaching must come before the parent assignment, because removeChild sets the
			// element's parent to null.
			if((parent = element.getParent()) == this) {
				// within this node, drop the old entry rather than the one just inserted
				int old = children.indexOf(element);
				children.remove(old == location ? children.lastIndexOf(element) : old);
				firePropertyChange("childRemoved", null, element);
			} else if(parent != null)
				parent.removeChild(element);

			//attach to new
			element.parent = this;

			// The event carries the requested location, so appended children report a negative
			// value.
			firePropertyChange("childAdded", new Integer(location), element);
		}
		return success;
	}
	
	public final List getChildren() {
		return children;
	}

	public final boolean removeChild(SceneGraphNode element) {
		boolean removed = false;
		// A null element or a non-child returns false and fires no event.
		if(element != null && (removed = children.remove(element))) {
			element.parent = null;
			firePropertyChange("childRemoved", null, element);
		}
		return removed;
	}
	

	/**
	 * Each child is created through its no-arg constructor, recorded as original to copy in the
	 * map, filled recursively and appended to the copy.
	 */
	@Override
	public void copyFields(ElementCopy copy, Map map) {
		super.copyFields(copy, map);
		if(copy instanceof CompositeNode) {
			CompositeNode copyComp = (CompositeNode)copy;
			Iterator iterator = children.iterator();
			while(iterator.hasNext()) {
				// create new instance of child
				SceneGraphNode child = (SceneGraphNode)iterator.next();
				SceneGraphNode childCopy;
				try {
					childCopy = (SceneGraphNode)child.getClass().newInstance();
				} catch(Exception e) {
					throw new RuntimeException("cant create copy for " + child,e);
				}
				// A null map skips recording; copy() always passes one so remap can resolve
				// references.
				if(map != null) map.put(child,childCopy);
				// copy fields
				child.copyFields(childCopy,map);
				// add new instance
				copyComp.addChild(childCopy,-1);
			}
		}
	}
	
	/**
	 * Remapping must wait until copyFields has filled the whole map, or references to later nodes
	 * stay unresolved.
	 */
	public final ElementCopy copy() {
		// create instance
		CompositeNode copy;
		try {
			copy = (CompositeNode)this.getClass().newInstance();
		} catch(Exception e) {
			throw new RuntimeException("cant create copy for " + this,e);
		}
		Map copyMap = new HashMap();
		// fill instance
		copyFields(copy, copyMap);
		// remap fields
		copy.remap(copyMap);
		// remap children recursive
		copyChildren(copy,copyMap);
		return copy;
	}
	
	/**
	 * Walks the copied tree, not the original, remapping every descendant.
	 */
	private void copyChildren(CompositeNode ccn, Map copyMap) {
		Iterator iterator = ccn.children.iterator();
		while(iterator.hasNext()) {
			SceneGraphNode child, another;
			// child and another are the same reference.
			another = (child = (SceneGraphNode)iterator.next());
			// remap refs of child
			child.remap(copyMap);
			// remap childs kids
			if(another instanceof CompositeNode) 
				copyChildren((CompositeNode)another, copyMap);
		}
	}

}
