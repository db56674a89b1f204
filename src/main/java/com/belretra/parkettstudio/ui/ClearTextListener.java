/*
 * Action listener that empties the search field of the owning project panel by setting its text to
 * an empty string.
 */
package com.belretra.parkettstudio.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears the search text field.
 */
final class ClearTextListener implements ActionListener {
    private ProjectPanel owner;

    ClearTextListener(ProjectPanel owner) {
        super();

        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        owner.searchField.setText("");
    }
}
