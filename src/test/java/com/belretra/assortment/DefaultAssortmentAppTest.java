package com.belretra.assortment;

import static com.belretra.assortment.AssortmentFixture.fillParquetRow;
import static com.belretra.assortment.AssortmentFixture.onEdt;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.assortment.dialog.EdaTransformerDialog;
import com.belretra.assortment.eda.EdaExportWriter;
import com.belretra.util.ChildJvm;

import esign.AWTUtilities;
import esign.ProgressDialog;
import esign.SplashPanel;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.FutureTask;
import java.util.zip.ZipFile;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * DefaultAssortmentApp started from its main with the arguments the working constructor takes, on
 * its own settings: in a JVM of its own without window, and with its window, whose menu items each
 * do their job; Merge EDA files runs through to its merged file.
 */
class DefaultAssortmentAppTest {

    @TempDir
    Path dir;

    @Test
    void mainStartsOnItsOwnSettingsWithAndWithoutWindow() throws Exception {
        AssortmentFixture.makeXdat("DefaultAssortmentApp");
        String printed = ChildJvm.run(new File("."), DefaultAssortmentApp.class.getName(), "-defaultlocale", "en_GB", "-nogui");
        assertTrue(printed.contains("Setting default locale to en_GB"), printed);

        onEdt(() -> DefaultAssortmentApp.main(new String[0]));
        JFrame frame = DefaultAssortmentApp.instance.getFrame();
        File[] eda = { dir.resolve("a.eda").toFile(), dir.resolve("b.eda").toFile() };
        fillParquetRow(0, "A-100");
        new EdaExportWriter().export(true, true, eda[0]);
        fillParquetRow(1, "B-200");
        new EdaExportWriter().export(true, true, eda[1]);
        File merged = dir.resolve("merged.eda").toFile();
        for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++) {
            for (Component part : frame.getJMenuBar().getMenu(m).getMenuComponents()) {
                if (part instanceof JMenuItem && part.isEnabled()) {
                    // the item's action runs as a click runs it; a dialog it opens is closed, the
                    // one of Merge EDA files is given the two files and a target and left with OK
                    FutureTask<Object> click = new FutureTask<>(() -> {
                        ((JMenuItem) part).getAction().actionPerformed(new ActionEvent(part, ActionEvent.ACTION_PERFORMED, ""));
                        return null;
                    });
                    SwingUtilities.invokeLater(click);
                    while (!click.isDone()) {
                        Thread.sleep(200);
                        for (Window window : Window.getWindows()) {
                            if (window instanceof EdaTransformerDialog && window.isShowing()) {
                                EdaTransformerDialog merge = (EdaTransformerDialog) window;
                                SwingUtilities.invokeAndWait(() -> {
                                    merge.setSourceFile(eda[0]);
                                    merge.setAdditionalFiles(new File[] { eda[1] });
                                    merge.setTargetFile(merged);
                                    merge.getRootPane().getDefaultButton().doClick();
                                });
                            } else if (window != frame && window.isShowing() && !(window instanceof ProgressDialog)) {
                                SwingUtilities.invokeAndWait(window::dispose);
                            }
                        }
                    }
                    click.get();
                }
            }
        }
        try (ZipFile zip = new ZipFile(merged)) {
            String rows = new String(zip.getInputStream(zip.getEntry("assortment.xml")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(rows.contains("A-100") && rows.contains("B-200"), rows);
        }

        // the start hands its splash the image of its settings, null when that file is missing
        SplashPanel splash = new SplashPanel(AWTUtilities.getImage("media/assortment/missing.png"), "", null);
        onEdt(() -> splash.setVisible(true));
        onEdt(() -> {
            assertTrue(splash.getFrame().isShowing());
            splash.setVisible(false);
        });
    }
}
