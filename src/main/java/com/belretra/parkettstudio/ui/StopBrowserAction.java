package com.belretra.parkettstudio.ui;

import java.awt.event.ActionEvent;

/**
 * Tries to stop a running loading process.
 */
final class StopBrowserAction extends ToolbarAction
{
    private BrowserPanel browser;

    /**
     * Constructor.
     * 
     * @param owner The owner panel.
     */
    StopBrowserAction(BrowserPanel owner)
    {
        // The owner serves as ToolbarAction owner and is kept as BrowserPanel to reach its
        // browser.
        super(owner,"Browser.StopAction");
        this.browser = owner;
    }

    /** Stops the loading process. */
    @Override
    public final void actionPerformed(ActionEvent arg0)
    {
        browser.browser.stopLoading();
    }
}
