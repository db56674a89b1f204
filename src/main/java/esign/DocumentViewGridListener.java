/*
 * Passes property changes on to the owning DocumentView. It calls syncGridSettings only when the
 * grid origin, spacing or visibility property changes, and ignores every other property name.
 */
package esign;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class DocumentViewGridListener
        implements PropertyChangeListener
{
  private DocumentView owner;

  DocumentViewGridListener(DocumentView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void propertyChange(PropertyChangeEvent event) {
    String propName = event.getPropertyName();

    if ((propName.equals("SnapToGrid.GridOrigin")) || 
            (propName.equals("SnapToGrid.GridSpacing")) || 
            (propName.equals("SnapToGrid.isVisible")))
      owner.syncGridSettings();
  }
}
