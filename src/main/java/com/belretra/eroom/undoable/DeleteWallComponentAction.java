/*
 * Deletes one wall component undoably. It remembers the component's viewer and wall on the first
 * execute, so undo can put the component back on that wall at its front shape's x.
 */
package com.belretra.eroom.undoable;

import com.belretra.eroom.EroomViewer;
import com.belretra.eroom.Wall;
import com.belretra.eroom.WallComponent;

import java.lang.reflect.InvocationTargetException;

public class DeleteWallComponentAction extends DeleteObjectAction {

  private WallComponent comp;
  private EroomViewer viewer;
  private Wall wall;


  public DeleteWallComponentAction(WallComponent comp) {
    this.comp=comp;
  }

  public String getDescription() {
    return getString("DeleteWallComponentAction.undoDescription");
  }

  public Object undo() {
    wall.add(comp, comp.getFrontShape().x);
    setUndone(true);
    return null;
  }


  public Object execute(boolean firstTime) throws IllegalAccessException, InvocationTargetException {
    if (!isUndone()) {
      // These are captured only on the first run, while the component is still attached; a redo
      // after undo skips this block and reuses them.
      viewer = comp.getRoom();
      wall = comp.getWall();
    }
    viewer.removeObject(comp);
    super.execute(firstTime);

    setUndone(false);
    return null;
  }

}
