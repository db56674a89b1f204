/*
 * Tests the settings tool, run in a child JVM in the temp dir because it ends with System.exit,
 * and the layered loading and saving of ApplicationConfigBuilder. The tool turns a .xml into a
 * gzipped .xdat beside it and edits, lists or removes keys in it; the builder reads the
 * config/<base> files together with the properties and locales files and writes user and protected
 * settings to separate files. CompositeConfiguration is checked for which loaded document answers
 * a path.
 */
package com.belretra.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The settings tool (ApplicationConfig main) and the loading and saving of settings through
 * ApplicationConfigBuilder.
 */
class ApplicationConfigTest {

    /**
     * Holds LANGUAGE, Update.url, LicenseVerifier and License.validProductIDs; the tests show the
     * last two treated as protected and Update not.
     */
    private static final String DEMO = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<CONFIG>\n"
            + "  <LANGUAGE>de</LANGUAGE>\n  <Update>\n    <url>http://localhost:8080/update</url>\n  </Update>\n"
            + "  <LicenseVerifier>TimeVerifier</LicenseVerifier>\n"
            + "  <License>\n    <validProductIDs>42</validProductIDs>\n  </License>\n</CONFIG>\n";

    @TempDir
    Path dir;

    @Test
    void convertAddRemovePrintAndHelpMakeAndEditTheXdat() throws Exception {
        Files.writeString(dir.resolve("Demo.xml"), DEMO);
        // -c writes only the protected settings, gzipped, each of them also where two follow each other
        runTool("-f", "Demo.xml", "-c");
        // The .xdat sits next to the source and is read back through read.
        String xdat = read(dir.resolve("Demo.xdat"));
        assertTrue(xdat.contains("<LicenseVerifier>TimeVerifier</LicenseVerifier>"), xdat);
        assertTrue(xdat.contains("<validProductIDs>42</validProductIDs>"), xdat);
        assertFalse(xdat.contains("Update"), xdat);

        // An edit of the .xml also lands in the .xdat, as the listing of Demo.xdat shows next.
        runTool("-f", "Demo.xml", "-add", "Update.proxy", "none");
        assertTrue(runTool("-f", "Demo.xdat", "-p").contains("<proxy>none</proxy>"));
        runTool("-f", "Demo.xdat", "-remove", "Update.url");
        // With -p and -h together the tool prints both the settings and the usage line.
        String listing = runTool("-f", "Demo.xdat", "-p", "-h");
        assertFalse(listing.contains("<url>"), listing);
        assertTrue(listing.contains("<proxy>none</proxy>"), listing);
        assertTrue(listing.contains("[-f filename] [-p] [-add key value] [-remove key]"), listing);
        // help alone prints the usage and writes nothing
        Files.writeString(dir.resolve("Help.xml"), DEMO);
        assertTrue(runTool("-f", "Help.xml", "-h").contains("Syntax:"));
        // Help alone writes no .xdat.
        assertFalse(Files.exists(dir.resolve("Help.xdat")));
    }

    @Test
    void toolSavesAFileWithoutExtensionAsXdat() throws Exception {
        // No extension: the tool still reads it and saves Demo.xdat.
        Files.writeString(dir.resolve("Demo"), DEMO);
        runTool("-f", "Demo", "-add", "Update.proxy", "none");
        assertTrue(read(dir.resolve("Demo.xdat")).contains("<proxy>none</proxy>"));
    }

    @Test
    void builderLoadsTheLayersAndSavesTheUserSettings() throws Exception {
        Files.writeString(dir.resolve("Demo.xml"), DEMO);
        // The base properties file gives title and hello; the de file overrides only hello.
        Files.writeString(dir.resolve("Demo.properties"), "title=Plan\nhello=Hello\n");
        Files.writeString(dir.resolve("Demo_de.properties"), "hello=Hallo\n");
        // Two locales; the comment line is not one of them.
        Files.writeString(dir.resolve("Demo.locales"), "# supported\nde=Deutsch\nen_GB=English\n");
        // Builds Demo.xdat with the protected settings the builder loads.
        runTool("-f", "Demo.xml", "-c");
        // the programs read config/<base>.*; the base name leads from there to the temp dir
        Files.createDirectories(Path.of("config"));
        // A relative path from config to the temp dir, e.g. ../<temp dir>/Demo, so
        // config/<base>.xml is the temp file.
        String base = Path.of("config").toAbsolutePath().relativize(dir.resolve("Demo")).toString();

        ApplicationConfig cfg = new ApplicationConfig();
        ApplicationConfigBuilder.configure(cfg, base);
        assertEquals("http://localhost:8080/update", cfg.getPropertyM("Update.url"));
        assertEquals("42", cfg.getPropertyM("License.validProductIDs"));
        // hello comes from the de file and title falls back to the base file.
        assertEquals("Hallo", cfg.getLocalizedStringM("hello"));
        assertEquals("Plan", cfg.getLocalizedStringM("title"));
        assertEquals(2, cfg.getSupportedLocales(base).size());

        cfg.setPropertyM("Update.url", "http://localhost:9/update");
        cfg.setPropertyM("License.validProductIDs", "43");
        // Writes the user file and the protected file under config, that is, into the temp dir.
        ApplicationConfigBuilder.configureUserSettings(cfg, "config/" + base + "_user.xdat", "config/" + base + ".xdat");

        ApplicationConfig again = new ApplicationConfig();
        ApplicationConfigBuilder.configure(again, base);
        assertEquals("http://localhost:9/update", again.getPropertyM("Update.url"));
        // protected settings live in the .xdat, not in the user file
        assertEquals("43", again.getPropertyM("License.validProductIDs"));
        // The protected key stays out of the user file and is saved in the .xdat.
        assertFalse(read(dir.resolve("Demo_user.xdat")).contains("License"));
        assertTrue(read(dir.resolve("Demo.xdat")).contains("<validProductIDs>43</validProductIDs>"));
        // a file that cannot be written is reported to the caller
        assertFalse(cfg.getConfiguration().saveDocument(dir.resolve("none/Demo.xdat").toString(), 0, true));
    }

    @Test
    void firstDocumentHoldingAPathWinsAndEmptyTextReadsAsMissing() throws Exception {
        Files.writeString(dir.resolve("a.xml"), "<CONFIG><A>first</A><B>  </B></CONFIG>");
        Files.writeString(dir.resolve("b.xml"), "<CONFIG><A>second</A><B>hidden</B><C>third</C></CONFIG>");
        CompositeConfiguration cfg = new CompositeConfiguration();
        // load answers true for a file it read and false for a missing one, which adds nothing.
        assertTrue(cfg.load(dir.resolve("a.xml").toString()));
        assertFalse(cfg.load(dir.resolve("missing.xml").toString()));
        cfg.load(dir.resolve("b.xml").toString());
        // a.xml was loaded first, so its A wins over b.xml's.
        assertEquals("first", cfg.getProperty("A"));
        // B holds only blanks in a.xml and reads as null rather than falling through to b.xml's
        // hidden.
        assertNull(cfg.getProperty("B"));
        // C exists only in b.xml, so the later document answers it.
        assertEquals("third", cfg.getProperty("C"));
        assertNull(cfg.getProperty("D.E"));
    }

    private static String read(Path xdat) throws Exception {
        // Unzips a gzipped settings file and decodes it as UTF-8.
        return new String(new GZIPInputStream(new FileInputStream(xdat.toFile())).readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Runs the settings tool in the temp dir as a user would; it ends with System.exit. */
    private String runTool(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of("com.belretra.util.ApplicationConfig"));
        command.addAll(Arrays.asList(args));
        // The tool's class name followed by the arguments, run with the temp dir as working
        // folder, returning what it printed.
        return ChildJvm.run(dir.toFile(), command.toArray(new String[0]));
    }
}
