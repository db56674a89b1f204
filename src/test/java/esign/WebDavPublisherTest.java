package esign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.assortment.dialog.InteractiveWebDAVHandler;
import com.belretra.util.ApplicationConfig;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Uploads that a real WebDAV server on localhost (WebDavServer) refuses, and a server that does not
 * answer (a folder that is published and read back: assortment.SynchronizeServerTest).
 */
class WebDavPublisherTest {

    static WebDavServer server;

    /** The AssortmentManager's text bundle, which holds the upload's messages. */
    @org.junit.jupiter.api.BeforeEach
    void localise() {
        ApplicationConfig.initializeLocalisation("config/AssortmentManager", java.util.Locale.ENGLISH);
    }

    @BeforeAll
    static void startServer() throws Exception {
        server = new WebDavServer(null, null);
    }

    @AfterAll
    static void stopServer() throws Exception {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    void reportsRefusedUploadsAndUnreachableServer(@TempDir Path local) throws Exception {
        InteractiveWebDAVHandler handler = new InteractiveWebDAVHandler(new JFrame());
        WebDavPublisher publisher = new WebDavPublisher(handler);
        assertEquals(0, publisher.connect(server.url, null, null, null, -1));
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
