package com.belretra.eroom;

/**
 * Informed by a <code>Wall</code> when one of its points moved or a neighbour changed.
 */
public interface WallListener {
	/**
	 * Called after a wall point moved.
	 * @param point the index of the wall point
	 * @param x the new x coordinate
	 * @param y the new y coordinate
	 * @param oldX the old x coordinate
	 * @param oldY the old y coordinate
	 */
	public void pointMoved(int point, double x, double y, double oldX, double oldY);

	/**
	 * Called after the neighbour at a wall point changed.
	 * @param point the index of the wall point
	 * @param newNeighbour the new neighbour, or null when the point was disconnected
	 * @param oldNeighbour the previous neighbour, or null
	 */
	public void neighbourChanged(int point, Wall newNeighbour, Wall oldNeighbour);
}
