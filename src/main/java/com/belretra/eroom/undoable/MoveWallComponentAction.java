/*
 * Undoable move of a wall component between two recorded positions, applied as relative shifts
 * through move. The only constructor marks the move as already applied, so the first execute
 * shifts nothing and the component moves only during the undo/redo cycle.
 */
package com.belretra.eroom.undoable;

import com.belretra.eroom.WallComponent;
import com.belretra.util.AbstractUndoableAction;

import esign.Vector2d;

import java.lang.reflect.InvocationTargetException;

public class MoveWallComponentAction extends AbstractUndoableAction {

  private WallComponent component;
  private Vector2d to;
  private Vector2d from=null;
  private boolean alreadyApplied;

  public MoveWallComponentAction(WallComponent component, double fromx, double fromy, double tox, double toy) {
    this.component=component;
    this.from = new Vector2d(fromx, fromy);
    this.to = new Vector2d(tox, toy);
    this.alreadyApplied=true;
  }

  public String getDescription() {
    return getString("MoveWallComponentAction.undoDescription");
  }

  public Object undo() {
    // Example: from (10,4), to (30,4). Undo calls move(20,0) and a later execute calls
    // move(-20,0), so the two shifts cancel.
    component.move(to.x - from.x, to.y - from.y);
    setUndone(true);
    return null;
  }

  public Object execute(boolean firstTime) throws IllegalAccessException, InvocationTargetException {
    boolean execute=true;
    if (!isUndone()) {
      if (alreadyApplied) {
        execute=false;
      }
    }
    if (execute) {
      component.move(from.x - to.x, from.y - to.y);
    }

    super.execute(firstTime);

    setUndone(false);
    return null;
  }

}
