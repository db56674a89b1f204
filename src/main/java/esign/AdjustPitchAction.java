/*
 * Binds a checkbox to the ObjectPlane.AdjustPitch property and enables it only while the first
 * model's orientation mode is 3, refreshing whenever ObjectPlane.OrientationMode changes.
 */
package esign;

import java.beans.PropertyChangeEvent;

public class AdjustPitchAction extends CheckBoxPropertyField {
   public AdjustPitchAction() {
      super("ObjectPlane.AdjustPitch", "Adjust Pitch");
   }

   @Override
   public void propertyChange(PropertyChangeEvent e) {
      if (e.getPropertyName().equals("ObjectPlane.OrientationMode"))
         refresh();
      else
         super.propertyChange(e);
   }

   @Override
   public final void refresh() {
      super.refresh();
      setEnabled(((ObjectPlane)firstModel).getOrientationMode() == 3);
   }
}
