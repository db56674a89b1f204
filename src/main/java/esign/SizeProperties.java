package esign;

import java.beans.PropertyChangeEvent;

public class SizeProperties extends SizeSpinnerEditor {

	public SizeProperties() {
		// Passes the "Shape.Size" property with "Width" and "Height" keys to SizeSpinnerEditor.
		super("Shape.Size", "Width", "Height");
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// the size is the bounds of the path, so a new path (a path operation, its undo) refreshes it
		if (evt.getPropertyName().equals("curves")) {
			refresh();
		} else {
			super.propertyChange(evt);
		}
	}
}
