/*
 * Plain holder for text drawing values (origin, scale, font, alignment), read directly through
 * package-visible fields.
 */
package esign;

import java.awt.Font;

/**
 * Cacheable 'text drawing' attributes.
 *
 */
public final class TextAttributes {

	/**
	 * coordinates
	 */
	double originX, originY, scale;
	/**
	 * other
	 */
	Font font;
	int alignment;

	protected TextAttributes() {}

	protected TextAttributes(double originX, double originY, double scale, Font font, int alignment) {
		this.originX = originX;
		this.originY = originY;
		this.scale = scale;
		this.font = font;
		this.alignment = alignment;
	}
	
	/**
	 * Overwrites all five values, so a cached instance can be reused instead of creating a new
	 * one.
	 */
	protected final void setValues(double originX, double originY, double scale, Font font, int alignment) {
		this.originX = originX;
		this.originY = originY;
		this.scale = scale;
		this.font = font;
		this.alignment = alignment;
	}
}
