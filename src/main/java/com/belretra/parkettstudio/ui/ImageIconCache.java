/*
 * Loads images from disk into Swing icons and keeps them in a map keyed by the requested name, so
 * repeated requests return the same icon. The shared instance resolves relative names against an
 * application folder when AppFolders has resolved its paths, and otherwise uses the names as
 * given.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.util.AppFolders;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public final class ImageIconCache {

  private static Logger log = Logger.getLogger("com.belretra.parkettstudio.ui.ImageIconCache");
  private static ImageIconCache instance;
  private HashMap icons;
  private String baseDirectory;

  public ImageIconCache() {
    this(null);
  }

  public ImageIconCache(String baseDirectory) {
    this.baseDirectory = baseDirectory;
    icons = new HashMap();
  }

  /**
   * Returns the shared instance, created on first use.
   */
  public static ImageIconCache getInstance() {
    // The base path is captured on the first call only; paths that AppFolders resolves later do
    // not affect the shared instance.
    if (instance == null) {
      String path = (AppFolders.isPathResolved()) ?
        AppFolders.getBasePath(35) : null;
      instance = new ImageIconCache(path);
    }
    return instance;
  }

  /**
   * Loads an icon and caches it by name; relative names are resolved
   * against the base directory.
   */
  public final ImageIcon loadIcon(String iconName) {

    ImageIcon icon = (ImageIcon)icons.get(iconName);
    if (icon == null) {
      File iconFile = new File(iconName);
      if (this.baseDirectory != null && !iconFile.isAbsolute())
        iconFile = new File(this.baseDirectory, iconName);
      try {
        BufferedImage bufferedImage = ImageIO.read(iconFile);
        // ImageIO.read yields null when no reader fits; a null or failed load returns null and is
        // not cached, so the next call tries again.
        if (bufferedImage != null)
          icon = new ImageIcon(bufferedImage);
      }
      catch (IOException e) {
        log.log(Level.SEVERE, "error reading image " + iconFile, e);
      }
      if (icon != null)
        icons.put(iconName, icon);
    }
    return icon;
  }
}
