package chrriis.dj.nativeswing.swtimpl.components;

import chrriis.dj.nativeswing.NSOption;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Document;

/**
 * Stand-in for DJ Native Swing's embedded web browser (the native SWT browser is not served): a
 * plain Swing panel that shows HTML pages in a JEditorPane, follows links, keeps a back/forward
 * history and tells its listeners as the native one does. Only the members the project calls.
 */
public class JWebBrowser extends JPanel {
    private final JEditorPane pane = new JEditorPane();
    private final List listeners = new ArrayList();
    private final List history = new ArrayList();
    private int index = -1;

    public JWebBrowser(NSOption... options) {
        super(new BorderLayout());
        pane.setEditable(false);
        pane.setContentType("text/html");
        pane.addHyperlinkListener(e -> {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
                navigate(e.getURL() != null ? e.getURL().toString() : e.getDescription());
        });
        pane.addPropertyChangeListener("page", e -> pageLoaded());
        add(new JScrollPane(pane), BorderLayout.CENTER);
    }

    /** The stand-in has no bars of its own. */
    public void setBarsVisible(boolean visible) {
    }

    public void addWebBrowserListener(WebBrowserListener listener) {
        listeners.add(listener);
    }

    /** Opens the location unless a listener consumes the navigation event; true if opened. */
    public boolean navigate(String location) {
        if (!open(location))
            return false;
        while (history.size() > index + 1)
            history.remove(history.size() - 1);
        history.add(location);
        index++;
        return true;
    }

    public void navigateBack() {
        if (isBackNavigationEnabled() && open((String) history.get(index - 1)))
            index--;
    }

    public void navigateForward() {
        if (isForwardNavigationEnabled() && open((String) history.get(index + 1)))
            index++;
    }

    public boolean isBackNavigationEnabled() {
        return index > 0;
    }

    public boolean isForwardNavigationEnabled() {
        return index + 1 < history.size();
    }

    public void reloadPage() {
        if (index >= 0) {
            // JEditorPane does not reload the page it shows, so the document is dropped first
            Document doc = pane.getDocument();
            doc.putProperty(Document.StreamDescriptionProperty, null);
            open((String) history.get(index));
        }
    }

    /** Pages are read in one piece, so there is no load in progress to stop. */
    public void stopLoading() {
    }

    public String getResourceLocation() {
        return index >= 0 ? (String) history.get(index) : null;
    }

    public String getPageTitle() {
        Object title = pane.getDocument().getProperty(Document.TitleProperty);
        return title != null ? title.toString() : "";
    }

    private boolean open(String location) {
        WebBrowserNavigationEvent e = new WebBrowserNavigationEvent(this, location);
        for (int i = 0; i < listeners.size(); i++)
            ((WebBrowserListener) listeners.get(i)).locationChanging(e);
        if (e.isConsumed())
            return false;
        try {
            pane.setPage(new URL(location));
        } catch (IOException ex) {
            pane.setContentType("text/html");
            pane.setText("<html><body>" + ex + "</body></html>");
        }
        return true;
    }

    private void pageLoaded() {
        WebBrowserNavigationEvent e = new WebBrowserNavigationEvent(this, getResourceLocation());
        for (int i = 0; i < listeners.size(); i++) {
            ((WebBrowserListener) listeners.get(i)).locationChanged(e);
            ((WebBrowserListener) listeners.get(i)).titleChanged(e);
        }
    }
}
