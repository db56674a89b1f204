/*
 * Moves one point of an expansion joint so that the move can be undone and redone. With the
 * x/y-only constructor, the first execute reads the old position from the joint and then moves the
 * point. With the constructor that also takes oldx/oldy, the move counts as already applied and
 * the first execute changes nothing.
 */
package com.belretra.eroom.undoable;

import com.belretra.eroom.ExpansionJoint;
import com.belretra.util.AbstractUndoableAction;

import esign.Vector2d;

import java.lang.reflect.InvocationTargetException;

public class MoveExpansionJointPointAction extends AbstractUndoableAction {

  private ExpansionJoint joint;
  private Vector2d newPoint;
  private Vector2d oldPoint=null;
  private int pointIndex;
  private boolean alreadyApplied;

  public MoveExpansionJointPointAction(ExpansionJoint joint, int pointIndex, double x, double y) {
    this.joint=joint;
    this.pointIndex=pointIndex;
    this.newPoint = new Vector2d(x, y);
    this.alreadyApplied=false;
  }

  public MoveExpansionJointPointAction(ExpansionJoint joint, int pointIndex, double x, double y, double oldx, double oldy) {
    this.joint=joint;
    this.pointIndex=pointIndex;
    this.newPoint = new Vector2d(x, y);
    this.oldPoint = new Vector2d(oldx, oldy);
    this.alreadyApplied=true;
  }

  public String getDescription() {
    return getString("MoveExpansionJointPointAction.undoDescription");
  }

  public Object undo() {
    joint.movePoint(pointIndex, oldPoint.x, oldPoint.y);
    setUndone(true);
    return null;
  }

  public Object execute(boolean firstTime) throws IllegalAccessException, InvocationTargetException {
    boolean execute=true;
    if (!isUndone()) {
      if (oldPoint == null)  {
        oldPoint=new Vector2d();
        oldPoint.set(joint.getPoint(pointIndex));
      }
      // Example: built with point 1, new (5,7) and old (2,3). The first execute leaves the point
      // alone, undo moves it to (2,3), and the next execute moves it back to (5,7).
      if (alreadyApplied) {
        execute=false;
      }
    }
    if (execute) {
      joint.movePoint(pointIndex, newPoint.x, newPoint.y);
    }

    super.execute(firstTime);

    setUndone(false);
    return null;
  }

}
