package com.belretra.parkettstudio.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Closes the full screen view on a mouse click.
 */
final class CloseOnClickListener extends MouseAdapter {
    private SlideshowDialog owner;

    CloseOnClickListener(SlideshowDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        owner.close();
    }
}
