package com.belretra.parkettstudio.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches the view mode of the client.
 */
public final class ViewModeListener implements ActionListener {

    private QuoteCreator owner;

    protected ViewModeListener(QuoteCreator owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // The settings open at the retailer tab (index 4), whatever the source.
        owner.client.showPanel(4);
    }
    
}
