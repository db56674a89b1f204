package com.belretra.assortment.dialog;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class PriceScaleDialog$ValidateDocumentListener implements DocumentListener {
    private PriceScaleDialog dialog;

    PriceScaleDialog$ValidateDocumentListener(PriceScaleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void changedUpdate(DocumentEvent de) {
    }

    @Override
    public void insertUpdate(DocumentEvent de) {
        dialog.validateInput();
    }

    @Override
    public void removeUpdate(DocumentEvent de) {
        dialog.validateInput();
    }
}
