package com.belretra.x3d.java3d;

import com.belretra.x3d.TextureCoordinateNode;
import com.sun.j3d.loaders.vrml97.impl.BaseNode;
import com.sun.j3d.loaders.vrml97.impl.MFVec2f;

public class TextureCoordinate extends Coordinate implements TextureCoordinateNode {

	TextureCoordinate(BaseNode baseNode, Java3DBrowser browserImpl) {
		super(baseNode,browserImpl);
	}

	//-TextureCoordinateNode interface---------------------------------------

	/**
	 * Set the array of float values.
	 *
	 * @param values an array of floats ({p1x, p1y, p2x, p2y, p3x, p3y ...})
	 */
	@Override
	public final void setValues(float[] values) {
		checkInitialized();
		// A null array is ignored and the existing points are kept.
		if (values != null)
			((MFVec2f)node.b("point")).setValue(values);
	}
		
	/**
	 * Get the array of float values.
	 *
	 * @return an array of floats ({p1x, p1y, p2x, p2y, p3x, p3y ...})
	 */
	@Override
	public final float[] getValues() {
		checkInitialized();
		MFVec2f x = (MFVec2f) node.b("point");
		// Each point takes two floats, so 3 points give 6 values. A new array is returned on every
		// call.
		float[] coords = new float[2*x.getSize()];
		x.b(coords);
		return coords;
	}

	//-----------------------------------------------------------------
}
