package esign;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.belretra.util.ApplicationConfig;
import com.belretra.util.CompositeConfiguration;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Sends mail requests to a stand-in of the mail servlet on localhost, named by the setting ServletMailSender.url. */
class ServletMailSenderTest {

    private HttpServer servlet;
    private final List<Object> received = new ArrayList<>();

    private static String text(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @BeforeEach
    void startServlet() throws IOException {
        ApplicationConfig.initializeLocalisation("config/ParkettstudioClient", Locale.ENGLISH);
        servlet = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        servlet.createContext("/mail", exchange -> {
            DataInputStream in = new DataInputStream(exchange.getRequestBody());
            received.add(in.readInt());
            received.add(text(in));
            received.add(text(in));
            received.add(text(in));
            for (int n = in.readInt(); n > 0; n--) {
                received.add(text(in));
                received.add(text(in));
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                received.add(data);
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(reply);
            if (received.get(1).equals("full@example.org")) {
                byte[] error = "Mailbox full".getBytes(StandardCharsets.UTF_8);
                out.writeInt(1);
                out.writeInt(error.length);
                out.write(error);
            } else {
                out.writeInt(0);
            }
            exchange.sendResponseHeaders(200, reply.size());
            exchange.getResponseBody().write(reply.toByteArray());
            exchange.close();
        });
        servlet.start();
        // a settings layer of its own (the program's come from config/ParkettstudioClient.xdat)
        if (ApplicationConfig.instance.getConfiguration().getDocumentCount() == 0) {
            ApplicationConfig.instance.getConfiguration().addDocument(CompositeConfiguration.createEmptyDocument());
        }
        ApplicationConfig.setProperty("ServletMailSender.url",
            "http://127.0.0.1:" + servlet.getAddress().getPort() + "/mail");
    }

    @AfterEach
    void stopServlet() {
        servlet.stop(0);
    }

    @Test
    void sendsMailRequestWithAttachment() {
        byte[] attachment = "requestcode=4711".getBytes(StandardCharsets.UTF_8);
        String error = ServletMailSender.send("licence@example.org", "Licence request", "Übermittelt: Grüße",
            new String[] {"request.txt"}, new String[] {"text/plain"}, new byte[][] {attachment});
        assertNull(error);
        assertEquals(List.of(1, "licence@example.org", "Licence request", "Übermittelt: Grüße", "request.txt", "text/plain"),
            received.subList(0, 6));
        assertArrayEquals(attachment, (byte[]) received.get(6));
    }

    @Test
    void returnsServletErrorOrErrorTextWhenUnreachable() {
        assertEquals("Mailbox full", ServletMailSender.send("full@example.org", "s", "c", new String[0], new String[0], new byte[0][]));
        servlet.stop(0);
        assertEquals(ApplicationConfig.getLocalizedString("ServletMailSender.errorText"),
            ServletMailSender.send("a@example.org", "s", "c", new String[0], new String[0], new byte[0][]));
    }
}
