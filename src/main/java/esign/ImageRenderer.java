package esign;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

/**
 * A component for rendering OpenGL content onto a {@link java.awt.image.BufferedImage }.
 */
public class ImageRenderer
{
   /**
    * OpenGL image renderer instance.
    */
	protected OSMesaRenderer renderer;
   /**
    * data source object.
    */
	protected BufferedImage image;
	/**
	 * optionally skip non-grey pixels of the source image when drawing over
	 * current renderer screen.
	 */
	protected boolean skipGrey = true;
	/**
	 * Change this value to disable levelling in blendImages(). 
	 */
	protected boolean useLevels = true;
	/**
	 * Colour of image background.
	 */
	private static float[] backgroundWeights = { 0, 0, 0.3f};
	/**
	 * Midpoint value (used when levelling).
	 */
	protected int midpoint = 128;
	/**
	 * Gain factor to apply to the portion above midpoint when levelling.
	 */
	private float highlightGain = 1f;
	/**
	 * Gain for the part below the midpoint. It also sets the shadow offset in blendImages.
	 */
	protected float shadowGain = 1f;
	
	/**
	 * Return the image that is used as a background image when drawing overlays thru the
	 * renderer.
	 */
	public final BufferedImage getImage()
	{
		return image;
	}
	
	/**
	 * Set the image that is used as a background image when drawing overlays thru the
	 * renderer. Resizes the renderer based upon the dimensions of the given image.
	 */
	public void setImage(BufferedImage source)
	 {
		image = source;
		if (image != null)
			resize(image.getWidth(), image.getHeight());
	 }

 /**
  * resize the renderer for a given width and height of the source image.
  * Does nothing if the renderer already has that size.
  */
	protected void resize(int width, int height)
	{
		// An OSMesa-enabled renderer is resized in place. Any other renderer is kept only at the
		// same size, and otherwise disposed and recreated.
		if (renderer != null)
		{
			if (renderer.getOsMesaEnabled())
			{
				renderer.resize(width, height);
				return;
			} else if (renderer.getWidth() == width && renderer.getHeight() == height)
				return;
			renderer.dispose();
		}
		renderer = createRenderer();
		renderer.resize( width, height);
		// A new renderer gets the background colour as its clear colour.
		renderer.setClearColor( backgroundWeights[0], backgroundWeights[1], backgroundWeights[2]);
	}
	
	/**
	 * Creates an instance of the OpenGL renderer just as required by this object.
	 * Invoked when the renderer is (re)created on resizing.
	 */
	protected OSMesaRenderer createRenderer()
	{
		return new OSMesaRenderer();
	}
	
  /**
   * Get the OpenGL renderer used for rendering an overlay data image.
	* @see #renderTo
   */
	public final OSMesaRenderer getRenderer()
	{
		return renderer;
	}
	
	public final void renderTo(Vector32 location, AxisAngle2 aa)
	{
		// Needs a renderer, which resize creates, so setImage with a non-null image normally comes
		// first.
		renderer.updateViewMatrices(location, aa);
	}
	
	public final void setFieldOfView(double angle)
	{
		renderer.setFieldOfView(angle);
	}
	
	public void renderArea( Rectangle area)
	{
		renderer.setViewport( area);
	}
	
	/**
	 * enable customizing soft light for the compositing method
	 */
	public final void setLevels( Double anIntercept, Double aSlope, Double aShadowSlope)
	{
		// A null argument restores the default: midpoint 128, or a gain of 1.
		if ( anIntercept != null)
			midpoint = anIntercept.intValue();
		else
			midpoint = 0x80;
		if ( aSlope != null)
			highlightGain = aSlope.floatValue();
		else
			highlightGain = 1f;
		if ( aShadowSlope != null)
			shadowGain = aShadowSlope.floatValue();
		else
			shadowGain = 1f;
	}
	
	/**
	 * Replace the transparent pixels of an image with computed values from the background colour,
	 * flipping the rows vertically. If the source alpha is 255, then the target pixel equals the source pixel. Otherwise,
	 * we compute the interpolated value from the alpha and the given (constant) background colour.
	 * 
	 * @param source the pixmap to read
    * @param target where to write the processed source pixmap's pixels
	 */
	protected static void compositeOverBackground( BufferedImage source, BufferedImage target)
	{
		// Source row height-1 is written to target row 0, which flips the image vertically.
		WritableRaster tmpRaster = (WritableRaster) source.getRaster();
		WritableRaster imgRaster = (WritableRaster) target.getRaster();
		int width = target.getWidth();
		int height = target.getHeight();
		int x, y;
		byte[] tmpColor = new byte[ tmpRaster.getNumDataElements()];
		byte[] imgColor = new byte[ imgRaster.getNumDataElements()];
		
		// source rows are read bottom-up
		int sourceY = height;
		// extract background
		byte dr = (byte) (backgroundWeights[0] * 0xff);
		byte dg = (byte) (backgroundWeights[1] * 0xff);
		byte db = (byte) (backgroundWeights[2] * 0xff);
		
    for ( y=0; y < height; y++)
    {
      sourceY--;
      
		  for( x=0; x < width; x++)
			  {
				  tmpRaster.getDataElements(x,sourceY,tmpColor);
				  // Element 3 is taken as alpha, so the source needs at least four data elements
				  // per pixel.
				  int alpha = (tmpColor[3] & 0xff);
				  
				  // fully transparent: take the background colour (alpha=0)
				  if ( alpha == 0)
					  {
					  imgColor[ 0] = dr; imgColor[1] = dg; imgColor[2] = db;
					  }
				  else
					  
					  // completely replace it otherwise (alpha=255)
					  if ( alpha == 255)
						  {
						  imgColor[ 0] = tmpColor[0]; imgColor[1] = tmpColor[1]; imgColor[2] = tmpColor[2];
						  }
					  else
						  {
						  // interpolate colours
						   imgColor[0] = (byte) ((dr * (0xff-alpha) + (tmpColor[0] & 0xff) * alpha) >> 8);
						   imgColor[1] = (byte) ((dg * (0xff-alpha) + (tmpColor[1] & 0xff) * alpha) >> 8);
						   imgColor[2] = (byte) ((db * (0xff-alpha) + (tmpColor[2] & 0xff) * alpha) >> 8);
						  }
				  
				  // write the target pixel
				  imgRaster.setDataElements(x, y, imgColor);
				}
			}
	}
	
	/**
	 * superimposes a layer image over a bottom image. Transparent layer pixels, transparent
	 * bottom pixels and, if enabled, non-grey bottom pixels are left as in the bottom image.
	 * If required, applies levels to the overlay pixels. The layer image is read flipped vertically.
	 *
	 * @param bottom source image for composition 
	 * @param doodle layer image to draw over the bottom image
	 * @param top result image of composition
	 * @param fragment only process this rectangular area
	 */
	protected final void blendImages( BufferedImage bottom, BufferedImage doodle, BufferedImage top, Rectangle fragment)
	{
		WritableRaster upperRaster =  bottom.getRaster();
		WritableRaster layerRaster =  doodle.getRaster();
		WritableRaster imgRaster =  top.getRaster();
		boolean upperAlpha = bottom.getColorModel().hasAlpha();
		boolean layerAlpha = doodle.getColorModel().hasAlpha();
		int width = top.getWidth();
		int height = top.getHeight();
	
		byte[] upperColor = new byte[ upperRaster.getNumDataElements()];
		byte[] layerColor = new byte[ layerRaster.getNumDataElements()];
		byte[] imgColor = new byte[ imgRaster.getNumDataElements()];
		
		// midpoint 128 with shadowGain 2 gives an offset of -64. A gain of 1 gives 0.
		float offset = midpoint / shadowGain - midpoint;
		int startx = 0, starty = 0;
		int dimx = width, dimy = height;
		
		// correct for a given subimage
		if ( fragment != null)
			{
				// The fragment is clipped to the right and bottom edges of the target.
				if ( fragment.x > 0)
					startx = fragment.x;
				if ( fragment.y > 0)
					starty = fragment.y;
				
				dimx = fragment.width;
				if ( startx+dimx > width)
					dimx = width - startx;
				dimy = fragment.height;
				if ( starty+dimy > height)
					dimy = height - starty;
			}
		
		int endy = starty+dimy, endx = startx+dimx;

			// The layer row counts down while the output row counts up, which reads the layer
			// flipped.
			int y = height - starty -1;
		for ( int y2 = starty; y2 < endy; y2++, y--)
		{
			for( int x = startx; x < endx; x++)
			{
				upperRaster.getDataElements(x,y2,upperColor);
				layerRaster.getDataElements(x,y,layerColor);
	
				boolean drawPixel = true;
				int layerAlphaValue = 255;
				if (layerAlpha)
					layerAlphaValue = (layerColor[3] & 0xff);
	
				// Fully transparent layer pixels leave the bottom pixel unchanged.
				drawPixel = (layerAlphaValue > 0);
				int bgAlpha = 255;
				if (upperAlpha)
				{
					// bgAlpha is the bottom's transparency: 0 means opaque and 255 fully
					// transparent.
					bgAlpha = (0xff - (upperColor[3] & 0xff));
					if (bgAlpha == 0)
						// this area of the source image is opaque. Don't bother about further processing
						drawPixel = false;
				} else
				{
					// Without bottom alpha, skipGrey limits drawing to pixels with equal red,
					// green and blue.
					if (skipGrey)
		               // draw only over grey pixels
						if (upperColor[0] != upperColor[1] || upperColor[0]
								!= upperColor[2])
							drawPixel = false;
				}
				if (drawPixel)
					{
					if ( useLevels)
						adjustPixel( upperColor, layerColor, imgColor, offset);
					else
					{
						// take given layer colour.
						imgColor[0] = layerColor[0];
						imgColor[1] = layerColor[1];
						imgColor[2] = layerColor[2];
					}
					
					//compute alpha: combine doodle with upperColor
					if (layerAlphaValue != 255)
					{
						// Mixes the adjusted layer colour with the bottom by layer alpha, again
						// divided by 256.
						imgColor[0] = (byte)(((upperColor[0] & 0xff) * (255-layerAlphaValue) + (imgColor[0] & 0xff) * layerAlphaValue) >> 8);
						imgColor[1] = (byte)(((upperColor[1] & 0xff) * (255-layerAlphaValue) + (imgColor[1] & 0xff) * layerAlphaValue) >> 8);
						imgColor[2] = (byte)(((upperColor[2] & 0xff) * (255-layerAlphaValue) + (imgColor[2] & 0xff) * layerAlphaValue) >> 8);
					}
					
					//composite bottom alpha
					if ( bgAlpha != 255)
					{
						imgColor[0] = (byte)(((upperColor[0] & 0xff) * ( 255-bgAlpha) + (imgColor[0] & 0xff) * bgAlpha) >> 8);
						imgColor[1] = (byte)(((upperColor[1] & 0xff) * ( 255-bgAlpha) + (imgColor[1] & 0xff) * bgAlpha) >> 8);
						imgColor[2] = (byte)(((upperColor[2] & 0xff) * ( 255-bgAlpha) + (imgColor[2] & 0xff) * bgAlpha) >> 8);
					}
				} else
				{
					// copy background
					imgColor[0] =  upperColor[0]; imgColor[1] =  upperColor[1]; imgColor[2] =  upperColor[2];
				}
				// write the target pixel
				imgRaster.setDataElements(x, y2, imgColor);
			}
		}
	}
	
	/**
	 * apply the levels to the three colour channels of a layer pixel based on the
	 * background pixel and write the result to imgColor.
	 */
	protected final void adjustPixel( byte[] imgBase, byte[] layerColor, byte[] imgColor, float offset)
	{
		int layerColorValue, bgColorValue, colorValue;
		for( int elementI = 0; elementI < 3; elementI++)
			{
			bgColorValue = (int) (imgBase[ elementI] & 0xff);
			layerColorValue = (int) (layerColor[ elementI] & 0xff);
			
			// At or above the midpoint the layer is lifted towards white. With midpoint 128, gain
			// 1, bottom 192 and layer 100: 64*155/127 = 78, plus 100 gives 178.
			if ( bgColorValue >= midpoint)
				{
				colorValue = (int) (highlightGain * (bgColorValue - midpoint) * (0xff-layerColorValue) / (0xff-midpoint)) + layerColorValue;
				if ( colorValue > 0xff)
					colorValue = 0xff;
				}
			else
				{
				// Below the midpoint the layer is scaled down, with negatives clamped to 0. With
				// offset 0, bottom 64 and layer 200: 200*64/128 = 100.
				colorValue = (int) (shadowGain * layerColorValue * (bgColorValue+offset) / midpoint);
				if ( colorValue < 0)
					colorValue = 0;
				}
			imgColor[elementI] = (byte) colorValue;
			}
	}
   
   /**
    * release any handles.
    */
	public final void dispose()
	{
		if ( renderer != null)
		{
			renderer.dispose();
			// Clearing the field makes the next resize create a new renderer.
			renderer = null;
		}	
	}
}
