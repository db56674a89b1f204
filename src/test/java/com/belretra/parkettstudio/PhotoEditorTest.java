/*
 * Writes a two-tone PNG into the gallery folder, registers a catalogue item naming it in a new
 * InteriorManager and opens that item in the construction workspace's editor. The test polls the
 * image view until the photo shows, then drags across it with the camera tool and expects the
 * orientation text to change and the editor to hold unsaved changes. Saving must clear that state,
 * and a freshly loaded InteriorManager must give back the same orientation and a scene whose first
 * child is ground. A second test opens an item whose photo file does not exist and still expects a
 * ground scene.
 */
package com.belretra.parkettstudio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import esign.AxisAngle2;
import esign.CoordinateText;
import esign.DrawingShape;
import esign.EditorPanel;
import esign.EmptyItem;
import esign.Identifier;
import esign.PriceItem;
import esign.ValueItem;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

/**
 * The photo editor as the gallery's interior dialog opens it: the photo of an interior shown, the
 * camera moved with the camera tool, the interior saved with the new camera and its scene.
 */
class PhotoEditorTest {

    @Test
    void opensThePhotoMovesTheCameraWithTheCameraToolAndSavesTheInterior() throws Exception {
        File photo = new File("gallery/photo-editor-test.png");
        File catalogue = new File("interiorcatalog.xml.gz");
        // mkdirs returns true only when it created the folder, so the finally block removes the
        // gallery folder only if this test made it.
        boolean galleryMade = photo.getParentFile().mkdirs();
        ParkettstudioClient client = ClientDriver.start();
        try {
            // The upper half (rows 0 to 119) gets the wall colour and the lower half is gray, so
            // the probe pixel (160, 30) lies in the wall part.
            BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_3BYTE_BGR);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(200, 190, 170));
            g.fillRect(0, 0, 320, 120);
            g.setColor(Color.GRAY);
            g.fillRect(0, 120, 320, 120);
            g.dispose();
            ImageIO.write(image, "png", photo);
            InteriorManager manager = new InteriorManager();
            ValueItem item = new ValueItem("photoEditorTest");
            item.setName("Room");
            // Only the bare file name is stored in image slot 1, not the gallery path.
            item.setImage(1, photo.getName());
            manager.getCatalog().getDataStore().addItem(item);

            UiRobot.edt(() -> {
                client.setWorkspace("construction");
                client.getDockingLayout().openEditor(item, manager);
            });
            EditorPanel editor = client.getDockingLayout().getEditor();
            // the view shows the photo once laid out and rendered in the background
            int wall = new Color(200, 190, 170).getRGB();
            // Polls at most 100 times with 100 ms sleeps, about 10 s in all; the empty edt call
            // lets pending work on the event thread run between checks.
            for (int i = 0; i < 100 && editor.getImageView().getImage().getRGB(160, 30) != wall; i++) {
                Thread.sleep(100);
                UiRobot.edt(() -> { });
            }
            // Repeats the loop's condition so that a timeout fails the test instead of passing
            // silently.
            assertEquals(wall, editor.getImageView().getImage().getRGB(160, 30));
            String orientation = editor.getControlPanel().cameraOrientationField.getText();

            // The tool is found by its tooltip text; get() throws if no button has that text.
            AbstractButton cameraTool = UiRobot.find(client.getMainFrame(), AbstractButton.class).stream()
                .filter(b -> "Move the camera of the photo".equals(b.getToolTipText())).findFirst().get();
            UiRobot.edt(cameraTool::doClick);
            Component view = editor.getImageView();
            // i = 0 presses at x = 100, and i = 1 to 4 drag to x = 120, 140, 160 and 180 at y =
            // 100, so the release below ends an 80 px horizontal drag.
            for (int i = 0; i <= 4; i++) {
                MouseEvent e = new MouseEvent(view, i == 0 ? MouseEvent.MOUSE_PRESSED : MouseEvent.MOUSE_DRAGGED,
                    System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 100 + 20 * i, 100, 1, false,
                    MouseEvent.BUTTON1);
                UiRobot.edt(() -> view.dispatchEvent(e));
            }
            UiRobot.edt(() -> view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED,
                System.currentTimeMillis(), 0, 180, 100, 1, false, MouseEvent.BUTTON1)));
            String turned = editor.getControlPanel().cameraOrientationField.getText();
            assertNotEquals(orientation, turned);
            assertFalse(editor.isClean());

            // The Save button is looked up and clicked on the event thread; isClean must be true
            // afterwards.
            UiRobot.edt(() -> UiRobot.button(client.getMainFrame(), "Save").doClick());
            assertTrue(editor.isClean());
            // A second manager loads the catalogue again, so the check reads what was saved rather
            // than the editor's own objects.
            InteriorManager saved = new InteriorManager();
            saved.load();
            PriceItem back = saved.getCatalog().getDataStore().findItem(new Identifier("photoEditorTest"));
            // The stored AxisAngle2 is formatted the same way as the field so that the two strings
            // compare equal.
            assertEquals(turned, CoordinateText.formatRotation((AxisAngle2) back.getProperty("orientation")));
            EmptyItem scene = (EmptyItem) back.getProperty("scene");
            assertTrue(((DrawingShape) scene.getChildren().get(0)).isGround());
        } finally {
            // The finally block runs even when an assertion fails, so the frame and the written
            // files are always removed.
            client.getMainFrame().dispose();
            photo.delete();
            catalogue.delete();
            if (galleryMade)
                photo.getParentFile().delete();
        }
    }

    @Test
    void opensAnInteriorWhosePhotoIsMissing() throws Exception {
        ParkettstudioClient client = ClientDriver.start();
        try {
            ValueItem item = new ValueItem("photoEditorMissingPhoto");
            // No file of this name is written, so the editor opens without its photo.
            item.setImage(1, "no-such-photo.png");
            UiRobot.edt(() -> {
                client.setWorkspace("construction");
                client.getDockingLayout().openEditor(item, new InteriorManager());
            });
            EditorPanel editor = client.getDockingLayout().getEditor();
            // The scene is read from the model of the viewer's selected item, because nothing was
            // saved in this test.
            EmptyItem scene = (EmptyItem) editor.getViewer().getSelectedItem().getModel();
            assertTrue(((DrawingShape) scene.getChildren().get(0)).isGround());
        } finally {
            client.getMainFrame().dispose();
        }
    }
}
