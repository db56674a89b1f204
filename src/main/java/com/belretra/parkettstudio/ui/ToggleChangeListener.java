/*
 * Reacts to changes of the cleanup dialog's refactor check box: while the box is enabled it
 * refreshes the visible categories and enables the show-files button exactly when the box is
 * selected.
 */
package com.belretra.parkettstudio.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Reacts to state changes of the refactor check box.
 */
final class ToggleChangeListener implements ChangeListener {
    private CleanupDialog owner;

    ToggleChangeListener(CleanupDialog owner) {
        super();
        
        this.owner = owner;
    }
    
    
    @Override
    public final void stateChanged(ChangeEvent event) {
        if (!owner.refactorCheckBox.isEnabled()) {
            return;
        }
        CleanupDialog.updateVisibleCategories(owner);
        owner.showFilesButton.setEnabled(
            owner.refactorCheckBox.isSelected());
    }
}
