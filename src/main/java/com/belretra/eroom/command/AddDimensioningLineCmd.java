/*
 * Builds a dimensioning line, either with two mouse presses or, when a host is given, at once with
 * both ends tied to the host. Each new line is added through an AddDimensioningLineAction. The
 * undoable group is begun in start and ended in createActions. createActions records a move for
 * each point that left its recorded original and, where that point has a target, a snapping
 * change. createActions runs from stop in the interactive case and directly from start in the host
 * case.
 */
package com.belretra.eroom.command;

import com.belretra.eroom.CommandPanel;
import com.belretra.eroom.DimensioningLine;
import com.belretra.eroom.EroomViewer;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.undoable.AddDimensioningLineAction;
import com.belretra.eroom.undoable.ChangeDimensioningLineSnappingAction;
import com.belretra.eroom.undoable.MoveDimensioningLinePointAction;
import com.belretra.util.Log;
import com.belretra.util.UndoableActionGroup;

import esign.Vector2d;

import java.awt.event.MouseEvent;

/**
 * Command for dimensioning line construction.
 */
public class AddDimensioningLineCmd extends Command {

  private DimensioningLine line;
    
  /**
   * When set, start creates and connects the line itself, and createLine takes the room from the
   * host instead of the panel.
   */
  private RoomObject host;
  
  private UndoableActionGroup actionGroup = null;
  
  /**
   * Point positions taken right after the line was added; createActions compares against them to
   * decide which moves to record.
   */
  private Vector2d []originalPoints = {new Vector2d(), new Vector2d()};
  
  
  public AddDimensioningLineCmd() {
    super("Add Dimensioning Line", DimensioningLine.class, null);    
  }
  
  /**
   * AddWallCmd uses this constructor for each new wall and calls start without setting a panel,
   * which the host branch of start and createLine never touch.
   */
  public AddDimensioningLineCmd(RoomObject host) {
    this();
    this.host = host;
  }
  
  public void moveEvent(MouseEvent e, double mx, double my, RoomObject hit) {
    if (line != null) {
      // update the end point
      line.movePointSnap(1, mx, my);
    }
  }
  
  public void pressEvent(MouseEvent e, double mx, double my, boolean newPoint, 
      RoomObject hit) {
    if (line == null) {
      // first point
      createLine();
      // set the initial positions, then snap the start point
      line.movePoint(1, mx + .00001, my);
      line.movePointSnap(0, mx, my);
      panel.getRoom().setSelectedObjects(line, true);
    } else {
      line.movePointSnap(1, mx, my);
      // The second press fixes the end point; releaseEvent then calls stop, which records the
      // moves.
      stopAfterRelease();
    }
  }
  
  public void start() {
    // Begun before any line is created, so the add, move and snapping actions all fall between
    // beginGroup and endGroup of one group.
    actionGroup = 
      new UndoableActionGroup(CommandPanel.getLocalizedDescription(this));
    actionGroup.beginGroup();
    // The host branch skips super.start, so the command is never set on a room and gets no mouse
    // events; it finishes within this call.
    if (host != null) {
      // create line and snap to host
      createLine();
      line.connectTo(host, 0, 0);
      line.connectTo(host, 1, 1);
      // Closes the group right away, since no presses will follow.
      createActions();
    } else {
      super.start();
      // reinitialize command
      line = null;
    }
  }

  /**
   * super.stop runs first, re-enabling the undo manager before the pending moves are recorded into
   * the group.
   */
  public void stop() {
    super.stop();
    createActions();
    // reinitialize command
    line = null;
  }

  /**
   * Creates a new line and records its original points.
   */
  private void createLine() {
    line = (DimensioningLine)constructObject();
    EroomViewer room;
    if (host != null) {
      room = host.getRoom();
    } else {
      room = panel.getRoom();
    }
    AddDimensioningLineAction action = 
      new AddDimensioningLineAction(room, line);
    try {
      action.execute(true);
    } catch (Exception e) {
      Log.logDebug(e);
    }
    // Taken after the add action has run, so only later changes count as moves.
    originalPoints[0].set(line.getPoint(0));
    originalPoints[1].set(line.getPoint(1));
  }
  
  /**
   * Creates action for moving the line points and snapping them on targets.
   */
  private void createActions() {
    int []indices = { 0, 1 };
    if (line != null) {
      // commit point moves
      for (int i = 0; i < indices.length; i++) {
        Vector2d point = line.getPoint(indices[i]);
        Vector2d origP = originalPoints[indices[i]];
        // Only changed points get actions; e.g. point 1 moved from (0,0) to (3,4) yields one
        // MoveDimensioningLinePointAction with new (3,4) and old (0,0), and unchanged point 0
        // yields none.
        if (!origP.equals(point)) {
          // perform action
          MoveDimensioningLinePointAction action = 
            new MoveDimensioningLinePointAction(line, indices[i], point.x, 
                point.y, origP.x, origP.y);
          try {
            action.execute(true);
          } catch (Exception e) {
            Log.logDebug(e);
          }
          // connect the point to the target
          if (line.getTarget(indices[i]) != null) {
            ChangeDimensioningLineSnappingAction scAction = 
              new ChangeDimensioningLineSnappingAction(line, 
                  line.getTarget(indices[i]),
                  line.getTargetPointsIndex(indices[i]),
                  indices[i], false);
            try {
              scAction.execute(true);
            } catch (Exception e) {
              Log.logDebug(e);
            }
          }
        }
      }
    }
    // The group is ended and executed, then dropped so the next start creates a fresh one.
    actionGroup.endGroup();
    try {
      actionGroup.execute(true);
    } catch (Exception e) {}
    actionGroup = null;
  }
}
