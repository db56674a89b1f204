package com.belretra.parkettstudio.ui;

import ca.odell.glazedlists.swing.EventTableModel;

import com.belretra.assortment.action.AbstractMenuAction;
import com.belretra.parkettstudio.TextureFilePair;
import com.belretra.util.Utilities;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

/** An open file action. */
public abstract class OpenSelectedFileAction extends AbstractMenuAction {
    
    /** The owning panel. */
    private ProjectPanel panel;


    protected OpenSelectedFileAction(ProjectPanel panel, String name) {
        super(name);
        this.panel = panel;
    }

    /**
     * Launches the file of the first selected table item.
     * 
     * @param event The event that occurred
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Only the first selected row is used; with no selection nothing happens.
        int[] indexList = panel.table.getSelectedRows();

        if (indexList.length == 0) {
            return;
        }
        final EventTableModel tableModel = (EventTableModel)
            panel.table.getModel();
        // The view row goes to the model unconverted, so table rows and model elements must stay
        // in the same order.
        final TextureFilePair item = (TextureFilePair)
            tableModel.getElementAt(indexList[0]);
        File textFile = getFile(item);

        try {

            Utilities.launchDocument2(textFile.getAbsolutePath());

        } catch (IOException exc) {
            // A failed launch is only logged.
            ProjectPanel.log.log(
                Level.SEVERE, "can't launch " + textFile.getAbsolutePath(), exc
                    );
        }
    }

    /**
     * Determines if the file given by the current selection exists.
     * 
     * @param item The currently selected item
     * @return true if the file associated to the given table item exists
     */
    protected final boolean canOpen(TextureFilePair item) {
        // A null file counts as not openable.
        File file = getFile(item);

        if (file != null && file.exists()) {
            return true;
        }
        return false;
    }
    

    /** Returns the file corresponding to the table item. */
    protected abstract File getFile(TextureFilePair pair);
}
