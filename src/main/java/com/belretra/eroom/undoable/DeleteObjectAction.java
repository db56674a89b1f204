/*
 * Deletes room objects as one undoable step. deleteObjects clears the room's selection, then picks
 * a concrete delete action for each object by its runtime type and executes it, all between
 * beginGroup and endGroup of one UndoableActionGroup that is closed and executed at the end.
 * Subclasses call the shared helper detachDimensioningLines before removing a target; it unsnaps
 * the target's dimensioning lines from it and deletes lines whose two ends were the same.
 */
package com.belretra.eroom.undoable;

import com.belretra.eroom.DimensioningLine;
import com.belretra.eroom.ExpansionJoint;
import com.belretra.eroom.Floor;
import com.belretra.eroom.FloorRegion;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.Wall;
import com.belretra.eroom.WallComponent;
import com.belretra.util.AbstractUndoableAction;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;
import com.belretra.util.UndoableActionGroup;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

public abstract class DeleteObjectAction  extends AbstractUndoableAction {

  /**
   * Both targets are read before any snapping change, so the equality test further down compares
   * the line's original ends. A line with both ends snapped to this target gets both ends
   * unsnapped and is then deleted.
   */
  protected static void detachDimensioningLines(RoomObject target) throws IllegalAccessException, InvocationTargetException {
    Vector v = target.getDimensioningLines();
    for (int i = 0; i < v.size(); i++) {
      DimensioningLine dimensioningLine = (DimensioningLine) v.elementAt(i);
      RoomObject target1 = dimensioningLine.getTarget(0);
      RoomObject target2 = dimensioningLine.getTarget(1);

            if (target1 == target) {
                // The end number (0 here, 1 below) is passed together with the point index that
                // end was snapped to.
                int pp = dimensioningLine.getTargetPointsIndex(0);
                ChangeDimensioningLineSnappingAction cd = new ChangeDimensioningLineSnappingAction(dimensioningLine, target, pp, 0, true);
                cd.execute(true);
            }

            if (target2 == target) {
                int pp = dimensioningLine.getTargetPointsIndex(1);
                ChangeDimensioningLineSnappingAction cd = new ChangeDimensioningLineSnappingAction(dimensioningLine, target, pp, 1, true);
                cd.execute(true);
            }

            // delete DL if target1 and target2 are the same or both null
            if (target1 == target2) {
                DeleteDimensioningLineAction dd = new DeleteDimensioningLineAction(dimensioningLine);
                dd.execute(true);
                // Stepping i back makes the loop look at the same slot again, so the entry that
                // moves into it is not skipped when the deletion shrinks the vector.
                i--;
            }
        }
    }

  /**
   @param objects the objects that will be deleted.
   */
  public static void deleteObjects(RoomObject[] objects) {
    // An empty array returns before any group is opened, so objects[0] is only read when at least
    // one object exists.
    if(objects.length==0) {
      return;
    }
    UndoableActionGroup group=new UndoableActionGroup(ApplicationConfig.getLocalizedString("DeleteObjectAction.undoDescription"));
    group.beginGroup();
    try {
      (new ChangeSelectionAction(objects[0].getRoom(), new RoomObject[0])).execute(true);
      for(int i=0; i<objects.length; i++) {
        if(objects[i].getRoom()==null) {
          // deleting an object could already have a side effect that
          // the object is already deleted.
          continue;
        }
        DeleteObjectAction action=null;
        // The instanceof tests run in this order, so an object matching more than one listed type
        // gets the first match; any other type throws.
        if(objects[i] instanceof Wall) {
          action=new DeleteWallAction((Wall)objects[i]);
        } else if(objects[i] instanceof WallComponent) {
          action=new DeleteWallComponentAction((WallComponent)objects[i]);
        } else if(objects[i] instanceof FloorRegion) {
          action=new DeleteFloorRegionAction((FloorRegion)objects[i]);
        } else if(objects[i] instanceof Floor) {
          action=new DeleteFloorAction((Floor)objects[i]);
        } else if(objects[i] instanceof DimensioningLine) {
          action=new DeleteDimensioningLineAction((DimensioningLine)objects[i]);
        } else if(objects[i] instanceof ExpansionJoint) {
          action = new DeleteExpansionJointAction((ExpansionJoint)objects[i]);
        } else {
          throw new RuntimeException("No undoable action for deleting '"+objects[i]+"' found");
        }
        action.execute(true);
      }
      group.endGroup();
      group.execute(true);
    } catch(Exception e) {
      Log.logDebug(e);
      try {
        group.endGroup();
        group.execute(true);
      } catch(Exception e2) {
        Log.logDebug(e2);
      }
    }
  }

}
