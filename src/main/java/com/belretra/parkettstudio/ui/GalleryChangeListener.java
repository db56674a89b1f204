/*
 * Refreshes the gallery view through view.refresh() on every ChangeEvent this listener receives;
 * the event's source and contents are never examined.
 */
package com.belretra.parkettstudio.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class GalleryChangeListener implements ChangeListener {
    private Gallery view;
    /**
     * Constructor.
     */
    GalleryChangeListener(Gallery view) {
        super();
        this.view = view;
    }
    /**
     * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
     */
    public final void stateChanged(ChangeEvent e) {
        view.refresh();
    }
}
