package esign;

import java.beans.PropertyChangeEvent;

/**
 * Check box for the adjust heading option; enabled only while the plane's
 * orientation type is 3.
 */
public class AdjustHeadingAction extends CheckBoxPropertyField {
  public AdjustHeadingAction() {
    super("ObjectPlane.AdjustHeading", "Adjust Heading");
  }
  public void propertyChange(PropertyChangeEvent evt) {
    // A change of orientation mode re-runs refresh so the enabled state follows it.
    if(evt.getPropertyName().equals("ObjectPlane.OrientationMode")) {
      refresh();
    } else {
      super.propertyChange(evt);
    }
  }
  public final void refresh() {
    super.refresh();
    // The target must be an ObjectPlane.
    setEnabled(((ObjectPlane)firstModel).getOrientationMode() == 3);
  }
}
