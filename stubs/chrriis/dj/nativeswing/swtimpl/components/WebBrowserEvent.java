package chrriis.dj.nativeswing.swtimpl.components;

import java.util.EventObject;

/** Stand-in for DJ Native Swing's browser event (see {@link JWebBrowser}). */
public class WebBrowserEvent extends EventObject {
    public WebBrowserEvent(JWebBrowser source) {
        super(source);
    }
}
