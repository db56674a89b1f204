package com.belretra.assortment.action;

import com.belretra.assortment.AssortmentManager;
import com.belretra.assortment.DefaultAssortmentApp;

import java.awt.event.ActionEvent;

/**
 * Action to save the catalog.
 */
@SuppressWarnings("serial")
public class SaveCatalogAction extends AbstractMenuAction {

    /**
     * Constructor.
     * 
     * @param menuID String
     */
    public SaveCatalogAction(String menuID) {
        super(menuID);
    }

    /**
     * Performs the action.
     * 
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        AssortmentManager manager = (AssortmentManager) AssortmentManager.instance;
        // saveAssortment runs first, then unused textures are removed while the wait cursor is
        // shown.
        manager.saveAssortment(true);

        manager.showWaitCursor();
        manager.removeUnusedTextures();
        manager.showDefaultCursor();
    }

    /**
     * Updates the enable status of this action.
     */
    public void updateEnabled() {
        // Enabled only when edits have been made since the undo manager's initial state.
        boolean enabled = !DefaultAssortmentApp.instance.getUndoManager().isAtInitialState();
        setEnabled(enabled);
    }
}
