package com.belretra.util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOException;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import org.w3c.dom.NodeList;

/**
 * Static helpers for rotating images, reading Adobe-marked JPEGs as RGB and writing images; the
 * private constructor prevents instances.
 */
public class ImageUtilities {

	private ImageUtilities() {
	}

	/**
	 * Returns a new <code>BufferedImage</code> with processed rotated image
	 */
	public static BufferedImage rotate(Image image, double angle) {
		BufferedImage bi = null;
		if (image instanceof BufferedImage)
			bi = (BufferedImage) image;
		// The result keeps an alpha channel unless the source is a BufferedImage known to be
		// opaque, so corners the rotated image doesn't cover stay transparent.
		int type = BufferedImage.TYPE_INT_ARGB;
		if (bi != null && bi.getTransparency() == Transparency.OPAQUE)
			type = BufferedImage.TYPE_INT_RGB;
		int width = image.getWidth(null);
		int height = image.getHeight(null);
		// The angle is in degrees and negated; with Java2D's downward y axis, a positive angle
		// turns the image counterclockwise on screen.
		AffineTransform at = AffineTransform.getRotateInstance(Math.toRadians(-angle));
		// The bounding box of the rotated rectangle gives the output size; for example, 100x50
		// turned by 90 degrees gives 50x100.
		Rectangle r = at.createTransformedShape(new Rectangle(0, 0, width, height)).getBounds();
		// preConcatenate applies this shift after the rotation, moving the box's top-left corner
		// to 0,0 so no part lands at negative coordinates and gets clipped.
		at.preConcatenate(AffineTransform.getTranslateInstance(-r.x, -r.y));
		BufferedImage bimg = new BufferedImage(r.width, r.height, type);
		Graphics2D g2d = bimg.createGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
			RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2d.drawImage(image, at, null);
		g2d.dispose();
		return bimg;
	}

	/**
	 * Reads a JPEG image carrying an Adobe APP14 marker and converts its
	 * CMYK or YCCK raster to an RGB image.
	 */
	public static BufferedImage readImage(File file) throws IOException {
		// Only a JPEG whose metadata has an app14Adobe node returns; every other file reaches the
		// RuntimeException at the end.
		ImageInputStream iis = ImageIO.createImageInputStream(file);
		ImageReader reader = null;
		try {
			Iterator iter = ImageIO.getImageReaders(iis);
			if (iter != null && iter.hasNext()) {
				reader = (ImageReader) iter.next();
				reader.setInput(iis);
				String format = reader.getFormatName();
				if ("JPEG".equalsIgnoreCase(format) || "JPG".equalsIgnoreCase(format)) {
					IIOMetadata metadata = reader.getImageMetadata(0);
					String nativeFormat = metadata.getNativeMetadataFormatName();
					IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(nativeFormat);
					NodeList list = root.getElementsByTagName("app14Adobe");
					if (list.getLength() > 0) {
						IIOMetadataNode node = (IIOMetadataNode) list.item(0);
						// The marker's transform value picks the conversion in toRgb: 2 means YCCK,
						// and any other value is treated as CMYK.
						int transform = Integer.parseInt(node.getAttribute("transform"));
						// readRaster returns raw samples without colour conversion, so all four
						// channels reach toRgb.
						Raster raster = reader.readRaster(0, reader.getDefaultReadParam());
						return toRgb(raster, transform);
					}
				}
			}
			throw new RuntimeException("No ImageReaders found");
		} finally {
			if (reader != null)
				reader.dispose();
			if (iis != null)
				iis.close();
		}
	}

	/**
	 * Needs a raster with at least four bands and returns an opaque 8-bit sRGB image, three bytes
	 * per pixel.
	 */
	private static BufferedImage toRgb(Raster raster, int colorTransform) {
		int width = raster.getWidth();
		int height = raster.getHeight();
		byte[] data = new byte[width * height * 3];
		// Determine transformation
		if (colorTransform == 2) { // YCCK
			float[] Y = raster.getSamples(0, 0, width, height, 0, (float[]) null);
			float[] Cb = raster.getSamples(0, 0, width, height, 1, (float[]) null);
			float[] Cr = raster.getSamples(0, 0, width, height, 2, (float[]) null);
			float[] K = raster.getSamples(0, 0, width, height, 3, (float[]) null);
			for (int i = 0, o = 0, length = Y.length; i < length; i++, o += 3) {
				// All channels are inverted, K against 220 instead of 255, so a K sample above 220
				// makes k negative and brightens the pixel.
				float k = 220 - K[i], y = 255 - Y[i], cb = 255 - Cb[i], cr = 255 - Cr[i];
				double val;
				val = y + 1.402 * (cr - 128) - k;
				// Pulls values toward mid-grey by 0.65; for example, 255 maps to 210.55 and 0 maps
				// to 44.8.
				val = (val - 128) * .65f + 128;
				// Clamps to 0..255 and rounds half up before narrowing to a byte.
				data[o] = val < 0.0 ? (byte) 0 : val > 255.0 ? (byte) 0xff : (byte) (val + 0.5);
				val = y - 0.34414 * (cb - 128) - 0.71414 * (cr - 128) - k;
				val = (val - 128) * .65f + 128;
				data[o + 1] = val < 0.0 ? (byte) 0 : val > 255.0 ? (byte) 0xff : (byte) (val + 0.5);
				val = y + 1.772 * (cb - 128) - k;
				val = (val - 128) * .65f + 128;
				data[o + 2] = val < 0.0 ? (byte) 0 : val > 255.0 ? (byte) 0xff : (byte) (val + 0.5);
			}
		} else { // CMYK
			int[] C = raster.getSamples(0, 0, width, height, 0, (int[]) null);
			int[] M = raster.getSamples(0, 0, width, height, 1, (int[]) null);
			int[] Y = raster.getSamples(0, 0, width, height, 2, (int[]) null);
			int[] K = raster.getSamples(0, 0, width, height, 3, (int[]) null);
			for (int i = 0, o = 0, length = C.length; i < length; i++, o += 3) {
				// Samples are inverted first, so all samples at 255 give white and all at 0 give
				// black.
				int c = 255 - C[i], m = 255 - M[i], y = 255 - Y[i], k = 255 - K[i];
				float kPercent = k / 255f;
				// Math.min caps the sum at 255 so the result never goes below 0; the cast drops
				// any fraction.
				data[o] = (byte) (255 - (Math.min(255, c * kPercent + k)));
				data[o + 1] = (byte) (255 - (Math.min(255, m * kPercent + k)));
				data[o + 2] = (byte) (255 - (Math.min(255, y * kPercent + k)));
			}
		}
		// A scanline stride of width*3 and band offsets 0,1,2 match the R,G,B byte order written
		// above.
		WritableRaster rgbRaster = Raster.createInterleavedRaster(
			new DataBufferByte(data, data.length), width, height, width * 3, 3, new int[] { 0, 1, 2
			}, null);
		ColorSpace rgbCS = ColorSpace.getInstance(ColorSpace.CS_sRGB);
		ColorModel cm = new ComponentColorModel(rgbCS, false, true, Transparency.OPAQUE,
			DataBuffer.TYPE_BYTE);
		return new BufferedImage(cm, rgbRaster, true, null);

	}

	/**
	 * <p>
	 * Writes a buffered image to a OutputStream, using a given image format
	 * (e.g. "gif", "jpg", "png"). The method uses the first ImageWriter
	 * supporting the given format.
	 * </p>
	 * <p>
	 * Note that the method does not close the ImageOutputStream after writing
	 * the image; you usually want to do that by providing a <code>finally</code>
	 * block after the call to this method.
	 * </p>
	 * 
	 * @param im
	 *        the buffered image to save
	 * @param formatName
	 *        the format to use (e.g. "gif", "jpg", "png")
	 * @param stream
	 *        the ImageOutputStream to write the image to
	 * @param quality
	 *        recommended range from 0.1 (for max. compression) to 1.0 (for max
	 *        quality)
	 */
	private static boolean writeImage(RenderedImage im, String formatName, ImageOutputStream stream,
		float quality) throws IOException {
		// Check arguments...
		if (im == null)
			throw new IllegalArgumentException("im == null!");
		if (formatName == null)
			throw new IllegalArgumentException("formatName == null!");
		if (stream == null)
			throw new IllegalArgumentException("output == null!");

		// Find writer...
		ImageWriter writer = null;
		// Only writers that can encode this image's type are returned; if none exists the method
		// returns false and writes nothing.
		ImageTypeSpecifier spec = ImageTypeSpecifier.createFromRenderedImage(im);
		Iterator iter = ImageIO.getImageWriters(spec, formatName);
		if (iter.hasNext())
			writer = (ImageWriter) iter.next();

		// Check writer...
		if (writer == null)
			return false;

		// Write, finish and flush...
		try {
			writer.setOutput(stream);
			ImageWriteParam iwParam = writer.getDefaultWriteParam();
			// Writers that cannot write compressed output throw UnsupportedOperationException here.
			iwParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			iwParam.setCompressionQuality(quality);
			writer.write(null, new IIOImage(im, null, null), iwParam);
		} finally {
			// The writer is disposed and the stream flushed even if writing fails; the stream is
			// not closed here.
			writer.dispose();
			stream.flush();
		}
		return true;
	}

	/**
	 * <p>
	 * Writes a buffered image to a OutputStream, using a given image format
	 * (e.g. "gif", "jpg", "png"). The method uses the first ImageWriter
	 * supporting the given format.
	 * </p>
	 * 
	 * @param im
	 *        the buffered image to save
	 * @param formatName
	 *        the format to use (e.g. "gif", "jpg", "png")
	 * @param pOutput
	 *        the OutputStream to write the image to
	 */
	public static boolean writeImage(RenderedImage im, String formatName, OutputStream pOutput,
		float quality) throws IOException {
		ImageOutputStream output = null;
		try {
			output = ImageIO.createImageOutputStream(pOutput);
		} catch (IOException e) {
			throw new IIOException("Can't create output stream!", e);
		}
		try {
			return writeImage(im, formatName, output, quality);
		} finally {
			// This closes only the ImageOutputStream wrapper; the caller's OutputStream stays
			// open.
			output.close();
		}
	}

	/**
	 * Declares no methods, so implementations act only as type markers.
	 */
	public interface ResizeStrategy
	{
	}

	/**
	 * Implements ResizeStrategy and adds no members of its own.
	 */
	public static class LongestSideResizeStrategy implements ResizeStrategy
	{
	}
}
