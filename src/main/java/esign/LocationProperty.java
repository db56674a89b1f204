package esign;

import java.beans.PropertyChangeEvent;

/**
 * Property editor for the X and Y location of a shape.
 */
public class LocationProperty extends PointSpinnerEditor {
	public LocationProperty() {
		// Property id "Shape.Location", edited through the component labels "X" and "Y".
		super("Shape.Location", "X", "Y");
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// the location is the bounds of the path, so a new path (a path operation, its undo) refreshes it
		if (evt.getPropertyName().equals("curves")) {
			refresh();
		} else {
			super.propertyChange(evt);
		}
	}
}
