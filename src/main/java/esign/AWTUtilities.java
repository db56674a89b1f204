package esign;

import com.belretra.util.Utilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Collection of AWT-related utilities.
 */
public final class AWTUtilities {

  /** This classes log file. */
  private static Logger log =
   Logger.getLogger("com.belretra.gui.AWTUtilities");

  /** MediaTracker used to track media objects. */
  private static MediaTracker mediaTracker;

  /** Cache of loaded images, held by soft references. */
  private static Map imageCache = new HashMap();

  /**
   * Private constructor, prevents accidental instantiation.
   */
  private AWTUtilities() {
  }

  /**
   * Centers a window on its parent Frame or on the screen if unavailable.
   *
   * @param win The window to center.
   * @param parent The parent window to center.
   */
  public static void center(final Window win, final Component parent) {
    Dimension dim = win.getSize();
    Dimension parentSize = null;
    Point parentLocation = null;
    int x = 0, y = 0;

    // getLocationOnScreen needs a showing component, so a hidden or absent parent falls back to
    // the screen.
    if (parent != null && parent.isShowing()) {
      parentSize = parent.getSize();
      parentLocation = parent.getLocationOnScreen();
      // E.g. a parent at (100, 50) sized 800x600 and a 200x100 window give x = 100 + 400 - 100 =
      // 400 and y = 50 + 300 - 50 = 300.
      x = parentLocation.x + (parentSize.width / 2 - dim.width / 2);
      y = parentLocation.y + (parentSize.height / 2 - dim.height / 2);
    }
    else {
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      x = (screenSize.width / 2 - dim.width / 2);
      y = (screenSize.height / 2 - dim.height / 2);
    }
    win.setLocation(x, y);
  }

  /**
   * Centers a window on its parent Frame or on the screen if unavailable.
   *
   * @param win the window to center.
   */
  public static void center(final Window win) {
    // A window without a parent is centered on the screen.
    Component parent = win.getParent();
    center(win, parent);
  }

  /**
   * Initialize location media tracker.
   * @param component component which the media tracker should act on
   */
  public static void initMediaTracker(final Component component) {
    // Replaces any previous tracker, so images added to the old one are no longer waited for.
    mediaTracker = new MediaTracker(component);
  }

  /**
   * Image factory method. Loads and track an image.
   * @param imageName the name of the image to load
   * @return the loaded image
   */
  public static Image getImage(final String imageName) {
    if (imageName == null) {
      return null;
    }
    // if image is not already cached, load it
    SoftReference ref =  (SoftReference)imageCache.get(imageName);
    Image image = null;
    if (ref != null) {
      image = (Image)ref.get();
    }
    // also look up the name without its leading '/'
    if ((image == null) && (imageName.charAt(0) == '/')) {
      ref = (SoftReference)imageCache.get(imageName.substring(1));
      if (ref != null) {
        image = (Image)ref.get();
      }
    }

    if ((image == null) && (image = loadImage(imageName)) != null) {
      trackImage(image);
      // A negative width after tracking means the image did not load. It is not cached, so a later
      // call tries again.
      if (image.getWidth(null) < 0) {
        image = null;
        String message = "Image '" + imageName + "' not found";
        log.severe(message);
      }
      else {

        imageCache.put(imageName, new SoftReference(image));
      }
    }
    return image;
  }

  /**
   * Load an image, using the jar resource or simply get the image.
   * @param imageName image to be loaded
   * @return loaded image
   */
  private static Image loadImage(final String imageName) {
    if (imageName == null) {
      return null;
    }

    Image image = null;
    URL imageURL = Utilities.getResource(imageName);
    try {
      // Toolkit.getImage returns at once and loads in the background; getImage waits for it in
      // trackImage.
      image = Toolkit.getDefaultToolkit().getImage(imageURL);
    }
    catch (Exception e) {
      String message = "Could not find Image: " + imageName;
      log.severe(message);
    }
    return image;
  }

  /**
   * Track loading status of an image.
   * @param image image to track
   */
  public static void trackImage(final Image image) {

    if (image == null) {
      return;
    }
    // Init media tracker if required
    if (AWTUtilities.mediaTracker == null) {
      AWTUtilities.initMediaTracker(new Label());
    }

    try {
      AWTUtilities.mediaTracker.addImage(image, 1);
      // Blocks until every image added so far under id 1 has finished loading or failed. Errors,
      // including interruption, are only printed.
      AWTUtilities.mediaTracker.waitForAll();
    } catch (Exception error) {
      error.printStackTrace();
    } finally {
      AWTUtilities.mediaTracker.removeImage(image, 1);
    }
  }
}
