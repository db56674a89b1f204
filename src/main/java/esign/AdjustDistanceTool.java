package esign;

import java.beans.PropertyChangeEvent;

/**
 * Check box for the adjust distance property of the Object Plane
 */
public class AdjustDistanceTool extends CheckBoxPropertyField
{

  /**
   * Constructor for the AdjustDistanceTool object
   */
  public AdjustDistanceTool()
  {
    super("ObjectPlane.AdjustDistance", "Adjust Distance");
  }

  /**
   * Refreshes on orientation mode changes, otherwise delegates to the superclass.
   *
   * @param e  the property change event
   */
  @Override
  public void propertyChange(PropertyChangeEvent e)
  {
    // The enabled state depends on the orientation mode, so a change to that mode must refresh
    // this field.
    if (e.getPropertyName().equals("ObjectPlane.OrientationMode"))
    {
      refresh();
    }
    else
    {
      super.propertyChange(e);
    }
  }

  /**
   * Refreshes the field and updates its enabled state.
   */
  @Override
  public final void refresh()
  {
    super.refresh();
    // disabled while the orientation mode is 4
    setEnabled(((ObjectPlane) firstModel).getOrientationMode() != 4);
  }
}
