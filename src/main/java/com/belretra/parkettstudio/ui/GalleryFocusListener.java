/*
 * Focus listener that, when a text field gains focus and already has a non-zero size, queues a
 * SelectAllRunnable for that field on the AWT event queue.
 */
package com.belretra.parkettstudio.ui;

import java.awt.EventQueue;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

final class GalleryFocusListener extends FocusAdapter {
    /**
     * Constructor.
     */
    GalleryFocusListener(Gallery view) {
        super();
    }
    /**
     * {@inheritDoc}
     */
    public final void focusGained(FocusEvent e) {
        // The cast assumes the listener is only added to JTextField components; any other
        // component throws ClassCastException here.
        JTextField field = (JTextField)e.getComponent();
        int w = field.getWidth();
        int h = field.getHeight();

        // A field with zero width or height, such as one not yet laid out, gets nothing queued.
        if (w > 0 && h > 0) {
            EventQueue.invokeLater(new SelectAllRunnable(this, field));
        }
    }
}
