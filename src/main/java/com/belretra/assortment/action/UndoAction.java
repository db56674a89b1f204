/*
 * Undoes the last edit in the application's shared undo manager, then marks all data in the
 * focused table's model as changed and refreshes every action's state. Its enabled flag and menu
 * label follow the undo manager's undo state.
 */
package com.belretra.assortment.action;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.util.Log;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class UndoAction extends AbstractMenuAction {
    public UndoAction(String menuID) {
        super(menuID);
        // not enabled by default
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent event) {
        try {
            DefaultAssortmentApp manager = DefaultAssortmentApp.instance;
            UndoManager undoManager = manager.getUndoManager();
            // undo throws CannotUndoException when nothing can be undone; the catch logs it and
            // also skips the table refresh and state update.
            undoManager.undo();
            manager.getFocusedTable().getAssortmentModel().fireTableDataChanged();
            manager.updateActionStates();
        } catch (CannotUndoException e) {
            Log.error(e);
        }
    }

    public void updateEnabled() {
        UndoManager manager = DefaultAssortmentApp.instance.getUndoManager();
        setEnabled(manager.canUndo());
        // The label is the manager's undo presentation name, so the menu item names the edit it
        // would undo.
        putValue(Action.NAME, manager.getUndoPresentationName());
    }
}
