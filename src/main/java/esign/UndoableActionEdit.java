/*
 * Adapts an undoable action to Swing's undo framework. Undo and redo first update the edit's own
 * state through the superclass, then run the action, logging and swallowing any exception. canUndo
 * also requires the action's consent, the presentation name is the action's description, and die
 * disposes the action.
 */
package esign;

import com.belretra.util.Log;
import com.belretra.util.UndoableAction;

import javax.swing.undo.AbstractUndoableEdit;

public final class UndoableActionEdit extends AbstractUndoableEdit {

  private UndoableAction action;

  public UndoableActionEdit(final UndoableAction action) {
    this.action = action;
  }

  public final void die() {
    super.die();
    this.action.dispose();
  }

  public final void redo() {
    super.redo();
    try {
      this.action.execute(false);
    }
    catch (Exception e) {
      Log.logDebug(e);
    }
  }

  public final void undo() {
    super.undo();
    try {
      this.action.undo();
    }
    catch (Exception e) {
      Log.logDebug(e);
    }
  }

  public final boolean canRedo() {
    return super.canRedo();
  }

  public final boolean canUndo() {
    if (this.action.canUndo() && super.canUndo()) {
      return true;
    }
    return false;
  }

  public final String getPresentationName() {
    return this.action.getDescription();
  }
}
