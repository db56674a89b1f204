/*
 * Reloads the catalog after any in-progress cell edit is cancelled. A YES/NO confirmation appears
 * only when the undo manager has left its initial state. On yes, saveCatalog(true) runs, the undo
 * history is discarded and action states are refreshed.
 */
package com.belretra.assortment.action;

import com.belretra.assortment.AssortmentManager;
import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.util.ApplicationConfig;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

@SuppressWarnings("serial")
public class ReloadCatalogAction extends AbstractMenuAction {

    /**
     * Constructor.
     * 
     * @param menuID String
     */
    public ReloadCatalogAction(String menuID) {
        super(menuID);
    }

    public void actionPerformed(ActionEvent event) {
        AssortmentManager manager = (AssortmentManager) DefaultAssortmentApp.instance;
        manager.cancelEditing();
        // Starts as YES so that, with nothing to lose, the reload proceeds without showing a
        // dialog.
        int answer = JOptionPane.YES_OPTION;
        if (!manager.getUndoManager().isAtInitialState()) {
            JFrame frame = manager.getFrame();
            String message = ApplicationConfig.getLocalizedString(getId() + ".continue.confirmation");
            String title = ApplicationConfig.getLocalizedString("WARNING");
            Object[] options = {
                ApplicationConfig.getLocalizedString("YES"), ApplicationConfig.getLocalizedString("NO") };
            // showOptionDialog returns the index of the chosen button, so "YES" at index 0 matches
            // YES_OPTION (0) and "NO" gives 1; closing the window returns CLOSED_OPTION (-1),
            // which also skips the reload.
            answer = JOptionPane.showOptionDialog(frame,
                message,
                title,
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                options,
                options[0]);
        }
        if (answer == JOptionPane.YES_OPTION) {
            manager.saveCatalog(true);
            manager.getUndoManager().discardAllEdits();
            manager.updateActionStates();
        }
    }
}
