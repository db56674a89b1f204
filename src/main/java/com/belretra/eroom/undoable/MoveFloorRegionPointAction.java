/*
 * Undoable move of a single floor region point, addressed by index. Undo sets the point to
 * oldPoint. Execute sets it to newPoint, except on the first run when the caller passed the old
 * coordinates, since the move counts as already applied then.
 */
package com.belretra.eroom.undoable;

import com.belretra.eroom.FloorRegion;
import com.belretra.util.AbstractUndoableAction;

import esign.Vector2d;

import java.lang.reflect.InvocationTargetException;

public class MoveFloorRegionPointAction extends AbstractUndoableAction {

  private FloorRegion region;
  private Vector2d newPoint;
  /**
   * Stays null until known: the six-argument constructor fills it, or, for the other constructor,
   * the first execute reads it from the region's current point.
   */
  private Vector2d oldPoint=null;
  private int pointIndex;
  private boolean alreadyApplied;

  public MoveFloorRegionPointAction(FloorRegion region, int pointIndex, double x, double y) {
    this.region=region;
    this.pointIndex=pointIndex;
    this.newPoint = new Vector2d(x, y);
    this.alreadyApplied=false;
  }

  public MoveFloorRegionPointAction(FloorRegion region, int pointIndex, double x, double y, double oldx, double oldy) {
    this.region=region;
    this.pointIndex=pointIndex;
    this.newPoint = new Vector2d(x, y);
    this.oldPoint = new Vector2d(oldx, oldy);
    this.alreadyApplied=true;
  }

  public String getDescription() {
    return getString("MoveFloorRegionPointAction.undoDescription");
  }

  public Object undo() {
    region.movePoint(pointIndex, oldPoint.x, oldPoint.y);
    setUndone(true);
    return null;
  }

  public Object execute(boolean firstTime) throws IllegalAccessException, InvocationTargetException {
    boolean execute=true;
    // Only the first run, not a redo after undo, captures the old point or honours alreadyApplied.
    if (!isUndone()) {
      if (oldPoint == null)  {
        oldPoint=new Vector2d();
        oldPoint.set(region.getPoint(pointIndex));
      }
      if (alreadyApplied) {
        execute=false;
      }
    }
    if (execute) {
      region.movePoint(pointIndex, newPoint.x, newPoint.y);
    }

    super.execute(firstTime);

    setUndone(false);
    return null;
  }

}
