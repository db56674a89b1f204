package esign;

import com.belretra.xml.Document;

/**
 * Drag handle drawn as a circle, or as an arc from a start angle over a sweep, around a centre
 * point. Width and height are the radii.
 */
public final class HandleElement extends GraphicElement {
	private ArcShape shape = new ArcShape();

	/**
	 * The name argument is ignored, and null is passed to the superclass.
	 */
	public HandleElement(String ignored, Document document) {
		super(null, document);
		geometry = shape;
	}

	@Override
	public String getLocalName() {
		return "handle";
	}

	@Override
	protected void draw(DrawingCanvas canvas, boolean editMode) {
		canvas.drawElement(shape);
	}

	public void setCenterX(double x) {
		shape.centerX = x;
		changed();
	}

	public void setCenterY(double y) {
		shape.centerY = y;
		changed();
	}

	public void setWidth(double width) {
		shape.radiusX = width;
		changed();
	}

	public void setHeight(double height) {
		shape.radiusY = height;
		changed();
	}

	public void setStartAngle(double angle) {
		shape.startAngle = angle;
		changed();
	}

	/**
	 * Sets the sweep from the start angle; a full turn draws a circle.
	 */
	public void setSweepAngle(double angle) {
		shape.sweepAngle = angle;
		changed();
	}

	private void changed() {
		invalidateBounds();
		markStyleDirty();
	}
}
