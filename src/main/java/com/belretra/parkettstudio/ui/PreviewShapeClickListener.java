package com.belretra.parkettstudio.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Selects an item in the gallery
 * that is clicked on.
 *
 */
final class PreviewShapeClickListener extends MouseAdapter {
    /** The overview. */
    private ImagePreviewPanel view;


    /**
     * Constructor.
     */
    PreviewShapeClickListener(ImagePreviewPanel view) {
        super();
        this.view = view;
    }

    /**
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public final void mouseClicked(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }

        // Clicks are ignored until the preview has shapes to hit-test.
        if (view.shapes == null) {
            return;
        }

        GalleryShape shape = view.shapeAt(e.getPoint());

        if (shape != null) {
            // shape.index is used directly as the index in the list of parts. Selecting it there lets
            // the list drive the rest of the view.
            view.gallery.sceneItemList.setSelectedIndex(shape.index);
        }
    }
}
