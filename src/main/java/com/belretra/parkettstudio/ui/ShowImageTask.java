package com.belretra.parkettstudio.ui;

import java.awt.image.BufferedImage;

/**
 * Verwendet die Gallery, um ein vorgerendertes {@link BufferedImage} anzuzeigen.
 */
final class ShowImageTask
    implements Runnable {

  private BufferedImage image;

  private RenderTask owner;

  /**
   * Erzeugt ein neuen {@link ShowImageTask}.
   *
   * @param owner Task, dessen Gallery das Bild anzeigt.
   * @param image BufferedImage oder <code>null</code> für das Vorgabebild.
   */
  ShowImageTask(RenderTask owner, final BufferedImage image) {
    this.owner = owner;
    this.image = image;
  }

  /**
   * Zeigt das Bild in der Gallery an.
   */
  public final void run() {
    // Runs on the event thread. A null image shows the default image of compositor instead.
    if (image != null) {
      owner.gallery.showImage(image);
    } else {
      owner.gallery.showImage(owner.gallery.compositor.renderPreview());
    }
  }
}
