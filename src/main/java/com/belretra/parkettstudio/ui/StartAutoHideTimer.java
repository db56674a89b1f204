package com.belretra.parkettstudio.ui;

import javax.swing.Timer;

/**
 * Runs once the full screen view is open: shows the first image and, for a slideshow (a dialog
 * marked cancelled: it runs until the user ends it), starts the timer that moves on to the next
 * image every few seconds.
 */
final class StartAutoHideTimer implements Runnable {
    /** The time an image of the slideshow is shown, in milliseconds. */
    private static final int INTERVAL = 5000;

    private SlideshowDialog owner;

    StartAutoHideTimer(SlideshowDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.slideshow == null)
            return;
        owner.updateImage();
        if (owner.isCancelled()) {
            owner.timer = new Timer(INTERVAL, new NextImageAction(owner));
            owner.timer.start();
        }
    }
}
