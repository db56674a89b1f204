/*
 * A Swing undoable edit for swapping one bar of a floor region for another. The constructors
 * record whether the new bar was absent and the old bar present, and keep a copy of the old bar.
 * Undo and redo each add a bar when the recorded flag asks for it, call exchangeBar with that bar
 * and the old bar, and then remove the added bar again.
 */
package com.belretra.eroom.undoable;

import com.belretra.eroom.Bar;
import com.belretra.eroom.FloorRegion;

import javax.swing.undo.AbstractUndoableEdit;

public class FloorRegionExchangeElementUndoableEdit extends AbstractUndoableEdit {

  private FloorRegion region;
  private Bar newBar;
  private Bar oldBar;

  private Bar oldBarCopy;
  private boolean newBarAbsent;
  private boolean oldBarPresent;

  public FloorRegionExchangeElementUndoableEdit(FloorRegion region, Bar newBar, Bar oldBar) {
    this.region=region;
    this.newBar=newBar;
    this.oldBar=oldBar;
    newBarAbsent = !this.region.containsBar(newBar);
    oldBarPresent = this.region.containsBar(oldBar);
    oldBarCopy=new Bar(oldBar);
  }

  public FloorRegionExchangeElementUndoableEdit(FloorRegion region, Bar oldBar, String type) {
    this.region=region;
    // The new bar is built as a copy of the old one with its item number set to type. newBarAbsent
    // is false, so redo always adds the new bar before exchanging.
    this.newBar=new Bar(oldBar);
    this.newBar.setItemnumber(type);
    this.oldBar=oldBar;
    newBarAbsent = false;
    oldBarPresent = this.region.containsBar(oldBar);
    oldBarCopy=new Bar(oldBar);
  }

  public void undo() {
    // super.undo throws CannotUndoException when the edit cannot be undone, so the region is left
    // untouched in that case.
    super.undo();
    if (oldBarPresent) {
      region.add(oldBarCopy);
    }
    region.exchangeBar(oldBarCopy, oldBar);
    region.remove(oldBarCopy);
  }

  public void redo() {
    super.redo();
    if (!newBarAbsent) {
      region.add(newBar);
    }
    region.exchangeBar(newBar, oldBar);
    region.remove(newBar);
  }


}
