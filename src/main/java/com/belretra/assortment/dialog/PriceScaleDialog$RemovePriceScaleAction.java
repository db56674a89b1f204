package com.belretra.assortment.dialog;

import com.belretra.util.ApplicationConfig;

import esign.LookupTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;

class PriceScaleDialog$RemovePriceScaleAction implements ActionListener {
    private PriceScaleDialog dialog;

    PriceScaleDialog$RemovePriceScaleAction(PriceScaleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DefaultComboBoxModel model = dialog.model.getModel();
        int[] sel = dialog.list.getSelectedIndices();

        // Walking from the highest index down keeps the remaining indices valid. Default scales
        // are skipped silently.
        for (int i = sel.length - 1; i >= 0; i--) {
            LookupTable entry = (LookupTable) model.getElementAt(sel[i]);

            if (!entry.isDefault()) {
                if (dialog.scales.contains(entry)) {
                    String message = ApplicationConfig.getLocalizedString("PriceScaleDialog.remove.error");

                    message = MessageFormat.format(message, new Object[] {
                            entry.toString()
                        });

                    JOptionPane.showMessageDialog(
                        dialog, message, ApplicationConfig.getLocalizedString("ERROR"),
                        JOptionPane.ERROR_MESSAGE
                    );
                    // The first in-use scale stops the loop: higher-indexed selections are already
                    // removed, and lower ones are kept.
                    break;
                } else {
                    model.removeElementAt(sel[i]);
                }
            }
        }
    }
}
