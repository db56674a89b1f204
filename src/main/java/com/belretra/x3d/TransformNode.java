package com.belretra.x3d;

import esign.AxisAngle2;
import esign.Vector32;

/**
 * Group node exposing a transform. Translation, rotation and scale can be set, while center and
 * scale orientation are only readable here.
 */
public interface TransformNode extends GroupNode {
	public abstract AxisAngle2 getRotation();

	public abstract Vector32 getTranslation();

	public abstract Vector32 getScale();

	public abstract Vector32 getCenter();

	public abstract AxisAngle2 getScaleOrientation();

	public abstract void setTranslation(Vector32 translation);

	public abstract void setRotation(AxisAngle2 rotation);

	public abstract void setScale(Vector32 scale);
}
