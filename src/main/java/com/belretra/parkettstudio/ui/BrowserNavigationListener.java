package com.belretra.parkettstudio.ui;

import chrriis.dj.nativeswing.swtimpl.components.WebBrowserAdapter;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserEvent;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserNavigationEvent;

import com.belretra.generic_client.actions.BaseAction;

import java.awt.EventQueue;

/**
 * Follows the browser of a BrowserPanel: keeps back and forward enabled as the history allows,
 * shows the location in the status bar and keeps the first title after a home page request.
 * Links into the program are run instead of opened: "action:CLASS" runs a menu action,
 * "query:TEXT" searches the products, "refresh:" reads the catalogue again.
 */
final class BrowserNavigationListener extends WebBrowserAdapter {
    final BrowserPanel owner;
    /** Set by the home action: the next page's title is kept in capturedTitle. */
    boolean titleCapturePending;
    String capturedTitle;

    BrowserNavigationListener(BrowserPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void locationChanging(WebBrowserNavigationEvent e) {
        String location = e.getNewResourceLocation();
        Runnable task = null;
        if (location.startsWith("action:")) {
            try {
                task = new ActionRunnable(this, (BaseAction) BaseAction.getInstance(Class.forName(location.substring(7))));
            } catch (ClassNotFoundException ex) {
                BrowserPanel.log.warning("no action " + location);
            }
        } else if (location.startsWith("query:")) {
            task = new QueryRunnable(this, location.substring(6));
        } else if (location.startsWith("refresh:")) {
            task = new RefreshRunnable(this);
        } else {
            owner.showStatus(location);
            return;
        }
        e.consume();
        if (task != null)
            EventQueue.invokeLater(task);
    }

    @Override
    public final void locationChanged(WebBrowserNavigationEvent e) {
        owner.backAction.setEnabled(owner.browser.isBackNavigationEnabled());
        owner.forwardAction.setEnabled(owner.browser.isForwardNavigationEnabled());
        owner.showStatus("");
    }

    @Override
    public final void titleChanged(WebBrowserEvent e) {
        if (titleCapturePending) {
            capturedTitle = owner.browser.getPageTitle();
            titleCapturePending = false;
        }
    }
}
