package com.belretra.parkettstudio.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Closes the full screen view (bound to the escape key).
 */
final class CloseDialogAction extends AbstractAction {
    private SlideshowDialog owner;

    CloseDialogAction(SlideshowDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.close();
    }
}
