package com.belretra.eroom.command;

import com.belretra.eroom.RoomObject;
import com.belretra.eroom.Wall;
import com.belretra.eroom.undoable.ChangeWallNeighbourAction;
import com.belretra.util.Log;

import java.awt.event.MouseEvent;

/**
 * Command for closed wall construction.
 */
public class AddClosedWallGroupCmd extends AddWallCmd {
  
  /**
   * The wall that connects the last created wall back to the first one.
   */
  private Wall innerWall;
  
  public AddClosedWallGroupCmd() {
    super();
    description = "Add Closed Wall Group";
  }

  /**
   * Creates connected walls; from the second point on, a closing wall
   * connects the last wall back to the first one.
   * 
   * @see AddWallCmd#pressEvent(MouseEvent, double, double, boolean, RoomObject)
   */
  public void pressEvent(MouseEvent e, double mx, double my, 
      boolean newPoint, RoomObject hit) {
        
    if (wall == null) {
      // first point
      createWall();
      // set the initial positions
      wall.movePoint(0, mx, my);
      wall.movePoint(1, mx, my);
      panel.getRoom().setSelectedObjects(wall, true);
      innerWall = null;
    } else {
      wall.movePoint(1, mx, my);
      
      Wall parent = wall;
      
      // A newPoint press ends the group with the current wall as the last one, and no further wall
      // is created.
      if (newPoint) {
        // the last corner: linked again, the closing wall makes the floor with every corner
        if (innerWall != null) {
          linkInnerWall();
        }
        stopAfterRelease();
      } else {
        // The closing wall is created only once, on the first press after the start point, and is
        // connected to that first wall at its point 1.
        if (innerWall == null) {
          createWall();
          innerWall = wall;
          innerWall.connectTo(parent, 1);
        } else {
          // The closing wall is unlinked from the last wall (recorded) before the new wall takes
          // that wall's end: undoing a relink straight back would leave the new wall linked to it.
          try {
            new ChangeWallNeighbourAction(innerWall, 0, null).execute(true);
          } catch (Exception ex) {
            Log.logDebug(ex);
          }
        }
        
        createWall();
        wall.connectTo(parent, 0);
        // move the point for snap finder
        wall.movePoint(1, mx, my);
        // Reconnects the closing wall to the newest wall on every press, so it always runs from
        // the last wall back to the first one.
        linkInnerWall();
        
        panel.getRoom().setSelectedObjects(wall, true);
      }
    }
  }

  /**
   * Connects the closing wall at its point 0 to the current wall. It is attached meanwhile, so the
   * link is recorded for undo like the current wall's, ahead of the floor it makes; the redo of a
   * link removes the floor it replaced again.
   */
  private void linkInnerWall() {
    Wall last = wall;
    detachWall();
    attachWall(innerWall);
    innerWall.connectTo(last, 0);
    detachWall();
    attachWall(last);
  }
}
