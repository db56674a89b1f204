/*
 * WritableRaster subclass whose constructor passes the sample model, data buffer and origin point
 * straight to the superclass.
 */
package esign;

import java.awt.Point;
import java.awt.image.DataBuffer;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;

public final class PointRaster extends WritableRaster {
	protected PointRaster(SampleModel samplemodel, DataBuffer databuffer, Point point) {
		super(samplemodel, databuffer, point);
	}
}
