package com.belretra.x3d;

import java.awt.Image;

import javax.swing.SwingWorker;

/**
 * Builds the browser thumbnail on the SwingWorker thread; X3DHelpPanel waits for the result with
 * get().
 */
final class ImageCaptureWorker extends SwingWorker {
   private int width;
   private int height;
   private X3DHelpPanel panel;

   ImageCaptureWorker(X3DHelpPanel var1, int var2, int var3) {
      this.panel = var1;
      this.width = var2;
      this.height = var3;
   }

   @Override
   protected final Object doInBackground() {
      Image var1 = this.panel.browser.createThumbnail(this.width, this.height);
      return var1;
   }
}
