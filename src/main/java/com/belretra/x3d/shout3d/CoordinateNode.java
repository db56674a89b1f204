package com.belretra.x3d.shout3d;

import com.belretra.x3d.FloatArrayProperty;

import shout3d.core.Coordinate;
import shout3d.core.Node;

/**
 * Wraps a Shout3D Coordinate node.
 */
public class CoordinateNode extends X3DNodeWrapper implements FloatArrayProperty {
	/**
	 * Wraps a Shout3D Coordinate. Reads go through ensureReady().
	 */
	CoordinateNode(Node coordinateNode) {
		super(coordinateNode);
	}

	@Override
	public void setValues(float[] points) {
		ensureReady();
		((Coordinate) node).point.setValue(points);
		// Requests a redraw, because with the render loop paused nothing else shows the new
		// points.
		Shout3DBrowser.instance.renderOnce();
	}

	@Override
	public float[] getValues() {
		ensureReady();
		return ((Coordinate) node).point.getValue();
	}
}
