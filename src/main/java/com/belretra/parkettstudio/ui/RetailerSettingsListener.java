package com.belretra.parkettstudio.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the settings at the retailer tab; a click on the retailer address or contact runs it.
 */
public final class RetailerSettingsListener implements ActionListener {

    private QuoteCreator owner;

    protected RetailerSettingsListener(QuoteCreator owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // The settings open at the retailer tab (index 4), whatever the source.
        owner.client.showPanel(4);
    }
    
}
