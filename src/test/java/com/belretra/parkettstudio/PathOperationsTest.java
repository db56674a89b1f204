package com.belretra.parkettstudio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.actions.ClipPathsAction;
import com.belretra.parkettstudio.actions.ContractPathAction;
import com.belretra.parkettstudio.actions.ConvertInstallationToPathsAction;
import com.belretra.parkettstudio.actions.DifferenceAction;
import com.belretra.parkettstudio.actions.ExclusionAction;
import com.belretra.parkettstudio.actions.ExpandPathAction;
import com.belretra.parkettstudio.actions.ImportPathsAction;
import com.belretra.parkettstudio.actions.IntersectionAction;
import com.belretra.parkettstudio.actions.SimplifyPathAction;
import com.belretra.parkettstudio.actions.UnionAction;
import com.belretra.util.ApplicationConfig;

import esign.DrawingShape;
import esign.EditPart;
import esign.EditorPanel;
import esign.EmptyItem;
import esign.Identifier;
import esign.ItemResolver;
import esign.ValueItem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Path menu of the interior editor (a room of Gallery > Interiors... opened there): the paths
 * of a GIMP file imported as shapes, simplified, grown, combined (union, difference, intersection,
 * exclusion, each undone again), clipped and shrunk; the boards laid in a path converted to paths.
 */
class PathOperationsTest {
    private static ParkettstudioClient client;
    private static EditorPanel editor;
    private static final File PHOTO = new File("gallery/path-operations-test.png");
    private static final File INTERIORS = new File("interiorcatalog.xml.gz");
    private static final boolean INTERIORS_EXISTED = INTERIORS.exists();

    @BeforeAll
    static void openEditor() throws Exception {
        boolean galleryMade = PHOTO.getParentFile().mkdirs();
        client = ClientDriver.start();
        // a room of the interiors, opened in the interior editor from Gallery > Interiors...
        // (with the licence's product that edits interiors)
        ApplicationConfig.setProperty("License.enable_pe", "true");
        ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_3BYTE_BGR), "png", PHOTO);
        InteriorManager manager = new InteriorManager();
        manager.load();
        ValueItem item = new ValueItem("pathOperationsTest");
        item.setName("Path operations");
        item.setImage(1, PHOTO.getName());
        manager.getCatalog().getDataStore().addItem(item);
        manager.getCatalog().getCatalogState().link(new Identifier("interior"), item.getDefinition());
        manager.save();
        GalleryTest.editInterior("pathOperationsTest");
        editor = client.getDockingLayout().getEditor();
        if (galleryMade)
            PHOTO.getParentFile().deleteOnExit();
    }

    @AfterAll
    static void dispose() {
        client.getMainFrame().dispose();
        PHOTO.delete();
        if (!INTERIORS_EXISTED)
            INTERIORS.delete();
    }

    /** Chooses the action in the Path menu; its question, if any, gets the answer. */
    private static void perform(Class action, String answer) throws Exception {
        String name = ((BaseAction) BaseAction.getInstance(action)).getName();
        Thread robot = answer == null ? null : UiRobot.whenShown(name, d -> {
            JOptionPane pane = UiRobot.find(d, JOptionPane.class).get(0);
            pane.setInputValue(answer);
            pane.setValue(JOptionPane.OK_OPTION);
        });
        UiRobot.edt(() -> UiRobot.menuItem(client.getMainFrame().getJMenuBar(), name).doClick());
        if (robot != null)
            robot.join();
    }

    /** The shapes of the editor's scene by name. */
    private static Map<String, DrawingShape> shapes() {
        EmptyItem scene = (EmptyItem) editor.getViewer().getSelectedItem().getModel();
        return (Map<String, DrawingShape>) scene.getChildren().stream().filter(o -> ((DrawingShape) o).getName() != null)
            .collect(Collectors.toMap(o -> ((DrawingShape) o).getName(), o -> (DrawingShape) o));
    }

    private static Rectangle bounds(String name) {
        return shapes().get(name).getPath().getBounds();
    }

    private static int segments(String name) {
        int n = 0;
        for (PathIterator it = shapes().get(name).getPath().getPathIterator(null); !it.isDone(); it.next())
            n++;
        return n;
    }

    /** The value of the spinner beside the label in the editor's property sheet as shown. */
    private static Object sheetValue(String label) {
        List<Component> sheet = UiRobot.find((Container) editor.getPropertyCards(), Component.class);
        for (int i = 0; i + 1 < sheet.size(); i++)
            if (sheet.get(i) instanceof JLabel && sheet.get(i).isShowing() && label.equals(((JLabel) sheet.get(i)).getText())
                    && sheet.get(i + 1) instanceof JSpinner)
                return ((JSpinner) sheet.get(i + 1)).getValue();
        return null;
    }

    /** Selects the shapes as the user clicks them, the first one first. */
    private static void select(String... names) throws Exception {
        UiRobot.edt(() -> {
            ItemResolver viewer = editor.getViewer();
            for (int i = 0; i < names.length; i++) {
                EditPart part = (EditPart) viewer.getProperties().get(shapes().get(names[i]));
                if (i == 0)
                    viewer.selectItem(part);
                else
                    viewer.addPanel(part);
            }
        });
    }

    private static void undo() throws Exception {
        UiRobot.edt(() -> editor.getViewer().getInputRouter().getCommandStack().undo());
    }

    @Test
    void pathsOfAGimpFileAreImportedSimplifiedCombinedGrownClippedAndShrunk() throws Exception {
        File xcf = new File(getClass().getResource("/esign/room.xcf").toURI());
        Thread chooser = UiRobot.whenShown(null, d -> {
            JFileChooser c = UiRobot.find(d, JFileChooser.class).get(0);
            c.setSelectedFile(xcf);
            c.approveSelection();
        });
        perform(ImportPathsAction.class, null);
        chooser.join();
        assertEquals(new Rectangle(10, 10, 80, 60), bounds("Raum"));
        assertEquals(new Rectangle(20, 5, 50, 0), bounds("Tuer"));

        // the curve "Tuer", flattened, is simplified to the line between its ends
        select("Tuer");
        perform(SimplifyPathAction.class, "1");
        assertEquals(2, segments("Tuer"));
        assertEquals(new Rectangle(20, 5, 50, 0), bounds("Tuer"));

        // the open curve "Tuer" grown by 10 on each side: a band of 20 over the top of "Raum"

        perform(ExpandPathAction.class, "10");
        assertEquals(new Rectangle(20, -5, 50, 20), bounds("Tuer"));
        // the property sheet shows the new bounds
        assertEquals(-5, sheetValue("Y"));
        assertEquals(20, sheetValue("Height"));

        select("Raum", "Tuer");
        perform(UnionAction.class, null);
        assertEquals(new Rectangle(10, -5, 80, 75), bounds("Raum"));
        undo();
        perform(DifferenceAction.class, null);
        assertEquals(new Rectangle(10, 10, 80, 60), bounds("Raum"));
        assertFalse(shapes().get("Raum").getPath().contains(30, 12));
        undo();
        perform(IntersectionAction.class, null);
        assertEquals(new Rectangle(20, 10, 50, 5), bounds("Raum"));
        undo();
        perform(ExclusionAction.class, null);
        assertTrue(shapes().get("Raum").getPath().contains(30, 0));
        assertFalse(shapes().get("Raum").getPath().contains(30, 12));
        undo();
        assertEquals(new Rectangle(10, 10, 80, 60), bounds("Raum"));

        // every path gives up what the paths after it cover: "Raum" loses the band of "Tuer"
        perform(ClipPathsAction.class, null);
        assertEquals(new Rectangle(10, 10, 80, 60), bounds("Raum"));
        assertFalse(shapes().get("Raum").getPath().contains(30, 12));
        assertTrue(shapes().get("Raum").getPath().contains(30, 20));
        assertEquals(new Rectangle(20, -5, 50, 20), bounds("Tuer"));
        undo();

        select("Raum");
        perform(ContractPathAction.class, "5");
        assertEquals(new Rectangle(15, 15, 70, 50), bounds("Raum"));

        // the boards the editor lays on the floor (projected through the photo's camera) become
        // paths of their own on it
        DrawingShape floor = (DrawingShape) ((EmptyItem) editor.getViewer().getSelectedItem().getModel()).getChildren().get(0);
        UiRobot.edt(() -> editor.getViewer().selectItem((EditPart) editor.getViewer().getProperties().get(floor)));
        perform(ConvertInstallationToPathsAction.class, null);
        assertFalse(floor.getChildren().isEmpty());
        Rectangle inside = floor.getPath().getBounds();
        inside.grow(1, 1);
        Rectangle boards = new Rectangle();
        for (Object board : floor.getChildren()) {
            assertTrue(inside.contains(((DrawingShape) board).getPath().getBounds()));
            boards.add(((DrawingShape) board).getPath().getBounds());
        }
        // together they span the floor
        assertTrue(boards.width > inside.width / 2 && boards.height > inside.height / 2, boards + " on " + inside);
    }
}
