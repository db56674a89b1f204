package esign;

/**
 * Property editor for the X and Y location of a shape.
 */
public class LocationProperty extends PointSpinnerEditor {
	public LocationProperty() {
		// Property id "Shape.Location", edited through the component labels "X" and "Y".
		super("Shape.Location", "X", "Y");
	}
}
