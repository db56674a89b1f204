/*
 * Recomputes the cleanup dialog's total size on every list selection change, including each
 * intermediate event while the user is still adjusting the selection.
 */
package com.belretra.parkettstudio.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards list selection changes to the cleanup dialog.
 */
final class SelectionChangeListener implements ListSelectionListener {
    private CleanupDialog owner;

    SelectionChangeListener(CleanupDialog owner) {
        super();
        
        this.owner = owner;
    }
                
    @Override
    public final void valueChanged(ListSelectionEvent event) {
        owner.updateTotalSize();
    }
}
