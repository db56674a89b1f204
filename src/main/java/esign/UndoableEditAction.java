/*
 * Adapts a Swing UndoableEdit to an edit command. The label comes from the edit's presentation
 * name, and undo, redo, the undo check and disposal all pass straight to the wrapped edit.
 */
package esign;

import javax.swing.undo.UndoableEdit;

public final class UndoableEditAction extends EditCommand {
  private UndoableEdit edit;

  public UndoableEditAction(UndoableEdit undoableEdit) {
    this.edit = undoableEdit;
    this.setLabel(this.edit.getPresentationName());
  }

  @Override
  public final boolean canUndo() {
    return this.edit.canUndo();
  }

  @Override
  public final void dispose() {
    this.edit.die();
  }

  @Override
  public final void redo()  {
    this.edit.redo();
  }

  @Override
  public final void undo() {
    this.edit.undo();
  }
}
