/*
 * Drives the interior manager dialog through its actions from the test thread. Categories are
 * added, reordered, exported to a .gal zip with their pictures, deleted, imported again and saved.
 * The working folder's interiorcatalog.xml.gz and a gallery picture are touched, so the earlier
 * catalogue bytes are kept and restored in finally, and the picture is removed. Actions that open
 * a modal dialog or file chooser are started with later(), which posts them to the event thread
 * and opens a latch when they return. Meanwhile the test finds and operates the chooser or dialog,
 * then waits with await(). A second test checks on its own that RecommendedProductItemTableModel
 * reports an update for row 0 when its items are replaced.
 */
package com.belretra.assortment.dialog;

import static com.belretra.assortment.AssortmentFixture.editor;
import static com.belretra.assortment.AssortmentFixture.onEdt;
import static com.belretra.util.ComponentTree.all;
import static com.belretra.util.ComponentTree.button;
import static com.belretra.util.ComponentTree.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.assortment.action.EditInteriorManagerAction;
import com.belretra.util.ApplicationConfig;

import esign.Item;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipFile;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Extras, Interior manager: categories of interiors are added, moved, exported to a .gal file
 * with their pictures, deleted, imported again from it, and saved into interiorcatalog.xml.gz.
 */
class InteriorManagerTest {

    /**
     * Not static, so each test gets its own folder for the .gal file.
     */
    @TempDir
    Path dir;

    @Test
    void addMoveExportDeleteImportAndSave() throws Exception {
        editor();
        File saved = new File("interiorcatalog.xml.gz");
        // null when no catalogue existed, so finally then deletes the file instead of restoring
        // it.
        byte[] before = saved.exists() ? Files.readAllBytes(saved.toPath()) : null;
        // the picture of a category, in the gallery folder of the working folder
        File picture = new File("gallery/living-test.png");
        // mkdirs is true only when the folder was created here, and only then is it removed in
        // finally.
        boolean galleryMade = picture.getParentFile().mkdirs();
        try {
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
            // invokeLater returns at once, so waitFor can find the dialog that the action shows.
            SwingUtilities.invokeLater(() -> new EditInteriorManagerAction("EditInteriorManagerAction").actionPerformed(null));
            InteriorManagerDialog dialog = waitFor(InteriorManagerDialog.class);

            // The second category has an empty preview and so no picture.
            addCategory(dialog, "living", "Living rooms", picture.getName());
            addCategory(dialog, "kitchen", "Kitchens", "");
            assertEquals(List.of("living", "kitchen"), keys(dialog));

            select(dialog, 1);
            // Moving the selected second category up swaps the two; moving the first down below
            // swaps them back.
            onEdt(() -> dialog.moveItemUpAction.actionPerformed(null));
            assertEquals(List.of("kitchen", "living"), keys(dialog));
            select(dialog, 0);
            onEdt(() -> dialog.moveItemDownAction.actionPerformed(null));
            assertEquals(List.of("living", "kitchen"), keys(dialog));

            // export the whole catalogue of interiors, with the pictures, in the native file dialog
            File gal = dir.resolve("interiors.gal").toFile();
            // With nothing selected, the export covers the whole catalogue, so both names must
            // appear in it.
            onEdt(() -> dialog.catalogTree.clearSelection());
            // The action waits in the file chooser inside its event-thread task, so the test picks
            // the file with choose and then awaits the latch.
            java.util.concurrent.CountDownLatch exported = later(() -> dialog.exportItemAction.actionPerformed(null));
            choose(gal);
            await(exported);
            // The .gal is a zip that holds interiorcatalog.xml and the picture under gallery/.
            try (ZipFile zip = new ZipFile(gal)) {
                assertNotNull(zip.getEntry("interiorcatalog.xml"));
                String catalog = new String(zip.getInputStream(zip.getEntry("interiorcatalog.xml")).readAllBytes(),
                    StandardCharsets.UTF_8);
                assertTrue(catalog.contains("Living rooms") && catalog.contains("Kitchens"), catalog);
                assertNotNull(zip.getEntry("gallery/" + picture.getName()));
            }

            // delete "living" (asked first) and its picture, then import both again from the file
            assertTrue(picture.delete());
            // The picture was deleted just before, so only the import can bring it back, as
            // checked further down.
            select(dialog, 0);
            java.util.concurrent.CountDownLatch deleted = later(() -> dialog.deleteCatalogItemAction.actionPerformed(null));
            // Confirming uses UIManager's yes text, the label JOptionPane gives its yes button.
            Window question = waitForOptionPane();
            SwingUtilities.invokeLater(() -> button(question, UIManager.getString("OptionPane.yesButtonText")).doClick());
            await(deleted);
            assertEquals(List.of("kitchen"), keys(dialog));

            onEdt(() -> dialog.catalogTree.clearSelection());
            java.util.concurrent.CountDownLatch imported = later(() -> dialog.importItemAction.actionPerformed(null));
            choose(gal);
            await(imported);
            // The tree model is reloaded so that the names read below include the imported nodes.
            onEdt(() -> dialog.treeModel.reload());
            assertTrue(names(dialog).contains("Living rooms"), names(dialog).toString());
            assertTrue(picture.isFile());

            // OK saves the interiors
            SwingUtilities.invokeLater(() -> button(dialog, ApplicationConfig.getLocalizedString("OK")).doClick());
            // Polls up to 100 times at 100 ms, about 10 seconds, because OK saves the catalogue
            // while the test runs on.
            String text = "";
            for (int i = 0; i < 100 && !(text.contains("Living rooms") && text.contains("Kitchens")); i++) {
                Thread.sleep(100);
                if (saved.isFile()) {
                    try (GZIPInputStream in = new GZIPInputStream(Files.newInputStream(saved.toPath()))) {
                        text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    } catch (java.io.IOException stillWriting) {
                        text = "";
                    }
                }
            }
            assertTrue(text.contains("Living rooms") && text.contains("Kitchens"), text);
        } finally {
            picture.delete();
            if (galleryMade) {
                picture.getParentFile().delete();
            }
            if (before == null) {
                saved.delete();
            } else {
                Files.write(saved.toPath(), before);
            }
        }
    }

    @Test
    void refilledRecommendationsTellTheTableOfChangedRows() {
        // adding or pasting a recommendation refills the table from the manager, here with as many rows
        RecommendedProductItemTableModel model = new RecommendedProductItemTableModel(2);
        model.setItems(List.of("oak"));
        List<TableModelEvent> events = new ArrayList<>();
        model.addTableModelListener(events::add);
        model.setItems(List.of("beech"));
        // Passes when any collected event is an UPDATE whose first row is 0.
        assertTrue(events.stream().anyMatch(e -> e.getType() == TableModelEvent.UPDATE && e.getFirstRow() == 0), events.toString());
    }

    /** Adds a category below the selected one (the root when none is), as "Add category" does. */
    private static void addCategory(InteriorManagerDialog dialog, String key, String name, String preview) throws Exception {
        // With no selection, the category is added below the root.
        onEdt(() -> dialog.catalogTree.clearSelection());
        java.util.concurrent.CountDownLatch added = later(() -> dialog.addCategoryAction.actionPerformed(null));
        EditCategoryDialog edit = waitFor(EditCategoryDialog.class);
        onEdt(() -> {
            // The edit dialog's text fields are taken in order: key, name, preview.
            List<JTextField> fields = all(edit, JTextField.class);
            fields.get(0).setText(key);
            fields.get(1).setText(name);
            fields.get(2).setText(preview);
            button(edit, ApplicationConfig.getLocalizedString("OK")).doClick();
        });
        await(added);
    }

    private static void select(InteriorManagerDialog dialog, int index) throws Exception {
        onEdt(() -> {
            Object root = dialog.treeModel.getRoot();
            // The path is root then child, so index counts top categories only.
            dialog.catalogTree.setSelectionPath(new TreePath(new Object[] { root, dialog.treeModel.getChild(root, index) }));
        });
    }

    /** The keys of the top categories, in order. */
    private static List<String> keys(InteriorManagerDialog dialog) throws Exception {
        List<String> keys = new ArrayList<String>();
        onEdt(() -> {
            Object root = dialog.treeModel.getRoot();
            for (int i = 0; i < dialog.treeModel.getChildCount(root); i++) {
                // The key is the identifier of each item's definition.
                keys.add(((Item) dialog.treeModel.getChild(root, i)).getDefinition().getIdentifier());
            }
        });
        return keys;
    }

    /** The names of all nodes of the tree. */
    private static List<String> names(InteriorManagerDialog dialog) throws Exception {
        List<String> names = new ArrayList<String>();
        onEdt(() -> collect(dialog, dialog.treeModel.getRoot(), names));
        return names;
    }

    /**
     * Depth-first, each node before its children, with the root included.
     */
    private static void collect(InteriorManagerDialog dialog, Object node, List<String> names) {
        names.add(((Item) node).getName());
        for (int i = 0; i < dialog.treeModel.getChildCount(node); i++) {
            collect(dialog, dialog.treeModel.getChild(node, i), names);
        }
    }

    /** Picks the file in the file chooser that is shown, as the user does. */
    private static void choose(File file) throws Exception {
        // Waits for any window that contains a JFileChooser and uses the first chooser in it.
        JFileChooser shown = all(waitFor(Window.class, w -> !all(w, JFileChooser.class).isEmpty()), JFileChooser.class).get(0);
        onEdt(() -> {
            shown.setSelectedFile(file);
            // With multi-selection on, the file array is set as well, so the action finds the file
            // whichever getter it reads.
            if (shown.isMultiSelectionEnabled()) {
                shown.setSelectedFiles(new File[] { file });
            }
            // Approving closes the chooser as an OK press does.
            shown.approveSelection();
        });
    }

    private static Window waitForOptionPane() throws Exception {
        // Any window that holds a JOptionPane counts, such as the delete confirmation.
        return waitFor(Window.class, w -> !all(w, JOptionPane.class).isEmpty());
    }

    /** Runs the action on the event thread, as a click does; the latch opens when it returned. */
    private static java.util.concurrent.CountDownLatch later(Runnable action) {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            try {
                action.run();
            } finally {
                // The count drops even if the action throws, so await does not wait its full time.
                done.countDown();
            }
        });
        return done;
    }

    private static void await(java.util.concurrent.CountDownLatch done) throws Exception {
        // Fails after 20 seconds if the action has not returned by then.
        assertTrue(done.await(20, java.util.concurrent.TimeUnit.SECONDS), "the action did not end");
    }
}
