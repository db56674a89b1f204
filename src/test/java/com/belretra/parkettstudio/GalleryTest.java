package com.belretra.parkettstudio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.actions.ViewFullScreenImageAction;
import com.belretra.parkettstudio.actions.ViewSlideshowAction;
import com.belretra.parkettstudio.ui.Gallery;
import com.belretra.parkettstudio.ui.PrintImageAction;
import com.belretra.parkettstudio.ui.SaveImageAsAction;
import com.belretra.parkettstudio.ui.SlideshowDialog;
import com.belretra.util.AppFolders;

import esign.CatalogManager;
import esign.Identifier;
import esign.ValueItem;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTree;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The gallery workspace on a room of the interior catalogue: its picture shown, saved, printed as
 * PDF, viewed in full screen, the slideshow of the rendered pictures.
 */
class GalleryTest {
    private static ParkettstudioClient client;
    private static Gallery gallery;
    private static File interiors = new File(AppFolders.resolvePath(35, "interiorcatalog.xml.gz"));
    private static File photos = new File(AppFolders.resolvePath(35, "gallery"));
    private static File cached = new File(AppFolders.resolvePath(35, "cache/room-1/test.jpg"));
    private static boolean interiorsExisted = interiors.exists();

    @BeforeAll
    static void start() throws Exception {
        client = ClientDriver.start();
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
        JTree tree = UiRobot.find(gallery.getUI(), JTree.class).get(0);
        UiRobot.edt(() -> tree.setSelectionPath(Gallery.findPath(gallery.getTreeModel(), gallery.getTreeModel().getRoot(),
            new Identifier("room-1"))));
    }

    @AfterAll
    static void dispose() throws Exception {
        client.getMainFrame().dispose();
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
}
