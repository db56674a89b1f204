/*
 * Steps the owner dialog's slideshow to the next image and shows it. If a timer exists it is
 * restarted, so the next automatic step waits a full delay.
 */
package com.belretra.parkettstudio.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class NextImageAction extends AbstractAction {

    private SlideshowDialog owner;
    
    NextImageAction(SlideshowDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        if (owner.timer != null)
            owner.timer.restart();
        owner.slideshow.next();
        owner.updateImage();
    }
}
