/*
 * Prints the sample quote from QuoteTest to a PDF with ReportBuilder and checks the text of its
 * page. Before each test, configure loads localisation, makes sure a settings document exists,
 * sets the letterhead and retailer settings and points AppFolders at a temp dir; reset clears the
 * folder fields again. The test builds the ReportBuilder through its three-format constructor,
 * opened by reflection, and sums one tax line per tax key. It then hands the quote, taxes and PDF
 * path to the builder and runs buildReport, which leaves both the compiled design and the PDF in
 * the temp folders.
 */
package esign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.CompositeConfiguration;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Prints a quote to PDF through ReportBuilder and report/quote.jrxml (working folder app/). */
class ReportBuilderTest {

    @TempDir
    Path folder;

    private static void setAppFolder(String relative, String base) throws Exception {
        // Writes both AppFolders fields by reflection; passing null for both restores the unset
        // state after each test.
        for (String[] f : new String[][] {{"relativePath", relative}, {"basePath", base}}) {
            Field field = AppFolders.class.getDeclaredField(f[0]);
            field.setAccessible(true);
            field.set(null, f[1]);
        }
    }

    @BeforeEach
    void configure() throws Exception {
        ApplicationConfig.initializeLocalisation("config/ParkettstudioClient", Locale.ENGLISH);
        // An empty settings document is added only when none is loaded, so repeated setups do not
        // stack documents and the properties below have a document to go into.
        if (ApplicationConfig.instance.getConfiguration().getDocumentCount() == 0) {
            ApplicationConfig.instance.getConfiguration().addDocument(CompositeConfiguration.createEmptyDocument());
        }
        ApplicationConfig.setProperty("Report.printLetterHead", "true");
        ApplicationConfig.setProperty("Retailer.company", "Parkett Meier GmbH");
        // the compiled report/quote.jasper goes to the data folder, here the temp dir
        setAppFolder("", folder.toString());
    }

    @AfterEach
    void reset() throws Exception {
        setAppFolder(null, null);
    }

    @Test
    void printsQuoteToPdf() throws Exception {
        Invoice quote = QuoteTest.quote(QuoteTest.taxes());
        quote.setId("2612-0007");
        quote.setDate(new Date());
        quote.setCustomer(new Customer(1, null, null, "Hans", "Meier", "Holz GmbH", "Hauptstr. 1", "10115", "Berlin",
            null, "DE", null, null, null, null, null));
        // The ampersand must come through as plain text in the PDF, which is checked below.
        quote.setNotes("Thank you for your request & interest.");

        // the quote editor's formats: money with two places, quantities and tax rates by locale
        DecimalFormat money = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        // The constructor is looked up by its exact parameter types, an integer format, a percent
        // format and the money format, and then opened with setAccessible.
        Constructor<ReportBuilder> constructor = ReportBuilder.class.getDeclaredConstructor(
            NumberFormat.class, NumberFormat.class, DecimalFormat.class);
        constructor.setAccessible(true);
        ReportBuilder report = constructor.newInstance(NumberFormat.getInstance(Locale.ENGLISH),
            NumberFormat.getPercentInstance(Locale.ENGLISH), money);
        // one tax line per tax of the quote's lines, as the quote editor sums them
        List taxes = new ArrayList();
        // Sums the tax of every line with the key: de comes to 241.5945 and de7 to 5.67, rounded
        // half up to 241.59 and 5.67 before formatting.
        for (String key : new String[] {"de", "de7"}) {
            BigDecimal sum = BigDecimal.ZERO;
            for (Object section : quote.getSections()) {
                for (Object line : ((Section) section).getLines()) {
                    if (key.equals(((QuoteLine) line).getTaxCode())) {
                        sum = sum.add(((QuoteLine) line).getTax());
                    }
                }
            }
            // Each NamedEntry wraps the de or de7 tax; its hint holds the formatted sum before
            // formatTaxLine is called on it.
            NamedEntry tax = new NamedEntry(QuoteTest.taxes().getTax(key));
            tax.hint = report.formatAmount(sum.setScale(2, RoundingMode.HALF_UP));
            report.formatTaxLine(tax);
            taxes.add(tax);
        }
        report.setQuote(quote);
        report.setTaxes(taxes);
        String pdf = new File(folder.toFile(), "out/quote.pdf").getPath();
        report.setPdfPath(pdf);
        // The progress monitor ignores all reports and never cancels, so the build runs to the
        // end.
        report.buildReport(new ProgressMonitor() {
            public void beginTask(String name, int totalWork) { }
            public void done() { }
            public void internalWorked(double work) { }
            public boolean isCanceled() { return false; }
            public void setCanceled(boolean value) { }
            public void setTaskName(String name) { }
            public void worked(int work) { }
        });

        // The compiled design lands under report/ in the data folder, here the temp dir.
        assertTrue(new File(folder.toFile(), "report/quote.jasper").exists());
        PdfReader reader = new PdfReader(pdf);
        // The whole quote must fit on one page, and the text is read from that page.
        assertEquals(1, reader.getNumberOfPages());
        String text = new PdfTextExtractor(reader).getTextFromPage(1);
        reader.close();
        // Money appears with grouping, as in 1,352.55 and 1,599.81, from the money format; the tax
        // rates appear as 19% and 7%.
        for (String expected : new String[] {"Parkett Meier GmbH", "Prepared for Hans Meier", "2612-0007", "Living room",
                "1.1", "Oak parquet", "977.55", "2.1", "Skirting", "1,352.55", "19%", "241.59", "7%", "5.67", "1,599.81",
                "request & interest"}) {
            assertTrue(text.contains(expected), expected + " in " + text);
        }
    }
}
