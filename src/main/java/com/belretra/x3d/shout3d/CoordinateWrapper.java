/*
 * Adapts a Shout3D Coordinate node to CoordinateNode by reading and writing its point array, and
 * each write schedules repaints through the shared browser's renderOnce timer.
 */
package com.belretra.x3d.shout3d;

import com.belretra.x3d.CoordinateNode;

import shout3d.core.Coordinate;
import shout3d.core.Node;

/**
 * Wraps a Shout3D Coordinate node.
 */
public class CoordinateWrapper extends X3DNodeWrapper implements CoordinateNode {
	CoordinateWrapper(Node coordinateNode) {
		super(coordinateNode);
	}

	@Override
	public void setValues(float[] points) {
		ensureReady();
		((Coordinate) node).point.setValue(points);
		Shout3DBrowser.instance.renderOnce();
	}

	@Override
	public float[] getValues() {
		ensureReady();
		return ((Coordinate) node).point.getValue();
	}
}
