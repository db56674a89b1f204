package esign;

import java.awt.Image;

public final class ValueTreeNode extends ImageEntry {
	
	/**
	 * May be any object, including null; it is set only in the constructor.
	 */
	private Object value;
	
	/**
	 * Initialisiert den ValueNode.
	 * 
	 * @param name     the name.
	 * @param altText  the description text.
	 * @param value    the value.
	 * @param factory  the factory.
	 * @param image    the picture.
	 * @param menuIcon the menu icon.
	 */
	public ValueTreeNode(final String name, final String altText, final Object value, final ClassFactory factory, final Image image, final Image menuIcon) {
		super(name, altText, factory, image, menuIcon);
		this.value = value;
	}
	
	public final Object getValue() {
		return value;
	}
}
