package com.belretra.parkettstudio.ui;

import javax.swing.Timer;

/**
 * Runs once the full screen view is open: shows the first image and, for a slideshow (a timed dialog:
 * it runs until the user ends it), starts the timer that moves on to the next
 * image every few seconds.
 */
final class StartSlideshowTask implements Runnable {
    /** The time an image of the slideshow is shown, in milliseconds. */
    private static final int INTERVAL = 5000;

    private SlideshowDialog owner;

    StartSlideshowTask(SlideshowDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // an empty slideshow (no room laid yet, so no picture cached) shows only the logo
        if (owner.slideshow == null || owner.slideshow.items.isEmpty())
            return;
        owner.updateImage();
        if (owner.isTimed()) {
            owner.timer = new Timer(INTERVAL, new NextImageAction(owner));
            owner.timer.start();
        }
    }
}
