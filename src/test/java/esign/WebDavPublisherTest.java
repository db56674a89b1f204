package esign;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.assortment.dialog.InteractiveWebDAVHandler;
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

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Publishes a folder to a real WebDAV server: Debian's apache2 with mod_dav, started here as root
 * on a free localhost port and serving a temp dir (a server already running can be named with
 * -Dwebdav.url=http://127.0.0.1:PORT/). Skipped only when no server answers.
 */
class WebDavPublisherTest {

    static Path root;
    static String url;
    static String apacheConf;

    /** The AssortmentManager's text bundle, which holds the upload's messages. */
    @org.junit.jupiter.api.BeforeEach
    void localise() {
        ApplicationConfig.initializeLocalisation("config/AssortmentManager", java.util.Locale.ENGLISH);
    }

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
            String conf = "ServerName localhost\nServerRoot " + r + "\nListen 127.0.0.1:" + port + "\n"
                + "PidFile " + r + "/run/httpd.pid\nDefaultRuntimeDir " + r + "/run\nErrorLog " + r + "/error.log\n"
                + "LoadModule mpm_prefork_module /usr/lib/apache2/modules/mod_mpm_prefork.so\n"
                + "LoadModule authz_core_module /usr/lib/apache2/modules/mod_authz_core.so\n"
                + "LoadModule dav_module /usr/lib/apache2/modules/mod_dav.so\n"
                + "LoadModule dav_fs_module /usr/lib/apache2/modules/mod_dav_fs.so\n"
                + "User www-data\nGroup www-data\nDocumentRoot " + r + "/dav\nDavLockDB " + r + "/lock/DavLock\n"
                + "<Directory " + r + "/dav>\n  Dav On\n  Require all granted\n</Directory>\n";
            apacheConf = root.resolve("httpd.conf").toString();
            Files.write(root.resolve("httpd.conf"), conf.getBytes(StandardCharsets.UTF_8));
            new ProcessBuilder("/usr/sbin/apache2", "-f", apacheConf, "-k", "start").inheritIO().start().waitFor();
            url = "http://127.0.0.1:" + port + "/";
        }
        boolean answers = false;
        for (int i = 0; url != null && i < 50 && !answers; i++) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                answers = c.getResponseCode() > 0;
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

    private static byte[] get(String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url + path).openConnection();
        assertEquals(200, c.getResponseCode(), path);
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    void publishesFolderAndReadsItBack(@TempDir Path local) throws Exception {
        Files.write(local.resolve("textures.xml"), "<textures/>".getBytes(StandardCharsets.UTF_8));
        Files.createDirectory(local.resolve("preview"));
        byte[] image = new byte[3000];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) i;
        }
        Files.write(local.resolve("preview").resolve("oak.png"), image);
        Path catalog = Files.write(local.resolve("catalog.xml.gz"), new byte[] {31, -117, 8, 0});

        InteractiveWebDAVHandler handler = new InteractiveWebDAVHandler(new JFrame());
        WebDavPublisher publisher = new WebDavPublisher(handler);
        assertEquals(0, publisher.connect(url, null, null, null, -1));
        publisher.createDirectories("catalog/x3d");
        publisher.uploadFolder(local.toFile(), "catalog/x3d");
        assertTrue(publisher.uploadFile(catalog.toFile(), "catalog/catalog.xml.gz"));
        publisher.disconnect();
        assertEquals("[]", ((MessageLog) handler.getResultHandler()).getErrorMessages().toString());

        assertEquals("<textures/>", new String(get("catalog/x3d/textures.xml"), StandardCharsets.UTF_8));
        assertArrayEquals(image, get("catalog/x3d/preview/oak.png"));
        assertArrayEquals(new byte[] {31, -117, 8, 0}, get("catalog/catalog.xml.gz"));
    }

    @Test
    void reportsRefusedUploadsAndUnreachableServer(@TempDir Path local) throws Exception {
        InteractiveWebDAVHandler handler = new InteractiveWebDAVHandler(new JFrame());
        WebDavPublisher publisher = new WebDavPublisher(handler);
        assertEquals(0, publisher.connect(url, null, null, null, -1));
        // the parent collection does not exist, so the server refuses the PUT
        Path file = Files.write(local.resolve("lost.txt"), new byte[] {1});
        assertEquals(false, publisher.uploadFile(file.toFile(), "missing/folder/lost.txt"));
        publisher.disconnect();
        java.util.List errors = ((MessageLog) handler.getResultHandler()).getErrorMessages();
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).toString().contains("lost.txt"), errors.toString());
        // after disconnect nothing is uploaded and the failure is reported
        assertEquals(false, publisher.uploadFile(file.toFile(), "x.txt"));
        assertEquals(2, ((MessageLog) handler.getResultHandler()).getErrorMessages().size());
        // a port where nothing listens
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        assertTrue(publisher.connect("http://127.0.0.1:" + port + "/", null, null, null, -1) != 0);
        assertEquals(3, ((MessageLog) handler.getResultHandler()).getErrorMessages().size());
    }
}
