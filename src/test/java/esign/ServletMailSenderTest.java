package esign;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.belretra.util.ApplicationConfig;
import com.belretra.util.CompositeConfiguration;

import java.io.IOException;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Mail requests to a stand-in of the mail servlet on localhost, named by the setting ServletMailSender.url:
 * the servlet's error and an unreachable servlet (a request that is sent: LicenseStartTest's mail request).
 */
class ServletMailSenderTest {

    private MailServletStandIn servlet;

    @BeforeEach
    void startServlet() throws IOException {
        ApplicationConfig.initializeLocalisation("config/ParkettstudioClient", Locale.ENGLISH);
        servlet = new MailServletStandIn();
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
    void returnsServletErrorOrErrorTextWhenUnreachable() {
        assertEquals("Mailbox full", ServletMailSender.send("full@example.org", "s", "c", new String[0], new String[0], new byte[0][]));
        servlet.stop();
        assertEquals(ApplicationConfig.getLocalizedString("ServletMailSender.errorText"),
            ServletMailSender.send("a@example.org", "s", "c", new String[0], new String[0], new byte[0][]));
    }
}
