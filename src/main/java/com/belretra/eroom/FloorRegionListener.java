/*
 * Callbacks for a floor region's point moves and snapping changes.
 */
package com.belretra.eroom;

import esign.Vector2d;

public interface FloorRegionListener {

    public void pointMoved(int index, double x, double y, double oldX, double oldY);

    /**
     * Floor.snapPoint calls this before oldPoint gives way to another region's point.
     */
    public void floorSnappingChanging(Vector2d oldPoint, Vector2d newPoint);
}
