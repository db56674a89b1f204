/*
 * Deletes a wall in an undoable way. The first execute detaches the wall's dimensioning lines,
 * deletes its floor, unlinks both neighbours and snapshots its wall components, then removes the
 * wall from the viewer. A later execute after an undo skips that preparation and only removes the
 * wall again. Undo puts the snapshotted components back and re-adds the wall to the viewer.
 */
package com.belretra.eroom.undoable;

import com.belretra.eroom.EroomViewer;
import com.belretra.eroom.Floor;
import com.belretra.eroom.Wall;
import com.belretra.eroom.WallComponent;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

public class DeleteWallAction extends DeleteObjectAction {

  private Wall wall;
  /**
   * Holds the wall's components as copied on the first execute; it stays empty until then.
   */
  private Vector wallComponents = new Vector();
  private EroomViewer viewer;

  public DeleteWallAction(Wall wall) {
    this.wall=wall;
  }

  public String getDescription() {
    return getString("DeleteWallAction.undoDescription");
  }

  public Object undo() {
    for (int i=0; i<wallComponents.size(); i++) {
      WallComponent comp = (WallComponent) wallComponents.elementAt(i);
      // Each component goes back at the x of its own front shape. The components are added before
      // the wall returns to the viewer.
      wall.add(comp, comp.getFrontShape().x);
    }
    viewer.addObject(wall);
    setUndone(true);
    return null;
  }

  public Object execute(boolean firstTime) throws IllegalAccessException, InvocationTargetException {
    if (!isUndone()) {
      Floor floor;
      // The viewer is captured only here, while the wall still reports its room, and undo and each
      // redo reuse it.
      viewer = wall.getRoom();

      DeleteObjectAction.detachDimensioningLines(wall);

      floor = wall.getFloor();
      if (floor!=null) {
        DeleteFloorAction action=new DeleteFloorAction(floor);
        action.execute(true);
      }

      Wall neighbour;

      neighbour = wall.getNeighbour(0);
      if (neighbour!=null) {
        ChangeWallNeighbourAction action=new ChangeWallNeighbourAction(wall, 0, null, neighbour);
        action.execute(true);
      }

      neighbour = wall.getNeighbour(1);
      if (neighbour!=null) {
        ChangeWallNeighbourAction action=new ChangeWallNeighbourAction(wall, 1, null, neighbour);
        action.execute(true);
      }

      // The components are copied into a new Vector, so the snapshot does not follow later changes
      // to the wall's own list.
      wallComponents = new Vector(wall.getWallComponents());

    }
    viewer.removeObject(wall);
    super.execute(firstTime);

    setUndone(false);
    return null;
  }
}
