/*
 * A color swatch editor for Shape.Color that is enabled only while the first model's content type
 * has bit 4 set, rechecked on each Shape.ContentType change.
 */
package esign;

import java.beans.PropertyChangeEvent;

public class ColorAction extends ColorSwatchEditor {
    public ColorAction() {
        super("Shape.Color", "Color");
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (e.getPropertyName().equals("Shape.ContentType")) {
            refresh();
        } else
            super.propertyChange(e);
    }

    public final void refresh() {
        super.refresh();
        setEnabled((((DrawingShape) firstModel).getContentType() & 4) != 0);
    }
}
