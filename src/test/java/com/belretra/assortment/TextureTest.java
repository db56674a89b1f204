/*
 * Exercises cell textures through the editor's actions and the shared TextureDatabase singleton,
 * with each test running inside withTextureDirectory on the class-wide temporary folder or a
 * subfolder of it. The main scenario builds a texture from two generated images and places it in
 * parquet row 9. It then edits its grade through the texture dialog and image viewer, removes and
 * restores it with undo, and checks that a non-image file is refused. Finally it removes the
 * texture from two rows, saves the catalogue and textures, and checks that the texture, its
 * textures.xml entry and its image file are gone. A second test checks that pruning keeps a
 * texture owned by another assortment. A third forces a write failure and waits for the error
 * dialog.
 */
package com.belretra.assortment;

import static com.belretra.assortment.AssortmentFixture.editor;
import static com.belretra.assortment.AssortmentFixture.fillParquetRow;
import static com.belretra.assortment.AssortmentFixture.focus;
import static com.belretra.assortment.AssortmentFixture.image;
import static com.belretra.assortment.AssortmentFixture.onEdt;
import static com.belretra.assortment.AssortmentFixture.table;
import static com.belretra.assortment.AssortmentFixture.value;
import static com.belretra.assortment.AssortmentFixture.withTextureDirectory;
import static com.belretra.util.ComponentTree.all;
import static com.belretra.util.ComponentTree.button;
import static com.belretra.util.ComponentTree.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.assortment.action.AddTextureAction;
import com.belretra.assortment.action.DeleteTextureAction;
import com.belretra.assortment.action.EditTextureAction;
import com.belretra.assortment.action.SaveCatalogAction;
import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.dialog.EditTextureDialog;
import com.belretra.assortment.dialog.ImageViewer;
import com.belretra.assortment.dialog.QuestionPanel;
import com.belretra.util.ApplicationConfig;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Textures of a table cell: added from image files, edited in the texture dialog, viewed in the
 * image viewer and removed from the cell, with undo; on saving, a removed texture leaves.
 */
class TextureTest {

    /**
     * Static, so JUnit creates one folder for the whole class and every test shares it.
     */
    @TempDir
    static Path dir;

    @Test
    void addEditViewAndRemoveATexture() throws Exception {
        withTextureDirectory(dir, this::addEditViewAndRemove);
    }

    @Test
    void savingKeepsAnUnusedTextureOfAnotherAssortment() throws Exception {
        // The texture is put straight into the database and belongs to no cell of this editor.
        withTextureDirectory(dir, () -> {
            TextureDatabase database = TextureDatabase.getInstance();
            Texture other = new Texture();
            other.setProperty("Holzart", "Buche");
            other.setProperty("Sortierung", "Natur");
            other.setOwner("Laminat");
            // The id is assigned before adding, and that same id is looked up after pruning.
            database.assignId(other);
            database.add(other);
            try {
                // The test expects this texture to survive the pruning although no row uses it.
                onEdt(editor()::removeUnusedTextures);
                assertNotNull(database.getTexture(other.getId()));
            } finally {
                // Removing it in finally keeps the shared database as it was for the other tests.
                database.remove(other);
            }
        });
    }

    @Test
    void aTextureFileThatCannotBeWrittenIsReported() throws Exception {
        // A subfolder is used so that the directory created at the texture file's path does not
        // stand where the other tests write textures.xml.
        withTextureDirectory(dir.resolve("unwritable"), () -> {
            // a folder stands where textures.xml is written
            Files.createDirectories(Path.of(TextureDatabase.getInstance().getTextureFile()));
            // invokeLater returns at once, so this thread can look for the error dialog while it
            // is showing.
            SwingUtilities.invokeLater(DefaultAssortmentApp::saveTextures);
            JDialog error = waitFor(JDialog.class, d -> ApplicationConfig.getLocalizedString("ERROR").equals(d.getTitle()));
            onEdt(error::dispose);
        });
    }

    private void addEditViewAndRemove() throws Exception {
        // fillParquetRow fills row 9 first; row and column below are view indices, and the column
        // is converted from the model index of "Textur".
        AbstractAssortmentTable table = table("MainItemParquetTable");
        fillParquetRow(9, "T-900");
        int row = 9;
        int column = table.convertColumnIndexToView(table.getAssortmentModel().getColumnIndex("Textur"));

        // add: the images go to the texture folders, the new texture into the cell
        Texture texture = AddTextureAction.createTexture(table, row, column,
                new File[] { image(dir, "oak1.png", Color.ORANGE), image(dir, "oak2.png", Color.YELLOW) });
        // createTexture returns null for refused files, as the broken file below shows, so
        // non-null means both images were taken.
        assertNotNull(texture);
        onEdt(() -> table.setValueAt(texture, row, column));
        assertEquals(texture, value(table, row, "Textur"));
        assertEquals("Eiche", texture.getProperty("Holzart"));
        assertEquals(2, texture.getFileNames().size());
        // The first stored file name resolves against the full-size directory, so the image was
        // copied there.
        assertTrue(new File(TextureDatabase.getInstance().getFullSizeDirectory(), (String) texture.getFileNames().get(0)).isFile());
        assertNotNull(texture.getPreview());

        // edit: change the grade in the dialog, view the images, confirm
        focus(table);
        // Selecting the texture cell gives the edit action its target.
        onEdt(() -> table.changeSelection(row, column, false, false));
        // invokeLater, because the test must go on and fill the dialog while the action is still
        // running.
        SwingUtilities.invokeLater(() -> new EditTextureAction("EditTextureAction").actionPerformed(
                new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "")));
        EditTextureDialog dialog = waitFor(EditTextureDialog.class);
        onEdt(() -> {
            // the fields follow the columns the texture depends on: wood, then grade
            JTextField wood = all(dialog, JTextField.class).get(0);
            // The grade field is found as component 4 of the wood field's parent, so a change to
            // that panel's layout breaks this lookup.
            JTextField grade = (JTextField) wood.getParent().getComponent(4);
            grade.setText("Rustikal");
            button(dialog, ApplicationConfig.getLocalizedString("EditTextureDialog.view")).doClick();
        });
        ImageViewer viewer = waitFor(ImageViewer.class);
        assertTrue(viewer.getTitle().startsWith(ApplicationConfig.getLocalizedString("ImageViewer.overview")), viewer.getTitle());
        onEdt(() -> {
            // The viewer is hidden before OK confirms the edited dialog.
            viewer.setVisible(false);
            dialog.okButton.doClick();
        });
        // An empty task on the event thread lets work queued by the OK click run before the check.
        onEdt(() -> { });
        assertEquals("Rustikal", texture.getProperty("Sortierung"));

        // remove it from the cell, and undo that
        onEdt(() -> new DeleteTextureAction("DeleteTextureAction").actionPerformed(null));
        // Removing leaves a Texture with an empty id in the cell, not null.
        assertEquals("", ((Texture) value(table, row, "Textur")).getId());
        DefaultAssortmentApp app = editor();
        // Undo puts the original texture object back into the cell.
        onEdt(() -> app.getUndoManager().undo());
        assertEquals(texture, value(table, row, "Textur"));
        assertNull(texture.getOwner());

        // a file that is no image is refused, and no copy of it stays
        File broken = Files.writeString(dir.resolve("broken.png"), "no image").toFile();
        assertNull(AddTextureAction.createTexture(table, row, column, new File[] { broken }));
        // The walk covers both texture folders under dir, so no copy of the refused file may be
        // left in either.
        try (Stream<Path> files = Files.walk(dir.resolve("textures"))) {
            assertFalse(files.anyMatch(file -> file.endsWith("broken.png")));
        }

        // used by a second row too, it keeps no owner while that row holds it; removed from both
        // and the catalogue saved (the rows, now incomplete, are left out), it leaves the
        // database, textures.xml (written on closing) and the texture folder
        byte[] shipped = Files.readAllBytes(CatalogueTest.CATALOG.toPath());
        // Saving overwrites the shipped catalogue, so finally writes its original bytes back.
        try {
            onEdt(() -> {
                // The selection is still row 9, so the delete empties row 9 while row 10 now holds
                // the texture.
                table.setValueAt(texture, row + 1, column);
                new DeleteTextureAction("DeleteTextureAction").actionPerformed(null);
            });
            assertNull(texture.getOwner());
            onEdt(() -> {
                // Row 10 is selected and emptied too, so no row uses the texture any more.
                table.changeSelection(row + 1, column, false, false);
                new DeleteTextureAction("DeleteTextureAction").actionPerformed(null);
            });
            CatalogueTest.perform(new SaveCatalogAction("SaveCatalogAction"));
            // The save shows a report, which the test answers with No.
            QuestionPanel report = waitFor(QuestionPanel.class);
            onEdt(() -> button(report, "No").doClick());
            // textures.xml is written here, and the check below reads it.
            onEdt(DefaultAssortmentApp::saveTextures);
        } finally {
            Files.write(CatalogueTest.CATALOG.toPath(), shipped);
        }
        assertNull(TextureDatabase.getInstance().getTexture(texture.getId()));
        assertFalse(Files.readString(dir.resolve("textures/textures.xml")).contains("<Texture id=\"" + texture.getId() + "\""));
        assertFalse(new File(TextureDatabase.getInstance().getFullSizeDirectory(), (String) texture.getFileNames().get(0)).exists());
    }
}
