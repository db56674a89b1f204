package com.belretra.eroom.command;

import com.belretra.eroom.RoomObject;
import com.belretra.eroom.Wall;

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
      wall = (Wall)constructObject();
      panel.getRoom().addObject(wall);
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
          innerWall.connectTo(wall, 0);
        }
        stopAfterRelease();
      } else {
        // The closing wall is created only once, on the first press after the start point, and is
        // connected to that first wall at its point 1.
        if (innerWall == null) {
          innerWall = (Wall)constructObject();
          panel.getRoom().addObject(innerWall);
          innerWall.connectTo(parent, 1);
        }
        
        wall = (Wall)constructObject();
        panel.getRoom().addObject(wall);
        wall.connectTo(parent, 0);
        // move the point for snap finder
        wall.movePoint(1, mx, my);
        // Reconnects the closing wall to the newest wall on every press, so it always runs from
        // the last wall back to the first one.
        innerWall.connectTo(wall, 0);
        
        panel.getRoom().setSelectedObjects(wall, true);
      }
    }
  }
}
