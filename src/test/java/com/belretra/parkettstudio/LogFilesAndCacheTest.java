/*
 * Checks two features of the running client's main window. First, the About dialog's
 * send-log-files button is judged by the one new text file it leaves in the temp directory.
 * Second, the F5 key binding is judged by the emptied cache folder and the status label. The temp
 * directory is listed before and after the send, so files from earlier runs are not counted. The
 * log file written for the test is deleted afterwards.
 */
package com.belretra.parkettstudio;

import static com.belretra.parkettstudio.ClientDriver.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.generic_client.actions.AboutAction;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.util.Log;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Send log files (the About dialog's button): where this desktop has no mail client, the mail is
 * written with the log files into a text file that is opened; F5 clears the image cache.
 */
@ExtendWith(ClientDriver.class)
class LogFilesAndCacheTest {

    private static Set<String> mailFiles() {
        // Only names in java.io.tmpdir starting with "logmail" are counted as written mails.
        String[] names = new File(System.getProperty("java.io.tmpdir")).list((d, n) -> n.startsWith("logmail"));
        return new HashSet<>(Arrays.asList(names));
    }

    @Test
    void logFilesAreSentFromTheAboutDialog() throws Exception {
        // Named with the log prefix in the log directory, where the send collects the log files.
        File log = new File(Log.getLogDirectory(), Log.getLogFilePrefix() + "-send.log");
        log.getParentFile().mkdirs();
        Files.writeString(log.toPath(), "line of the log\n");
        Set<String> before = mailFiles();
        try {
            // Clicks the send button, then disposes the dialog so that the modal show, and with it
            // the action, returns.
            Thread about = UiRobot.whenShown(null, d -> {
                UiRobot.button(d, client.getString("About.sendLogFiles")).doClick();
                d.dispose();
            });
            UiRobot.edt(() -> ((BaseAction) BaseAction.getInstance(AboutAction.class)).performAction());
            about.join();
            Set<String> written = mailFiles();
            // The set difference leaves only the files this run wrote; exactly one is expected.
            written.removeAll(before);
            assertEquals(1, written.size(), written.toString());
            String mail = Files.readString(new File(System.getProperty("java.io.tmpdir"), written.iterator().next()).toPath());
            assertTrue(mail.startsWith("mailto: support@company.example\nsubject: Log Files\n"), mail);
            assertTrue(mail.contains("Application Version: 1.0"), mail);
            // Each log file appears under a "###" line with its absolute path, followed by its
            // content.
            assertTrue(mail.contains("### " + log.getAbsolutePath() + "\nline of the log\n"), mail);
        } finally {
            log.delete();
        }
    }

    @Test
    void f5ClearsTheImageCache() throws Exception {
        File picture = new File("cache/interior-1/room.jpg");
        picture.getParentFile().mkdirs();
        // A one-byte file in a subfolder of cache.
        Files.write(picture.toPath(), new byte[] { 1 });
        JComponent root = (JComponent) client.getMainFrame().getContentPane();
        // Looks up the action bound to F5 in the window-wide input map and calls it directly
        // instead of sending a key event.
        Object key = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke("F5"));
        boolean[] told = new boolean[1];
        // the status is read in the same event as the key, before the browser's first page
        // (loaded in the background at the start) may write its own
        UiRobot.edt(() -> {
            root.getActionMap().get(key).actionPerformed(null);
            told[0] = UiRobot.find(root, JLabel.class).stream().anyMatch(l -> "image cache cleared".equals(l.getText()));
        });
        assertFalse(picture.exists());
        // Clearing the cache removes the subfolder as well as the file.
        assertFalse(picture.getParentFile().exists());
        assertTrue(told[0]);
    }
}
