/*
 * Calls applyGridSettings on the DiagramRootPart given at construction whenever the grid origin,
 * grid spacing or grid visibility property changes. Changes to any other property are ignored.
 */
package esign;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class SnapToGridListener implements PropertyChangeListener {

    private DiagramRootPart editor;

    SnapToGridListener(DiagramRootPart root) {
        editor = root;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent event) {
        String propertyName;
        if ((propertyName = event.getPropertyName()).equals("SnapToGrid.GridOrigin")
                || propertyName.equals("SnapToGrid.GridSpacing") || propertyName.equals("SnapToGrid.isVisible")) {
            editor.applyGridSettings();
        }
    }
}
