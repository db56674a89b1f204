/*
 * Swing action that, when performed, calls doClick() on the gallery's actionButton, so any trigger
 * bound to this action behaves like pressing that button.
 */
package com.belretra.parkettstudio.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class GalleryClickAction extends AbstractAction {
    private Gallery view;
    /**
     * Constructor.
     */
    GalleryClickAction(Gallery view) {
        super();
        this.view = view;
    }
    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public final void actionPerformed(ActionEvent e) {
        view.actionButton.doClick();
    }
}
