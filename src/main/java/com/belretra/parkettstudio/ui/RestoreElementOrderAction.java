package com.belretra.parkettstudio.ui;

import ca.odell.glazedlists.swing.EventTableModel;

import com.belretra.assortment.action.AbstractMenuAction;

import esign.ProgressDialog;

import java.awt.event.ActionEvent;

/**
 * Restores the element order of the selected rows.
 */
public final class RestoreElementOrderAction extends AbstractMenuAction
{
    final ProjectPanel owner;

    /**
     * Constructor.
     * 
     * @param owner the owner of this project panel
     */
    public RestoreElementOrderAction(final ProjectPanel owner)
    {
        super("RenderProjectPanel.RestoreElementOrderAction");
        this.owner = owner;
    }

    /** Submits the task for the selected rows. */
    @Override
    public final void actionPerformed(final ActionEvent e)
    {
        // Nothing happens without a selection.
        int[] rows = owner.table.getSelectedRows();
        if (rows.length == 0)
            return;
        EventTableModel tableModel = (EventTableModel) owner.table.getModel();

        // submit task
        ProgressDialog dialog = new ProgressDialog(owner.client.getFrame());
        // Runs the task on the selected view row indices and the table model in a silent progress
        // dialog owned by the main frame.
        dialog.setSilent(true);
        dialog.execute(new XmlExportTask(this, rows, tableModel));
    }
}
