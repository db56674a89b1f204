/*
 * Opens the price scale dialog on the application's shared price scale model and records the
 * result as one undoable edit. Before the dialog opens, every price scale value in the price scale
 * columns of all tables is gathered, and PriceScalesUndoAction snapshots the live model twice.
 * After the dialog closes, two more snapshots are taken for redo. The edit is posted only when the
 * model differs from its undo snapshots and the dialog was not canceled. A canceled dialog with
 * changes has its scales restored from the undo snapshots.
 */
package com.belretra.assortment.action;

import com.belretra.assortment.AssortmentManager;
import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.PriceScaleColumnFactory.PriceScaleCellParser;
import com.belretra.assortment.PriceScaleModel;
import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.dialog.PriceScaleDialog;
import com.belretra.assortment.model.AssortmentTableModel;
import com.belretra.util.ApplicationConfig;

import esign.LookupTable;
import esign.UndoRedoManager;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.undo.AbstractUndoableEdit;

/**
 * Edit action to edit the reference price scales of the current assortment.
 */

public class EditPriceScalesAction extends AbstractMenuAction {

    /**
     * Creates a new <code>EditPriceScalesAction</code> instance.
     *
     * @param id the id of the action
     */

    public EditPriceScalesAction(String id) {
        super(id);
    }

    /**
     * @see ActionListener#actionPerformed(ActionEvent)
     */

    public void actionPerformed(ActionEvent e) {
        AssortmentManager app;
        UndoRedoManager undoManager;
        AbstractAssortmentTable[] tables;
        Set priceScales;
        AssortmentTableModel model;
        PriceScalesUndoAction undoable;
        boolean changed, canceled;
        PriceScaleDialog dlg;

        app = (AssortmentManager)DefaultAssortmentApp.instance;
        // A HashSet collapses a scale used in several cells or tables into one entry before the
        // set is handed to the dialog.
        priceScales = new HashSet();
        tables = app.getTables();
        for (int t = 0; t < tables.length; t++) {
            model = tables[t].getAssortmentModel();
            for (int c = 0; c < model.getColumnCount(); c++) {
                // Only columns whose cell parser is a PriceScaleCellParser are scanned, and every
                // row's value in such a column is cast to LookupTable.
                if (model.getColumn(c).getCellParser() instanceof
                        PriceScaleCellParser) {
                    for (int r = 0; r < model.getRowCount(); r++) {
                        priceScales.add((LookupTable)model.getValueAt(r, c));
                    }
                }
            }
        }

        undoManager = app.getUndoManager();
        // Every path below closes this edit: with endEdit when something changed, and with
        // cancelUpdate otherwise.
        undoManager.beginEdit();
        // The snapshot must be taken before the dialog opens, because the dialog works on the same
        // live model and would already hold the user's edits afterwards.
        undoable = new PriceScalesUndoAction(app.getPriceScaleModel());
        dlg = new PriceScaleDialog(app.getFrame(), app.getPriceScaleModel(), priceScales);
        dlg.open();
        // The redo snapshots are taken even after a cancel, but they are only used if the edit is
        // posted.
        undoable.redoSourceModel = new PriceScaleModel(false);
        undoable.targetModel.copyTo(undoable.redoSourceModel, false);
        undoable.redoTargetModel = new PriceScaleModel(false);
        undoable.targetModel.copyTo(undoable.redoTargetModel, true);
        canceled = dlg.hasBeenCanceled();

        // Example: if nothing was changed, both undo snapshots match the live model and nothing is
        // recorded, canceled or not. If a scale was edited and then Cancel pressed, the live model
        // is rolled back and nothing is recorded.
        changed = true;
        if (undoable.undoSourceModel.hasSameElements(undoable.targetModel) &&
                undoable.undoTargetModel.hasSameElements(undoable.targetModel)) {
            changed = false;
        } else if (canceled) {
            undoable.restoreScales();
            changed = false;
        }

        if (changed) {
            undoManager.postEdit(undoable);
            // The undo menu text is the localized string under this action's id plus ".undo.text".
            undoManager.endEdit(ApplicationConfig.getLocalizedString(getId() + ".undo.text"));
        } else {
            undoManager.cancelUpdate();
        }
    }

    /**
     * Undoable action that modifies a price scale set.
     *
     */

    public class PriceScalesUndoAction extends AbstractUndoableEdit {

        /**
         * targetModel is the live application model. The constructor fills the undo pair before
         * the dialog opens, and actionPerformed fills the redo pair after it closes, each pair by
         * copyTo with false and then true.
         */
        PriceScaleModel undoSourceModel, undoTargetModel, redoSourceModel,
                redoTargetModel, targetModel;

        /**
         * Creates a new <code>PriceScalesUndoAction</code> instance and copies the
         * current scales of the target model for undo.
         */

        public PriceScalesUndoAction(PriceScaleModel targetModel) {
            super();
            this.targetModel = targetModel;

            PriceScaleModel model = this.targetModel;
            this.undoSourceModel = new PriceScaleModel(false);
            model.copyTo(this.undoSourceModel, false);
            this.undoTargetModel = new PriceScaleModel(false);
            model.copyTo(this.undoTargetModel, true);
        }

        /**
         * Restores the copied scales values into the target model.
         */

        public final void restoreScales() {
            // Empties the live model and refills it, in order, with the objects of the first copy.
            // Each object is first overwritten via copyTo by the element at the same index in the
            // second copy. The loop runs over the first copy's size, so the second copy must have
            // at least as many elements.
            DefaultComboBoxModel targetModel = this.targetModel.getModel();
            DefaultComboBoxModel sourceModel = this.undoSourceModel.getModel();
            DefaultComboBoxModel targetCopyModel = this.undoTargetModel.getModel();
            LookupTable curSource, curTarget;

            targetModel.removeAllElements();
            for (int i = 0; i < sourceModel.getSize(); i++) {
                curSource = (LookupTable)sourceModel.getElementAt(i);
                curTarget = (LookupTable)targetCopyModel.getElementAt(i);
                curTarget.copyTo(curSource);
                targetModel.addElement(curSource);
            }
        }

        /**
         * @see javax.swing.undo.AbstractUndoableEdit#undo()
         */

        public void undo() {
            super.undo();
            restoreScales();
        }

        /**
         * @see javax.swing.undo.AbstractUndoableEdit#redo()
         */

        public void redo() {
            super.redo();
            // Mirrors restoreScales, using the redo copies taken after the dialog closed.
            DefaultComboBoxModel targetModel = this.targetModel.getModel();
            DefaultComboBoxModel sourceModel = this.redoSourceModel.getModel();
            DefaultComboBoxModel targetCopyModel = this.redoTargetModel.getModel();
            LookupTable curSource, curTarget;

            targetModel.removeAllElements();
            for (int i = 0; i < sourceModel.getSize(); i++) {
                curSource = (LookupTable)sourceModel.getElementAt(i);
                curTarget = (LookupTable)targetCopyModel.getElementAt(i);
                curTarget.copyTo(curSource);
                targetModel.addElement(curSource);
            }
        }

        /**
         * @see javax.swing.undo.AbstractUndoableEdit#die()
         */

        public void die() {
            // Drops the references to all models so the discarded edit no longer holds them.
            this.targetModel = null;
            this.undoSourceModel = null;
            this.undoTargetModel = null;
            this.redoSourceModel = null;
            this.redoTargetModel = null;
        }

    }

}
