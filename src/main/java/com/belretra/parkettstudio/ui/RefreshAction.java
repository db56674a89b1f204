/*
 * Listener that forwards every action event to the quote controller's reloadQuote, so a refresh
 * reloads the whole quote.
 */
package com.belretra.parkettstudio.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reloads the quote.
 */
public final class RefreshAction implements ActionListener
{
    private QuoteCreator controller;

    /** Convenience constructor */
    protected RefreshAction(final QuoteCreator controller)
    {
        this.controller = controller;
    }

    /** Reloads the quote. */
    @Override
    public final void actionPerformed(final ActionEvent e)
    {
        controller.reloadQuote();
    }
}
