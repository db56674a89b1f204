package esign;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.belretra.util.ApplicationConfig;
import com.belretra.util.CompositeConfiguration;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Sends mail requests to a stand-in of the mail servlet on localhost, named by the setting ServletMailSender.url. */
class ServletMailSenderTest {

    private MailServletStandIn servlet;
    private List<Object> received;

    @BeforeEach
    void startServlet() throws IOException {
        ApplicationConfig.initializeLocalisation("config/ParkettstudioClient", Locale.ENGLISH);
        servlet = new MailServletStandIn();
        received = servlet.received;
        // a settings layer of its own (the program's come from config/ParkettstudioClient.xdat)
        if (ApplicationConfig.instance.getConfiguration().getDocumentCount() == 0) {
            ApplicationConfig.instance.getConfiguration().addDocument(CompositeConfiguration.createEmptyDocument());
        }
        ApplicationConfig.setProperty("ServletMailSender.url", servlet.url());
    }

    @AfterEach
    void stopServlet() {
        servlet.stop();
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
        servlet.stop();
        assertEquals(ApplicationConfig.getLocalizedString("ServletMailSender.errorText"),
            ServletMailSender.send("a@example.org", "s", "c", new String[0], new String[0], new byte[0][]));
    }
}
