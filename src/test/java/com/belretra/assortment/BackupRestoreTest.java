package com.belretra.assortment;

import static com.belretra.assortment.AssortmentFixture.editor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.parkettstudio.AssortmentMaintenance;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.util.ApplicationConfig;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;

/**
 * The backup of the catalogue to backup.eda and its restore, as the client's maintenance runs them
 * through the assortment manager without window (the backup as the client's start runs it).
 */
class BackupRestoreTest {

    @Test
    void backupAndRestoreTheCatalogue() throws Exception {
        File catalog = new File("catalog.xml.gz");
        File backup = new File("backup.eda");
        byte[] shipped = Files.readAllBytes(catalog.toPath());
        // the restore writes the texture list of the running program too
        File textureList = new File("textures/textures.xml");
        byte[] shippedTextures = Files.readAllBytes(textureList.toPath());
        DefaultAssortmentApp editor = editor();
        ApplicationConfig config = ApplicationConfig.instance;
        TextureDatabase textures = TextureDatabase.getInstance();
        try {
            // the client's start runs the backup and goes on with the client's own settings
            ParkettstudioClient.readSettings(new String[] { "-maintenance", "b" });
            assertEquals("Starting...", ApplicationConfig.getLocalizedString("B3DClient.init"));
            try (ZipFile zip = new ZipFile(backup)) {
                String rows = new String(zip.getInputStream(zip.getEntry("assortment.xml")).readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(rows.contains("EI-1400") && rows.contains("EI-0500"), rows);
            }

            assertTrue(catalog.delete());
            assertTrue(new AssortmentMaintenance().runOperations("a"));
            String restored = new String(new GZIPInputStream(new FileInputStream(catalog)).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(restored.contains("<key>EI-1400</key>") && restored.contains("<name>Oak strip parquet</name>"), restored);
        } finally {
            DefaultAssortmentApp.instance = editor;
            ApplicationConfig.instance = config;
            TextureDatabase.setInstance(textures);
            Files.write(catalog.toPath(), shipped);
            Files.write(textureList.toPath(), shippedTextures);
            backup.delete();
        }
    }
}
