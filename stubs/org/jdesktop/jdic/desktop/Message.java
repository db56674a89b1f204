package org.jdesktop.jdic.desktop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for JDIC's mail message (see {@link Desktop}): recipients, subject and body, with the
 * members the project calls.
 */
public final class Message {
    private List toAddrs = new ArrayList();
    private String subject;
    private String body;

    public Iterator getToAddrs() {
        return toAddrs.iterator();
    }

    public void setToAddrs(List addrs) {
        toAddrs = new ArrayList(addrs);
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /** Each path must name a readable file; the mailto: URI that Desktop.mail opens carries none. */
    public void setAttachments(List paths) throws IOException {
        for (Iterator it = paths.iterator(); it.hasNext();) {
            String path = (String) it.next();
            if (!new File(path).canRead())
                throw new IOException("cannot read attachment " + path);
        }
    }
}
