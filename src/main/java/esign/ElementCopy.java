package esign;

import java.util.Map;

/**
 * A named model element that can be copied with its subtree. Its properties are listed by
 * getPropertyDescriptors and read and written by id through getProperty and setProperty, which is
 * how a property sheet sees it. A copy is made in two passes: copyFields fills the new instances
 * and records original to copy in a map, then remap points references at the copies.
 */
public abstract class ElementCopy extends AbstractModel {
	private static final NamedId[] NO_PROPERTIES = new NamedId[0];

	private String name;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		String old = this.name;
		this.name = name;
		firePropertyChange("name", old, name);
	}

	public NamedId[] getPropertyDescriptors() {
		return NO_PROPERTIES;
	}

	public Object getProperty(Object id) {
		return null;
	}

	public void setProperty(Object id, Object value) {
	}

	@Override
	public final NamedId[] getItems() {
		return getPropertyDescriptors();
	}

	@Override
	public final Object lookup(Object id) {
		return getProperty(id);
	}

	@Override
	public final void store(Object id, Object value) {
		setProperty(id, value);
	}

	/**
	 * Copies this element's fields into target, an instance of the same class.
	 */
	public void copyFields(ElementCopy target, Map table) {
		target.name = name;
	}

	/**
	 * Points references of this copy at the copies the map gives for their originals.
	 */
	public void remap(Map table) {
		remapMaterial(table);
	}

	public void remapMaterial(Map table) {
	}
}
