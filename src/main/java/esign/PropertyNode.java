/*
 * Adapts a tree of NamedId features over one or more selected objects to the l2fprod property
 * sheet's Property interface. Each node holds an array of values; its children are built lazily
 * from the features common to all those values, and each child's values are looked up from the
 * parent's values by the child's feature id. Setting a value overwrites the node's values, stores
 * it through the accessor of each ancestor's values up to the root, then rebuilds the tree from
 * the root. UpdateListeners hear begin and end around value changes, while PropertyChangeListeners
 * get a "value" event after a set.
 */
package esign;

import com.l2fprod.common.propertysheet.Property;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyNode implements com.l2fprod.common.propertysheet.Property {

	/**
	 * Set only on child nodes, by getChildProperties or rebuildChildren.
	 */
	private NamedId feature;
	/**
	 * the values of this feature derived from the parent values
	 */
	private Object[] values = new Object[0];
	/**
	 * Display value derived in setValues from the first entry of values.
	 */
	private Object value;
	/**
	 * Maps each value to its resolved accessor, null results included; replaced whenever setValues
	 * assigns new values.
	 */
	private Map valueCache = new HashMap(0);
	/**
	 * Null means the children are not built yet; getChildProperties builds them on demand and
	 * rebuildChildren does nothing while this is null.
	 */
	private PropertyNode[] childNodes = null;
	private List listeners = new ArrayList();
	/**
	 * The editor object.
	 */
	private PropertyEditor editor;
	/**
	 * Null at the root; refreshRoot and writeChildValues walk up through it.
	 */
	private PropertyNode parent;
	/**
	 * Event broadcaster.
	 */
	private transient PropertyChangeSupport changeSupport =
	new PropertyChangeSupport(this);

	public PropertyNode() {
	}

	/**
	 * Adds an update listener to this object.
	 */
	public final void addListener(UpdateListener l) {
		// Compared by identity, so adding the same listener twice keeps one entry.
		for (int s = listeners.size() - 1; s >= 0; s--) {
			if (listeners.get(s) == l) {
				return;
			}
		}
		listeners.add(l);
	}

	/**
	 * Builds up the intersection of all features that are common to all values.
	 */
	private List intersectFeatures() {
		// No values means no features to offer.
		if (values.length == 0) {
			return new ArrayList(0);
		}
		TableModelAccessor ta;
		// If the first value has no accessor, no feature can be common to all.
		if ((ta = resolveNode(values[0])) == null) {
			return new ArrayList(0);
		}
		// With a single value every feature of it is kept, in its own order.
		if (values.length == 1) {
			return Arrays.asList(ta.getItems());
		}
		// Any value lacking an accessor empties the result, since no feature can then be shared.
		Map[] maps = new Map[values.length];
		for (int i = 0; i < values.length; i++) {
			TableModelAccessor other;
			if ((other = resolveNode(values[i])) == null) {
				return new ArrayList(0);
			}
			maps[i] = mapById(other);
		}
		// The first map is pruned in place: a key survives only if every later map has it and
		// sameIdAs agrees. Example: first value has x, y, z and second has x, z, so only x and z
		// remain.
		Map m = maps[0];
		for (int i = 1; i < maps.length; i++) {
			Object[] ks = m.keySet().toArray();
			for (int j = 0; j < ks.length; j++) {
				Object o;
				if ((o = maps[i].get(ks[j])) == null ||
				!((NamedId) m.get(ks[j])).sameIdAs(
				(NamedId) o)) {
					m.remove(ks[j]);
				}
			}
		}
		// Results follow the order of the first value's items, not the map's order.
		ArrayList ret = new ArrayList(m.size());
		NamedId[] nids = ta.getItems();
		for (int i = 0; i < nids.length; i++) {
			NamedId nid = nids[i];
			if (m.containsKey(nid.getId())) {
				ret.add(nid);
			}
		}
		return ret;
	}

	private static Map mapById(TableModelAccessor ta) {
		NamedId[] items = ta.getItems();
		// Capacity of twice the item count plus one keeps the map below its default load factor.
		Map m = new HashMap((items.length << 1) + 1);
		for (int i = 0; i < items.length; i++) {
			m.put(items[i].getId(), items[i]);
		}
		return m;
	}

	/**
	 * Template method for creating a child with the correct class.
	 */
	protected PropertyNode createChild() {
		return new PropertyNode();
	}

	/**
	 * Clean up when unplugged, allowing recursive references to be destroyed.
	 */
	public void dispose() {
		// The editor is dropped and children are cleared before recursing, so a later
		// getChildProperties rebuilds a fresh set.
		if (editor != null) {
			editor = null;
		}
		PropertyNode[] children = childNodes;
		childNodes = null;
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				if (children[i] != null) {
					children[i].dispose();
				}
			}
		}
	}

	private void fireBeginUpdate() {
		if (listeners == null) {
			return;
		}
		// Iterates over a snapshot so a listener may add or remove listeners during the callback.
		Object[] ls = listeners.toArray();
		for (int i = 0; i < ls.length; i++) {
			UpdateListener l = (UpdateListener) ls[i];
			l.beginUpdate();
		}
	}

	private void fireEndUpdate() {
		if (listeners == null) {
			return;
		}
		Object[] ls = listeners.toArray();
		for (int i = 0; i < ls.length; i++) {
			UpdateListener l = (UpdateListener) ls[i];
			l.endUpdate();
		}
	}

	/**
	 * Category does not apply.
	 */
	public String getCategory() {
		// Always returns null, so the property has no category.
		return "null".equals("null") ? null : null;
	}

	/**
	 * Gets feature subpropertyes.
	 */
	public final PropertyNode[] getChildProperties() {
		// Built once: parent must be set before updateValuesFromParent, which reads the parent's
		// values and resolver.
		if (childNodes == null) {
			PropertyNode node = this;
			List nids = intersectFeatures();
			PropertyNode[] newChildren = new PropertyNode[nids.size()];
			for (int i = 0; i < nids.size(); i++) {
				NamedId nid = (NamedId) nids.get(i);
				PropertyNode child = node.createChild();
				child.setFeature(nid);
				child.parent = node;
				child.updateValuesFromParent();
				newChildren[i] = child;
			}
			node.childNodes = newChildren;
		}
		return childNodes;
	}

	/**
	 * This associated feature
	 */
	protected final NamedId getFeature() {
		return feature;
	}

	/**
	 * @return Returns the name.
	 */
	public String getDisplayName() {
		return feature.getDisplayName();
	}

	/**
	 * Gets a copy of the configured editor object.
	 */
	public final PropertyEditor getEditor() {
		// The same editor instance is reused and reloaded with the current value on every call.
		if (editor == null) {
			editor = this.createEditor();
		}
		if (editor != null) {
			editor.setValue(this.value);
		}
		return editor;
	}

	/**
	 * Creates the editor associated with this feature, if not yet done.
	 */
	public final PropertyEditor createEditor() {
		if (editor == null) {
			// If the feature supplies no editor this stays null and the feature is asked again
			// next time.
			editor = feature.getEditor();
		}
		return editor;
	}

	/**
	 * Returns the parent node.
	 */
	protected final PropertyNode getParentNode() {
		return parent;
	}

	/**
	 * Helper method for interpreting resolving the node for a value.
	 */
	protected final TableModelAccessor resolveNode(
	Object value) {
		// containsKey rather than get, so a cached null result is not resolved again.
		if (valueCache.containsKey(value)) {
			return (TableModelAccessor) valueCache.get(value);
		}
		TableModelAccessor ta = null;
		// A value is its own accessor, or one is looked up through Adaptable; anything else
		// resolves to null.
		if (value instanceof TableModelAccessor) {
			ta = (TableModelAccessor) value;
		} else
		if (value instanceof Adaptable) {
			Adaptable sl = (Adaptable) value;
			ta =
			(TableModelAccessor) sl.lookup(
			TableModelAccessor.class);
		}
		valueCache.put(value, ta);
		return ta;
	}

	/**
	 * The array of values for this node
	 */
	public final Object[] getValues() {
		return values;
	}

	/**
	 * Keeps existing children whose feature id is still common, creates the missing ones and
	 * disposes the rest. Example: children x, y and new common features x, z reuse x, create z and
	 * dispose y.
	 */
	private void rebuildChildren() {
		if (childNodes == null) {
			return;
		}
		List nids = intersectFeatures();
		Map replacements =
			new HashMap((childNodes.length << 1) + 1);
		for (int i = 0; i < childNodes.length; i++) {
			PropertyNode inc;
			if ((inc = childNodes[i]) != null) {
				replacements.put(
					inc.feature.getId(),
					inc);
			}
		}
		// Starts with every old child; each reused child is removed, leaving only those to
		// dispose.
		List orphaned = new ArrayList(Arrays.asList(childNodes));
		childNodes = null;
		PropertyNode[] newChildren = new PropertyNode[nids.size()];
		// Counts differing, or any child created below, marks the child set as changed.
		boolean valueChanged =
			nids.size() != replacements.size();
		for (int i = 0; i < nids.size(); i++) {
			NamedId fn = (NamedId) nids.get(i);
			PropertyNode child;
			if ((child =
					(PropertyNode) replacements.get(
						fn.getId()))
					!= null) {
				child.setFeature(fn);
				orphaned.remove(child);
			} else {
				child = createChild();
				child.setFeature(fn);
				child.parent = this;
				valueChanged = true;
			}
			// Reused children also refresh their values, which in turn rebuilds their own
			// children.
			child.updateValuesFromParent();
			newChildren[i] = child;
		}
		childNodes = newChildren;
		// Listeners get an empty begin and end pair only when the child set changed.
		if (valueChanged) {
			fireBeginUpdate();
			fireEndUpdate();
		}
		// clean up any remaining children
		for (int i = 0; i < orphaned.size(); i++) {
			PropertyNode orphan = (PropertyNode) orphaned.get(i);
			orphan.dispose();
		}
	}

	/**
	 * Walks up to the root so the whole tree re-reads its values after a write.
	 */
	protected final void refreshRoot() {
		if (parent == null) {
			this.rebuildChildren();
		} else {
			parent.refreshRoot();
		}
	}

	private void updateValuesFromParent() {
		Object[] pvals = parent.values;
		Object[] newVals = new Object[pvals.length];
		for (int i = 0; i < pvals.length; i++) {
			// One entry per parent value, in the same order, so index si in a child matches index
			// si in its parent.
			newVals[i] = parent.resolveNode(pvals[i]).lookup(feature.getId());
		}
		this.setValues(newVals);
	}

	/**
	 * Removes feature update listener from this object.
	 */
	public final void removeListener(UpdateListener l) {
		listeners.remove(l);
	}

	/**
	 * Sets the feature
	 */
	private void setFeature(NamedId f) {
		// A different feature object drops the editor so createEditor fetches the new feature's
		// editor.
		if (feature != f && editor != null) {
			editor = null;
		}
		this.feature = f;
	}

	/**
	 * Assigns the values of this feature.
	 */
	public final void setValues(Object[] vs) {
		// Begin and end wrap the child rebuild so listeners see a single update.
		fireBeginUpdate();
		this.values = vs;
		valueCache =
			new HashMap((values.length << 1) + 1);
		if (values.length == 0) {
			value = null;
		} else {
			Object val;
			TableModelAccessor ta;
			// The display value comes from the first value only; its accessor's getValue is used
			// when it resolves, else the raw value.
			if ((ta = resolveNode((val = values[0]))) != null) {
				val = ta.getValue();
			}
			this.value = val;
		}
		rebuildChildren();
		fireEndUpdate();
	}

	/**
	 * For each of this node's values, stores the child's value at the same index under the child's
	 * feature id, unwrapping accessors, then repeats one level up so every ancestor stores its
	 * updated node. The child's values must be as long as this node's.
	 */
	protected void writeChildValues(PropertyNode s) {
		for (int si = 0; si < values.length; si++) {
			TableModelAccessor data = resolveNode(values[si]);
			Object childValue = s.values[si];
			TableModelAccessor childData;
			if ((childData = s.resolveNode(childValue)) != null) {
				childValue = childData.getValue();
			}
			data.store(s.feature.getId(), childValue);
		}
		if (parent != null) {
			parent.writeChildValues(this);
		}
	}

	/**
	 * Name of the property to display
	 */
	public String getName() {
		return feature.getDisplayName();
	}

	public String getShortDescription() {
		return "null".equals("null") ? null : null;
	}

	public Class getType() {
		return this.value.getClass();
	}

	public Object getValue() {
		return value;
	}


	/**
	 * With more than one value a set always counts as a change, so every selected object receives
	 * it even when it equals the first value's.
	 */
	public void setValue(Object value) {
		boolean differs = false;
		if (values.length > 1) {
			differs = true;
		} else if (this.value == null) {
			if (value != null) {
				differs = true;
			}
		} else {
			if (!this.value.equals(value)) {
				differs = true;
			}
		}
		if (differs) {
			Object oldValue = this.value;
			Object nu = value;
			PropertyNode c = this;
			for (int si = 0; si < c.values.length; si++) {
				c.values[si] = nu;
			}
			// parent is dereferenced here, so only child nodes can take a value through this
			// method.
			parent.writeChildValues(c);
			c.refreshRoot();
			// The new value is read back through getValue after the tree has been refreshed.
			changeSupport.firePropertyChange(
							"value",
					oldValue,
					getValue());
		}		
	}

	/**
	 * Editable exactly when the feature supplies an editor.
	 */
	public boolean isEditable() {
		if (createEditor() != null) {
			return true;
		} else {
			return false;
		}
	}

	public void readFromObject(Object obj) {
	}

	public void writeToObject(Object obj) {
	}

    /**
     * Registers on this node and recursively on every current descendant, building children if
     * they are not built yet.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
    	changeSupport.addPropertyChangeListener(listener);
		Property[] props;
		if ((props = getSubProperties()) != null) {
			for (int z = 0; z < props.length; z++) {
				props[z].addPropertyChangeListener(listener);
			}
		}        
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
    	changeSupport.removePropertyChangeListener(listener);
		Property[] props;
		if ((props = getSubProperties()) != null) {
			for (int z = 0; z < props.length; z++) {
				props[z].removePropertyChangeListener(listener);
			}
		}   
		
    }

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		try {
			// Object.clone copies field by field, so the clone shares the values array, children,
			// listeners and change support with this node.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.l2fprod.common.propertysheet.Property#getParentProperty()
	 */
	public Property getParentProperty() {
		// Null at the root.
		return parent;
	}

	/* (non-Javadoc)
	 * @see com.l2fprod.common.propertysheet.Property#getSubProperties()
	 */
	public Property[] getSubProperties() {
		return this.getChildProperties();
	}

}
