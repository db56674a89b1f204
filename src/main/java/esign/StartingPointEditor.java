/*
 * Edits a shape's starting point with two spinners bound to the "Shape.StartingPoint" property.
 * Editing is enabled only when the first model's content type has its lowest bit set and automatic
 * alignment is off. A change to either of those properties triggers refresh, which recomputes
 * this. A point of (0, 0) is stored as null.
 */
package esign;

import java.beans.PropertyChangeEvent;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

public class StartingPointEditor extends PointEditor {

	public StartingPointEditor() {
		super("Shape.StartingPoint", "Starting Point.X", "Starting Point.Y");
	}
	@Override
	protected final SpinnerModel createSpinnerModel() {
		return new SpinnerNumberModel(new Double(0.0), null, null, new Double(0.001));
	}
	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		final String property = evt.getPropertyName();
		if (property.equals("Shape.ContentType") || property.equals("Shape.AutoAlignment"))
			refresh();
		else
			super.propertyChange(evt);
	}
	/**
	 * @see esign.PointEditor#refresh()
	 */
	@Override
	public final void refresh() {
		super.refresh();
		final DrawingShape shape = (DrawingShape) firstModel;
		final int contentType = shape.getContentType();
		final boolean autoAlignment = shape.isAutomaticAlignment();
		// For example, content type 3 with automatic alignment off enables editing, while type 2
		// disables it.
		boolean editable = ((contentType & 1) != 0) && !autoAlignment;
		setEnabled(editable);
	}
	/**
	 * @see esign.PointEditor#applySpinnerValue(javax.swing.JSpinner, java.lang.Object, int)
	 */
	@Override
	protected final Object applySpinnerValue(JSpinner spinner, Object value, int index) {
		Vector2d point = (Vector2d) super.applySpinnerValue(spinner, value, index);
		
		// Reset point to null if zero
		if (point != null && point.x == 0.0 && point.y == 0.0) point = null;
		
		return point;
	}
}
