/*
 * Exercises the gallery workspace of the shared client after a one-time setup: start writes two
 * generated photos into the gallery folder, switches the interior-editing licence property on,
 * builds a category with two interiors through the InteriorManagerDialog and selects room-1. The
 * static fields hold the gallery and the files the setup creates; dispose removes them and deletes
 * the interior catalog only if it did not exist before. The two tests that select another room
 * select room-1 again in finally, since later tests expect it. Modal dialogs are answered by
 * UiRobot watcher threads started before the action that opens them, and several tests reach
 * private fields, constructors and methods by reflection.
 */
package com.belretra.parkettstudio;

import static com.belretra.parkettstudio.ClientDriver.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.assortment.dialog.InteriorManagerDialog;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.actions.ViewFullScreenImageAction;
import com.belretra.parkettstudio.actions.ViewSlideshowAction;
import com.belretra.parkettstudio.ui.BackgroundExecutor;
import com.belretra.parkettstudio.ui.EditGalleryAction;
import com.belretra.parkettstudio.ui.EditInstallationAction;
import com.belretra.parkettstudio.ui.Gallery;
import com.belretra.parkettstudio.ui.PrintImageAction;
import com.belretra.parkettstudio.ui.SaveImageAsAction;
import com.belretra.parkettstudio.ui.SlideshowDialog;
import com.belretra.parquet.pattern.ItemSlots;
import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.ComponentTree;

import esign.ArchiveAttributes;
import esign.Identifier;
import esign.ValueItem;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/**
 * The gallery workspace on rooms made from pictures in Gallery > Interiors...: their thumbnails, a
 * picture shown, saved, printed as PDF, viewed in full screen, the slideshow of the rendered
 * pictures; a room exported from the interior editor imported again with its picture, files that
 * are no interior archives refused each with its own error; interiors that cannot be saved
 * reported; a part's colour tile painted again.
 */
@ExtendWith(ClientDriver.class)
class GalleryTest {
    /**
     * Set once in start from the running client.
     */
    private static Gallery gallery;
    private static File interiors = new File(AppFolders.resolvePath(35, "interiorcatalog.xml.gz"));
    private static File photos = new File(AppFolders.resolvePath(35, "gallery"));
    private static File cached = new File(AppFolders.resolvePath(35, "cache/room-1/test.jpg"));
    /**
     * Read when the class loads, before start can create the catalog, so dispose deletes it only
     * if this class made it.
     */
    private static boolean interiorsExisted = interiors.exists();

    @BeforeAll
    static void start() throws Exception {
        gallery = client.getGallery();
        // two photographed rooms, made interiors in Gallery > Interiors... (with the licence's
        // product that edits interiors), each picture its own thumbnail
        ApplicationConfig.setProperty("License.enable_pe", "true");
        photos.mkdirs();
        // Photo i is 320 wide and 200 * i high, 200 for room-1 and 400 for room-2, so picture and
        // thumbnail heights later tell the rooms apart.
        for (int i = 1; i <= 2; i++) {
            BufferedImage photo = new BufferedImage(320, 200 * i, BufferedImage.TYPE_INT_RGB);
            photo.getGraphics().setColor(Color.ORANGE);
            photo.getGraphics().fillRect(10, 10, 100, 50);
            ImageIO.write(photo, "jpeg", new File(photos, "room-" + i + ".jpg"));
        }
        UiRobot.edt(() -> client.setWorkspace("gallery"));
        // invokeLater lets this thread go on and wait for the manager dialog instead of waiting
        // for the click to finish.
        SwingUtilities.invokeLater(() -> UiRobot.menuItem(client.getMainFrame().getJMenuBar(),
            client.getString("Gallery.EditGalleryAction.text")).doClick());
        InteriorManagerDialog interiors = ComponentTree.waitFor(InteriorManagerDialog.class);
        JTree tree = UiRobot.find(interiors, JTree.class).get(0);
        // The values go into the dialog's text fields in order, one per field.
        fill(tree, "AddCategoryAction", "EditCategoryDialog.addCategory.title", "rooms", "Rooms");
        // Row 0 is selected before each interior is added, so fill opens the context menu on that
        // row.
        UiRobot.edt(() -> tree.setSelectionRow(0));
        fill(tree, "AddInteriorAction", "EditInteriorItemDialog.addItem.title", "room-1", "Living room", "room-1.jpg", "room-1.jpg");
        UiRobot.edt(() -> tree.setSelectionRow(0));
        fill(tree, "AddInteriorAction", "EditInteriorItemDialog.addItem.title", "room-2", "Kitchen", "room-2.jpg", "room-2.jpg");
        // OK ends the manager dialog; room-1 is then found in the gallery's tree and selected.
        UiRobot.edt(() -> UiRobot.button(interiors, client.getString("OK")).doClick());
        select("room-1");
    }

    /** Chooses the action in the tree's context menu and fills the fields of the dialog it opens. */
    private static void fill(JTree tree, String action, String title, String... fields) throws Exception {
        // The watcher waits for the dialog by its localized title, fills the fields and presses
        // OK.
        Thread answer = UiRobot.whenShown(client.getString(title), d -> {
            List<JTextField> texts = UiRobot.find(d, JTextField.class);
            for (int i = 0; i < fields.length; i++)
                texts.get(i).setText(fields[i]);
            UiRobot.button(d, client.getString("OK")).doClick();
        });
        UiRobot.edt(() -> {
            // Math.max turns a missing lead selection (-1) into row 0; if that row has no bounds
            // the press falls back to point (5, 5).
            Rectangle row = tree.getRowBounds(Math.max(tree.getLeadSelectionRow(), 0));
            // A right-button press with the popup-trigger flag set is dispatched straight to the
            // tree, as a real right click would reach it.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON3_DOWN_MASK, row == null ? 5 : row.x + 5, row == null ? 5 : row.y + 5, 1, true, MouseEvent.BUTTON3));
        });
        // The item is clicked in a later event-thread task, after the press has been handled; its
        // action opens the dialog the watcher answers.
        SwingUtilities.invokeLater(() -> UiRobot.popupItem(client.getString(action + ".text")).doClick());
        answer.join();
    }

    /** Selects the room in the gallery's tree. */
    private static void select(String room) throws Exception {
        // The gallery's first JTree is taken as its room tree; findPath searches it from the root
        // for the room's identifier.
        JTree tree = UiRobot.find(gallery.getUI(), JTree.class).get(0);
        UiRobot.edt(() -> tree.setSelectionPath(Gallery.findPath(gallery.getTreeModel(), gallery.getTreeModel().getRoot(),
            new Identifier(room))));
    }

    @AfterAll
    static void dispose() throws Exception {
        // Undoes start; photos.delete only removes the folder once it is empty, so both photos are
        // deleted first, and the same holds for the cache folder.
        ApplicationConfig.setProperty("License.enable_pe", "false");
        new File(photos, "room-1.jpg").delete();
        new File(photos, "room-2.jpg").delete();
        photos.delete();
        cached.delete();
        cached.getParentFile().delete();
        if (!interiorsExisted)
            interiors.delete();
    }

    @Test
    void interiorsMadeFromPicturesAreShownWithTheirThumbnails() throws Exception {
        JTree tree = UiRobot.find(gallery.getUI(), JTree.class).get(0);
        for (int i = 1; i <= 2; i++) {
            // Each room's row is rendered as unselected, expanded and a leaf; its icon height
            // equals the photo height, 200 for room-1 and 400 for room-2.
            TreePath room = Gallery.findPath(gallery.getTreeModel(), gallery.getTreeModel().getRoot(), new Identifier("room-" + i));
            JLabel row = (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, room.getLastPathComponent(),
                false, false, true, tree.getRowForPath(room), false);
            assertEquals(200 * i, row.getIcon().getIconHeight());
        }
    }

    @Test
    void roomPictureIsShownAndSavedToAFile(@TempDir Path folder) throws Exception {
        // room-1 is the selection from start, so the picture is its 320 x 200 photo.
        assertNotNull(gallery.getImage());
        assertEquals(320, gallery.getImage().getWidth());
        File file = folder.resolve("room.png").toFile();
        // The watcher sets the target in the dialog's file chooser and approves it, as pressing
        // Save would.
        Thread answer = UiRobot.whenShown(null, d -> {
            JFileChooser chooser = UiRobot.find(d, JFileChooser.class).get(0);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        UiRobot.edt(() -> ((BaseAction) BaseAction.getInstance(SaveImageAsAction.class)).performAction());
        answer.join();
        // The file read back has room-1's height of 200.
        assertEquals(200, ImageIO.read(file).getHeight());
    }

    @Test
    void roomPictureIsPrintedAsPdf() throws Exception {
        // One second is taken off so a file time rounded down still compares as later than start.
        long start = System.currentTimeMillis() - 1000;
        // no PDF viewer on this machine: the client says so
        Thread answer = UiRobot.whenShown(null, d -> UiRobot.find(d, JOptionPane.class).get(0).setValue(JOptionPane.OK_OPTION));
        UiRobot.edt(() -> ((BaseAction) BaseAction.getInstance(PrintImageAction.class)).performAction());
        // Waits at most 20 seconds for the watcher, in case no message appears.
        answer.join(20000);
        // Candidates are photo*.pdf files in the system temp folder; only ones written since start
        // and not empty count.
        File[] pdfs = new File(System.getProperty("java.io.tmpdir")).listFiles(
            (dir, name) -> name.startsWith("photo") && name.endsWith(".pdf"));
        long newest = 0;
        for (File f : pdfs)
            if (f.lastModified() > start && f.length() > 0)
                newest = Math.max(newest, f.lastModified());
        assertTrue(newest > 0, "a PDF of the picture was written");
        // The report template in the application folder must exist and not be empty.
        assertTrue(Files.readAllBytes(new File(AppFolders.resolvePath(35, "report/gallery.jasper")).toPath()).length > 0);
    }

    @Test
    void pictureIsShownInFullScreenAndTheCacheAsSlideshow() throws Exception {
        AtomicReference<BufferedImage> shown = new AtomicReference<>();
        // The dialog has a graphics configuration once it is on a screen; only then is the
        // gallery's picture recorded, and the dialog is closed.
        Thread full = UiRobot.whenShown(null, d -> {
            shown.set(((SlideshowDialog) d).getGraphicsConfiguration() != null ? gallery.getImage() : null);
            ((SlideshowDialog) d).close();
        });
        UiRobot.edt(() -> ((BaseAction) BaseAction.getInstance(ViewFullScreenImageAction.class)).performAction());
        full.join();
        assertNotNull(shown.get());

        // A picture in the cache folder gives the slideshow something to show; dispose deletes it
        // and its folder.
        cached.getParentFile().mkdirs();
        ImageIO.write(gallery.getImage(), "jpeg", cached);
        AtomicReference<Boolean> timed = new AtomicReference<>();
        Thread show = UiRobot.whenShown(null, d -> {
            timed.set(((SlideshowDialog) d).isTimed());
            ((SlideshowDialog) d).close();
        });
        UiRobot.edt(() -> ((BaseAction) BaseAction.getInstance(ViewSlideshowAction.class)).performAction());
        show.join();
        assertTrue(timed.get(), "the slideshow runs until it is ended");
    }

    @Test
    void roomExportedFromTheInteriorEditorIsImportedWithItsPicture(@TempDir Path folder) throws Exception {
        // room-2's photo is deleted after the export, so the picture after the import can only
        // come from the archive.
        File photo = new File(photos, "room-2.jpg");
        File ear = folder.resolve("kitchen.ear").toFile();
        try {
            // Opens room-2 in the interior editor, whose export item is then reached through the
            // main menu bar.
            editInterior("room-2");
            // File > Export in the interior editor writes the room and its picture
            Thread answer = UiRobot.whenShown(null, d -> {
                JFileChooser chooser = UiRobot.find(d, JFileChooser.class).get(0);
                chooser.setSelectedFile(ear);
                chooser.approveSelection();
            });
            UiRobot.edt(() -> UiRobot.menuItem(client.getMainFrame().getJMenuBar(), client.getString("ExportItemAction.text")).doClick());
            answer.join();
            // the picture is then only in the archive
            assertTrue(photo.delete());

            // imported into the category of the room selected in the gallery
            UiRobot.edt(() -> client.setWorkspace("gallery"));
            select("room-1");
            answer = UiRobot.whenShown(null, d -> {
                JFileChooser chooser = UiRobot.find(d, JFileChooser.class).get(0);
                chooser.setSelectedFiles(new File[] { ear });
                chooser.approveSelection();
            });
            // an error (the archive refused) is noted and closed
            AtomicReference<Object> refused = new AtomicReference<>();
            // This watcher is not joined: without an error dialog refused stays null and the check
            // below passes; eachRefusedFileOfAnImportShowsItsOwnError interrupts watchers left
            // waiting like this one.
            UiRobot.whenShown(client.getString("ERROR"), d -> {
                refused.set(UiRobot.find(d, JOptionPane.class).get(0).getMessage());
                d.dispose();
            });
            // invokeLater lets this thread join the chooser watcher while the import runs.
            SwingUtilities.invokeLater(() -> UiRobot.menuItem(client.getMainFrame().getJMenuBar(),
                client.getString("Gallery.ImportItemAction.text")).doClick());
            answer.join();
            // the room is selected; edited, it has a scene, so its picture is rendered in the background
            Identifier kitchen = new Identifier("room-2");
            // Polls up to 100 times every 100 ms, about 10 seconds, until there is a picture and
            // room-2 is the selection.
            for (int i = 0; i < 100 && (gallery.getImage() == null || !kitchen.equals(gallery.getSelected().getDefinition())); i++)
                Thread.sleep(100);
            assertNull(refused.get());
            assertEquals(kitchen, gallery.getSelected().getDefinition());
            // 400 is room-2's photo height, so the imported picture is the exported one.
            assertEquals(400, gallery.getImage().getHeight());
        } finally {
            select("room-1");
        }
    }

    /** Two files that are no interior archives imported at once: each error names its own file's fault. */
    @Test
    void eachRefusedFileOfAnImportShowsItsOwnError(@TempDir Path folder) throws Exception {
        // One archive is a jar whose manifest names the type catalog, the other a zip with one
        // entry and no manifest, so each is refused for a different reason.
        File other = folder.resolve("catalog.ear").toFile();
        File plain = folder.resolve("plain.ear").toFile();
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(ArchiveAttributes.ARCHIVE_TYPE, "catalog");
        manifest.getMainAttributes().put(ArchiveAttributes.ARCHIVE_TYPE_VERSION, "1.0");
        new JarOutputStream(new FileOutputStream(other), manifest).close();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(plain))) {
            zip.putNextEntry(new ZipEntry("room.txt"));
        }
        // the watchers earlier tests left for dialogs that did not come are stopped first
        for (Thread robot : Thread.getAllStackTraces().keySet())
            if (robot.getName().equals("ui robot")) {
                robot.interrupt();
                robot.join();
            }
        Thread answer = UiRobot.whenShown(null, d -> {
            JFileChooser chooser = UiRobot.find(d, JFileChooser.class).get(0);
            chooser.setSelectedFiles(new File[] { other, plain });
            chooser.approveSelection();
        });
        // Counted down when the menu click returns on the event thread, which marks the end of the
        // import.
        CountDownLatch imported = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            UiRobot.menuItem(client.getMainFrame().getJMenuBar(), client.getString("Gallery.ImportItemAction.text")).doClick();
            imported.countDown();
        });
        answer.join();
        // the errors come one after the other, each once the one before is closed
        List<Object> errors = new ArrayList<>();
        // One watcher per error, each joined before the next starts, so the messages arrive in
        // order: the catalog archive first, then the plain zip.
        for (int i = 0; i < 2; i++)
            UiRobot.whenShown(client.getString("ERROR"), d -> {
                errors.add(UiRobot.find(d, JOptionPane.class).get(0).getMessage());
                d.dispose();
            }).join();
        // the import ends (its progress dialog closed) before the next test watches for dialogs
        imported.await(20, TimeUnit.SECONDS);
        // The expected messages are the localized texts in the order of the files chosen.
        assertEquals(List.of(client.getString("EARReader.error.unsupported_archive_type"),
            client.getString("EARReader.error.no_ear_archive")), errors);
    }

    /** Gallery > Interiors..., the room double-clicked and opened with Interactive in the interior editor. */
    static void editInterior(String room) throws Exception {
        ParkettstudioClient client = ParkettstudioClient.getInstance();
        SwingUtilities.invokeLater(() -> UiRobot.menuItem(client.getMainFrame().getJMenuBar(),
            client.getString("Gallery.EditGalleryAction.text")).doClick());
        JTree tree = UiRobot.find(ComponentTree.waitFor(InteriorManagerDialog.class), JTree.class).get(0);
        // The dialog the double click opens is answered with Interactive.
        Thread answer = UiRobot.whenShown(client.getString("EditInteriorItemDialog.changeItem.title"),
            d -> UiRobot.button(d, client.getString("EditInteriorItemDialog.interactive")).doClick());
        // The double click, a MOUSE_CLICKED event with click count 2 inside the row's bounds, runs
        // later on the event thread so this thread can join the watcher.
        SwingUtilities.invokeLater(() -> {
            TreePath path = Gallery.findPath(tree.getModel(), tree.getModel().getRoot(), new Identifier(room));
            tree.setSelectionPath(path);
            Rectangle r = tree.getPathBounds(path);
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 2, false));
        });
        answer.join();
        // Polls up to about 10 seconds until the docking layout has an editor whose image view
        // holds a picture.
        for (int i = 0; i < 100 && (!client.getDockingLayout().hasEditor()
                || client.getDockingLayout().getEditor().getImageView().getImage() == null); i++)
            Thread.sleep(100);
    }

    @Test
    void installationOfTheFloorOfARoomIsEditedAndKeptBesideItsPicture() throws Exception {
        // The file oakBoard returns is deleted in finally.
        File patternFile = PatternSelectionTest.oakBoard();
        File photo = new File(photos, "scene-1.png");
        try {
            // a room whose floor is drawn over its photo and saved in the photo editor
            ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_3BYTE_BGR), "png", photo);
            // A separate manager is loaded, the room is added to its catalog and linked under the
            // interior identifier, then opened in the editor of the construction workspace.
            InteriorManager manager = new InteriorManager();
            manager.load();
            ValueItem room = new ValueItem("scene-1");
            room.setName("Hall with floor");
            room.setImage(1, photo.getName());
            manager.getCatalog().getDataStore().addItem(room);
            manager.getCatalog().getCatalogState().link(new Identifier("interior"), new Identifier("scene-1"));
            UiRobot.edt(() -> {
                client.setWorkspace("construction");
                client.getDockingLayout().openEditor(room, manager);
            });
            for (int i = 0; i < 100 && client.getDockingLayout().getEditor().getImageView().getImage() == null; i++)
                Thread.sleep(100);
            // The editor's Save button writes the room, so the gallery lists it after reload.
            UiRobot.edt(() -> UiRobot.button(client.getMainFrame(), "Save").doClick());

            // the oak pattern of the selection workspace laid on the room's floor in the gallery
            UiRobot.edt(() -> client.setWorkspace("selection"));
            ItemSlots oak = PatternSelectionTest.addOakPattern();
            UiRobot.edt(() -> {
                client.setWorkspace("gallery");
                gallery.reload();
            });
            select("scene-1");
            // Of the gallery's lists, the one sharing the client's selection-holder model holds
            // the patterns; orElseThrow fails the test if there is none.
            JList patterns = UiRobot.find(gallery.getUI(), JList.class).stream()
                .filter(l -> l.getModel() == client.getListSelectionHolder().getListModel()).findFirst().orElseThrow();
            UiRobot.edt(() -> patterns.setSelectedValue(oak, false));
            Thread answer = UiRobot.whenShown(client.getString("Gallery.EditInstallationAction.text"),
                d -> UiRobot.button(d, client.getString("OK")).doClick());
            UiRobot.edt(() -> ((BaseAction) BaseAction.getInstance(EditInstallationAction.class)).performAction());
            answer.join();
            // The installation file is derived from the selected room's preview file and must
            // exist once the dialog's OK is pressed.
            assertTrue(Gallery.getInstallationFile(gallery.getPreviewFile()).isFile());
        } finally {
            // the room's picture is rendered in the background; it ends before the next room shows
            Field executor = Gallery.class.getDeclaredField("executor");
            executor.setAccessible(true);
            ((BackgroundExecutor) executor.get(gallery)).awaitTask(false);
            patternFile.delete();
            photo.delete();
            Gallery.clearCache();
            select("room-1");
        }
    }

    /** Interiors that cannot be written (their folder is missing) are reported as an error. */
    @Test
    void interiorsThatCannotBeSavedShowAnError(@TempDir Path folder) throws Exception {
        // The private interiorFile field is pointed into a folder that does not exist, so saving
        // cannot write the catalog.
        InteriorManager manager = new InteriorManager();
        Field file = InteriorManager.class.getDeclaredField("interiorFile");
        file.setAccessible(true);
        file.set(manager, folder.resolve("missing/interiorcatalog.xml.gz").toString());
        AtomicReference<Object> error = new AtomicReference<>();
        Thread answer = UiRobot.whenShown(client.getString("ERROR"), d -> {
            error.set(UiRobot.find(d, JOptionPane.class).get(0).getMessage());
            d.dispose();
        });
        // invokeLater lets this thread join the error watcher.
        SwingUtilities.invokeLater(() -> EditGalleryAction.saveInterior(manager));
        answer.join();
        // The message must name the catalog file; the failure message shows it.
        assertTrue(String.valueOf(error.get()).contains("interiorcatalog.xml.gz"), String.valueOf(error.get()));
    }

    /** A part's colour tile replaced by one of the same size asks to be painted again. */
    @Test
    void tileReplacedByOneOfTheSameSizeIsPaintedAgain() throws Exception {
        // The private tileView field and its setImage method are reached by reflection.
        Field field = Gallery.class.getDeclaredField("tileView");
        field.setAccessible(true);
        JComponent tile = (JComponent) field.get(gallery);
        Method setImage = tile.getClass().getMethod("setImage", BufferedImage.class);
        setImage.setAccessible(true);
        List<JComponent> dirty = new ArrayList<>();
        UiRobot.edt(() -> {
            // The first 32 x 32 image is set before the recording manager is installed, so only
            // the second call, with the same size, is recorded.
            setImage.invoke(tile, new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB));
            RepaintManager painter = RepaintManager.currentManager(tile);
            // The subclass records each component that asks for a repaint and passes the call on;
            // the earlier manager is restored in finally.
            RepaintManager.setCurrentManager(new RepaintManager() {
                @Override
                public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                    dirty.add(c);
                    super.addDirtyRegion(c, x, y, w, h);
                }
            });
            try {
                setImage.invoke(tile, new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB));
            } finally {
                RepaintManager.setCurrentManager(painter);
            }
        });
        assertTrue(dirty.contains(tile), "the tile is among those asking to be painted: " + dirty);
    }

    /** The renderer's opaque picture combined over a photo without alpha (a JPEG) shows the picture. */
    @Test
    void renderedPictureShowsOverAPhotoWithoutAlpha() throws Exception {
        // Every photo pixel is mid grey without alpha, every rendered pixel opaque red.
        BufferedImage photo = new BufferedImage(4, 4, BufferedImage.TYPE_3BYTE_BGR);
        BufferedImage rendered = new BufferedImage(4, 4, BufferedImage.TYPE_4BYTE_ABGR);
        for (int x = 0; x < 4; x++)
            for (int y = 0; y < 4; y++) {
                photo.setRGB(x, y, 0x808080);
                rendered.setRGB(x, y, 0xffff0000);
            }
        BufferedImage result = new BufferedImage(4, 4, BufferedImage.TYPE_3BYTE_BGR);
        // ImageCompositor is loaded by name; its List constructor is called with null.
        Constructor<?> compositor = Class.forName("com.belretra.parkettstudio.ui.ImageCompositor").getConstructor(List.class);
        compositor.setAccessible(true);
        Method blend = compositor.getDeclaringClass().getMethod("blendImages",
            BufferedImage.class, BufferedImage.class, BufferedImage.class, BufferedImage.class);
        blend.setAccessible(true);
        // The third image argument is null; the result pixel at (2, 2) with its alpha masked off
        // must be pure red 0xff0000, the opaque rendered colour over the grey.
        blend.invoke(compositor.newInstance((Object) null), photo, rendered, null, result);
        assertEquals(0xff0000, result.getRGB(2, 2) & 0xffffff);
    }

    /** Two tasks handed to the gallery's executor one after the other both run, once each. */
    @Test
    void twoTasksStartedOneAfterTheOtherRunOnceEach() throws Exception {
        // A fresh executor for the gallery is built through its private constructor.
        Constructor<BackgroundExecutor> make = BackgroundExecutor.class.getDeclaredConstructor(Gallery.class);
        make.setAccessible(true);
        BackgroundExecutor executor = make.newInstance(gallery);
        // the threads start running once both tasks are handed over, as a busy machine may start them
        CountDownLatch handed = new CountDownLatch(1);
        Field threads = BackgroundExecutor.class.getDeclaredField("threadFactory");
        threads.setAccessible(true);
        // Every thread this factory makes waits on handed before running its task, so both execute
        // calls return before either task runs.
        threads.set(executor, (ThreadFactory) r -> new Thread(() -> {
            try {
                handed.await();
            } catch (InterruptedException e) {
                return;
            }
            r.run();
        }));
        // StringBuffer is synchronized, so appends from two threads do not interfere.
        StringBuffer ran = new StringBuffer();
        CountDownLatch done = new CountDownLatch(2);
        executor.execute(() -> { ran.append('a'); done.countDown(); });
        executor.execute(() -> { ran.append('b'); done.countDown(); });
        handed.countDown();
        // After both countdowns a further 100 ms gives a task run twice time to add a third
        // letter.
        done.await(5, TimeUnit.SECONDS);
        Thread.sleep(100);
        // A length of 2 with both letters present means each task ran exactly once, in either
        // order.
        assertEquals(2, ran.length(), ran.toString());
        assertTrue(ran.indexOf("a") != -1 && ran.indexOf("b") != -1, ran.toString());
    }
}
