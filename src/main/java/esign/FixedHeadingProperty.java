/*
 * Spinner editor for ObjectPlane.FixedHeading that shows the stored radians as degrees from 0 to
 * 359 in steps of 1, converts edits back to radians, and is disabled while the plane's orientation
 * mode is 3.
 */
package esign;

import java.beans.PropertyChangeEvent;

import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

/**
 * Another property spinner editor
 */
public class FixedHeadingProperty extends SpinnerEditor {
	
  public FixedHeadingProperty() {
    super("ObjectPlane.FixedHeading", "Fixed Heading");
  }
  
	@Override
	protected final SpinnerModel createSpinnerModel() {
		return new SpinnerNumberModel(new Double(0),
								  					 new Double(0),
								  					 new Double(359),
								  					 new Double(1));	
	}
  
  /**
   * An orientation-mode change only affects whether the editor is enabled, so it goes to refresh;
   * other events go to the base editor.
   */
  public void propertyChange(final PropertyChangeEvent event) {
    final String name = event.getPropertyName();
    if (name.equals("ObjectPlane.OrientationMode")) {
    	refresh();
    } else
    	super.propertyChange(event);
  }
  
  public final void refresh() {
    super.refresh();
    // Only firstModel is read, so with several models the first decides.
    setEnabled(((ObjectPlane)firstModel).getOrientationMode() != 3);
  }
  
  @Override
  protected final Object toSpinnerValue(final Object modelValue) {
  	// Example: a stored value of π/2 shows as 90.0.
  	final Double value = (Double)modelValue;
  	return new Double(Math.toDegrees(value.doubleValue()));
  }
  
  @Override
  protected final Object fromSpinnerValue(final Object spinnerValue) {
  	final Double value = (Double)spinnerValue;
  	return new Double(Math.toRadians(value.doubleValue()));
  }
}
