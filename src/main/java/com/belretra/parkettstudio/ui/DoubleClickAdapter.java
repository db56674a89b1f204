/*
 * On a double click, confirms the owning selection dialog, but only while its OK button is
 * enabled. This means a double click cannot confirm a state that the OK button would refuse.
 */
package com.belretra.parkettstudio.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DoubleClickAdapter extends MouseAdapter {
//=====================
// Lifecycle
//=====================
    DoubleClickAdapter (ProductItemSelectionDialog owner) {
        super();
        this.owner = owner;
    }

//=====================
// Other methods
//=====================
    // React on double click
    public final void mouseClicked (MouseEvent e) {
        // A triple click reports a count of 3, so it does nothing here.
        if (e.getClickCount() == 2) {
            if (owner.okButton.isEnabled()) {
                owner.confirm();
            }
        }
    }

//=====================
// Fields
//=====================
    private ProductItemSelectionDialog owner;
}
