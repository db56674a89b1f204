/*
 * Runs the licence start-up of the client in a child JVM inside a fresh temporary folder and
 * checks the transcript the driver prints. start copies the settings, texts and fax report into
 * the folder and loads the texts so messages can be compared. It then builds the settings with
 * ApplicationConfig -c in one child JVM and runs LicenseStartDriver with a scenario word in a
 * second, returning that run's output. Each test compares the output with the request code the run
 * wrote to licenseRequest.dat and with the files the run left behind.
 */
package com.belretra.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.util.ApplicationConfig;
import com.belretra.util.ChildJvm;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import esign.MailServletStandIn;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the licence check of the client in a fresh working folder without a licence, in a JVM of
 * its own (closing the licence dialog ends the program), driven by LicenseStartDriver.
 */
class LicenseStartTest {

    /**
     * JUnit gives each test a new empty folder, so neither license.exw nor a request code from
     * another test carries over.
     */
    @TempDir
    File folder;
    /**
     * Filled by start from the properties file of the current working directory, so expected
     * dialog and message texts follow the shipped wording.
     */
    private final Properties texts = new Properties();

    /** an installed copy: the client's settings (.xdat made by ApplicationConfig -c), texts and fax form */
    private String start(String... args) throws Exception {
        // The relative paths are kept inside the folder, so the child JVMs started there find the
        // files under the same names; Files.copy fails if a target already exists, so start can
        // run only once per test.
        for (String name : new String[] {"config/ParkettstudioClient.xml", "config/ParkettstudioClient.properties",
                "config/ParkettstudioClient.locales", "report/licenserequest.jrxml"}) {
            File copy = new File(folder, name);
            // Creates config/ or report/ inside the folder first; the copy would fail without the
            // parent directory.
            copy.getParentFile().mkdirs();
            Files.copy(new File(name).toPath(), copy.toPath());
        }
        try (InputStream in = new FileInputStream("config/ParkettstudioClient.properties")) {
            texts.load(in);
        }
        // The settings are built in the folder before the driver runs there; the output of this
        // first run is dropped.
        ChildJvm.run(folder, ApplicationConfig.class.getName(), "-f", "config/ParkettstudioClient.xml", "-c");
        // The driver's main class comes first, then the scenario word and any key=value settings,
        // e.g. the main class, "mail", "ServletMailSender.url=…".
        List<String> driver = new ArrayList<>(List.of(LicenseStartDriver.class.getName()));
        driver.addAll(List.of(args));
        return ChildJvm.run(folder, driver.toArray(new String[0]));
    }

    /**
     * Read anew on each call after start has returned, so comparisons use the code written by the
     * run just made.
     */
    private String requestCode() throws IOException {
        return Files.readString(new File(folder, "licenseRequest.dat").toPath());
    }

    @Test
    void startWithoutLicenceShowsRequestPanelAndEndsWhenClosed() throws Exception {
        // "close": the dialog is shown and then closed without a key.
        String output = start("close");

        // the verifier that the shipped LicenseVerifier setting names
        assertTrue(output.startsWith(MaschineVerifier.class.getName() + "|&\n"), output);
        // The dialog transcript must appear as one block in this order: the title, the request
        // code from the folder, then the four buttons with Unlock disabled.
        assertTrue(output.contains("title " + texts.getProperty("LicenseDialog.title") + "\nrequest code " + requestCode()
                + "\nbutton Activate\nbutton Request licence\nbutton Unlock (disabled)\nbutton Cancel\n"), output);
        // Closing the dialog ends the program, and no licence file may be left behind.
        assertTrue(output.contains("Application closed by LicenseManager"), output);
        assertTrue(!new File(folder, "license.exw").exists());
    }

    @Test
    void wrongKeyIsRefusedWithTheCodesMessage() throws Exception {
        String output = start("wrongkey");

        // The driver reports the key it typed, so a mismatch in WRONG_KEY shows up here first.
        assertTrue(output.contains("typed " + LicenseStartDriver.WRONG_KEY + "\n"), output);
        assertTrue(output.contains("message " + texts.getProperty("LicenseManager.noValidLicense.message")
                + "\ndialog still open\nbutton Activate\nbutton Request licence\nbutton Unlock (disabled)\n"), output);
        // kept as typed, and refused again at the next check: the request code stays the same
        assertEquals(LicenseStartDriver.WRONG_KEY, Files.readString(new File(folder, "license.exw").toPath()));
        // The code printed at the later check still equals the one in the file, so a refused key
        // does not change the request code.
        assertTrue(output.contains("request code " + requestCode() + "\n"), output);
    }

    @Test
    void licenceRequestByMailReachesTheMailServlet() throws Exception {
        // Started before the child JVM so that its URL can be passed to the driver as a setting.
        MailServletStandIn servlet = new MailServletStandIn();
        String output;
        try {
            output = start("mail", "ServletMailSender.url=" + servlet.url());
        } finally {
            // Stopped in finally, so the servlet ends even when the child run throws.
            servlet.stop();
        }

        // Success is judged both by the message the user saw and by what the servlet received.
        assertTrue(output.contains("message " + texts.getProperty("LicenseRequest.mailSuccess") + "\n"), output);
        // The test reads the received entries by position: 0 is the value 1, 1 the recipient, 2
        // the subject ending with the request code, 3 the body, 4 and 5 the attachment name and
        // type, and 6 the attachment bytes.
        List<Object> mail = servlet.received;
        assertEquals(List.of(1, "licence@belretra.example", "Licence request Parkettstudio  K-4711  Parkett Müller  " + requestCode()),
                mail.subList(0, 3));
        assertTrue(((String) mail.get(3)).contains("\nCompany  Parkett Müller\nName  Anna Müller\n"), (String) mail.get(3));
        assertEquals(List.of("licenserequest.txt", "text/plain"), mail.subList(4, 6));
        Properties data = new Properties();
        // The attachment is parsed as a properties file, and its requestcode, city and version
        // keys are checked.
        data.load(new ByteArrayInputStream((byte[]) mail.get(6)));
        assertEquals(requestCode(), data.getProperty("requestcode"));
        assertEquals("Stuttgart", data.getProperty("city"));
        assertEquals("1.0", data.getProperty("version"));
    }

    @Test
    void faxRequestPrintsTheFormAsPdf() throws Exception {
        // The output is ignored here; only the PDF the fax job leaves in the folder is checked.
        start("fax");

        // Only the text of page 1 is extracted.
        String page = new PdfTextExtractor(new PdfReader(new File(folder, "licenserequest.pdf").getPath())).getTextFromPage(1);
        assertTrue(page.contains("Fax to +49 1234 567890"), page);
        assertTrue(page.contains("Company Parkett Müller"), page);
        // All whitespace is removed before the search, because the extracted text can break the
        // code with spaces or line breaks.
        assertTrue(page.replaceAll("\\s", "").contains(requestCode()), page);
    }
}
