package esign;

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

/**
 * Stand-in of the mail servlet that ServletMailSender posts to, on localhost: it reads a request as
 * ServletMailSender writes it and keeps its parts; it answers "sent" (0), or 1 with an error text
 * for the recipient full@example.org.
 */
public final class MailServletStandIn {

    private final HttpServer servlet;
    /** version, recipient, subject and text, then name, type and bytes of each attachment */
    public final List<Object> received = new ArrayList<>();

    private static String text(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public MailServletStandIn() throws IOException {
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
    }

    /** the value of the setting ServletMailSender.url that points at this stand-in */
    public String url() {
        return "http://127.0.0.1:" + servlet.getAddress().getPort() + "/mail";
    }

    public void stop() {
        servlet.stop(0);
    }
}
