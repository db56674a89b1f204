package esign;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

/**
 * A palette entry that holds other entries (the palette root, its drawers and stacks). Only
 * entries whose type acceptsType allows may be added.
 */
public class ItemTypeInfo extends PaletteEntry {

	private List children = new ArrayList();

	public ItemTypeInfo(String label, String description, Image icon, Object type) {
		super(label, description, icon, null, type);
	}

	/**
	 * Containers take every type but the palette root.
	 */
	public boolean acceptsType(Object type) {
		return !"Palette_Root".equals(type);
	}

	public void add(PaletteEntry child) {
		add(-1, child);
	}

	public void add(int index, PaletteEntry child) {
		if (!acceptsType(child.getType()))
			throw new IllegalArgumentException("This container can not contain this type of child: "
					+ child.getType());
		List old = new ArrayList(children);
		if (index < 0)
			children.add(child);
		else
			children.add(index, child);
		child.setParent(this);
		support.firePropertyChange("Children", old, getChildren());
	}

	public void remove(PaletteEntry child) {
		List old = new ArrayList(children);
		if (children.remove(child)) {
			support.firePropertyChange("Children", old, getChildren());
		}
	}

	public final List getChildren() {
		return children;
	}
}
