package com.belretra.eroom;

/**
 * Informed by a <code>DimensioningLine</code> when an end is connected to or disconnected from an
 * object, or moved.
 */
public interface DimensioningLineListener {
	/**
	 * Called after an end was connected to a point of an object.
	 * @param target the object
	 * @param targetPoint the index of the point on the object
	 * @param end the index of the line end
	 */
	public void connected(RoomObject target, int targetPoint, int end);

	/**
	 * Called after an end was disconnected from an object.
	 * @param target the former object
	 * @param targetPoint the former index of the point on the object
	 * @param end the index of the line end
	 */
	public void disconnected(RoomObject target, int targetPoint, int end);

	/**
	 * Called after an end moved.
	 */
	public void pointMoved(int end, double x, double y, double oldX, double oldY);
}
