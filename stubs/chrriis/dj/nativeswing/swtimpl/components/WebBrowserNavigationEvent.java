package chrriis.dj.nativeswing.swtimpl.components;

/**
 * Stand-in for DJ Native Swing's navigation event (see {@link JWebBrowser}): the location being
 * opened; a listener consumes the event to keep the browser from opening it.
 */
public class WebBrowserNavigationEvent extends WebBrowserEvent {
    private final String location;
    private boolean consumed;

    public WebBrowserNavigationEvent(JWebBrowser source, String location) {
        super(source);
        this.location = location;
    }

    public String getNewResourceLocation() {
        return location;
    }

    public void consume() {
        consumed = true;
    }

    public boolean isConsumed() {
        return consumed;
    }
}
