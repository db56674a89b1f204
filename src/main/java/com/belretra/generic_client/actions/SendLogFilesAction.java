/*
 * Builds a support mail with a fixed recipient and subject, and a body holding the product title
 * and version. Every file in the log directory whose name starts with the log prefix and ends in
 * .txt or .log is attached. The mail is handed to the default mail client through JDIC. If that
 * call throws, the same content is written to a temporary text file with each log's text pasted
 * in, and that document is opened instead. Failures while attaching, mailing or in the fallback
 * are logged as warnings.
 */
package com.belretra.generic_client.actions;

import com.belretra.license.LicenseManager;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;
import com.belretra.util.Utilities;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.jdesktop.jdic.desktop.Desktop;
import org.jdesktop.jdic.desktop.Message;

/**
 * Opens the default mail client with the support address as recipient and the
 * log files as attachment.
 *
 */
public final class SendLogFilesAction extends AbstractAction {

    public SendLogFilesAction(final String name) {
        putValue(Action.NAME, name);
    }

    public final void actionPerformed(ActionEvent e) {
        final Message mailMsg = new Message();
        mailMsg.setToAddrs(Collections.singletonList("support@company.example"));
        mailMsg.setSubject("Log Files");
        final StringBuffer sb = new StringBuffer();
        sb.append("Application Name: "); //$NON-NLS-1$
        sb.append(LicenseManager.getProductTitle(ApplicationConfig.instance));
        // The platform line ending keeps the body's lines in the local system's format.
        String nl = System.getProperty("line.separator");
        sb.append(nl);
        sb.append("Application Version: "); //$NON-NLS-1$
        sb.append(ApplicationConfig.getProperty("VERSION"));
        sb.append(nl);
        mailMsg.setBody(sb.toString());
        String dir = Log.getLogDirectory();
        File d = new File(dir);
        String prefix = Log.getLogFilePrefix();
        final ArrayList attachmentPaths = new ArrayList();
        File[] files;
        // listFiles() returns null when the directory does not exist or cannot be read, so the
        // mail then has no attachments.
        if ((files = d.listFiles()) != null) {
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                String name = f.getName();
                // With a prefix "app", names like "app0.log" and "app.txt" match, while
                // "app0.log.lck" or a directory named "app.log" do not.
                if (name.startsWith(prefix) && (name.endsWith(".txt") ||
                        name.endsWith(".log")) && f.isFile()) {
                    attachmentPaths.add(files[i].getAbsolutePath());
                }
            }
        }
        try {
            // An IOException here is only logged and the mail is still sent, possibly without
            // attachments.
            mailMsg.setAttachments(attachmentPaths);
        } catch (IOException ex) {
            AboutAction.log.log(Level.WARNING, "Can't set attachments", ex);
        }
        try {
            // launch mua using mailto
            org.jdesktop.jdic.desktop.Desktop.mail(mailMsg);
        } catch (Exception ex) {
            AboutAction.log.log(Level.WARNING, "Can't mail", ex);
            // workaround in case the default mail client is not supported
            try {
                // The collected paths are passed so the file can hold the log text itself instead
                // of relying on attachments.
                File f = writeMailFile(mailMsg, attachmentPaths);
                com.belretra.util.Utilities.launchDocument2(f.getAbsolutePath());
            } catch (Exception ex2) {
                AboutAction.log.log(Level.WARNING, "Can't launchDocument", ex2);
            }
        }
    }

    /**
     * generates a file with mail content.
     * The body of this file contains the contents of the log files.
     *
     * @param mailMsg the mail msg
     * @return the file
     */
    private static File writeMailFile(final Message mailMsg,
            final ArrayList attachmentPaths) throws IOException {
        // The temporary file is deleted when the JVM exits, so the opened document lasts only as
        // long as the application.
        final File f = File.createTempFile("logmail", ".txt");
        f.deleteOnExit();
        final PrintWriter pw = new PrintWriter(f);
        // getToAddrs() is read as an iterator, and only its first entry is written;
        // actionPerformed sets exactly one address.
        pw.println("mailto: " + mailMsg.getToAddrs().next());
        pw.println("subject: " + mailMsg.getSubject());
        pw.println("body: ");
        pw.println(mailMsg.getBody());
        // Each log starts with a "### path" header line. A log that cannot be read gets an error
        // line after whatever lines were already copied, and the loop goes on with the next path.
        for (int i = 0; i < attachmentPaths.size(); i++) {
            final String logPath = (String) attachmentPaths.get(i);
            pw.println();
            pw.println("### " + logPath);
            BufferedReader br = null;
            try {
                // The log text is decoded with the platform default charset.
                br = new BufferedReader(new InputStreamReader(
                        new FileInputStream(logPath)));
                String line;
                while ((line = br.readLine()) != null) {
                    pw.println(line);
                }
            } catch (Exception ex) {
                pw.println("### Error while reading log file: " + ex);
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception ex) {
                    }
                }
            }
        }
        // Closing flushes the buffered text to the file before it is returned and opened.
        pw.close();
        return f;
    }
}
