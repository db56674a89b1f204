/*
 * Stops the render tasks for the selected rows. It collects the file of each TextureFilePair in
 * the owner's selected rows and removes them all from the render job in one call. Pairs with no
 * file are skipped. Nothing is removed when the selection or the resulting list is empty.
 */
package com.belretra.parkettstudio.ui;

import ca.odell.glazedlists.swing.EventTableModel;

import com.belretra.assortment.action.AbstractMenuAction;
import com.belretra.parkettstudio.TextureFilePair;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

/**
 * Action that stops selected render jobs.
 */
public final class StopRenderAction extends AbstractMenuAction {
    public StopRenderAction (ProjectPanel owner) {
        super("RenderProjectPanel.StopRenderAction");
        this.owner = owner;
    }
    public final void actionPerformed (ActionEvent e) {
        int[] rows = owner.table.getSelectedRows();
        if (rows.length == 0) {
            return;
        }

        // The table model is cast to a Glazed Lists EventTableModel, and each of its elements to
        // TextureFilePair.
        EventTableModel model = (EventTableModel)owner.table.getModel();
        ArrayList files = new ArrayList(rows.length);
        for (int i = 0; i < rows.length; i ++) {
            TextureFilePair pair = (TextureFilePair)model.getElementAt(rows[i]);
            if (pair.getFile() != null) {
                files.add(pair.getFile());
            }
        }
        if (files.size() > 0) {
            owner.renderJob.removeTasks(files);
        }
    }

    private ProjectPanel owner;
}
