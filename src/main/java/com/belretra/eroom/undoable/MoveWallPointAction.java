/*
 * Undoable move of the wall point with the given index. Either the old position is passed in,
 * which marks the move as already applied so the first execute does not move the point, or the
 * first execute reads it from the wall before moving.
 */
package com.belretra.eroom.undoable;

import com.belretra.eroom.Wall;
import com.belretra.util.AbstractUndoableAction;

import esign.Vector2d;

import java.lang.reflect.InvocationTargetException;

public class MoveWallPointAction extends AbstractUndoableAction {

  private Wall wall;
  private Vector2d newPoint;
  private Vector2d oldPoint=null;
  private int pointIndex;
  private boolean alreadyApplied;

  public MoveWallPointAction(Wall wall, int pointIndex, double x, double y) {
    this.wall=wall;
    this.pointIndex=pointIndex;
    this.newPoint = new Vector2d(x, y);
    this.alreadyApplied=false;
  }

  public MoveWallPointAction(Wall wall, int pointIndex, double x, double y, double oldx, double oldy) {
    this.wall=wall;
    this.pointIndex=pointIndex;
    this.newPoint = new Vector2d(x, y);
    this.oldPoint = new Vector2d(oldx, oldy);
    this.alreadyApplied=true;
  }

  public String getDescription() {
    return getString("MoveWallPointAction.undoDescription");
  }

  public Object undo() {
    wall.movePoint(pointIndex, oldPoint.x, oldPoint.y);
    setUndone(true);
    return null;
  }

  public Object execute(boolean firstTime) throws IllegalAccessException, InvocationTargetException {
    boolean execute=true;
    if (!isUndone()) {
      if (oldPoint == null)  {
        oldPoint=new Vector2d();
        // set copies the coordinates, so oldPoint keeps the saved position while the wall's point
        // moves.
        oldPoint.set(wall.getPoint(pointIndex));
      }
      if (alreadyApplied) {
        execute=false;
      }
    }
    // A redo after undo always reaches this move, because isUndone skips the alreadyApplied check.
    if (execute) {
      wall.movePoint(pointIndex, newPoint.x, newPoint.y);
    }

    super.execute(firstTime);

    setUndone(false);
    return null;
  }

}
