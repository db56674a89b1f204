/*
 * Toolbar action that moves the browser panel's embedded browser forward in its navigation
 * history, ignoring the event.
 */
package com.belretra.parkettstudio.ui;

import java.awt.event.ActionEvent;

final class BrowserForwardAction extends ToolbarAction
{
	private BrowserPanel browser;
	
	BrowserForwardAction(BrowserPanel browser)
	{
		super(browser, "Browser.ForwardAction");
		this.browser = browser;
	}
	
	@Override
	public void actionPerformed(ActionEvent event)
	{
		browser.browser.navigateForward();
	}
}
