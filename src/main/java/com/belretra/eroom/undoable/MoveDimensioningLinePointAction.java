/*
 * Moves one point of a dimensioning line in an undoable way. The four-argument constructor makes
 * the first execute read the old position and then move the point. The six-argument constructor
 * takes the old position from the caller and treats the move as already done, so its first execute
 * moves nothing. Undo moves the point back to the old position, and each execute after an undo
 * moves it to the new position.
 */
package com.belretra.eroom.undoable;

import com.belretra.eroom.DimensioningLine;
import com.belretra.util.AbstractUndoableAction;

import esign.Vector2d;

import java.lang.reflect.InvocationTargetException;

public class MoveDimensioningLinePointAction extends AbstractUndoableAction {

  private DimensioningLine line;
  private Vector2d newPoint;
  private Vector2d oldPoint=null;
  private int pointIndex;
  private boolean alreadyApplied;

  public MoveDimensioningLinePointAction(DimensioningLine line, int pointIndex, double x, double y) {
    this.line=line;
    this.pointIndex=pointIndex;
    this.newPoint = new Vector2d(x, y);
    this.alreadyApplied=false;
  }

  public MoveDimensioningLinePointAction(DimensioningLine line, int pointIndex, double x, double y, double oldx, double oldy) {
    this.line=line;
    this.pointIndex=pointIndex;
    this.newPoint = new Vector2d(x, y);
    this.oldPoint = new Vector2d(oldx, oldy);
    this.alreadyApplied=true;
  }

  public String getDescription() {
    return getString("MoveDimensioningLinePointAction.undoDescription");
  }

  public Object undo() {
    line.movePoint(pointIndex, oldPoint.x, oldPoint.y);
    setUndone(true);
    return null;
  }

  public Object execute(boolean firstTime) throws IllegalAccessException, InvocationTargetException {
    boolean execute=true;
    if (!isUndone()) {
      if (oldPoint == null)  {
        oldPoint=new Vector2d();
        // set copies the coordinates, so later moves of the live point do not alter the saved old
        // position.
        oldPoint.set(line.getPoint(pointIndex));
      }
      if (alreadyApplied) {
        execute=false;
      }
    }
    if (execute) {
      line.movePoint(pointIndex, newPoint.x, newPoint.y);
    }

    super.execute(firstTime);

    setUndone(false);
    return null;
  }

}
