package com.belretra.x3d;

import esign.AxisAngle2;
import esign.Vector32;

/**
 * A couple of data fields.
 */
public final class DwPair
{
	public Vector32 first;
	public Vector32 second;

	/**
	 * The orientation argument is not stored; only first and second are kept.
	 */
	public DwPair(Vector32 first, AxisAngle2 orientation, Vector32 second)
	{
		this.first = first;
		this.second = second;

	}
}
