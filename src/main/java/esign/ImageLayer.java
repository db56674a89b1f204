/*
 * An image element whose gray flag and bounds point are changed through static helpers that write
 * a field only when the new value differs.
 */
package esign;

public class ImageLayer extends TiledImageElement
{
  private boolean gray;
  
  public HomogeneousPoint bounds;

  /**
   * Creates a new image layer.
   */
  public ImageLayer()
  {
  		super();
  		bounds = new HomogeneousPoint();
		// The default point is 0, 0, 0, 1 with the gray flag off; create replaces both.
		ColorUtil.setColor(bounds, 0.0, 0.0, 0.0, 1.0);
  		gray = false;
  }

  @Override
  public final boolean isReady() {
	  if (true) {
		  throw new RuntimeException("not implemented yet");
	  }
	  return false;
  }
  
  public static ImageLayer create(GimpImage image, int width, int height, String name, HomogeneousPoint position)
  {
      ImageLayer result = new ImageLayer();
      init(result, image, 0, 0, width, height, GimpImageType.GIMP_GRAY_IMAGE, name);
      result.bounds = position;
      result.gray = true;
      return result;
  }

  public static void setBounds(ImageLayer image, HomogeneousPoint bounds, boolean alwaysNotify)
  {
      // Values within 0.0001 of the current point count as equal, so the field keeps its old
      // object.
      if (ColorUtil.colorDistance(image.bounds, bounds) > 0.0001)
      {
      		image.bounds = bounds;
      }
  }

  public static void setOpacity(ImageLayer image, double opacity, boolean alwaysNotify)
  {
  		// Opacity is held in the point's scale after clamping to 0..1; e.g. 1.4 is stored as 1.0
  		// and -0.2 as 0.0.
  		double clippedOpacity = RasterLayer.clamp(opacity, 0.0, 1.0);
      if (image.bounds.scale != clippedOpacity)
      {
          image.bounds.scale = clippedOpacity;
      }
  }

  public static void setGray(ImageLayer image, boolean gray)
  {
      if (gray != image.gray)
      {
         image.gray = gray;
      }
  }
}
