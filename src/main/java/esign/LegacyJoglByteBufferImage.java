package esign;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.WritableRaster;
import java.nio.ByteBuffer;

import net.java.games.jogl.ByteBufferDataBuffer;

/**
 * A four byte per pixel image whose raster is backed by a direct ByteBuffer.
 */

public final class LegacyJoglByteBufferImage extends BufferedImage {

	/**
	 * The private constructor; only the color model and the raster are used.
	 *
	 * @param actualFormat
	 * @param data
	 * @param colorModel
	 * @param writableRaster
	 * @param isPremultiplied
	 */
	private LegacyJoglByteBufferImage(
		final int actualFormat,
		final ByteBuffer data,
		final ColorModel colorModel,
		final WritableRaster writableRaster,
		final boolean isPremultiplied) {

		// Properties are null and alpha is not premultiplied, matching the color model.
		super(colorModel, writableRaster, false, null);
	}

	public static LegacyJoglByteBufferImage create(
		final int width,
		final int height) {

		int actualFormat;
		ByteBuffer data;
		ColorSpace colorSpace;
		ColorModel colorModel;
		WritableRaster raster;

		// Each pixel holds R, G, B, A at byte offsets 0 to 3, eight bits each.
		int[] bandOffsets = new int[4];
		bandOffsets[0] = 0;
		bandOffsets[1] = 1;
		bandOffsets[2] = 2;
		bandOffsets[3] = 3;

		int[] bits = new int[4];
		bits[0] = 8;
		bits[1] = 8;
		bits[2] = 8;
		bits[3] = 8;

		actualFormat = 1;
		// Four bytes per pixel: 100 x 50 gives 20000 bytes.
		data = ByteBuffer.allocateDirect(4 * width * height);
		ByteBufferDataBuffer dataBuf = new ByteBufferDataBuffer(
				data,
				4 * width * height
				);

		colorSpace = ColorSpace.getInstance(ColorSpace.CS_sRGB);
		// Has alpha, not premultiplied, one byte per component.
		colorModel = new ComponentColorModel(colorSpace, bits, true, false,
			Transparency.TRANSLUCENT, DataBuffer.TYPE_BYTE);

		// Scanline stride is width * 4 (400 for width 100) and pixel stride is 4, so rows are
		// packed with no padding.
		raster = ByteBufferImage.createInterleavedRaster(
			dataBuf,
			width,
			height,
			width * 4,
			4,
			bandOffsets,
			null
			);

		return new LegacyJoglByteBufferImage(
			actualFormat,
			data,
			colorModel,
			raster,
			false);
	}

}
