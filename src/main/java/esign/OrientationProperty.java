package esign;

import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

/**
 * User interface for viewing and editing the orientation value.
 * The spinner shows degrees while the value is kept in radians.
 */
public class OrientationProperty extends CheckedSpinnerEditor {
  /**
   * Creates a new property editor for the orientation value.
   */
  public OrientationProperty() {
    super("Shape.OrientationC", "Orientation");
  }

  /**
   * {@inheritDoc}
   */
  protected final SpinnerModel createSpinnerModel() {
    // Degrees from 0 to 359 in steps of 1.
    SpinnerModel model = new SpinnerNumberModel(new Double(0), new Double(0), new Double(359), new Double(1));
    return model;
  }

  /**
   * {@inheritDoc}
   */
  protected final SetPropertyValueCommand newCommand(String identifier) {
    return new ControlPointsCommand(identifier);
  }

  /**
   * {@inheritDoc}
   */
  protected final Object toSpinnerValue(Object value) {
    Object r = super.toSpinnerValue(value);
    if(value != null) {
      // Stored radians are shown as degrees: pi / 2 shows as 90. A null value keeps the superclass
      // result.
      r = new Double(Math.toDegrees( ((Double)value).doubleValue()));
    }
	return r;
  }

  /**
   * {@inheritDoc}
   */
  protected final Object fromSpinnerValue(Object value) {
    Object r = super.fromSpinnerValue(value);
    if(r != null) {
      // Spinner degrees are stored as radians: 180 becomes about 3.1416.
      r = new Double(Math.toRadians( ((Double)value).doubleValue()));
    }
  	return r;
  }
}
