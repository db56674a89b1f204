package com.belretra.eroom.command;

import com.belretra.eroom.CommandPanel;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.Wall;
import com.belretra.eroom.WallListener;
import com.belretra.eroom.undoable.AddWallAction;
import com.belretra.eroom.undoable.ChangeWallNeighbourAction;
import com.belretra.eroom.undoable.DeleteWallAction;
import com.belretra.eroom.undoable.MoveWallPointAction;
import com.belretra.util.Log;
import com.belretra.util.UndoableActionGroup;

import esign.Vector2d;

import java.awt.event.MouseEvent;

/**
 * Command for wall construction. This class contains only the basic wall
 * construction methods.
 */
public class AddWallCmd extends Command implements WallListener {
  
  /**
   * While true, every new wall gets a dimensioning line bound to both of its points on the first
   * press.
   */
  public static boolean autoDimension = true;
  
  /**
   * The currently edited wall
   */
  protected Wall wall;
  
  private UndoableActionGroup actionGroup = null;
  
  private Vector2d []originalPoints = {new Vector2d(), new Vector2d()};
  
  /**
   * The index of the anchor point (fixed, on wall which is snapped to)
   */
  protected int anchorIndex = 0;
  
  /**
   * The index of the drag point (dragged by the user)
   */
  protected int dragIndex = 1;
  
  
  public AddWallCmd() {
    super("Add Wall", Wall.class, null);
  }
  
  public void moveEvent(MouseEvent e, double mx, double my, RoomObject hit) {
    if (wall != null) {
      // update the end point
      wall.movePointSnap(dragIndex, mx, my);
    }
  }
  
  public void pressEvent(MouseEvent e, double mx, double my, boolean newPoint, 
      RoomObject hit) {
    if (wall == null) {
      // first point
      createWall();
      // set the initial positions, then snap the start point
      wall.movePoint(1, mx + .00001, my);
      wall.movePointSnap(0, mx, my);
      // if the start point found no neighbour, snap the other point and
      // take it as anchor if it found one
      if (wall.getNeighbour(0) == null) {
        wall.movePointSnap(1, mx, my);
        if (wall.getNeighbour(1) != null) {
          // Point 0 becomes the drag point, so moveEvent() now moves the start point.
          anchorIndex = 1;
          dragIndex = 0;
        }
      }
      panel.getRoom().setSelectedObjects(wall, true);
      // add a dimensioning line
      if (autoDimension) {
        // With a host, this command opens and closes its own undo group inside start().
        new AddDimensioningLineCmd(wall).start();
      }
    } else {
      // The final press places the drag point; stop() follows on the mouse release.
      wall.movePointSnap(dragIndex, mx, my);
      stopAfterRelease();
    }
  }
  
  /**
   * Creates an action group for undo
   */
  public void start() {
    super.start();
    // first point will be snapped on target
    wall = null;
    // Resets the indices, since the previous wall may have swapped them.
    anchorIndex = 0;
    dragIndex = 1;
    // Every wall action until stop() goes into this group, so one undo removes the whole wall.
    actionGroup = new UndoableActionGroup(CommandPanel.getLocalizedDescription(this));
    actionGroup.beginGroup();
  }

  public void stop() {
    super.stop();
    // Commits pending point moves into the group before a zero-width wall is deleted.
    detachWall();
    if (wall != null && wall.getWidthInternal() <= 0) {
      // don't keep the wall if it has no width
      DeleteWallAction action = new DeleteWallAction(wall);
      try {
        action.execute(true);
      } catch (Exception e) {
        Log.logDebug(e);
      }
    }
    // The group is closed even when no wall was created, so stop() relies on start() having opened
    // it.
    actionGroup.endGroup();
    try {
      actionGroup.execute(true);
    } catch (Exception e) {
      Log.logDebug(e);
    }
    // reinitialize command
    actionGroup = null;
    wall = null;
  }
  
  /**
   * Detaches the current wall, all point moves are commited.
   */
  protected final void detachWall() {
    if (wall != null) {
      // commit pending point moves
      commitPointMoves();
      // Without the listener, later neighbour changes of this wall are no longer recorded.
      wall.setWallListener(null);
    }
  }
  
  /**
   * Attaches the given wall, set the listener, backup original points
   * @param newWall a new Wall for which undo support will be added.
   */
  protected final void attachWall(Wall newWall) {
    wall = newWall;
    // Snapshot of the points; commitPointMoves() records each move relative to it.
    originalPoints[0].set(newWall.getPoint(0));
    originalPoints[1].set(newWall.getPoint(1));
    newWall.setWallListener(this);
  }
  
  /**
   * Creates a new wall and attaches it
   */
  protected final void createWall() {
    // Any previous wall is committed and released before the new one is attached.
    detachWall();
    wall = (Wall)constructObject();
    AddWallAction action = 
      new AddWallAction(panel.getRoom(), wall);
    try {
      action.execute(true);
    } catch (Exception e) {
      Log.logDebug(e);
    }
    attachWall(wall);
  }

  /**
   * Creates actions for moving the wall points.
   */
  private void commitPointMoves() {
    int []indices = { 0, 1 };
    // commit point moves
    for (int i = 0; i < indices.length; i++) {
      Vector2d point = wall.getPoint(indices[i]);
      Vector2d origP = originalPoints[indices[i]];
      // Only changed points produce an action. The snapshot is then reset, so the next commit
      // records only later movement.
      if (!origP.equals(point)) {
        // perform action
        MoveWallPointAction action = 
          new MoveWallPointAction(wall, indices[i], point.x, 
              point.y, origP.x, origP.y);
        try {
          action.execute(true);
        } catch (Exception e) {
          Log.logDebug(e);
        }
        // reset the original point
        origP.set(point);
      }
    }
  }

  /**
   * @see WallListener#pointMoved(int, double, double, double, double)
   */
  public void pointMoved(int idx, double x, double y, double ox, double oy) {
    // empty
  }
  
  public void neighbourChanged(int idx, Wall newNeighbour, Wall oldNeighbour) {
    // Point moves are committed first, so undo replays them in order before the neighbour change.
    commitPointMoves();
    // record the neighbour change as undoable action
    ChangeWallNeighbourAction action = 
      new ChangeWallNeighbourAction(wall, idx, newNeighbour, oldNeighbour);
    try {
      action.execute(true);
    } catch (Exception e) {
      Log.logDebug(e);
    }
  }
  
}
