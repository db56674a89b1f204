/*
 * SVG rect element that keeps its geometry in one DoubleRectangle and draws it as a canvas
 * rectangle. Changes to x, y, width or height, whether from the setters or from parsed attributes,
 * invalidate the cached bounds and mark the style dirty before the notice is passed to the
 * superclass.
 */
package esign;

import com.belretra.xml.Document;

import java.util.Hashtable;

public final class RectElement extends GraphicElement {
	private DoubleRectangle rectangle;

	public RectElement() {
		this.rectangle = new DoubleRectangle();

		// Both fields point to the same object, so the setters below also change the geometry the
		// superclass works with.
		this.geometry = this.rectangle;
	}

	public RectElement(String name, Document document) {
		super(null, document);
		this.rectangle = new DoubleRectangle();

		this.geometry = this.rectangle;
	}

	@Override
	public final String getLocalName() {
		return "rect";
	}

	@Override
	protected final void draw(DrawingCanvas canvas, boolean editMode)
	{
		canvas.drawRectangle(this.rectangle.x,
				this.rectangle.y,
				this.rectangle.width,
				this.rectangle.height);
	}

	@Override
	public final void notifyChildren(ShapeElement source, String reason) {
		// Only these four geometric reasons trigger invalidation. Every reason, including these
		// four, is then passed on to the superclass.
		if ((reason.equals("x")) || (reason.equals("y")) || (reason.equals("width")) || (reason.equals("height"))) {
			invalidateBounds();
			markStyleDirty();
		}

		super.notifyChildren(source, reason);
	}

	public final void setX(double x) {
		this.rectangle.x = x;
		notifyChildren(this, "x");
	}

	public final void setY(double y) {
		this.rectangle.y = y;
		notifyChildren(this, "y");
	}

	public final void setWidth(double width) {
		// A negative width is silently ignored: the old value stays and no notification is sent.
		// Zero is accepted.
		if (width >= 0.0D) {
			this.rectangle.width = width;
			notifyChildren(this, "width");
		}
	}

	public final void setHeight(double height) {
		// Same rule as width: a negative height is dropped without notice, and zero is allowed.
		if (height >= 0.0D) {
			this.rectangle.height = height;
			notifyChildren(this, "height");
		}
	}

	@Override
	public final boolean parseAttributes(Hashtable attrs) {
		String str;
		// Attributes are applied in the order x, y, width, height, and each one sends its own
		// notification. Text that is not a number throws NumberFormatException before
		// super.parseAttributes runs.
		if ((str = (String) attrs.get("x")) != null) {
			setX(Double.valueOf(str).doubleValue());
		}

		if ((str = (String) attrs.get("y")) != null) {
			setY(Double.valueOf(str).doubleValue());
		}

		if ((str = (String) attrs.get("width")) != null) {
			setWidth(Double.valueOf(str).doubleValue());
		}

		if ((str = (String) attrs.get("height")) != null) {
			setHeight(Double.valueOf(str).doubleValue());
		}
		return super.parseAttributes(attrs);
	}
}
