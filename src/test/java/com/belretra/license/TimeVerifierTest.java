/*
 * Tests the trial-period verifier in this JVM. configureTrial sets the trial settings, points
 * user.home at a temporary folder and starts a "user" thread. Every 100 ms that thread scans
 * showing dialogs, records message and label texts in seen, and clicks a button; restoreHome stops
 * it and restores user.home. start clears seen and runs a new verifier, whose result of 1 or 0 the
 * tests compare. setStamp rewrites the time in the stamp file to simulate days that have passed or
 * a clock that was moved back.
 */
package com.belretra.license;

import static com.belretra.util.ComponentTree.all;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.util.ApplicationConfig;
import com.belretra.util.CompositeConfiguration;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The trial verifier as a test configures it: 30 allowed days, its hidden time stamp in a temporary
 * home folder. A user thread reads and answers the dialogs it shows: the trial dialog is left with
 * "Continue the trial", a message with OK.
 */
class TimeVerifierTest {

    /**
     * Milliseconds per day: 24 × 60 × 60 × 1000 = 86,400,000; the 24L makes the product long.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @TempDir
    File home;
    private String userHome;
    private Thread user;
    /**
     * Synchronized because the user thread adds entries while the test thread clears and reads the
     * list.
     */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());

    /**
     * Runs until interrupted: the loop check, an InterruptedException from sleep or a failed click
     * ends it.
     */
    private void answerDialogs() {
        String continueText = ApplicationConfig.getLocalizedString("TimeVerifier.TimeDialog.continue.button.text");
        while (!Thread.currentThread().isInterrupted()) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    List<Component> parts = all((JDialog) w, Component.class);
                    // The first button found is kept unless a later button carries the continue
                    // text, which then replaces it, so the trial dialog is left with continue and
                    // a message with its own button.
                    AbstractButton answer = null;
                    for (Component part : parts) {
                        if (part instanceof JOptionPane) {
                            seen.add("message " + ((JOptionPane) part).getMessage());
                        } else if (part instanceof JLabel && ((JLabel) part).getText() != null && w instanceof TimeVerifier$TimeDialog) {
                            seen.add(((JLabel) part).getText());
                        } else if (part instanceof AbstractButton && (answer == null || continueText.equals(((AbstractButton) part).getText()))) {
                            answer = (AbstractButton) part;
                        }
                    }
                    try {
                        // invokeAndWait clicks on the event thread and waits, so the dialog has
                        // reacted before the next scan.
                        SwingUtilities.invokeAndWait(answer::doClick);
                    } catch (Exception e) {
                        return;
                    }
                }
            }
            try {
                // Poll interval; an interrupt during the sleep ends the thread.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @BeforeEach
    void configureTrial() {
        ApplicationConfig.initializeLocalisation("config/ParkettstudioClient", Locale.ENGLISH);
        // An empty document is added only when there is none, so the setProperty calls have a
        // document to write to, and repeated tests in one JVM add no second one.
        if (ApplicationConfig.instance.getConfiguration().getDocumentCount() == 0) {
            ApplicationConfig.instance.getConfiguration().addDocument(CompositeConfiguration.createEmptyDocument());
        }
        ApplicationConfig.setProperty("LicenseVerifier", "TimeVerifier");
        ApplicationConfig.setProperty("License.validProductIDs", "00-1");
        ApplicationConfig.setProperty("TimeVerifier.allowedDays", "30");
        // a machine that never ran the trial: no stamp yet, none named by the settings
        ApplicationConfig.setProperty("TimeVerifier.timeStampFile", "");
        // An empty reference time as well, so only the stamp file decides.
        ApplicationConfig.setProperty("TimeVerifier.referenceTime", "");
        userHome = System.getProperty("user.home");
        // The original home is kept for restoreHome, and the verifier's stamp now lands in the
        // temporary folder.
        System.setProperty("user.home", home.getPath());
        // Started only after the settings are complete, because the thread reads the localized
        // continue text.
        user = new Thread(this::answerDialogs, "user");
        user.start();
    }

    @AfterEach
    void restoreHome() throws InterruptedException {
        // Interrupt, then join, so the answering thread has ended before user.home is restored and
        // the next test starts its own thread.
        user.interrupt();
        user.join();
        System.setProperty("user.home", userHome);
    }

    /** a start of the program: a verifier made anew, as LicenseManager makes it from the LicenseVerifier setting */
    private int start() throws LicenseException {
        // Cleared so that assertions see only the dialogs of this start.
        seen.clear();
        // A new verifier on each start means only the stamp file carries state from one start to
        // the next.
        return new TimeVerifier().checkLicenseState(false);
    }

    private void setStamp(long time) {
        // The file is the one the setting names, which the first start filled in; load must
        // succeed before the time is overwritten and saved.
        TimeVerifier$TimeStamp stamp = new TimeVerifier$TimeStamp(null, new File(ApplicationConfig.getProperty("TimeVerifier.timeStampFile")));
        assertTrue(stamp.load());
        stamp.timestamp = time;
        assertTrue(stamp.save());
    }

    @Test
    void firstStartStampsThenDaysLeftAreCountedAndTheEndIsRefused() throws Exception {
        // First start: returns 1, creates a hidden stamp in the home folder and reports all 30
        // days.
        assertEquals(1, start());
        File stamp = new File(ApplicationConfig.getProperty("TimeVerifier.timeStampFile"));
        assertEquals(home, stamp.getParentFile());
        assertTrue(stamp.getName().startsWith(".") && stamp.isFile(), stamp.getName());
        assertTrue(seen.contains("<html>You are using a trial version of Parkettstudio: 30 days are left."), seen.toString());

        // A stamp 26 days old: 30 − 26 = 4 days left, still 1.
        setStamp(System.currentTimeMillis() - 26 * DAY);
        assertEquals(1, start());
        assertTrue(seen.contains("<html>You are using a trial version of Parkettstudio: 4 days are left."), seen.toString());

        // 31 days exceeds the 30 allowed, so the result is 0 and no dialog is shown.
        setStamp(System.currentTimeMillis() - 31 * DAY);
        assertEquals(0, start());
        assertEquals(List.of(), seen);
    }

    @Test
    void clockSetBackBeforeTheStampIsCaught() throws Exception {
        assertEquals(1, start());
        // A stamp two days in the future looks like a clock set back, so the result is 0 and the
        // reference-time error message is the only dialog.
        setStamp(System.currentTimeMillis() + 2 * DAY);

        assertEquals(0, start());
        assertEquals(List.of("message " + ApplicationConfig.getLocalizedString("TimeVerifier.referenceTimeError.message")), seen);
    }
}
