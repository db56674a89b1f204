/*
 * Places wall components on a wall the user presses. A press on a wall constructs the component,
 * sets its x to the press position along the wall, lets the wall fit its front shape into free
 * space, checks the wall's constraints and adds it through an undoable action. Later mouse moves
 * slide the placed component along the same wall.
 */
package com.belretra.eroom.command;

import com.belretra.eroom.RoomObject;
import com.belretra.eroom.Wall;
import com.belretra.eroom.WallComponent;
import com.belretra.eroom.undoable.AddWallComponentAction;
import com.belretra.util.Log;

import esign.DoubleRectangle;

import java.awt.event.MouseEvent;

/**
 * Construction command for wall components.
 */
public class AddWallComponentCmd extends Command {
  
  private WallComponent component;
  
  private Wall wall;
  
  public AddWallComponentCmd(String description, Class objectClass, 
      Class []representationClasses) {
    super(description, objectClass, representationClasses);
    targetRequired = true;
  }

  public void moveEvent(MouseEvent e, double mx, double my, RoomObject hit) {
    if (component != null) {
      // The wall's local point of the cursor gives the position along the wall in lp[0][0].
      double[][] lp = wall.getLocalPoint(mx, my);
      component.setX(lp[0][0]);
    }
  }
  
  public void pressEvent(MouseEvent e, double mx, double my, boolean newPoint, 
      RoomObject hit) {
    if (component == null) {
      if (hit != null && hit instanceof Wall) {
        component = (WallComponent)constructObject();
        wall = (Wall)hit;
        double[][] lp = wall.getLocalPoint(mx, my);
        DoubleRectangle shape = component.getFrontShape(); 
        shape.x = lp[0][0];
        wall.adjustToFreeSpace(shape);
        // A rejected component is dropped without being added, and the command stays active so
        // another press can try again.
        if (!wall.checkComponentConstraints(component)) {
          // do not add component
          component = null;
          return;
        }
        AddWallComponentAction action = 
          new AddWallComponentAction(wall, component);
        try {
          action.execute(true);
        } catch (Exception e1) {
          Log.logDebug(e1);
        }
        panel.getRoom().setSelectedObjects(component, true);
      } else {
        // A press that misses every wall ends the command.
        stop();
      }
    } else {
      if (newPoint) {
        stop();
      } else {
        // Releasing the component stops the sliding; the next press places a new one.
        component = null;
      }
    }
  }
  
  public void start() {
    super.start();
    component = null;
    wall = null;
  }
  
  public void stop() {
    super.stop();
    component = null;
    wall = null;
  }
}
