package com.belretra.assortment;

import static com.belretra.assortment.AssortmentFixture.editor;
import static com.belretra.assortment.AssortmentFixture.onEdt;
import static com.belretra.util.ComponentTree.all;
import static com.belretra.util.ComponentTree.button;
import static com.belretra.util.ComponentTree.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.assortment.action.SynchronizeServerAction;
import com.belretra.assortment.dialog.SynchronizeServerDialog;
import com.belretra.util.ApplicationConfig;

import esign.WebDavServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * File, Synchronise with server: the catalogue is uploaded to a real WebDAV server on localhost
 * (WebDavServer), which asks for a user.
 */
class SynchronizeServerTest {

    static final String USER = "publisher";
    static final String PASSWORD = "secret";

    static WebDavServer server;

    @BeforeAll
    static void startServer() throws Exception {
        // the dialog always sends its user name: the server asks for it as a real one does
        server = new WebDavServer(USER, PASSWORD);
    }

    @AfterAll
    static void stopServer() throws Exception {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    void uploadsTheCatalogue() throws Exception {
        editor();
        // the dialog writes the money settings it uploads into the working folder
        File moneyConfig = new File("ps_web-config.xml");
        boolean hadMoneyConfig = moneyConfig.exists();
        try {
            upload();
        } finally {
            if (!hadMoneyConfig) {
                moneyConfig.delete();
            }
        }
    }

    private void upload() throws Exception {
        SwingUtilities.invokeLater(() -> new SynchronizeServerAction("SynchronizeServerAction").actionPerformed(null));
        SynchronizeServerDialog dialog = waitFor(SynchronizeServerDialog.class);
        SwingUtilities.invokeLater(() -> {
            all(dialog, JTextField.class).get(0).setText(server.url);
            all(dialog, JTextField.class).get(1).setText(USER);
            all(dialog, javax.swing.JPasswordField.class).get(0).setText(PASSWORD);
            button(dialog, ApplicationConfig.getLocalizedString("SynchronizeServerDialog.startUpdate.text")).doClick();
        });
        // a marker file in the working folder stands for the upload's duration; it is uploaded last
        File marker = new File("catalog.xml.gz_updated");
        for (int i = 0; i < 150 && (server.get("catalog/catalog.xml.gz_updated") == null || marker.exists()); i++) {
            Thread.sleep(200);
        }
        assertFalse(marker.exists(), "the upload did not end");
        assertArrayEquals(Files.readAllBytes(new File("catalog.xml.gz").toPath()), server.get("catalog/catalog.xml.gz"));
        String config = new String(server.get("catalog/ps-config.xml"), StandardCharsets.UTF_8);
        assertTrue(config.contains("EUR"), config);
        assertTrue(server.get("catalog/x3d/Room.wrl") != null);
        onEdt(() -> dialog.close());
        assertEquals(server.url, ApplicationConfig.getProperty("WebDAV.LastVisitedMRU"));
    }
}
