package com.belretra.eroom.command;

import com.belretra.eroom.Floor;
import com.belretra.eroom.Wall;
import com.belretra.eroom.undoable.AddFloorAction;
import com.belretra.util.Log;

/**
 * Command for adding a floor geometry which is bounded by a wall.
 */
public class AddFloorCmd extends Command {
    
  private Wall wall;
  
  public AddFloorCmd(Wall wall) {
    super("Add Floor", Floor.class, null);
    this.wall = wall;
    // constructObject() looks up Floor(Wall) by the runtime class of wall, so a Wall subclass
    // needs a matching Floor constructor.
    constructorArg = wall;
  }
  
  /**
   * Neither start() nor stop() calls its super method, so the room's command and the undo manager
   * are left untouched.
   */
  public void start() {
    // add floor automatically and stop the command
    stop();
  }

  public void stop() {
    Floor floor = (Floor)constructObject();
    AddFloorAction action = 
      new AddFloorAction(wall.getRoom(), floor, wall);
    try {
      action.execute(true);
    } catch (Exception e) {
      Log.logDebug(e);
    }
  }
}
