package com.belretra.parkettstudio.ui;

import java.awt.event.ActionEvent;

/**
 * Loads the page of the browser panel again.
 */
final class BrowserRefreshAction extends ToolbarAction
{
	private BrowserPanel browser;

	BrowserRefreshAction(BrowserPanel browser)
	{
		super(browser, "Browser.RefreshAction");
		this.browser = browser;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		browser.browser.reloadPage();
	}
}
