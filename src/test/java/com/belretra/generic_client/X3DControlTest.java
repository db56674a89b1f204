/*
 * Tests the 3D view with several browser implementations shown inside an AWT Frame. show opens the
 * browser's panel on the start scene and wraps the browser in an X3DControl whose client hooks do
 * nothing. Tests add a door model under the X3DRoot group and drive the view with dispatched mouse
 * and key events. They read the camera through the X3DView viewpoint. settings loads configuration
 * and localisation once and enables the help panel, which the Java3D test uses for saved views and
 * image saving. close disposes the last frame after each test, and waitFor polls for effects that
 * happen asynchronously.
 */
package com.belretra.generic_client;

import static com.belretra.util.ComponentTree.all;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.util.ApplicationConfig;
import com.belretra.util.ComponentTree;
import com.belretra.x3d.Camera;
import com.belretra.x3d.GroupNode;
import com.belretra.x3d.NamedNode;
import com.belretra.x3d.NodeContainer;
import com.belretra.x3d.SceneBinding;
import com.belretra.x3d.ViewpointNode;
import com.belretra.x3d.X3DBrowser;
import com.belretra.x3d.X3DException;
import com.belretra.x3d.X3DHelpPanel;
import com.belretra.x3d.java3d.ImageTexture;
import com.belretra.x3d.java3d.Java3DBrowser;
import com.belretra.x3d.java3d.ViewlessJava3DBrowser;
import com.belretra.x3d.shout3d.Shout3DBrowser;

import esign.Matrix4;
import esign.Vector32;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The 3D view as the client sets it up: a browser's panel in the main window, X3DControl on the
 * start scene x3d/Room.wrl, a model under X3DRoot, a camera on X3DView.
 */
class X3DControlTest {

    /**
     * File URIs resolve against the working folder, so tests must run where the x3d folder lies.
     */
    private static final String ROOM = new File("x3d/Room.wrl").toURI().toString();
    private static final String DOOR = new File("x3d/Door.wrl").toURI().toString();
    /**
     * Holds only the frame most recently opened by show; close disposes that one.
     */
    private Frame frame;

    @BeforeAll
    static void settings() {
        ApplicationConfig.instance.init("CONFIG");
        ApplicationConfig.instance.initializeLocalisation("ParkettstudioClient",
                ApplicationConfig.instance.getSupportedLocales("ParkettstudioClient"));
        // Set before any browser is created in the tests below.
        ApplicationConfig.setProperty("X3DHelpPanel.enabled", "true");
    }

    @AfterEach
    void close() {
        if (frame != null) {
            frame.dispose();
        }
    }

    /** Shows the browser's panel and starts X3DControl on it as the client does. */
    private X3DControl show(X3DBrowser browser) {
        frame = new Frame();
        // createPanel loads the start scene named by ROOM.
        frame.add(browser.createPanel(ROOM));
        frame.setSize(480, 360);
        // A visible frame gives the view a real size; the saved image's width is compared to it
        // later.
        frame.setVisible(true);
        return new X3DControl(browser, new AbstractB3DClient() {
            protected void showInitMessage(String title) {
            }

            protected void doClose() {
            }
        });
    }

    private static void addDoor(X3DBrowser browser) throws X3DException {
        NamedNode[] door = browser.loadRootNodes(DOOR);
        ((GroupNode) browser.getNodeByName("X3DRoot")).addChild(door[0]);
        // The door must be the group's first child for this check to pass.
        assertEquals("Door", ((GroupNode) browser.getNodeByName("X3DRoot")).getChildren()[0].getName());
    }

    private static Vector32 position(Camera camera) {
        return camera.getViewpoint().getPosition();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 seconds, then asserts so a timeout fails the
        // test.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    void java3dViewLoadsNavigatesSwitchesViewsAndSavesImage(@TempDir File folder) throws Exception {
        X3DBrowser browser = new Java3DBrowser();
        X3DControl control = show(browser);
        assertEquals(browser, control.getBrowser());
        addDoor(browser);
        Camera camera = new Camera(browser, (ViewpointNode) browser.getNodeByName("X3DView"));
        Vector32 start = position(camera);
        // The start scene's viewpoint is 8 high, within 1e-5.
        assertEquals(8, start.y, 1e-5);

        // mouse: dragging to the right turns the camera around the scene
        Component view = browser.getComponent();
        long t = System.currentTimeMillis();
        // Press, a 60 pixel drag to the right and release, all at one time stamp and the same row,
        // so the drag is purely sideways.
        view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON1_DOWN_MASK, 200, 150, 1, false, MouseEvent.BUTTON1));
        view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, t, InputEvent.BUTTON1_DOWN_MASK, 260, 150, 0, false));
        view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, t, 0, 260, 150, 1, false, MouseEvent.BUTTON1));
        Vector32 turned = position(camera);
        assertNotEquals(start.x, turned.x, 1e-3f);

        // keys: the up arrow walks ahead while it is held
        view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, t, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));
        // The camera moves for as long as the key is held, so 300 ms must pass before the release.
        Thread.sleep(300);
        view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_RELEASED, t, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));
        Vector32 walked = position(camera);
        assertTrue(walked.subtract(turned).length() > 0.01f);

        // saved views: store this one; the new list selects the whole scene; pick the stored one
        X3DHelpPanel toolbar = (X3DHelpPanel) browser.getHelpPanel();
        // Stores the current camera position under "mine" so it can be selected again below.
        toolbar.getHelper().addView("mine");
        toolbar.refreshViewList();
        waitFor(() -> position(camera).subtract(walked).length() > 0.01f);
        toolbar.selectView(1);
        // Selecting entry 1 must bring the camera back to within 1e-3 of the stored position.
        waitFor(() -> position(camera).subtract(walked).length() < 1e-3f);

        // the toolbar's save button writes an image of the view
        File file = new File(folder, "view.png");
        // The save button is found by its place among the toolbar's buttons, second in component
        // order.
        JButton save = all(toolbar, JButton.class).get(1);
        // invokeLater lets the test go on while the click opens the file dialog, which it then
        // finds and fills.
        SwingUtilities.invokeLater(() -> save.dispatchEvent(new MouseEvent(save, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
        // Waits for a showing JDialog that holds a JFileChooser and takes that chooser.
        JFileChooser dialog = all(ComponentTree.waitFor(JDialog.class, w -> !all(w, JFileChooser.class).isEmpty()), JFileChooser.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            // Uses the chooser's second file filter, then approves as if the user confirmed.
            dialog.setFileFilter(dialog.getChoosableFileFilters()[1]);
            dialog.setSelectedFile(file);
            dialog.approveSelection();
        });
        // the path is stored once the image is written
        waitFor(() -> file.toString().equals(ApplicationConfig.getProperty("X3DHelpPanel.currentPath")));
        BufferedImage image = ImageIO.read(file);
        assertEquals(view.getWidth(), image.getWidth());
        int background = image.getRGB(0, 0);
        boolean drawn = false;
        // Samples every fourth pixel in both directions; any pixel unlike the corner pixel counts
        // as drawn content.
        for (int x = 0; x < image.getWidth(); x += 4) {
            for (int y = 0; y < image.getHeight(); y += 4) {
                drawn |= image.getRGB(x, y) != background;
            }
        }
        assertTrue(drawn, "the door shows in the image");
    }

    @Test
    void turningTheViewKeepsTheStartSceneLookingDown() throws Exception {
        // Room.wrl's view is tilted down by 0.6 about x; Java3D reports it about -x, Shout3D as stored
        for (X3DBrowser browser : List.of(new Shout3DBrowser(), new Java3DBrowser())) {
            show(browser);
            Camera camera = new Camera(browser, (ViewpointNode) browser.getNodeByName("X3DView"));
            // a sideways drag turns the view without tilting it
            Component view = browser.getComponent();
            long t = System.currentTimeMillis();
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON1_DOWN_MASK, 200, 150, 1, false, MouseEvent.BUTTON1));
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, t, InputEvent.BUTTON1_DOWN_MASK, 260, 150, 0, false));
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, t, 0, 260, 150, 1, false, MouseEvent.BUTTON1));
            // Turns the forward direction (0, 0, -1) by the viewpoint's orientation; a downward
            // tilt of 0.6 gives a y of -sin(0.6), about -0.565.
            Vector32 ahead = Matrix4.fromRotation(camera.getViewpoint().getOrientation()).transformedCopy(new Vector32(0, 0, -1));
            // The browser's class name labels the failure, so it shows which implementation
            // failed.
            assertEquals(-Math.sin(0.6), ahead.y, 1e-3, browser.getClass().getSimpleName());
            // Disposed inside the loop because each show opens a new frame and the field keeps
            // only the last one.
            frame.dispose();
        }
    }

    @Test
    void viewlessBrowserLoadsSceneWithoutView() throws Exception {
        X3DBrowser browser = new ViewlessJava3DBrowser();
        show(browser);
        addDoor(browser);
        // The start scene's viewpoint carries the description "Room".
        assertEquals("Room", ((ViewpointNode) browser.getNodeByName("X3DView")).getDescription());
        Image thumbnail = browser.createThumbnail(64, 48);
        // The thumbnail is asked for at 64 by 48, so its height must be 48.
        assertEquals(48, thumbnail.getHeight(null));
        // a wall's texture, which the program names relative to the working folder, loads
        NodeContainer wall = ((SceneBinding) browser.loadRootNodes(new File("x3d/EmptyShape.wrl").toURI().toString())[0]).getAppearance();
        // The URL is relative, so it resolves only when run from the folder holding media.
        wall.getTexture().setUrl("media/wall/finery/plaster.jpg");
        assertNotNull(((ImageTexture) wall.getTexture()).getTexture());
    }

    @Test
    void failedLoadOfModelIsReported() throws Exception {
        X3DBrowser browser = new Java3DBrowser();
        show(browser);
        // A file that does not exist must raise X3DException rather than return nodes.
        assertThrows(X3DException.class, () -> browser.loadRootNodes(new File("x3d/none.wrl").toURI().toString()));
    }

    @Test
    void shout3dViewRunsOnItsStandIn() throws Exception {
        X3DBrowser browser = new Shout3DBrowser();
        X3DControl control = show(browser);
        addDoor(browser);
        Camera camera = new Camera(browser, (ViewpointNode) browser.getNodeByName("X3DView"));
        Vector32 start = position(camera);
        // Zooming to the scene's extent must move the camera along z.
        camera.zoomToExtent(false);
        assertNotEquals(start.z, position(camera).z, 1e-3f);
        // Red background; the centre pixel of the later thumbnail must then be pure red.
        control.setBackgroundColor(java.awt.Color.red);
        // the program paints the view before it takes a picture: wait for the panel's first paint
        shout3d.Shout3DPanel panel = all(frame, shout3d.Shout3DPanel.class).get(0);
        // offscreenGraphics is read by reflection, hence setAccessible; it stays null until the
        // panel has painted.
        java.lang.reflect.Field painted = panel.getClass().getDeclaredField("offscreenGraphics");
        painted.setAccessible(true);
        waitFor(() -> {
            try {
                return painted.get(panel) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        Image image = browser.createThumbnail(40, 30);
        assertNotNull(image);
        // The thumbnail is drawn into an RGB BufferedImage so its pixels can be read with getRGB.
        BufferedImage copy = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        copy.getGraphics().drawImage(image, 0, 0, null);
        // The alpha byte is masked off; pixel (20, 15) is the centre of the 40 by 30 thumbnail.
        assertEquals(0xff0000, copy.getRGB(20, 15) & 0xffffff);
    }
}
