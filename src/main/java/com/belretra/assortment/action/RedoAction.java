/*
 * Redoes the last undone edit in the application's shared undo manager, then marks all data in the
 * focused table's model as changed and refreshes every action's state. Its enabled flag and menu
 * label follow the undo manager's redo state.
 */
package com.belretra.assortment.action;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.util.Log;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoManager;

public class RedoAction extends AbstractMenuAction {
    public RedoAction(String menuID) {
        super(menuID);
        // not enabled by default
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent event) {
        try {
            DefaultAssortmentApp manager = DefaultAssortmentApp.instance;
            UndoManager undoManager = manager.getUndoManager();
            // redo throws CannotRedoException when nothing can be redone; the catch logs it and
            // also skips the table refresh and state update.
            undoManager.redo();
            manager.getFocusedTable().getAssortmentModel().fireTableDataChanged();
            manager.updateActionStates();
        } catch (CannotRedoException e) {
            Log.error(e);
        }
    }

    public void updateEnabled() {
        UndoManager manager = DefaultAssortmentApp.instance.getUndoManager();
        setEnabled(manager.canRedo());
        // The label is the manager's redo presentation name, so the menu item names the edit it
        // would redo.
        putValue(Action.NAME, manager.getRedoPresentationName());
    }
}
