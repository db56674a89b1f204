/*
 * Builds an expansion joint with two presses. The first press constructs it, adds it through an
 * undoable action and snaps point 0. Mouse moves then drag point 1 with snapping, and the second
 * press fixes point 1 and ends the command on the next release. start and stop both clear the
 * joint, so the next first press makes a new one.
 */
package com.belretra.eroom.command;

import com.belretra.eroom.ExpansionJoint;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.undoable.AddExpansionJointAction;
import com.belretra.util.Log;

import java.awt.event.MouseEvent;

/**
 * Command for expansion joint construction.
 */
public class AddExpansionJointCmd extends Command {

  private ExpansionJoint joint;
    
  public AddExpansionJointCmd() {
    super("Add Expansion Joint", ExpansionJoint.class, null);    
  }

  /**
   * @see Command#moveEvent(MouseEvent, double, double, RoomObject)
   */
  public void moveEvent(MouseEvent e, double mx, double my, RoomObject hit) {
    if (joint != null) {
      // update the end point
      joint.movePointSnap(1, mx, my);
    }
  }
  
  public void pressEvent(MouseEvent e, double mx, double my, boolean newPoint, 
      RoomObject hit) {
    if (joint == null) {
      // first point
      joint = (ExpansionJoint)constructObject();
      AddExpansionJointAction action = 
        new AddExpansionJointAction(panel.getRoom(), joint);
      try {
        action.execute(true);
      } catch (Exception e1) {
        Log.logDebug(e1);
      }
      // set the initial positions, then snap the start point
      joint.movePoint(1, mx + .00001, my);
      joint.movePointSnap(0, mx, my);
      panel.getRoom().setSelectedObjects(joint, true);
    } else {
      joint.movePointSnap(1, mx, my);
      // stop follows on the next mouse release through releaseEvent.
      stopAfterRelease();
    }
  }
  
  public void start() {
    super.start();
    // reinitialize command
    joint = null;
  }

  public void stop() {
    super.stop();
    // reinitialize command
    joint = null;
  }
}
