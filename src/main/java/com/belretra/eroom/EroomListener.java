package com.belretra.eroom;

import esign.ProgressMonitor;

/**
 * Listener for eroom events.
 */
public interface EroomListener {
   /**
    * Implementation should create progress bar monitor.
    */
   public ProgressMonitor createProgressBarMonitor(boolean determinate);

   /**
    * Called when the eroom has been cleared.
    */
   public void cleared();
}
