package esign;

import java.awt.Image;

/**
 * Basic implementation of a label provider.
 * NEVER returns null for text.
 */
public class ElementLabelProvider {

	/**
	 * This implementation always returns null.
	 */
	public Image getImage(Object element) {
		return null;
	}

	/**
	 * This implementation returns 'toString()' of the element.
	 * Never returns null.
	 */
	public String getText(Object element) {
		// Null elements map to an empty string so callers need no null check.
		return element == null ? "" : element.toString();
	}
}
