package com.belretra.parkettstudio;

import static com.belretra.parkettstudio.ClientDriver.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.actions.ViewFullScreenImageAction;
import com.belretra.parkettstudio.actions.ViewSlideshowAction;
import com.belretra.parkettstudio.ui.BackgroundExecutor;
import com.belretra.parkettstudio.ui.EditInstallationAction;
import com.belretra.parkettstudio.ui.Gallery;
import com.belretra.parkettstudio.ui.ImportItemAction;
import com.belretra.parkettstudio.ui.PrintImageAction;
import com.belretra.parkettstudio.ui.SaveImageAsAction;
import com.belretra.parkettstudio.ui.SlideshowDialog;
import com.belretra.parquet.pattern.ItemSlots;
import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.DefaultMessageResources;

import esign.CancellableProgressMonitor;
import esign.CatalogManager;
import esign.CategoryNode;
import esign.Identifier;
import esign.MessageLog;
import esign.ValueItem;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTree;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/**
 * The gallery workspace on a room of the interior catalogue: its picture shown, saved, printed as
 * PDF, viewed in full screen, the slideshow of the rendered pictures.
 */
@ExtendWith(ClientDriver.class)
class GalleryTest {
    private static Gallery gallery;
    private static File interiors = new File(AppFolders.resolvePath(35, "interiorcatalog.xml.gz"));
    private static File photos = new File(AppFolders.resolvePath(35, "gallery"));
    private static File cached = new File(AppFolders.resolvePath(35, "cache/room-1/test.jpg"));
    private static boolean interiorsExisted = interiors.exists();

    @BeforeAll
    static void start() throws Exception {
        gallery = client.getGallery();
        // a photographed room of the interior catalogue, as the assortment manager saves one
        photos.mkdirs();
        BufferedImage photo = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        photo.getGraphics().setColor(Color.ORANGE);
        photo.getGraphics().fillRect(10, 10, 100, 50);
        ImageIO.write(photo, "jpeg", new File(photos, "room-1.jpg"));
        InteriorManager manager = new InteriorManager();
        manager.load();
        CatalogManager catalog = manager.getCatalog();
        ValueItem room = new ValueItem("room-1");
        room.setName("Living room");
        room.setImage(1, "room-1.jpg");
        catalog.getDataStore().addItem(room);
        catalog.getCatalogState().link(new Identifier("interior"), new Identifier("room-1"));
        manager.save();
        UiRobot.edt(() -> {
            client.setWorkspace("gallery");
            gallery.reload();
        });
        select("room-1");
    }

    /** Selects the room in the gallery's tree. */
    private static void select(String room) throws Exception {
        JTree tree = UiRobot.find(gallery.getUI(), JTree.class).get(0);
        UiRobot.edt(() -> tree.setSelectionPath(Gallery.findPath(gallery.getTreeModel(), gallery.getTreeModel().getRoot(),
            new Identifier(room))));
    }

    @AfterAll
    static void dispose() throws Exception {
        new File(photos, "room-1.jpg").delete();
        photos.delete();
        cached.delete();
        cached.getParentFile().delete();
        if (!interiorsExisted)
            interiors.delete();
    }

    @Test
    void roomPictureIsShownAndSavedToAFile(@TempDir Path folder) throws Exception {
        assertNotNull(gallery.getImage());
        assertEquals(320, gallery.getImage().getWidth());
        File file = folder.resolve("room.png").toFile();
        Thread answer = UiRobot.whenShown(null, d -> {
            JFileChooser chooser = UiRobot.find(d, JFileChooser.class).get(0);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        UiRobot.edt(() -> ((BaseAction) BaseAction.getInstance(SaveImageAsAction.class)).performAction());
        answer.join();
        assertEquals(200, ImageIO.read(file).getHeight());
    }

    @Test
    void roomPictureIsPrintedAsPdf() throws Exception {
        long start = System.currentTimeMillis() - 1000;
        // no PDF viewer on this machine: the client says so
        Thread answer = UiRobot.whenShown(null, d -> UiRobot.find(d, JOptionPane.class).get(0).setValue(JOptionPane.OK_OPTION));
        UiRobot.edt(() -> ((BaseAction) BaseAction.getInstance(PrintImageAction.class)).performAction());
        answer.join(20000);
        File[] pdfs = new File(System.getProperty("java.io.tmpdir")).listFiles(
            (dir, name) -> name.startsWith("photo") && name.endsWith(".pdf"));
        long newest = 0;
        for (File f : pdfs)
            if (f.lastModified() > start && f.length() > 0)
                newest = Math.max(newest, f.lastModified());
        assertTrue(newest > 0, "a PDF of the picture was written");
        assertTrue(Files.readAllBytes(new File(AppFolders.resolvePath(35, "report/gallery.jasper")).toPath()).length > 0);
    }

    @Test
    void pictureIsShownInFullScreenAndTheCacheAsSlideshow() throws Exception {
        AtomicReference<BufferedImage> shown = new AtomicReference<>();
        Thread full = UiRobot.whenShown(null, d -> {
            shown.set(((SlideshowDialog) d).getGraphicsConfiguration() != null ? gallery.getImage() : null);
            ((SlideshowDialog) d).close();
        });
        UiRobot.edt(() -> ((BaseAction) BaseAction.getInstance(ViewFullScreenImageAction.class)).performAction());
        full.join();
        assertNotNull(shown.get());

        cached.getParentFile().mkdirs();
        ImageIO.write(gallery.getImage(), "jpeg", cached);
        AtomicReference<Boolean> timed = new AtomicReference<>();
        Thread show = UiRobot.whenShown(null, d -> {
            timed.set(((SlideshowDialog) d).isCancelled());
            ((SlideshowDialog) d).close();
        });
        UiRobot.edt(() -> ((BaseAction) BaseAction.getInstance(ViewSlideshowAction.class)).performAction());
        show.join();
        assertTrue(timed.get(), "the slideshow runs until it is ended");
    }

    @Test
    void roomsOfAnInteriorArchiveAreImportedAndShown(@TempDir Path folder) throws Exception {
        // a folder of rooms exported as the assortment manager's interior dialog does; its photo
        // is then only in the archive
        File photo = new File(photos, "imported-1.jpg");
        File ear = folder.resolve("halls.ear").toFile();
        try {
            ImageIO.write(new BufferedImage(300, 180, BufferedImage.TYPE_INT_RGB), "jpeg", photo);
            InteriorManager exported = new InteriorManager();
            exported.load();
            CategoryNode halls = new CategoryNode("imported-halls");
            halls.setName("Halls");
            exported.getCatalog().getCatalogState().attachCategory(new Identifier("interior"), halls);
            ValueItem room = new ValueItem("imported-1");
            room.setName("Hall");
            room.setImage(1, photo.getName());
            exported.getCatalog().getDataStore().addItem(room);
            exported.getCatalog().getCatalogState().link(new Identifier("imported-halls"), new Identifier("imported-1"));
            InteriorCatalogArchive archive = new InteriorCatalogArchive(ear);
            archive.setBaseDir(new File("").getAbsoluteFile());
            assertTrue(archive.exportCatalog(new CancellableProgressMonitor(), new MessageLog(),
                new DefaultMessageResources(ApplicationConfig.instance), exported, halls));
            archive.close();
            assertTrue(photo.delete());

            Thread answer = UiRobot.whenShown(null, d -> {
                JFileChooser chooser = UiRobot.find(d, JFileChooser.class).get(0);
                chooser.setSelectedFiles(new File[] { ear });
                chooser.approveSelection();
            });
            UiRobot.edt(() -> ((BaseAction) BaseAction.getInstance(ImportItemAction.class)).performAction());
            answer.join();
            assertEquals(new Identifier("imported-1"), gallery.getSelected().getDefinition());
            assertEquals(300, gallery.getImage().getWidth());
        } finally {
            photo.delete();
            select("room-1");
        }
    }

    @Test
    void installationOfTheFloorOfARoomIsEditedAndKeptBesideItsPicture() throws Exception {
        File patternFile = PatternSelectionTest.oakBoard();
        File photo = new File(photos, "scene-1.png");
        try {
            // a room whose floor is drawn over its photo and saved in the photo editor
            ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_3BYTE_BGR), "png", photo);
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
            UiRobot.edt(() -> UiRobot.button(client.getMainFrame(), "Save").doClick());

            // the oak pattern of the selection workspace laid on the room's floor in the gallery
            UiRobot.edt(() -> client.setWorkspace("selection"));
            ItemSlots oak = PatternSelectionTest.addOakPattern();
            UiRobot.edt(() -> {
                client.setWorkspace("gallery");
                gallery.reload();
            });
            select("scene-1");
            JList patterns = UiRobot.find(gallery.getUI(), JList.class).stream()
                .filter(l -> l.getModel() == client.getListSelectionHolder().getListModel()).findFirst().orElseThrow();
            UiRobot.edt(() -> patterns.setSelectedValue(oak, false));
            Thread answer = UiRobot.whenShown(client.getString("Gallery.EditInstallationAction.text"),
                d -> UiRobot.button(d, client.getString("OK")).doClick());
            UiRobot.edt(() -> ((BaseAction) BaseAction.getInstance(EditInstallationAction.class)).performAction());
            answer.join();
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
}
