/*
 * A Swing undoable edit that records a wall component's front shape before and after a reshape and
 * restores one or the other through setBounds. Callers take snapshots with beginEdit and then
 * endEdit. changed compares the two snapshots, and addEdit folds a later reshape of the same
 * component into this edit.
 */
package com.belretra.eroom.undoable;

import com.belretra.eroom.WallComponent;

import esign.DoubleRectangle;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

public class ReshapeWallComponentUndoableEdit extends AbstractUndoableEdit {

  private WallComponent component;
  private DoubleRectangle before;
  private DoubleRectangle after;

  public ReshapeWallComponentUndoableEdit(WallComponent component) {
    this.component=component;
  }

  public void beginEdit() {
    DoubleRectangle r=component.getFrontShape();
    // The fields are copied into a new rectangle, so the snapshot does not depend on the rectangle
    // returned by getFrontShape.
    before=new DoubleRectangle(r.x, r.y, r.width, r.height);
  }

  public void endEdit() {
    DoubleRectangle r=component.getFrontShape();
    after=new DoubleRectangle(r.x, r.y, r.width, r.height);
  }

  /**
   * Needs both beginEdit and endEdit to have run first. Each field counts as equal within 0.001;
   * for example, widths of 100 and 100.0005 report no change.
   */
  public boolean changed() {
    if(nearlyEqual(before.x, after.x) &&
       nearlyEqual(before.y, after.y) &&
       nearlyEqual(before.width, after.width) &&
       nearlyEqual(before.height, after.height)) {
      return false;
    } else {
      return true;
    }
  }

  private static boolean nearlyEqual(double a, double b) {
    if(Math.abs(a-b)<0.001) {
      return true;
    } else {
      return false;
    }
  }

  public void undo() {
    super.undo();
    component.setBounds(before);
  }

  public void redo() {
    super.redo();
    component.setBounds(after);
  }

  /**
   * Swing's UndoManager offers each new edit to the previous one through addEdit; returning true
   * absorbs it.
   */
  public boolean addEdit(UndoableEdit anEdit) {
    if (anEdit instanceof ReshapeWallComponentUndoableEdit) {
      ReshapeWallComponentUndoableEdit other=(ReshapeWallComponentUndoableEdit)anEdit;
      if (this.component==other.component) {
        // Keeps this edit's before and takes the other's after. Reshapes r0 to r1 and r1 to r2
        // merge into r0 to r2, so undo returns to r0.
        this.after=other.after;
        return true;
      }
      return false;
    } else {
      return false;
    }
  }


}
