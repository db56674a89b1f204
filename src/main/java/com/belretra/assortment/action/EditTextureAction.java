/*
 * Edits the texture in the focused table's selected cell through a dialog and records the change
 * as an undoable edit. The texture object is edited in place. EditTextureUndoableEdit therefore
 * keeps clones taken before and after the dialog, copies one of them back into that same object on
 * undo or redo, and then pushes the object to the texture database.
 */
package com.belretra.assortment.action;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.Texture;
import com.belretra.assortment.TextureDatabase;
import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.dialog.EditTextureDialog;
import com.belretra.util.ApplicationConfig;

import esign.UndoRedoManager;

import java.awt.event.ActionEvent;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Edit action to edit the data of a single texture.
 */

public class EditTextureAction extends AbstractMenuAction {

    /**
     * Creates a new <code>EditTextureAction</code> instance.
     *
     * @param id the id of the action
     */

    public EditTextureAction(String id) {
        super(id);
    }

    /**
     * @see ActionListener#actionPerformed(ActionEvent)
     */

    public void actionPerformed(ActionEvent e) {
        UndoRedoManager undoManager;
        AbstractAssortmentTable table;
        DefaultAssortmentApp app;
        TextureDatabase database;
        int selCol, selRow;
        Texture texture;
        EditTextureUndoableEdit undoable;
        EditTextureDialog dlg;
        boolean canceled, changed;

        app = DefaultAssortmentApp.instance;
        undoManager = app.getUndoManager();
        database = TextureDatabase.getInstance();
        table = app.getFocusedTable();
        // Without a focused table or a selected cell (selection index -1), the action returns
        // before any undo edit is opened.
        if (table == null) {
            return;
        }
        selCol = table.getSelectedColumn();
        selRow = table.getSelectedRow();
        if ((selCol == -1) || (selRow == -1)) {
            return;
        }

        texture = (Texture)table.getValueAt(selRow, selCol);
        // From here on, every path ends the opened edit with either endEdit or cancelUpdate.
        undoManager.beginEdit();
        undoable = new EditTextureUndoableEdit(database, texture);
        // The clone must be taken before the dialog opens, because the dialog receives the same
        // texture object and changes it directly.
        undoable.undoTexture = (Texture)undoable.texture.clone();
        dlg = new EditTextureDialog(app.getFrame(), texture, table.getAssortmentModel());
        dlg.open();
        changed = false;
        // A canceled dialog leaves changed false, so the database is not updated and the edit is
        // discarded. Otherwise, changed reports whether the texture no longer matches its
        // pre-dialog clone.
        if (!dlg.hasBeenCanceled()) {
            undoable.redoTexture = (Texture)undoable.texture.clone();
            changed = !undoable.undoTexture.matches(undoable.redoTexture);
        }
        if (changed) {
            database.update(texture);
            undoManager.postEdit(undoable);
            undoManager.endEdit(ApplicationConfig.getLocalizedString(getId() + ".undo.text"));
        } else {
            undoManager.cancelUpdate();
        }
    }

    /**
     * Undo adapter that resets a modified texture to its old state.
     *
     */

    public static class EditTextureUndoableEdit extends AbstractUndoableEdit {

        /** texture to modify. */
        Texture texture, undoTexture, redoTexture;

        /** database to update changes in. */
        private TextureDatabase database;

        /**
         * Creates a new <code>EditTextureUndoableEdit</code> instance.
         *
         * @param database the texture database
         * @param texture  the texture to edit
         */

        public EditTextureUndoableEdit(TextureDatabase database, Texture texture) {
            super();
            this.texture = texture;
            this.database = database;
        }

        /**
         * @see javax.swing.undo.AbstractUndoableEdit#undo()
         */

        public void undo() {
            super.undo();
            // Writes the pre-dialog state back into the same texture object the table holds, then
            // stores that object in the database.
            undoTexture.copyTo(texture);
            database.update(texture);
        }

        /**
         * @see javax.swing.undo.AbstractUndoableEdit#redo()
         */

        public void redo() {
            super.redo();
            // Does the same with the clone taken after the dialog closed.
            redoTexture.copyTo(texture);
            database.update(texture);
        }

        /**
         * @see javax.swing.undo.AbstractUndoableEdit#die()
         */

        public void die() {
            this.texture = null;
            this.undoTexture = null;
            this.redoTexture = null;
            this.database = null;
        }
    }

}
