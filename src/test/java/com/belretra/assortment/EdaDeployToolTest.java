/*
 * Runs the EDA deploy command line end to end. The test fills one parquet row and gives it a
 * texture made from a generated image. It exports the editor's assortment to an EDA file, runs the
 * tool's main on that file and checks the deployed catalogue, texture list and image files. The
 * deploy helper swaps the shared ApplicationConfig instance, the default locale and both standard
 * streams for each run, then restores them, so the tool's output comes back as text. A second run
 * on a file that does not exist must print the exception. The whole scenario runs inside
 * withTextureDirectory with the temp folder.
 */
package com.belretra.assortment;

import static com.belretra.assortment.AssortmentFixture.fillParquetRow;
import static com.belretra.assortment.AssortmentFixture.image;
import static com.belretra.assortment.AssortmentFixture.onEdt;
import static com.belretra.assortment.AssortmentFixture.table;
import static com.belretra.assortment.AssortmentFixture.withTextureDirectory;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.assortment.action.AddTextureAction;
import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.eda.EdaExportWriter;
import com.belretra.util.ApplicationConfig;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * EDADeployTool as its command line runs it: an EDA file made by the editor is deployed into a
 * folder; a missing file gives its error.
 */
class EdaDeployToolTest {

    @TempDir
    Path dir;

    /**
     * Runs the tool's main with the given arguments and returns everything it wrote to standard
     * out or standard error, decoded as UTF-8.
     */
    private static String deploy(String... args) throws Exception {
        // The editor's configuration, the locale and both streams are saved here so the finally
        // block can put them back for the other tests in the same JVM.
        ApplicationConfig editorConfig = ApplicationConfig.instance;
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        // Standard error goes into the same buffer, so error reports appear in the returned text
        // in the order they were written.
        System.setErr(System.out);
        // The tool runs on a fresh ApplicationConfig, not on the editor's settings.
        ApplicationConfig.instance = new ApplicationConfig();
        // the tool has no currency setting: it takes the default locale's, which must name a
        // country, as LANG=en_US.UTF-8 gives it
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
        // The finally block restores everything even when main throws, so a failing run cannot
        // leave later tests printing into this buffer.
        try {
            EDADeployTool.main(args);
        } finally {
            ApplicationConfig.instance = editorConfig;
            Locale.setDefault(locale);
            System.setOut(out);
            System.setErr(err);
        }
        // The buffer is read only after the streams are restored; the capturing PrintStream
        // flushes automatically.
        return printed.toString("UTF-8");
    }

    @Test
    void deploysAnEdaFileAndReportsAMissingOne() throws Exception {
        withTextureDirectory(dir, this::deployAndMiss);
    }

    private void deployAndMiss() throws Exception {
        AbstractAssortmentTable table = table("MainItemParquetTable");
        fillParquetRow(12, "D-1200");
        // JTable.setValueAt takes view coordinates, so the model index of the Textur column is
        // converted first; if the columns had been moved, the raw model index would address a
        // different column.
        int column = table.convertColumnIndexToView(table.getAssortmentModel().getColumnIndex("Textur"));
        // The texture for row 12 is built from a single dark-gray image, walnut.png, written to
        // the temp folder.
        Texture texture = AddTextureAction.createTexture(table, 12, column, new File[] { image(dir, "walnut.png", Color.DARK_GRAY) });
        onEdt(() -> table.setValueAt(texture, 12, column));
        File eda = dir.resolve("floors.eda").toFile();
        new EdaExportWriter().export(true, true, eda);

        Path target = dir.resolve("deploy");
        // The arguments are the locale option, the EDA source and the target folder.
        String printed = deploy("-locale", "en", eda.getPath(), target.toString());
        assertTrue(target.resolve("catalog.xml.gz").toFile().isFile(), printed);
        String catalog = new String(new GZIPInputStream(new FileInputStream(target.resolve("catalog.xml.gz").toFile())).readAllBytes(),
                StandardCharsets.UTF_8);
        assertTrue(catalog.contains("D-1200"), printed + catalog);
        String textures = Files.readString(target.resolve("x3d/textures.xml"));
        // The preview name may contain backslashes, so the texture list is accepted with either
        // forward slashes or the name as it stands.
        assertTrue(textures.contains(texture.getPreviewFileName().replace('\\', '/')) || textures.contains(texture.getPreviewFileName()), textures);
        assertTrue(target.resolve("x3d/preview").resolve(texture.getPreviewFileName().replace('\\', '/')).toFile().isFile());
        assertTrue(target.resolve("x3d/fullsize").resolve(((String) texture.getFileNames().get(0)).replace('\\', '/')).toFile().isFile());
        // The times are compared in whole seconds because file systems can store modification
        // times more coarsely; the deployed catalogue must carry the EDA file's time.
        assertTrue(target.resolve("catalog.xml.gz").toFile().lastModified() / 1000 == eda.lastModified() / 1000);

        // A missing file must not make main throw, because deploy would then rethrow and the
        // assertion would never run; the tool must print "Caught Exception" with the file name.
        printed = deploy("-locale", "en", dir.resolve("missing.eda").toString(), target.toString());
        assertTrue(printed.contains("Caught Exception") && printed.contains("missing.eda"), printed);
    }
}
