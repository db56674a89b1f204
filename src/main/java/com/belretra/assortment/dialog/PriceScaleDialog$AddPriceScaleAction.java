package com.belretra.assortment.dialog;

import esign.LookupTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

class PriceScaleDialog$AddPriceScaleAction implements ActionListener {
    private PriceScaleDialog dialog;

    PriceScaleDialog$AddPriceScaleAction(PriceScaleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DefaultComboBoxModel listModel = dialog.model.getModel();

        String key;
        int ct = listModel.getSize();

        // Tries numeric keys from the current list size upward until one is unused. With 3 scales
        // keyed "0", "3", "5", it tries "3", then uses "4".
        while (true) {
            key = Integer.toString(ct);

            if (dialog.model.findByKey(key) == null) {
                break;
            }

            ct++;
        }

        LookupTable entry = new LookupTable();

        entry.setKey(key);
        dialog.model.add(entry);
        // Selecting the new scale fires the selection listener, which shows it for editing.
        dialog.list.setSelectedValue(entry, true);
    }
}
