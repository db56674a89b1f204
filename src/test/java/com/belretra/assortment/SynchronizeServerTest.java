package com.belretra.assortment;

import static com.belretra.assortment.AssortmentFixture.all;
import static com.belretra.assortment.AssortmentFixture.button;
import static com.belretra.assortment.AssortmentFixture.editor;
import static com.belretra.assortment.AssortmentFixture.onEdt;
import static com.belretra.assortment.AssortmentFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.assortment.action.SynchronizeServerAction;
import com.belretra.assortment.dialog.SynchronizeServerDialog;
import com.belretra.util.ApplicationConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * File, Synchronise with server: the catalogue is uploaded to a real WebDAV server, Debian's
 * apache2 with mod_dav started on a free localhost port as WebDavPublisherTest starts it (or the
 * server named with -Dwebdav.url).
 */
class SynchronizeServerTest {

    static final String USER = "publisher";
    static final String PASSWORD = "secret";

    static Path root;
    static String url;
    static String apacheConf;

    @BeforeAll
    static void startServer() throws Exception {
        url = System.getProperty("webdav.url");
        if (url == null && new File("/usr/sbin/apache2").canExecute()) {
            root = Files.createTempDirectory("webdav");
            Files.setPosixFilePermissions(root, PosixFilePermissions.fromString("rwxr-xr-x"));
            for (String dir : new String[] {"dav", "lock", "run"}) {
                Files.setPosixFilePermissions(Files.createDirectory(root.resolve(dir)), PosixFilePermissions.fromString("rwxrwxrwx"));
            }
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            String r = root.toString();
            String modules = "/usr/lib/apache2/modules/mod_";
            String conf = "ServerName localhost\nServerRoot " + r + "\nListen 127.0.0.1:" + port + "\n"
                + "PidFile " + r + "/run/httpd.pid\nDefaultRuntimeDir " + r + "/run\nErrorLog " + r + "/error.log\n"
                + "LoadModule mpm_prefork_module " + modules + "mpm_prefork.so\n"
                + "LoadModule authz_core_module " + modules + "authz_core.so\n"
                + "LoadModule authz_user_module " + modules + "authz_user.so\n"
                + "LoadModule authn_core_module " + modules + "authn_core.so\n"
                + "LoadModule authn_file_module " + modules + "authn_file.so\n"
                + "LoadModule auth_basic_module " + modules + "auth_basic.so\n"
                + "LoadModule dav_module " + modules + "dav.so\nLoadModule dav_fs_module " + modules + "dav_fs.so\n"
                + "User www-data\nGroup www-data\nDocumentRoot " + r + "/dav\nDavLockDB " + r + "/lock/DavLock\n"
                + "<Directory " + r + "/dav>\n  Dav On\n  AuthType Basic\n  AuthName dav\n"
                + "  AuthUserFile " + r + "/users\n  <Limit PUT MKCOL DELETE PROPPATCH COPY MOVE LOCK UNLOCK>\n"
                + "    Require valid-user\n  </Limit>\n</Directory>\n";
            // the dialog always sends its user name: the server asks for it as a real one does
            String sha = java.util.Base64.getEncoder().encodeToString(
                java.security.MessageDigest.getInstance("SHA-1").digest(PASSWORD.getBytes(StandardCharsets.UTF_8)));
            Files.write(root.resolve("users"), (USER + ":{SHA}" + sha + "\n").getBytes(StandardCharsets.UTF_8));
            apacheConf = root.resolve("httpd.conf").toString();
            Files.write(root.resolve("httpd.conf"), conf.getBytes(StandardCharsets.UTF_8));
            new ProcessBuilder("/usr/sbin/apache2", "-f", apacheConf, "-k", "start").inheritIO().start().waitFor();
            url = "http://127.0.0.1:" + port + "/";
        }
        boolean answers = false;
        for (int i = 0; url != null && i < 50 && !answers; i++) {
            try {
                answers = ((HttpURLConnection) new URL(url).openConnection()).getResponseCode() > 0;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        Assumptions.assumeTrue(answers, "no WebDAV server answers (install apache2 with mod_dav and run as root, or set -Dwebdav.url)");
    }

    @AfterAll
    static void stopServer() throws Exception {
        if (apacheConf != null) {
            new ProcessBuilder("/usr/sbin/apache2", "-f", apacheConf, "-k", "stop").inheritIO().start().waitFor();
            try (java.util.stream.Stream<Path> files = Files.walk(root)) {
                files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
    }

    static byte[] get(String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url + path).openConnection();
        if (c.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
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
            all(dialog, JTextField.class).get(0).setText(url);
            all(dialog, JTextField.class).get(1).setText(USER);
            all(dialog, javax.swing.JPasswordField.class).get(0).setText(PASSWORD);
            button(dialog, ApplicationConfig.getLocalizedString("SynchronizeServerDialog.startUpdate.text")).doClick();
        });
        byte[] catalog = null;
        for (int i = 0; i < 100 && catalog == null; i++) {
            Thread.sleep(200);
            catalog = get("catalog/catalog.xml.gz");
        }
        assertArrayEquals(Files.readAllBytes(new File("catalog.xml.gz").toPath()), catalog);
        String config = new String(get("catalog/ps-config.xml"), StandardCharsets.UTF_8);
        assertTrue(config.contains("EUR"), config);
        assertTrue(get("catalog/x3d/Room.wrl") != null);
        onEdt(() -> dialog.close());
        assertEquals(url, ApplicationConfig.getProperty("WebDAV.LastVisitedMRU"));
    }
}
