package chrriis.dj.nativeswing.swtimpl.components;

import java.util.EventListener;

/**
 * Stand-in for DJ Native Swing's browser listener (see {@link JWebBrowser}): told before a page
 * is opened (it may veto), when it has been opened, and when the title changes.
 */
public interface WebBrowserListener extends EventListener {
    void locationChanging(WebBrowserNavigationEvent e);

    void locationChanged(WebBrowserNavigationEvent e);

    void titleChanged(WebBrowserEvent e);
}
