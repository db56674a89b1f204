/*
 * Models an image element whose bounds object also serves as the element's geometry.
 * parseAttributes reads x, y, width and height into those bounds, resolves the link attribute
 * against the owner document's location, loads the image through the AWT toolkit, and finally
 * passes the same attribute table to the superclass; draw paints the loaded image scaled into the
 * bounds.
 */
package esign;

import com.belretra.util.Log;
import com.belretra.xml.Document;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

public final class ImageElement extends GraphicElement
{

  /**
   * Rectangle geometry.
   */
  private DoubleRectangle imageBounds = new DoubleRectangle();

  /**
   * Image href attribute
   */
  private String href;

  /**
   * Image to be preloaded
   */
  private Image image;

  /**
   * Default constructor.
   */
  public ImageElement()
  {
    // The bounds object itself becomes the geometry, so later attribute parsing updates the base
    // geometry in place.
    geometry = imageBounds;
  }

  /**
   * Constructor.
   * @param uri
   * @param owner
   */
  public ImageElement(final String uri, final Document owner)
  {
    super(null, owner);
    geometry = imageBounds;
  }

  /**
   * @return "image".
   */
  public final String getLocalName()
  {
    return "image";
  }

  /**
   * Draws the image.
   */
  protected final void draw(final DrawingCanvas canvas, final boolean isBackground)
  {
    canvas.drawImageScaled(image, imageBounds.x, imageBounds.y, imageBounds.width, imageBounds.height);
  }

  /**
   * Parses the image position, size and link.
   * @see GraphicElement#parseAttributes(Hashtable)
   */
  public final boolean parseAttributes(final Hashtable attribs)
  {
    String t;
    // parse x coordinate
    if ((t = (String) attribs.get("x")) != null)
    {
      // Double.valueOf throws NumberFormatException on non-numeric text, and nothing here catches
      // it.
      imageBounds.x = Double.valueOf(t).doubleValue();
    }

    // parse y coordinate
    if ((t = (String) attribs.get("y")) != null)
    {
      imageBounds.y = Double.valueOf(t).doubleValue();
    }

    // parse width
    if ((t = (String) attribs.get("width")) != null)
    {
      double w = Double.valueOf(t).doubleValue();
      // A negative width is ignored, so the bounds keep their earlier width; height follows the
      // same rule below.
      if (w >= 0.0)
      {
        imageBounds.width = w;
      }
    }

    // parse height
    if ((t = (String) attribs.get("height")) != null)
    {
      double h = Double.valueOf(t).doubleValue();
      if (h >= 0.0)
      {
        imageBounds.height = h;
      }
    }

    // resolve image element, and update geometry bounds
    if ((t = (String) attribs.get("xlink:href")) != null)
    {
      String path = t;

      // base becomes the document location up to and including its last separator, so
      // "docs/plans/a.svg" gives "docs/plans/"; it stays empty when there is no document, no
      // location or no separator.
      String base = "";
      SvgDocument doc = (SvgDocument) getOwnerDocument(); // cast to svg document
      String url;
      if ((doc != null) && (doc.getURL() != null))
      {
        url = doc.getURL();
        if ((url.indexOf('/') != -1) || (url.indexOf('\\') != -1))
        {
          int i;
          // A forward slash is preferred; the last backslash is used only when the location has no
          // slash at all.
          if ((i = url.lastIndexOf('/')) == -1)
          {
            i = url.lastIndexOf('\\');
          }
          base = url.substring(0, i + 1);
        }
      }

      // normalize filename, handle relative locations
      if (path != null)
      {
        // A link without a scheme gets the base prefixed here only when the base is http or ftp,
        // which sends it to the URL branch below.
        if (!path.startsWith("http://") && !path.startsWith("ftp://") &&
            !path.startsWith("file:"))
        {
          if ((base != null) && ((base.startsWith("http://")) || (base.startsWith("ftp://"))))
          {
            path = base + path;
          }
        }
      }

      // match URL or path
      if (path != null)
      {
        if (!path.startsWith("http://") && !path.startsWith("file:") &&
            !path.startsWith("ftp://"))
        {
          // Scheme-less links are loaded as local files relative to the document, for example
          // "docs/plans/" + "img.png".
          image = Toolkit.getDefaultToolkit().getImage(base + path);
        }
        else
        {
          try
          {
            URL imageURL = new URL(path);
            image = Toolkit.getDefaultToolkit().getImage(imageURL);
          }
          catch (MalformedURLException e)
          {
            // A malformed URL is only logged; image is left as it was, so parsing continues.
            Log.error("Bad URL in image element : " + path);
          }
        }
      }

      // proceed with image, attach to media tracker
      if (image != null)
      {
        AWTUtilities.trackImage(image);

        // Image.getWidth and getHeight return -1 while the size is unknown, so href is recorded
        // only once both sizes are known after tracking; otherwise the path is logged as not
        // found.
        if ((image.getWidth(null) >= 0) && (image.getHeight(null) >= 0))
        {
          href = path;
        }
        else
        {
          Log.error("Image " + path + " not found!");
        }
      }
    }

    // The element's result is whatever the superclass parsing of the same attributes returns.
    return super.parseAttributes(attribs);
  }

}
