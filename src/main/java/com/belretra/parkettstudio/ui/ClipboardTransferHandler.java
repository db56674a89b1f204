/*
 * Moves selected rows of the quote tree table through the clipboard as an array of their user
 * objects. createTransferable collects the objects behind the selected rows into an
 * ObjectArrayTransferable. importData looks for that same local flavor and hands the items to the
 * owner's pasteItems. When the export was a move, exportDone deletes the owner's selected rows,
 * which turns a copy into a cut. canImport accepts only the local flavor, so data that is not an
 * ObjectArrayTransferable is refused.
 */
package com.belretra.parkettstudio.ui;

import esign.TransferredItems;
import esign.ObjectArrayTransferable;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * TransferHandler subclass that supports Cut, Copy and Paste. Supports object copies inside the application
 * only.
 */
public final class ClipboardTransferHandler extends TransferHandler {
    public ClipboardTransferHandler (QuoteCreator owner) {
        this.owner = owner;
    }
    public final boolean importData (JComponent c, Transferable t) {
        DataFlavor[] flavors = t.getTransferDataFlavors();
        try {
            for (int i = 0; i < flavors.length; i ++) {
                DataFlavor flavor = flavors[i];

                // The loop returns on the first flavor that matches, so the other flavors in the
                // array are never read.
                if (ObjectArrayTransferable.localFlavor.equals(flavor)) {
                    TransferredItems transfer = (TransferredItems)t.getTransferData(flavor);
                    owner.pasteItems(transfer.getItems());
                    return true;
                }
            }
            return false;
        }
        catch (Exception ex) {
            // Any failure in getTransferData, the cast or pasteItems is logged and reported as
            // "not imported" instead of being passed on.
            QuoteCreator.log.log(Level.SEVERE, "error while importing", ex);
            return false;
        }
    }
    public final boolean canImport (JComponent c, DataFlavor[] flavors) {
        for (int i = 0; i < flavors.length; i ++) {
            DataFlavor flavor = flavors[i];

            if (ObjectArrayTransferable.localFlavor.equals(flavor)) {
                return true;
            }
        }

        return false;
    }
    protected final Transferable createTransferable (JComponent c) {
        if (c instanceof JTable && ((JTable)c).getModel() instanceof ProjectTreeTableModel) {
            JTable table = (JTable)c;
            ProjectTreeTableModel model = (ProjectTreeTableModel)table.getModel();
            int[] indices = table.getSelectedRows();

            // A table with no selected rows gives null, and no transfer starts.
            if (indices != null && indices.length != 0) {
                Object[] items = new Object[indices.length];
                for (int row = 0; row < indices.length; row ++) {
                    // Items keep the order in which getSelectedRows returns the rows, so pasting
                    // receives them in that order.
                    items[row] = model.getUserObjectAt(indices[row]);
                }
                return new ObjectArrayTransferable(items);
            }
            else {
                return null;
            }
        }
        else {
            return null;
        }
    }
    protected final void exportDone (JComponent c, Transferable data, int action) {
        // The delete acts on the rows selected when the export finishes, not on the exported items
        // themselves.
        if (action == MOVE) {
            owner.deleteAction.deleteSelectedRows();
        }
    }
    public final int getSourceActions (JComponent c) {
        return TransferHandler.COPY_OR_MOVE;
    }
    private QuoteCreator owner;
}
