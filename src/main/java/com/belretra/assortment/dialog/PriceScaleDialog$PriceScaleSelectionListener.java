package com.belretra.assortment.dialog;

import esign.LookupTable;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PriceScaleDialog$PriceScaleSelectionListener implements ListSelectionListener {
    private PriceScaleDialog dialog;

    PriceScaleDialog$PriceScaleSelectionListener(PriceScaleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // The outgoing scale is saved, and the validator detached, before showScale reloads the
        // fields. Otherwise its setText calls would validate half-loaded values. The listener is
        // removed only where it was added, so it is never attached twice.
        if (dialog.currentEntry != null && !dialog.currentEntry.isDefault()) {
            dialog.saveToScale(dialog.currentEntry);

            dialog.keyField.getDocument().removeDocumentListener(dialog.validateListener);
            dialog.nameField.getDocument().removeDocumentListener(dialog.validateListener);
        }

        Object selection = dialog.list.getSelectedValue();
        LookupTable entry = (LookupTable) selection;

        dialog.showScale(entry);

        /* enable buttons as appropriate */
        boolean enabled = selection != null && !entry.isDefault();

        dialog.removeButton.setEnabled(enabled);

        if (enabled) {
            dialog.keyField.getDocument().addDocumentListener(dialog.validateListener);
            dialog.nameField.getDocument().addDocumentListener(dialog.validateListener);
            dialog.validateInput();
        }
    }
}
