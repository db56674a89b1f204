package org.jdesktop.jdic.desktop;

import java.awt.Desktop.Action;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * Stand-in for JDIC's desktop integration (org.jdesktop.jdic, native libraries that are not
 * served anywhere). Only the members the project calls, done over java.awt.Desktop: the browser
 * for an URL and the mail client through a mailto: URI (a mailto: URI carries no attachments).
 */
public final class Desktop {
    private Desktop() {
    }

    /** Opens the URL in the system's browser. */
    public static void browse(URL url) throws DesktopException {
        try {
            desktop(Action.BROWSE).browse(url.toURI());
        } catch (Exception e) {
            throw new DesktopException(e.toString());
        }
    }

    /** Opens the system's mail client with the message's recipients, subject and body. */
    public static void mail(Message message) throws DesktopException {
        StringBuilder sb = new StringBuilder("mailto:");
        for (Iterator it = message.getToAddrs(); it.hasNext();) {
            sb.append(encode((String) it.next()));
            if (it.hasNext())
                sb.append(',');
        }
        sb.append("?subject=").append(encode(message.getSubject()));
        sb.append("&body=").append(encode(message.getBody()));
        try {
            desktop(Action.MAIL).mail(new URI(sb.toString()));
        } catch (Exception e) {
            throw new DesktopException(e.toString());
        }
    }

    private static java.awt.Desktop desktop(Action action) throws DesktopException {
        if (!java.awt.Desktop.isDesktopSupported() || !java.awt.Desktop.getDesktop().isSupported(action))
            throw new DesktopException(action + " is not supported on this desktop");
        return java.awt.Desktop.getDesktop();
    }

    private static String encode(String s) {
        return s == null ? "" : URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
