package com.belretra.x3d;

import esign.AxisAngle4f;
import esign.Vector3f;

/**
 * A couple of data fields.
 */
public final class VectorPair
{
	public Vector3f first;
	public Vector3f second;

	/**
	 * The orientation argument is not stored; only first and second are kept.
	 */
	public VectorPair(Vector3f first, AxisAngle4f orientation, Vector3f second)
	{
		this.first = first;
		this.second = second;

	}
}
