/*
 * Checks EDA import and merging on files written by the editor's own EdaExportWriter. The importer
 * must refuse a plain zip with exactly one logged error. It must accept an export whose manifest
 * has lost both manufacturer keys. The merge test builds a base file, a second complete file and a
 * prices-only file from successive parquet rows. It merges them with EdaTransformer in all-rows
 * mode, with a row map and through mergeMapped, then reads the resulting zip entries and manifests
 * back. One MessageLog collects the problems of every merge, so the final count covers all of
 * them.
 */
package com.belretra.assortment;

import static com.belretra.assortment.AssortmentFixture.editor;
import static com.belretra.assortment.AssortmentFixture.fillParquetRow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.assortment.eda.EdaExportWriter;
import com.belretra.assortment.eda.EdaParquetImporter;
import com.belretra.assortment.eda.EdaTransformer;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.DefaultMessageResources;

import esign.CancellableProgressMonitor;
import esign.MessageLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Merging EDA files (all rows, or textures of mapped articles) as "Merge EDA files" does, and a
 * file that is no EDA file refused by the import.
 */
class EdaImportTransformTest {

    @TempDir
    Path dir;

    /** The rows of an export come back through the same import as the restore (BackupRestoreTest). */
    @Test
    void aZipWithoutEdaManifestIsRefused() throws Exception {
        // Makes sure the editor is running before the importer is created.
        editor();
        EdaParquetImporter refusing = new EdaParquetImporter();
        MessageLog errors = new MessageLog();
        refusing.setErrorListener(errors);
        // With dialogs off, the refusal can only reach the MessageLog, and the next assertion
        // requires exactly one error there.
        refusing.setShowDialogs(false);
        assertFalse(refusing.importFile(writeNoEda()));
        assertEquals(1, errors.getErrorMessages().size());
    }

    /**
     * Writes a valid zip holding only readme.txt, so it lacks the .EdaManifest2 entry that every
     * export from EdaExportWriter carries in these tests.
     */
    private File writeNoEda() throws Exception {
        File file = dir.resolve("plain.zip").toFile();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(file))) {
            out.putNextEntry(new java.util.zip.ZipEntry("readme.txt"));
            out.write("no manifest".getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** An export of the editor whose manifest names no manufacturer is imported. */
    @Test
    void anEdaFileWithoutManufacturerIsImported() throws Exception {
        fillParquetRow(8, "M-800");
        File eda = dir.resolve("prices.eda").toFile();
        // true, false gives the prices-only export, as in mergeAllRowsAndMappedMode.
        new EdaExportWriter().export(true, false, eda);
        File nameless = dir.resolve("nameless.eda").toFile();
        // Copies every entry of the export into a new zip unchanged, except the manifest.
        try (ZipFile in = new ZipFile(eda); ZipOutputStream out = new ZipOutputStream(new java.io.FileOutputStream(nameless))) {
            for (ZipEntry e : Collections.list(in.entries())) {
                byte[] data = in.getInputStream(e).readAllBytes();
                if (e.getName().equals(".EdaManifest2")) {
                    Properties manifest = new Properties();
                    manifest.load(new java.io.ByteArrayInputStream(data));
                    // Both manufacturer keys are dropped; store with a null comment still writes a
                    // timestamp comment line, which Properties.load skips.
                    manifest.remove("manufacturer_name");
                    manifest.remove("manufacturer_brand");
                    java.io.ByteArrayOutputStream stored = new java.io.ByteArrayOutputStream();
                    manifest.store(stored, null);
                    data = stored.toByteArray();
                }
                // A new ZipEntry with the same name is used instead of e, so the source entry's
                // compressed size is not carried over; ZipOutputStream rejects a deflated entry
                // whose recorded compressed size does not match.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
            }
        }
        EdaParquetImporter importer = new EdaParquetImporter();
        MessageLog errors = new MessageLog();
        importer.setErrorListener(errors);
        importer.setShowDialogs(false);
        // On failure the log's text becomes the assertion message.
        assertTrue(importer.importFile(nameless), errors.toText().toString());
    }

    @Test
    void mergeAllRowsAndMappedMode() throws Exception {
        fillParquetRow(6, "M-600");
        File base = dir.resolve("base.eda").toFile();
        // The base file is exported before row 7 is filled, so only the later exports hold M-700.
        new EdaExportWriter().export(true, true, base);
        fillParquetRow(7, "M-700");
        File other = dir.resolve("other.eda").toFile();
        new EdaExportWriter().export(true, true, other);
        // merged with a file of prices only
        File prices = dir.resolve("prices.eda").toFile();
        // The prices file is exported after both rows exist and holds prices only.
        new EdaExportWriter().export(true, false, prices);

        MessageLog problems = new MessageLog();
        DefaultMessageResources resources = new DefaultMessageResources(ApplicationConfig.instance);
        File merged = dir.resolve("merged.eda").toFile();
        // A null map merges all rows of the base and the additional files.
        new EdaTransformer(problems, resources).merge(base, new File[] { prices }, merged, null, new CancellableProgressMonitor());
        try (ZipFile zip = new ZipFile(merged)) {
            String rows = new String(zip.getInputStream(zip.getEntry("assortment.xml")).readAllBytes(), StandardCharsets.UTF_8);
            // M-600 comes from the base file and M-700 from the prices file only.
            assertTrue(rows.contains("M-600") && rows.contains("M-700"), rows);
            Properties manifest = new Properties();
            manifest.load(zip.getInputStream(zip.getEntry(".EdaManifest2")));
            // The merged manifest carries the manufacturer under the m2_ prefixed key, while a
            // plain export uses manufacturer_name.
            assertEquals("Belretra Parkett", manifest.getProperty("m2_manufacturer_name"));
        }
        // both complete files hold the catalogue's texture images, each copied once
        File both = dir.resolve("both.eda").toFile();
        new EdaTransformer(problems, resources).merge(base, new File[] { other }, both, null, new CancellableProgressMonitor());
        try (ZipFile zip = new ZipFile(both)) {
            assertTrue(entry(zip, "assortment.xml").contains("M-700"));
        }

        // a merge that keeps the mapped rows keeps their texture and its images
        File kept = dir.resolve("kept.eda").toFile();
        // The map names only EI-1400, whose row must keep texture 1 in textures.xml and an image
        // entry ending in oak.png.
        new EdaTransformer(problems, resources).merge(base, new File[] { other }, kept, Map.of("EI-1400", ""), new CancellableProgressMonitor());
        try (ZipFile zip = new ZipFile(kept)) {
            assertTrue(entry(zip, "textures.xml").contains("<Texture id=\"1\""), entry(zip, "textures.xml"));
            assertTrue(zip.stream().anyMatch(e -> e.getName().endsWith("oak.png")));
        }

        // mapped mode: a row without texture takes the texture and images of the mapped article;
        // an article that no file holds is reported
        File single = dir.resolve("single.eda").toFile();
        // With no additional files and only M-600 in the map, single.eda becomes the source for
        // mergeMapped below.
        new EdaTransformer(problems, resources).merge(base, new File[0], single, Map.of("M-600", ""), new CancellableProgressMonitor());
        // Each key is an article of the source file and its value the article whose texture it
        // takes: M-600 takes EI-1400's, and the X-1 to X-2 pair exists in neither file.
        Properties mapping = new Properties();
        mapping.put("M-600", "EI-1400");
        mapping.put("X-1", "X-2");
        File mapped = dir.resolve("mapped.eda").toFile();
        new EdaTransformer(problems, resources).mergeMapped(single, new File[] { other }, mapped, mapping, new CancellableProgressMonitor());
        try (ZipFile zip = new ZipFile(mapped)) {
            String rows = entry(zip, "assortment.xml");
            // The Textur cell of M-600 now refers to texture 1 by both value and value_id.
            assertTrue(rows.contains("id=\"Textur\" value=\"1\" value_id=\"1\""), rows);
            assertTrue(entry(zip, "textures.xml").contains("<Texture id=\"1\""), entry(zip, "textures.xml"));
            assertTrue(zip.stream().anyMatch(e -> e.getName().endsWith("oak.png")));
        }
        // Exactly one message over all four merges, the one for X-1, so the earlier merges must
        // add nothing to the shared log.
        assertEquals(1, problems.getMessages().size(), problems.toText().toString());
        assertTrue(problems.toText().toString().contains("X-1"), problems.toText().toString());
    }

    /**
     * Reads a named zip entry as UTF-8 text; for a missing name getEntry returns null and
     * getInputStream fails, so the test ends with an exception rather than an assertion.
     */
    private static String entry(ZipFile zip, String name) throws Exception {
        return new String(zip.getInputStream(zip.getEntry(name)).readAllBytes(), StandardCharsets.UTF_8);
    }
}
