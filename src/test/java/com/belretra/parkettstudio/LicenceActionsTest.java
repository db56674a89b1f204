/*
 * Checks the Help menu's licence change and how the installed product sets the module flags in the
 * global ApplicationConfig. Both tests write files in the working directory and change the shared
 * settings, so each restores what it changes. AfterAll deletes the licence files. The finally
 * blocks select product index 1 again, put the settings instance back and rewrite the settings
 * file with its saved bytes.
 */
package com.belretra.parkettstudio;

import static com.belretra.parkettstudio.ClientDriver.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.actions.ChangeLicenseAction;
import com.belretra.util.ApplicationConfig;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Change licence (Help menu) moves the licence file aside after asking; the product the client
 * starts with decides its modules, and the installer's /E= chooses another.
 */
@ExtendWith(ClientDriver.class)
class LicenceActionsTest {
    /**
     * All three paths are relative to the working directory the client runs in.
     */
    private static final File LICENSE = new File("license.exw");
    private static final File OLD = new File("license.old");
    private static final File XDAT = new File("config/ParkettstudioClient.xdat");

    /**
     * Runs once after both tests. It removes the licence files the first test leaves behind,
     * whichever answer was last given.
     */
    @AfterAll
    static void dispose() {
        LICENSE.delete();
        OLD.delete();
    }

    /**
     * The watcher answers the confirmation with the given option. It is registered before the
     * action runs, because the modal question holds the event-thread call until answered.
     */
    private static void changeLicence(Object answer) throws Exception {
        Thread robot = UiRobot.whenShown(client.getString("MESSAGE"),
            d -> UiRobot.find(d, JOptionPane.class).get(0).setValue(answer));
        UiRobot.edt(() -> ((BaseAction) BaseAction.getInstance(ChangeLicenseAction.class)).performAction());
        robot.join();
    }

    @Test
    void changeLicenceMovesTheLicenceFileAsideOnlyWhenConfirmed() throws Exception {
        // The content is not a valid licence; only the moving of the file is checked.
        Files.writeString(LICENSE.toPath(), "not a licence");
        Files.writeString(OLD.toPath(), "older");
        // Answering no leaves both files as they were.
        changeLicence(JOptionPane.NO_OPTION);
        assertTrue(LICENSE.exists());
        assertEquals("older", Files.readString(OLD.toPath()));

        // Answering yes moves license.exw onto license.old, replacing the older file.
        changeLicence(JOptionPane.YES_OPTION);
        assertFalse(LICENSE.exists());
        assertEquals("not a licence", Files.readString(OLD.toPath()));
    }

    @Test
    void productOfTheStartDecidesTheModulesAndTheInstallerChoosesAnother() throws Exception {
        // no licence option names a product: the default product, planner with photos
        assertEquals("0060", ApplicationConfig.getProperty("License.installedProductID"));
        assertEquals("true", ApplicationConfig.getProperty("License.enable_pl"));
        assertEquals("false", ApplicationConfig.getProperty("License.enable_rp"));
        assertTrue(client.constructionEnabled);
        LicenseProductSelector selector = new LicenseProductSelector();
        // Index 1 is the default product, the one whose ID "0060" is asserted above.
        assertEquals(1, selector.getSelectedProductIndex(ApplicationConfig.instance));
        try {
            // the installer's choice /E=0, the photo product: no planner
            assertTrue(selector.selectProductIndex(ApplicationConfig.instance, 0));
            assertEquals("0050", ApplicationConfig.getProperty("License.installedProductID"));
            assertEquals("false", ApplicationConfig.getProperty("License.enable_pl"));
            // the product installed already, or one the licence doesn't list, changes nothing
            assertFalse(selector.selectProductIndex(ApplicationConfig.instance, 0));
            assertFalse(selector.selectProductIndex(ApplicationConfig.instance, 5));
            // Index 4 is listed and differs from the installed one, so it is applied and turns on
            // enable_rp.
            assertTrue(selector.selectProductIndex(ApplicationConfig.instance, 4));
            assertEquals("true", ApplicationConfig.getProperty("License.enable_rp"));
        } finally {
            // Selects the default product again, so later tests see the starting flags.
            selector.selectProductIndex(ApplicationConfig.instance, 1);
        }

        // the installer's /E=3 at the start chooses the player product in the settings file, which the start reads
        ApplicationConfig settings = ApplicationConfig.instance;
        // The settings file's bytes are saved, since the start with /E=3 writes its choice into
        // that file.
        byte[] xdat = Files.readAllBytes(XDAT.toPath());
        try {
            ParkettstudioClient.readSettings(new String[] { "/E=3" });
            // A second start without options reads the choice back from the file, which shows it
            // was stored there.
            ParkettstudioClient.readSettings(new String[0]);
            assertEquals("0080", ApplicationConfig.getProperty("License.installedProductID"));
            assertEquals("true", ApplicationConfig.getProperty("License.enable_player"));
        } finally {
            ApplicationConfig.instance = settings;
            Files.write(XDAT.toPath(), xdat);
        }
    }
}
