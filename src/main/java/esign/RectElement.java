package esign;

import com.belretra.xml.Document;

import java.util.Hashtable;

/**
 * rectangle and the inherited geometry field are the same object, so the base class sees every
 * change made here.
 */
public final class RectElement extends GraphicElement {
	private DoubleRectangle rectangle;

	public RectElement() {
		this.rectangle = new DoubleRectangle();

		this.geometry = this.rectangle;
	}

	/**
	 * The name argument is ignored, and null is passed to the superclass.
	 */
	public RectElement(String paramString, Document paramDocument) {
		super(null, paramDocument);
		this.rectangle = new DoubleRectangle();

		this.geometry = this.rectangle;
	}

	@Override
	public final String getLocalName() {
		return "rect";
	}

	@Override
	protected final void draw(DrawingCanvas paramDrawingCanvas, boolean paramBoolean)
	{
		paramDrawingCanvas.drawRectangle(this.rectangle.x,
				this.rectangle.y,
				this.rectangle.width,
				this.rectangle.height);
	}

	@Override
	public final void notifyChildren(ShapeElement paramShapeElement, String paramString) {
		// Only the four geometric attributes invalidate bounds and style. Every name is still
		// passed on to the superclass.
		if ((paramString.equals("x")) || (paramString.equals("y")) || (paramString.equals("width")) || (paramString.equals("height"))) {
			invalidateBounds();
			markStyleDirty();
		}

		super.notifyChildren(paramShapeElement, paramString);
	}

	public final void setX(double paramDouble) {
		this.rectangle.x = paramDouble;
		notifyChildren(this, "x");
	}

	public final void setY(double paramDouble) {
		this.rectangle.y = paramDouble;
		notifyChildren(this, "y");
	}

	/**
	 * Negative values are dropped without notice, and zero is accepted. setHeight follows the same
	 * rule.
	 */
	public final void setWidth(double paramDouble) {
		if (paramDouble >= 0.0D) {
			this.rectangle.width = paramDouble;
			notifyChildren(this, "width");
		}
	}

	public final void setHeight(double paramDouble) {
		if (paramDouble >= 0.0D) {
			this.rectangle.height = paramDouble;
			notifyChildren(this, "height");
		}
	}

	/**
	 * Each attribute goes through its setter, so change notifications fire. Text that is not a
	 * number throws NumberFormatException before the superclass parses the rest.
	 */
	@Override
	public final boolean parseAttributes(Hashtable paramHashtable) {
		String str;
		if ((str = (String) paramHashtable.get("x")) != null) {
			setX(Double.valueOf(str).doubleValue());
		}

		if ((str = (String) paramHashtable.get("y")) != null) {
			setY(Double.valueOf(str).doubleValue());
		}

		if ((str = (String) paramHashtable.get("width")) != null) {
			setWidth(Double.valueOf(str).doubleValue());
		}

		if ((str = (String) paramHashtable.get("height")) != null) {
			setHeight(Double.valueOf(str).doubleValue());
		}
		return super.parseAttributes(paramHashtable);
	}
}
