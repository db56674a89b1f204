package esign;

import java.beans.PropertyChangeEvent;

/**
 * Checkbox bound to Shape.AutoAlignment; it rechecks whether it is enabled whenever the content
 * type changes.
 */
public class AutoAlignmentProperty extends CheckBoxPropertyField {
	public AutoAlignmentProperty() {
		super("Shape.AutoAlignment", "Automatic Alignment");
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// refresh the UI when the content type changes
		if (evt.getPropertyName().equals("Shape.ContentType")) {
			refresh();
		} else {
			super.propertyChange(evt);
		}
	}

	@Override
	public final void refresh() {
		super.refresh();
		// enabled only while bit 1 of the content type is set
		setEnabled((((DrawingShape) firstModel).getContentType() & 1) != 0);
	}
}
