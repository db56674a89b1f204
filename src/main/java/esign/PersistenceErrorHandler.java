/*
 * A load-error listener that logs each failure at SEVERE level to one shared static logger, with
 * the exception attached. Class-resolution and version errors are logged whatever the valid flag
 * says; for I/O errors the flag picks between read and save wording.
 */
package esign;

import com.belretra.xml.DocumentVersionException;
import com.thoughtworks.xstream.mapper.CannotResolveClassException;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class PersistenceErrorHandler implements LoadErrorListener {
    private static Logger log = Logger.getLogger("com.belretra.parkettstudio.pattern.DefaultPersistenceCallback");

    @Override
    public final void onResolveError(File f, CannotResolveClassException e, boolean valid) {
        log.log(Level.SEVERE, "can't read " + f, e);
    }

    @Override
    public final void onVersionError(File f, DocumentVersionException e, boolean valid) {
        // A too-new or too-old check appends the document's version; if the exception reports
        // neither, only this prefix is logged.
        String message = "unknown document version, ";
        if (e.isTooNew())
            message += e.version.getVersion() + " is too new";
        else if (e.isTooOld())
            message += e.version.getVersion() + " is too old";
        log.log(Level.SEVERE, message, e);
    }

    @Override
    public final void onIoError(File f, Exception e, boolean valid) {
        if (valid)
            log.log(Level.SEVERE, "can't read " + f, e);
        else
            log.log(Level.SEVERE, "can't save " + f, e);
    }
}
