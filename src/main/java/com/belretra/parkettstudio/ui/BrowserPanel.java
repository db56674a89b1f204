/*
 * Wraps an embedded native web browser in a panel with a toolbar of back, forward, reload, stop
 * and home actions. The constructor opens the native interface, creates the actions and attaches a
 * navigation listener to the browser. getUI builds the Swing panel on its first call and then
 * loads the home page. The actions reach back into this object's protected fields; HomeAction, for
 * example, reads client, homePage, listener and browser to navigate.
 */
package com.belretra.parkettstudio.ui;

import chrriis.dj.nativeswing.NSOption;
import chrriis.dj.nativeswing.swtimpl.NativeInterface;
import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.util.ApplicationConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Ein Panel, das einen eingebetteten Browser hält.
 * 
 *
 */
public final class BrowserPanel {

	static Logger log = Logger.getLogger("com.belretra.parkettstudio.ui.Browser");
	protected ParkettstudioClient client;
	protected BrowserNavigationListener listener;
	protected JWebBrowser browser;
	private JComponent ui;
	protected NavigateBackAction backAction;
	protected BrowserForwardAction forwardAction;
	private BrowserRefreshAction reloadAction;
	private StopBrowserAction stopAction;
	private HomeAction homeAction;

	static char[] spinnerChars = new char[] { '-', '\\', '|', '/' };

	/**
	 * This is a relative path that the client's resolveFile turns into a file each time the home
	 * action runs; a null result leaves the browser where it is.
	 */
	protected String homePage = "doc/welcome.html";

	public BrowserPanel(ParkettstudioClient client) {
		this.backAction = new NavigateBackAction(this);
		this.forwardAction = new BrowserForwardAction(this);
		this.reloadAction = new BrowserRefreshAction(this);
		this.stopAction = new StopBrowserAction(this);
		this.homeAction = new HomeAction(this);
		this.client = client;
		// The native interface is opened before the JWebBrowser below is constructed, so keep this
		// order.
		NativeInterface.open();
		
		listener = new BrowserNavigationListener(this);
		browser = new JWebBrowser(new NSOption[] { });
		// The browser's own bars are hidden, so navigation runs only through the toolbar built in
		// getUI.
		browser.setBarsVisible(false);
		browser.addWebBrowserListener(listener);
	}
	
	public final JComponent getUI() {
		// The panel is built only on the first call and the home page is navigated to at the end
		// of that build, so later calls return the same component without loading the page again.
		if (ui == null) {
			BrowserPanel owner = this;
			JPanel browserPanel;
			(browserPanel = new JPanel()).setLayout(new BorderLayout());

			// Client colors are optional, and null keeps the look-and-feel default for the panel,
			// toolbar and buttons.
			Color background = owner.client.getColor(JPanel.class);
			Color buttonBackground = owner.client.getColor(JButton.class); 
			if (background != null)
				browserPanel.setBackground(background);
			JToolBar toolbar;
			(toolbar = new JToolBar()).setFloatable(false);
			if (background != null)
				toolbar.setBackground(background);

			// Navigiere zurück
			toolbar.add(owner.backAction.createButton(true, buttonBackground));
			// Back and forward start disabled because there is no history yet, and only the back
			// button keeps its text.
			owner.backAction.setEnabled(false);
			// ... und nun wieder vorwärts
			toolbar.add(owner.forwardAction.createButton(false, buttonBackground));
			owner.forwardAction.setEnabled(false);
			toolbar.add(owner.reloadAction.createButton(false, buttonBackground));
			toolbar.add(owner.stopAction.createButton(false, buttonBackground));
			toolbar.add(owner.homeAction.createButton(false, buttonBackground));

			browserPanel.add(toolbar, BorderLayout.NORTH);

			JPanel centerPanel = new JPanel(new BorderLayout());
			browserPanel.add(centerPanel, BorderLayout.CENTER);
			centerPanel.add(owner.browser, BorderLayout.CENTER);

			// Gehe zur Startseite
			owner.homeAction.actionPerformed(null);		
			ui = browserPanel;
		}
		return ui;
	}

	protected static String getString(String key) {
		return ApplicationConfig.getLocalizedString(key);
	}

	/**
	 * Messages reach the client status bar only while the built UI is visible, so calls made
	 * before getUI are dropped.
	 */
	protected final void showStatus(String msg) {
		if (ui != null && ui.isVisible())
			client.setStatusBarText(msg);
	}
	
}
