package esign;

import java.awt.Image;

/**
 * A creation entry that shows one icon in both sizes.
 */
public final class DefaultElement extends ImageEntry {

	public DefaultElement(String label, String description, ClassFactory factory, Image icon) {
		super(label, description, factory, icon, icon);
	}
}
