package com.belretra.x3d;

import esign.AxisAngle2;
import esign.Vector32;

/**
 * The camera position and the point it looks at, as passed to CameraListener.cameraPlaced.
 */
public final class CameraPlacement
{
	public Vector32 position;
	public Vector32 centerOfRotation;

	/**
	 * The orientation argument is not stored; only position and centerOfRotation are kept.
	 */
	public CameraPlacement(Vector32 position, AxisAngle2 orientation, Vector32 centerOfRotation)
	{
		this.position = position;
		this.centerOfRotation = centerOfRotation;

	}
}
