package com.belretra.assortment.action;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.Texture;
import com.belretra.assortment.Utilities;
import com.belretra.assortment.component.AbstractAssortmentTable;

import java.awt.event.ActionEvent;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Action to remove the texture from the selected texture cell. The texture itself stays in the
 * database until the catalogue is saved and no row uses it any more.
 */
@SuppressWarnings("serial")
public class DeleteTextureAction extends AbstractMenuAction {

    public DeleteTextureAction(String menuID) {
        super(menuID);
    }

    public void actionPerformed(ActionEvent e) {
        final DefaultAssortmentApp app = DefaultAssortmentApp.instance;
        AbstractAssortmentTable table = app.getFocusedTable();
        if (table == null || table.getSelectedRow() == -1 || table.getSelectedColumn() == -1) {
            return;
        }
        final Texture texture = (Texture)table.getValueAt(table.getSelectedRow(), table.getSelectedColumn());
        app.getUndoManager().beginEdit();
        table.setValueAt(AbstractAssortmentTable.emptyTexture, table.getSelectedRow(), table.getSelectedColumn());
        // A texture made here without owner (AddTextureAction) that no row uses any more becomes
        // the assortment's own, which saving removes with its images (removeUnusedTextures);
        // undo gives it back without owner, as owned textures can't be edited in the manager.
        if (AddTextureAction.madeWithoutOwner.contains(texture) && !app.getUsedTextures().contains(texture)) {
            texture.setOwner(app.getAssortment().getId());
            app.getUndoManager().postEdit(new AbstractUndoableEdit() {
                public void undo() {
                    super.undo();
                    texture.setOwner(null);
                }

                public void redo() {
                    super.redo();
                    texture.setOwner(app.getAssortment().getId());
                }
            });
        }
        app.getUndoManager().endEdit(Utilities.getString(getId() + ".text"));
        app.updateActionStates();
    }
}
