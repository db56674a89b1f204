/*
 * Recomputes the floor regions of every Floor in the room through UpdateFloorRegionAction, all
 * between beginGroup and endGroup of one group named with the command's localized description,
 * then stops.
 */
package com.belretra.eroom.command;

import com.belretra.eroom.CommandPanel;
import com.belretra.eroom.Floor;
import com.belretra.eroom.undoable.UpdateFloorRegionAction;
import com.belretra.util.Log;
import com.belretra.util.UndoableActionGroup;

import java.util.List;

public class UpdateRegionsCmd extends Command {
  public UpdateRegionsCmd() {
    super("Update Floor Regions", null, null);
  }
  
  public void start() {
    super.start();
    UndoableActionGroup group = 
      new UndoableActionGroup(CommandPanel.getLocalizedDescription(this));
    group.beginGroup();
    // get all room objects
    List objects = panel.getRoom().getObjects();
    for (int i = 0; i < objects.size(); i++) {
      Object o = objects.get(i);
      if (o instanceof Floor) {
        UpdateFloorRegionAction action = new UpdateFloorRegionAction((Floor)o);
        try {
          action.execute(true);
        } catch (Exception e) {
          // A failing floor is logged and the loop goes on with the remaining floors.
          Log.logDebug(e);
        }
      }
    }
    group.endGroup();
    try {
      group.execute(true);
    } catch (Exception e) {
      Log.logDebug(e);
    }
    stop();
  }
}
