/*
 * Runs the browser's thumbnail capture on the worker's own thread at the size given at
 * construction; the captured Image is the worker's result.
 */
package com.belretra.x3d;

import java.awt.Image;

import javax.swing.SwingWorker;

final class ImageCaptureWorker extends SwingWorker {
   private int width;
   private int height;
   private X3DHelpPanel panel;

   ImageCaptureWorker(X3DHelpPanel panel, int width, int height) {
      this.panel = panel;
      this.width = width;
      this.height = height;
   }

   @Override
   protected final Object doInBackground() {
      Image thumbnail = this.panel.browser.createThumbnail(this.width, this.height);
      return thumbnail;
   }
}
