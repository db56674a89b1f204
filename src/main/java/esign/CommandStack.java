package esign;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The command stack of an editor: executes commands and keeps them for undo and redo. Handlers
 * get a DetailEvent before and after each execute, undo and redo; change listeners are refreshed
 * after each. A limit above 0 bounds the number of commands kept for undo.
 */
public class CommandStack {
  public static final int PRE_EXECUTE = 1;
  public static final int PRE_UNDO = 2;
  public static final int PRE_REDO = 4;
  public static final int POST_EXECUTE = 8;
  public static final int POST_UNDO = 16;
  public static final int POST_REDO = 32;
  /** Mask of the details sent after a change. */
  public static final int POST_MASK = POST_EXECUTE | POST_UNDO | POST_REDO;
  /** Mask of the details sent before a change. */
  public static final int PRE_MASK = PRE_EXECUTE | PRE_UNDO | PRE_REDO;

  private final Stack undoable = new Stack();
  private final Stack redoable = new Stack();
  private final List handlers = new ArrayList();
  private final List changeListeners = new ArrayList();
  private int undoLimit = 0;
  private int saveLocation = 0;

  /**
   * Runs the command and makes it the next to undo; the redo list is dropped. A null command, or
   * one that can't execute, is ignored.
   */
  public void execute(EditCommand command) {
    if (command == null || !command.canExecute()) {
      return;
    }
    flushRedo();
    notifyHandlers(command, PRE_EXECUTE);
    try {
      command.execute();
      if (undoLimit > 0) {
        while (undoable.size() >= undoLimit) {
          ((EditCommand) undoable.remove(0)).dispose();
          // The saved state can no longer be reached by undo.
          if (saveLocation > -1) {
            saveLocation--;
          }
        }
      }
      if (saveLocation > undoable.size()) {
        saveLocation = -1;
      }
      undoable.push(command);
      notifyListeners();
    } finally {
      notifyHandlers(command, POST_EXECUTE);
    }
  }

  public void undo() {
    if (!canUndo()) {
      return;
    }
    EditCommand command = (EditCommand) undoable.pop();
    notifyHandlers(command, PRE_UNDO);
    try {
      command.undo();
      redoable.push(command);
      notifyListeners();
    } finally {
      notifyHandlers(command, POST_UNDO);
    }
  }

  public void redo() {
    if (!canRedo()) {
      return;
    }
    EditCommand command = (EditCommand) redoable.pop();
    notifyHandlers(command, PRE_REDO);
    try {
      command.redo();
      undoable.push(command);
      notifyListeners();
    } finally {
      notifyHandlers(command, POST_REDO);
    }
  }

  public boolean canUndo() {
    return !undoable.isEmpty() && ((EditCommand) undoable.peek()).canUndo();
  }

  public boolean canRedo() {
    return !redoable.isEmpty();
  }

  /** The command undo would revert, or null. */
  public EditCommand getUndoCommand() {
    return undoable.isEmpty() ? null : (EditCommand) undoable.peek();
  }

  /** The command redo would run again, or null. */
  public EditCommand getRedoCommand() {
    return redoable.isEmpty() ? null : (EditCommand) redoable.peek();
  }

  /** Drops all commands; the emptied stack counts as saved. */
  public void flush() {
    flushRedo();
    while (!undoable.isEmpty()) {
      ((EditCommand) undoable.pop()).dispose();
    }
    saveLocation = 0;
    notifyListeners();
  }

  private void flushRedo() {
    while (!redoable.isEmpty()) {
      ((EditCommand) redoable.pop()).dispose();
    }
  }

  public int getLimit() {
    return undoLimit;
  }

  public void setLimit(int limit) {
    undoLimit = limit;
  }

  /** Marks the current state as saved: isDirty is false until a command changes it. */
  public void markSaved() {
    saveLocation = undoable.size();
    notifyListeners();
  }

  public boolean isDirty() {
    return undoable.size() != saveLocation;
  }

  public void addHandler(CommandStackEventListener handler) {
    handlers.add(handler);
  }

  public void removeHandler(CommandStackEventListener handler) {
    handlers.remove(handler);
  }

  public void addChangeListener(CommandStackListener listener) {
    changeListeners.add(listener);
  }

  public void removeChangeListener(CommandStackListener listener) {
    changeListeners.remove(listener);
  }

  private void notifyHandlers(EditCommand command, int detail) {
    Object[] copy = handlers.toArray();
    DetailEvent event = new DetailEvent(this, command, detail);
    for (int i = 0; i < copy.length; i++) {
      ((CommandStackEventListener) copy[i]).handle(event);
    }
  }

  private void notifyListeners() {
    Object[] copy = changeListeners.toArray();
    for (int i = 0; i < copy.length; i++) {
      ((CommandStackListener) copy[i]).refresh();
    }
  }
}
