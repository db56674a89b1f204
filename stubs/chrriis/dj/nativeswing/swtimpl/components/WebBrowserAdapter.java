package chrriis.dj.nativeswing.swtimpl.components;

/** Stand-in for DJ Native Swing's empty browser listener (see {@link JWebBrowser}). */
public abstract class WebBrowserAdapter implements WebBrowserListener {
    public void locationChanging(WebBrowserNavigationEvent e) {
    }

    public void locationChanged(WebBrowserNavigationEvent e) {
    }

    public void titleChanged(WebBrowserEvent e) {
    }
}
