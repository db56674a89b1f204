/*
 * Gives upload tests a WebDAV base URL, either the one named by the webdav.url property or one
 * served by an apache2 it configures and launches in a temp folder. The constructor writes a
 * self-contained httpd.conf, starts apache with it, then polls the URL for up to ten seconds; if
 * nothing answers it cleans up and aborts the test through a JUnit assumption. A non-null conf
 * marks a server this class started, which is the only kind stop shuts down and deletes. get
 * fetches a file back so tests can compare what was uploaded.
 */
package esign;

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
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.Assumptions;

/**
 * A real WebDAV server for the upload tests: Debian's apache2 with mod_dav, started as root on a
 * free localhost port and serving a temp dir (a server already running can be named with
 * -Dwebdav.url=http://127.0.0.1:PORT/). With a user, writing needs Basic authentication, as on a
 * real server. The test is skipped only when no server answers.
 */
public final class WebDavServer {

    /**
     * Base URL ending in a slash; get appends a path to it.
     */
    public final String url;
    private Path root;
    /**
     * Set only once this class has started apache; stop checks it to leave a named external server
     * alone.
     */
    private String conf;

    public WebDavServer(String user, String password) throws Exception {
        String named = System.getProperty("webdav.url");
        // Starts its own server only when no URL is named and the apache2 binary is executable; if
        // neither holds, url stays null, the poll is skipped and the test is skipped.
        if (named == null && new File("/usr/sbin/apache2").canExecute()) {
            root = Files.createTempDirectory("webdav");
            // The root must be readable and searchable by www-data, the user apache runs as; the
            // three subfolders are world-writable so it can store uploads, the lock database and
            // its pid file.
            Files.setPosixFilePermissions(root, PosixFilePermissions.fromString("rwxr-xr-x"));
            for (String dir : new String[] {"dav", "lock", "run"}) {
                Files.setPosixFilePermissions(Files.createDirectory(root.resolve(dir)), PosixFilePermissions.fromString("rwxrwxrwx"));
            }
            int port;
            // Binding port 0 makes the system pick a free port, which is read and the socket
            // closed at once so apache can bind it.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            String r = root.toString();
            // ServerRoot, pid file, runtime dir and error log all point inside the temp folder,
            // and -f names this file, so no system-wide config is read.
            StringBuilder text = new StringBuilder("ServerName localhost\nServerRoot " + r + "\nListen 127.0.0.1:" + port + "\n"
                + "PidFile " + r + "/run/httpd.pid\nDefaultRuntimeDir " + r + "/run\nErrorLog " + r + "/error.log\n");
            // Without a user only the modules for DAV and open access are loaded; with one, Basic
            // authentication against a password file is added.
            for (String module : user == null ? new String[] {"mpm_prefork", "authz_core", "dav", "dav_fs"}
                    : new String[] {"mpm_prefork", "authz_core", "authz_user", "authn_core", "authn_file", "auth_basic", "dav", "dav_fs"}) {
                text.append("LoadModule " + module + "_module /usr/lib/apache2/modules/mod_" + module + ".so\n");
            }
            text.append("User www-data\nGroup www-data\nDocumentRoot " + r + "/dav\nDavLockDB " + r + "/lock/DavLock\n"
                + "<Directory " + r + "/dav>\n  Dav On\n");
            if (user == null) {
                text.append("  Require all granted\n");
            } else {
                // Reads stay open to everyone; only the writing methods listed in the Limit block
                // need a valid user.
                text.append("  AuthType Basic\n  AuthName dav\n  AuthUserFile " + r + "/users\n"
                    + "  <Limit PUT MKCOL DELETE PROPPATCH COPY MOVE LOCK UNLOCK>\n    Require valid-user\n  </Limit>\n");
                // The users line has the form user:{SHA} followed by the Base64 of the password's
                // SHA-1 digest, a format apache's file authentication accepts.
                String sha = Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-1").digest(password.getBytes(StandardCharsets.UTF_8)));
                Files.write(root.resolve("users"), (user + ":{SHA}" + sha + "\n").getBytes(StandardCharsets.UTF_8));
            }
            text.append("</Directory>\n");
            conf = root.resolve("httpd.conf").toString();
            Files.write(root.resolve("httpd.conf"), text.toString().getBytes(StandardCharsets.UTF_8));
            // waitFor waits for the launching command, not for apache to accept connections, which
            // is why the URL is polled next.
            new ProcessBuilder("/usr/sbin/apache2", "-f", conf, "-k", "start").inheritIO().start().waitFor();
            named = "http://127.0.0.1:" + port + "/";
        }
        url = named;
        boolean answers = false;
        // Tries until 10000 ms have passed, sleeping 100 ms after each refused connection; any
        // HTTP status, even an error code, counts as an answer.
        for (long end = System.currentTimeMillis() + 10000; url != null && !answers && System.currentTimeMillis() < end; ) {
            try {
                answers = ((HttpURLConnection) new URL(url).openConnection()).getResponseCode() > 0;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        // The caller never gets an instance when the assumption aborts the constructor, so a
        // started apache has to be stopped here.
        if (!answers) {
            stop();
        }
        Assumptions.assumeTrue(answers, "no WebDAV server answers (install apache2 with mod_dav and run as root, or set -Dwebdav.url)");
    }

    /** The file at the path on the server, or null when the server has none. */
    public byte[] get(String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url + path).openConnection();
        // Any status other than 200, a 404 for a missing file included, gives null rather than an
        // exception.
        if (c.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    public void stop() throws Exception {
        if (conf != null) {
            new ProcessBuilder("/usr/sbin/apache2", "-f", conf, "-k", "stop").inheritIO().start().waitFor();
            try (Stream<Path> files = Files.walk(root)) {
                // Reverse path order puts each file before the folder holding it, so folders are
                // empty when their turn comes; failed deletes are ignored.
                files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
    }
}
