package com.belretra.x3d.java3d;

import com.sun.j3d.loaders.vrml97.impl.BaseNode;

/**
 * Viewpoint that keeps its own field of view instead of changing the view.
 */
public class ViewlessJava3DBrowser$ViewlessViewpoint extends Viewpoint { 

	ViewlessJava3DBrowser$ViewlessViewpoint(BaseNode x3dNode, Java3DBrowser browserImpl) {
		super(x3dNode,browserImpl);
	}

	/**
	 * π/4 rad, stored only here. The setter changes no view, and the getter returns the last value
	 * set.
	 */
	private double fieldOfView = 0.78539816339744830962; // 45 degrees

	@Override
	public final float getFieldOfView2() {
		return (float) fieldOfView;
	}

	@Override
	public final void setFieldOfView2(float fieldOfView) {
		this.fieldOfView = (double) fieldOfView;
	}
}
