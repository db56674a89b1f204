/*
 * Holds a target image and a lazily created OffscreenRenderer sized to it, and blends images pixel
 * by pixel. setImage must first receive a non-null image, because the engine used by applyTo,
 * setFieldOfView and setClip is created only there. process mixes a first source with a vertically
 * flipped second source, using adjustChannels with the threshold and gains from setParameters.
 * compositeOver flattens an alpha image onto the fill color, also flipped. dispose drops the
 * engine, so the next setImage builds a new one.
 */
package esign;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

/*
* Image composition
*/

public class ImageComposer
{
	// Current image
	protected BufferedImage image;

	// Offscreen rendering engine
	protected OffscreenRenderer engine;

	// Progress listener
	protected ProgressMonitor listener;

	// Flags
	protected boolean skipGray = true;
	protected boolean useBlend = true;

	// Background color
	private static float[] fillColor = { 0f, 0f, 0.3f };

	// Composition parameters
	protected int threshold = 128;
	private float highGain = 1;
	protected float lowGain = 1;

	public final BufferedImage getImage()
	{
		return image;
	}

	public final void setImage(BufferedImage image)
	{
		this.image = image;
		if (this.image != null) 
		{
			int w = image.getWidth(), h = image.getHeight();
			// A null image leaves the engine untouched. An OSMesa engine is resized in place; any
			// other engine is rebuilt only when the size changes, and each new engine gets the
			// fill color.
			if (engine == null) {
				this.engine = createEngine();
				this.engine.resize(w, h);
				this.engine.setColor(fillColor[0], fillColor[1],
					fillColor[2]);
			} else if (engine.usesOSMesa()) {
				engine.resize(w, h);
			} else if (engine.getWidth() != w || engine.getHeight() != h) {
				engine.dispose();
				engine = createEngine();
				engine.resize(w, h);
				engine.setColor(fillColor[0], fillColor[1],
					fillColor[2]);
			}
		}
	}

	protected OffscreenRenderer createEngine()
	{
		return new OffscreenRenderer();
	}

	public final OffscreenRenderer getEngine()
	{
		return this.engine;
	}

	public final void applyTo(Vector32 position, AxisAngle2 orientation)
	{
		this.engine.setTransform(position, orientation);
	}

	public final void setFieldOfView(double angle)
	{
		this.engine.setFieldOfView(angle);
	}

	public final void setClip(Rectangle rect)
	{
		engine.setViewport(rect);
	}

	public final void setParameters(Double threshold, Double highGain, Double lowGain)
	{
		// Null arguments restore the defaults 128, 1 and 1; the threshold is truncated by
		// intValue.
		if (threshold != null)
			this.threshold = threshold.intValue();
		else
			this.threshold = 128;

		if (highGain != null)
			this.highGain = highGain.floatValue();
		else
			this.highGain = 1;

		if (lowGain != null)
			this.lowGain = lowGain.floatValue();
		else
			this.lowGain = 1;
	}

	public final void setListener(ProgressMonitor listener) {
		this.listener = listener;
	}
	// Copy image (no alpha)
	protected static void copyRgb(BufferedImage src, BufferedImage dst, boolean tran)
	{
		// Rasters
		WritableRaster srcRaster = src.getRaster(), dstRaster = dst.getRaster();

		// Dimensions
		int width = dst.getWidth(), height = dst.getHeight();

		// Create reusable buffers
		byte[] sbuf = new byte[srcRaster.getNumDataElements()];
		byte[] dbuf = new byte[dstRaster.getNumDataElements()];

		// Do transfer
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				srcRaster.getDataElements(x, y, sbuf);
				// Copies elements 0 to 2 of each pixel, so both rasters need at least three byte
				// elements per pixel.
				dbuf[0] = sbuf[0];
				dbuf[1] = sbuf[1];
				dbuf[2] = sbuf[2];
				dstRaster.setDataElements(x, y, dbuf);
			}
		}
	}
	
	// Composite image overlay (alpha)
	protected static void compositeOver(BufferedImage src, BufferedImage dst)
	{
		// Rasters
		WritableRaster srcRaster = src.getRaster(), dstRaster = dst.getRaster();
		
		// Dimensions
		int width = dst.getWidth(), height = dst.getHeight();

		// Create reusable buffers
		byte[] sbuf = new byte[srcRaster.getNumDataElements()];
		byte[] dbuf = new byte[dstRaster.getNumDataElements()];
				
		// Handle transparency
		int sy = height;
		// Fill channels as bytes: for the blue component 0.3, 255 times 0.3 is 76.5, truncated to
		// 76.
		final byte fr = (byte)(255f * fillColor[0]);
		final byte fg = (byte)(255f * fillColor[1]);
		final byte fb = (byte)(255f * fillColor[2]);
		for (int y = 0; y < height; y++)
		{
			// Source row sy runs from height-1 down to 0 while y counts up, so the output is
			// flipped vertically.
			sy--;
			for (int x = 0; x < width; x++)
			{				
				srcRaster.getDataElements(x, sy, sbuf); 
				int alpha = sbuf[3] & 0xff;
				if (alpha == 0)
				{
					dbuf[0] = fr;
					dbuf[1] = fg;
					dbuf[2] = fb;
				}
				else 
				if (alpha == 255)
				{
					dbuf[0] = sbuf[0];
					dbuf[1] = sbuf[1];
					dbuf[2] = sbuf[2];
				}
				else
				{
					// Partial alpha mixes source and fill, dividing by 256. Alpha 128, fill 76 and
					// source 200 give (76*127 + 200*128)/256 = 137.
					dbuf[0] = (byte)((fr*(255-alpha) + (sbuf[0]&0xff)*alpha)/256);
					dbuf[1] = (byte)((fg*(255-alpha) + (sbuf[1]&0xff)*alpha)/256);
					dbuf[2] = (byte)((fb*(255-alpha) + (sbuf[2]&0xff)*alpha)/256);
				}
				dstRaster.setDataElements(x, y, dbuf);
			}
		}
	}

	// Process main composition
	protected final void process(BufferedImage src1, BufferedImage src2, 
		BufferedImage dst, Rectangle clipRect)
	{
		// Rasters
		WritableRaster srcRaster1 = src1.getRaster();
		WritableRaster srcRaster2 = src2.getRaster();
		WritableRaster dstRaster  = dst.getRaster();
		
		// Alpha flags
		boolean alpha1 = src1.getColorModel().hasAlpha();
		boolean alpha2 = src2.getColorModel().hasAlpha();
		
		// Dimensions
		int width = dst.getWidth(), height = dst.getHeight();
		int startx = 0, starty = 0;
		int endx = width, endy = height;

		// Create reusable buffers
		byte[] sbuf1 = new byte[srcRaster1.getNumDataElements()];
		byte[] sbuf2 = new byte[srcRaster2.getNumDataElements()];
		byte[] dbuf  = new byte[dstRaster .getNumDataElements()];
				
		// Render seamless compositions
		final float kt = (float)threshold;
		// ck makes the low branch of adjustChannels equal v2 at v1 == threshold, where it meets
		// the high branch; with defaults 128 and 1, ck is 0.
		final float ck = (kt/lowGain) - kt;
		for (int y = starty, sy = height - starty - 1; y < endy; y++, sy--)
		{
			for (int x = startx; x < endx; x++)
			{
				srcRaster1.getDataElements(x, y, sbuf1); 
				srcRaster2.getDataElements(x, sy, sbuf2);
				int remainingAlpha2 = alpha2 ? (sbuf2[3] & 0xff) : 255;
				// The first source is kept unchanged in three cases: the second source is fully
				// transparent, the first is fully opaque, or the first has no alpha, skipGray is
				// set and the pixel is not gray.
				boolean pixelSkip = (remainingAlpha2 == 0);
				int remainingAlpha1 = 255;
				if (alpha1)
				{
					remainingAlpha1 = 255 - (sbuf1[3] & 0xff);
					if (remainingAlpha1 == 0)
						pixelSkip = true;
				}
				else
				{
					// Colored (non-gray) pixels of the first source are kept
					if (skipGray && (sbuf1[0] != sbuf1[1] || sbuf1[0] != sbuf1[2]))
						pixelSkip = true;
				}
				if (pixelSkip)
				{
					dbuf[0] = sbuf1[0];
					dbuf[1] = sbuf1[1];
					dbuf[2] = sbuf1[2];
				}
				else
				{
					if (useBlend)
						adjustChannels(sbuf1, sbuf2, dbuf, ck);
					else
					{
						dbuf[0] = sbuf2[0];
						dbuf[1] = sbuf2[1];
						dbuf[2] = sbuf2[2];
					}
					// Apply underlying image
					if (remainingAlpha2 != 255)
					{
						// Where the second source is partly transparent, the result fades back
						// toward the first source in proportion to that alpha.
						dbuf[0] = (byte)(((sbuf1[0] & 0xff)*(255 - remainingAlpha2) + (dbuf[0]&0xff)*remainingAlpha2)/256);
						dbuf[1] = (byte)(((sbuf1[1] & 0xff)*(255 - remainingAlpha2) + (dbuf[1]&0xff)*remainingAlpha2)/256);
						dbuf[2] = (byte)(((sbuf1[2] & 0xff)*(255 - remainingAlpha2) + (dbuf[2]&0xff)*remainingAlpha2)/256);
					}
					// Apply shading
					if (remainingAlpha1 != 255)
					{
						// remainingAlpha1 is the first source's transparency, so more transparent
						// first pixels keep more of the blended color.
						dbuf[0] = (byte)(((sbuf1[0] & 0xff)*(255 - remainingAlpha1) + (dbuf[0]&0xff)*remainingAlpha1)/256);
						dbuf[1] = (byte)(((sbuf1[1] & 0xff)*(255 - remainingAlpha1) + (dbuf[1]&0xff)*remainingAlpha1)/256);
						dbuf[2] = (byte)(((sbuf1[2] & 0xff)*(255 - remainingAlpha1) + (dbuf[2]&0xff)*remainingAlpha1)/256);
					}
				}
				dstRaster.setDataElements(x, y, dbuf);
			}
		}
	}
	
	// Mix colors in a special way 
	protected final void adjustChannels(byte[] c1, byte[] c2, byte[] c, float ck)
	{
		int v1, v2, cv;
		for (int i = 0; i < 3; i++)
		{
			v1 = c1[i] & 0xff;
			v2 = c2[i] & 0xff;
			// Above the threshold, v2 is lifted toward 255: threshold 128, gain 1, v1 255 and v2
			// 100 give 127*155/127 + 100 = 255. Below it, v2 is scaled down: v1 64 and v2 200 give
			// 200*64/128 = 100.
			if (v1 >= threshold)
			{
				cv = (int)(highGain*(v1-threshold)*(255 - v2)/(255-threshold)) + v2;
				if (cv > 255)
					cv = 255;
			}
			else
			{
				cv = (int)(lowGain*v2*(v1+ck)/threshold);
				if (cv < 0)
					cv = 0;
			}
			c[i] = (byte)cv;
		}
	}
	
	// Release resources
	public final void dispose() 
	{
		// Nulling the engine makes the next setImage create a fresh one.
		if (engine != null) {
			engine.dispose();
			engine = null;
		}
	}
}
