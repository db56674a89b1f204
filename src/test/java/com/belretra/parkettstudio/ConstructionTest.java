/*
 * Drives the one client that ClientDriver starts for the class, in its construction workspace,
 * through actions, buttons and synthetic mouse events. UI changes run through UiRobot.edt, and
 * effects are checked either on model objects such as walls, regions, the selection and the
 * workspace, or by comparing pixel arrays from plan() and view3D() before and after a toggle. All
 * tests share the client, so most begin with createNewDocument, and toggles set in a test are set
 * back at its end. layParquet and laid are package-visible helpers that choose a pattern, lay it
 * and wait until laying has finished.
 */
package com.belretra.parkettstudio;

import static com.belretra.parkettstudio.ClientDriver.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.eroom.DimensioningLine;
import com.belretra.eroom.FloorRegion;
import com.belretra.eroom.Wall;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.generic_client.actions.BaseBooleanStateAction;
import com.belretra.parkettstudio.actions.Maximize3DViewAction;
import com.belretra.parkettstudio.actions.RadioButtonActions;
import com.belretra.parkettstudio.actions.RunWizardAction;
import com.belretra.parkettstudio.ui.DockingLayout;
import com.belretra.parquet.pattern.ItemSlots;
import com.belretra.util.ApplicationConfig;
import com.belretra.x3d.X3DHelpPanel;

import esign.DrawingCanvas;
import esign.Identifier;
import esign.Vector2d;
import esign.WizardDialog;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/**
 * The construction workspace of the client: the room plan, its properties and the 3D view, the
 * 3D view maximized, the grid and the dimensioning lines of the view menu, an image of the 3D
 * view saved from its toolbar, a room drawn by the wizard or by clicks, parquet laid in its floor
 * region.
 */
@ExtendWith(ClientDriver.class)
class ConstructionTest {

    /**
     * The class-level extension's beforeAll has already started the client when this runs; every
     * test of the class begins in the construction workspace.
     */
    @BeforeAll
    static void start() throws Exception {
        UiRobot.edt(() -> client.setWorkspace("construction"));
    }

    /**
     * The raw Class is looked up in the action registry, and the cast assumes a boolean-state
     * action is registered for it; otherwise a ClassCastException follows.
     */
    private static BaseBooleanStateAction action(Class c) {
        return (BaseBooleanStateAction) BaseAction.getInstance(c);
    }

    @Test
    void workspaceShowsPlanAnd3DViewAndMaximizesThe3DView() throws Exception {
        DockingLayout layout = client.getDockingLayout();
        assertTrue(SwingUtilities.isDescendingFrom(client.getEditorComponent(), layout.getUI()));
        assertTrue(SwingUtilities.isDescendingFrom(client.getPerspectiveComponent(), layout.getUI()));
        // The one registered instance, which is also the listener on the toolbar button found
        // next.
        Maximize3DViewAction maximize = (Maximize3DViewAction) BaseAction.getInstance(Maximize3DViewAction.class);
        // the toggle button of the tool bar, whose icon tells whether a press maximizes or restores
        JButton toggle = UiRobot.find(layout.getUI(), JButton.class).stream()
            .filter(b -> Arrays.asList(b.getActionListeners()).contains(maximize)).findFirst().get();
        // The icon object is kept to compare by identity: after the first press it must be a
        // different object, after the second press the same one again.
        Object maximizeIcon = toggle.getIcon();
        // The click runs on the event thread through UiRobot.edt, so the following checks see the
        // finished layout change.
        UiRobot.edt(toggle::doClick);
        // Maximized: the 3D view is shown alone and the plan editor has left the layout.
        assertTrue(layout.isPerspectiveShown());
        assertFalse(SwingUtilities.isDescendingFrom(client.getEditorComponent(), layout.getUI()));
        // The action's name and the button's tooltip switch to the restore text, and the second
        // press brings back the maximize text.
        assertEquals(client.getString("Maximize3DViewAction.restore"), maximize.getValue(Action.NAME));
        assertTrue(toggle.getIcon() != maximizeIcon);
        assertEquals(client.getString("Maximize3DViewAction.restore"), toggle.getToolTipText());
        UiRobot.edt(toggle::doClick);
        assertFalse(layout.isPerspectiveShown());
        assertTrue(SwingUtilities.isDescendingFrom(client.getEditorComponent(), layout.getUI()));
        assertEquals(client.getString("Maximize3DViewAction.text"), maximize.getValue(Action.NAME));
        assertTrue(toggle.getIcon() == maximizeIcon);
    }

    @Test
    void gridOfTheViewMenuAlignsPointsOfThePlan() throws Exception {
        BaseBooleanStateAction align = action(RadioButtonActions.GridAlignAction.class);
        Vector2d p = new Vector2d();
        // Alignment on: the point becomes x = 2.0 and snapToGrid returns true; off, x stays at
        // 1.97 and it returns false.
        UiRobot.edt(() -> align.setSelected(true));
        assertTrue(client.roomView.snapToGrid(p, 1.97, 1.2, 0.1));
        assertEquals(2.0, p.x, 1e-9);
        UiRobot.edt(() -> align.setSelected(false));
        assertFalse(client.roomView.snapToGrid(p, 1.97, 1.2, 0.1));
        assertEquals(1.97, p.x, 1e-9);
        // Switched back on so later tests find grid alignment enabled.
        UiRobot.edt(() -> align.setSelected(true));
    }

    @Test
    void wallsAndTheCameraOfThe3DViewAreShownInThePlanFromTheViewMenu() throws Exception {
        // A new document and the same room keep walls from earlier tests out of the images.
        UiRobot.edt(() -> client.createNewDocument(false));
        DocumentsTest.drawRoom(client);
        // Clearing the selection keeps selection marks from changing the plan images.
        UiRobot.edt(() -> client.roomView.setSelectedObjects(null, true));
        BaseBooleanStateAction walls = action(RadioButtonActions.ShowWallsAction.class);
        BaseBooleanStateAction conceal = action(RadioButtonActions.HideWallsConcealingFloorAction.class);
        BaseBooleanStateAction camera = action(RadioButtonActions.Show2DMarkerAction.class);
        // Baseline plan, taken with the current toggle states; each toggle must change it and
        // restoring the toggle must give the identical pixels back.
        int[] shown = plan();
        UiRobot.edt(() -> walls.setSelected(false));
        assertFalse(Arrays.equals(shown, plan()));
        // The option that hides walls concealing the floor is disabled while walls are hidden and
        // enabled again once they are shown.
        assertFalse(conceal.isEnabled());
        UiRobot.edt(() -> walls.setSelected(true));
        assertTrue(Arrays.equals(shown, plan()));
        assertTrue(conceal.isEnabled());
        // The 3D baseline, taken while concealing walls are still shown.
        int[] room = view3D();
        UiRobot.edt(() -> conceal.setSelected(true));
        assertFalse(Arrays.equals(room, view3D()));
        UiRobot.edt(() -> conceal.setSelected(false));
        assertTrue(Arrays.equals(room, view3D()));
        UiRobot.edt(() -> camera.setSelected(true));
        assertFalse(Arrays.equals(shown, plan()));
        UiRobot.edt(() -> camera.setSelected(false));
        assertTrue(Arrays.equals(shown, plan()));
    }

    private static int[] view3D() throws Exception {
        // The thumbnail is drawn into a 200 × 150 RGB image, and all 30,000 pixels are read in row
        // order (scan width 200), so equal arrays mean identical pictures.
        BufferedImage image = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.drawImage(client.getViewer3D().createThumbnail(200, 150), 0, 0, null);
        g.dispose();
        return image.getRGB(0, 0, 200, 150, null, 0, 200);
    }

    private static int[] plan() {
        // Same method for the plan: 300 × 225 gives 67,500 pixels, rendered by the room view's
        // getImage with the arguments shown.
        BufferedImage image = new BufferedImage(300, 225, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.drawImage(client.roomView.getImage(300, 225, 0.5, 1.0, true, false), 0, 0, null);
        g.dispose();
        return image.getRGB(0, 0, 300, 225, null, 0, 300);
    }

    @Test
    void constructionTabOpensItsWorkspaceAndUndoReturns() throws Exception {
        UiRobot.edt(() -> client.createNewDocument(false));
        DocumentsTest.drawRoom(client);
        UiRobot.edt(() -> client.setWorkspace("gallery"));
        // The tab button switches back to construction, and Undo returns to gallery, so a
        // workspace switch is an undoable step.
        UiRobot.edt(() -> client.layoutManager.tabs.getButton("construction").doClick());
        assertEquals("construction", client.getWorkspace());
        UiRobot.edt(() -> client.undoAction.actionPerformed(null));
        assertEquals("gallery", client.getWorkspace());
        // Set back so later tests start in construction.
        UiRobot.edt(() -> client.setWorkspace("construction"));
    }

    @Test
    void aClickOnThePlanSelectsAWall() throws Exception {
        UiRobot.edt(() -> client.createNewDocument(false));
        DrawingCanvas canvas = (DrawingCanvas) client.getEditorComponent();
        // an empty plan shows at least 16 m across, not its origin mark filling the panel
        assertTrue(canvas.getWidth() / canvas.getTransform().getScaleX() >= 16);
        DocumentsTest.drawRoom(client);
        UiRobot.edt(() -> client.roomView.setSelectedObjects(null, true));
        // the middle of the wall from (0, 0) to (4, 0), pressed and released on the plan
        Vector2d p = new Vector2d(2, 0);
        // The plan point (2, 0) m is transformed in place into panel pixels; the cast to int
        // truncates.
        canvas.getTransform().transform(p, p);
        // Press then release at the same point; only the press carries the BUTTON1 down mask, as
        // in a real click.
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
            UiRobot.edt(() -> canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(),
                id == MouseEvent.MOUSE_PRESSED ? MouseEvent.BUTTON1_DOWN_MASK : 0, (int) p.x, (int) p.y, 1, false,
                MouseEvent.BUTTON1)));
        assertTrue(client.roomView.getSelectedObject() instanceof Wall);
    }

    @Test
    void dimensioningLinesOfNewWallsAreHiddenAndShownFromTheViewMenu() throws Exception {
        UiRobot.edt(() -> client.createNewDocument(false));
        DocumentsTest.drawRoom(client);
        // drawRoom yields four dimensioning lines.
        assertEquals(4, client.roomView.getObjects().stream().filter(o -> o instanceof DimensioningLine).count());
        BaseBooleanStateAction lines = action(RadioButtonActions.DimensioningLineAction.class);
        // Turned on first, so the baseline shows the lines whatever an earlier test left.
        UiRobot.edt(() -> lines.setSelected(true));
        int[] shown = plan();
        UiRobot.edt(() -> lines.setSelected(false));
        assertFalse(Arrays.equals(shown, plan()));
        UiRobot.edt(() -> lines.setSelected(true));
        assertTrue(Arrays.equals(shown, plan()));
    }

    @Test
    void imageOfThe3DViewIsSavedFromItsToolbar(@TempDir File folder) throws Exception {
        File file = new File(folder, "view.png");
        X3DHelpPanel toolbar = (X3DHelpPanel) client.getViewer3D().getHelpPanel();
        // The save button is taken by position, the second JButton of the toolbar.
        JButton save = UiRobot.find(toolbar, JButton.class).get(1);
        // A separate thread waits for the chooser dialog, picks the second file filter, sets the
        // target file and approves it.
        Thread answer = UiRobot.whenShown(null, d -> {
            JFileChooser chooser = UiRobot.find(d, JFileChooser.class).get(0);
            chooser.setFileFilter(chooser.getChoosableFileFilters()[1]);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        // invokeLater lets this thread go on to join the answer thread while the chooser is open
        // on the event thread.
        SwingUtilities.invokeLater(() -> save.dispatchEvent(new java.awt.event.MouseEvent(save,
            java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false,
            java.awt.event.MouseEvent.BUTTON1)));
        answer.join();
        // the path is stored once the image is written
        for (int i = 0; i < 100 && !file.toString().equals(ApplicationConfig.getProperty("X3DHelpPanel.currentPath")); i++)
            Thread.sleep(50);
        // Read only after up to 100 × 50 ms = 5 s of polling for the stored path.
        BufferedImage image = ImageIO.read(file);
        // The saved image has the width of the 3D component.
        assertEquals(client.getViewer3D().getComponent().getWidth(), image.getWidth());
    }

    @Test
    void wheelOverThe3DViewMovesTheZoomSliderAndZoomsTheView() throws Exception {
        UiRobot.edt(() -> client.createNewDocument(false));
        DocumentsTest.drawRoom(client);
        java.awt.Component view = client.getViewer3D().getComponent();
        // Slider value and camera position before the wheel event, to compare against afterwards.
        int value = client.zoomSlider.getValue();
        float[] position = client.getCamera().getViewpoint().getPosition().toArray();
        // one notch towards the user: the slider 20 nearer, the camera moved towards the room
        UiRobot.edt(() -> view.dispatchEvent(new java.awt.event.MouseWheelEvent(view, MouseEvent.MOUSE_WHEEL,
            System.currentTimeMillis(), 0, 10, 10, 0, false, java.awt.event.MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1)));
        // This event, with scroll amount 3 and rotation 1, lowers the slider by exactly 20 and
        // moves the camera.
        assertEquals(value - 20, client.zoomSlider.getValue());
        assertFalse(Arrays.equals(position, client.getCamera().getViewpoint().getPosition().toArray()));
    }

    /**
     * The mouse moved over the plan from the point of the room before to the point and pressed
     * and released there (with the right button: the last press).
     */
    private static void press(double[] from, double[] to, boolean right) throws Exception {
        // The mouse moves in ten equal steps; from (0, 0) to (4, 0), step 5 is at (2, 0). Only
        // step 10 adds press and release, and moves carry button 0.
        DrawingCanvas canvas = (DrawingCanvas) client.getEditorComponent();
        for (int step = 1; step <= 10; step++) {
            // The from and to values are doubles, so step / 10 is computed without integer
            // truncation.
            Vector2d p = new Vector2d(from[0] + (to[0] - from[0]) * step / 10, from[1] + (to[1] - from[1]) * step / 10);
            int[] ids = step < 10 ? new int[] { MouseEvent.MOUSE_MOVED }
                : new int[] { MouseEvent.MOUSE_MOVED, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED };
            for (int id : ids)
                UiRobot.edt(() -> {
                    Vector2d q = new Vector2d();
                    canvas.getTransform().transform(p, q);
                    canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(),
                        id != MouseEvent.MOUSE_PRESSED ? 0 : right ? MouseEvent.BUTTON3_DOWN_MASK : MouseEvent.BUTTON1_DOWN_MASK,
                        (int) q.x, (int) q.y, 1, false, id == MouseEvent.MOUSE_MOVED ? 0 : right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
                });
        }
    }

    @Test
    void closedWallGroupDrawnByClicksGetsTheFloorRegionOfAllItsCorners() throws Exception {
        UiRobot.edt(() -> client.createNewDocument(false));
        // The tool button is found by its tooltip text, the localized name of the closed wall
        // group command.
        AbstractButton group = UiRobot.find(client.getMainFrame().getContentPane(), AbstractButton.class).stream()
            .filter(b -> client.getString("CommandPanel.Add_Closed_Wall_Group").equals(b.getToolTipText())).findFirst().get();
        UiRobot.edt(group::doClick);
        // an L: 4 x 2 m and 2 x 2 m
        double[][] corners = { { 0, 0 }, { 4, 0 }, { 4, 2 }, { 2, 2 }, { 2, 4 }, { 0, 4 } };
        // The first call moves from corner 0 to itself (Math.max(0, −1) = 0), each later call from
        // the previous corner; the last, sixth corner is pressed with the right button.
        for (int i = 0; i < corners.length; i++)
            press(corners[Math.max(0, i - 1)], corners[i], i == corners.length - 1);
        assertEquals(1, client.getRegions().size());
        FloorRegion region = (FloorRegion) client.getRegions().get(0);
        assertEquals(6, region.getPoints().size(), region.getPoints().toString());
        // The L has 4 × 2 + 2 × 2 = 12 m²; abs ignores the sign of the area, and 0.2 is the
        // allowed error.
        assertEquals(12, Math.abs(region.getArea()), 0.2);
        // Undo takes the whole room away (the plan keeps its multi-selection and origin), Redo
        // brings back just it
        Set<Object> room = new HashSet<Object>(client.roomView.getObjects());
        UiRobot.edt(() -> client.undoAction.actionPerformed(null));
        // After Undo only two objects remain in the plan.
        assertEquals(2, client.roomView.getObjects().size(), client.roomView.getObjects().toString());
        UiRobot.edt(() -> client.redoAction.actionPerformed(null));
        assertEquals(room, new HashSet<Object>(client.roomView.getObjects()));
        // The region object kept from before Undo still has its area after Redo.
        assertEquals(12, Math.abs(region.getArea()), 0.2);
    }

    /**
     * In the construction workspace: the pattern with the index chosen in the properties of the
     * room's floor region and laid with its button (the region returned once laid).
     */
    static FloorRegion layParquet(int pattern) throws Exception {
        // The document must hold at least one region; its first one is used.
        FloorRegion region = (FloorRegion) client.getRegions().get(0);
        UiRobot.edt(() -> {
            client.setWorkspace("construction");
            client.roomView.setSelectedObjects(region, true);
        });
        // The pattern box is recognized as a showing, non-empty combo box whose first item is an
        // ItemSlots.
        JComboBox patterns = UiRobot.find(client.getMainFrame().getContentPane(), JComboBox.class).stream()
            .filter(c -> c.isShowing() && c.getItemCount() > 0 && c.getItemAt(0) instanceof ItemSlots).findFirst().get();
        UiRobot.edt(() -> {
            patterns.setSelectedIndex(pattern);
            // The lay button is found by its localized label and clicked in the same event-thread
            // task as the choice.
            UiRobot.button(client.getMainFrame(), client.getString("FloorRegion.param.Parquet")).doClick();
        });
        return laid(region);
    }

    /** The region once its parquet is laid and the room's laying has ended (waited for up to 10 s each). */
    static FloorRegion laid(FloorRegion region) throws Exception {
        // Each wait lasts up to 100 × 100 ms = 10 s and then gives up without failing; the
        // callers' assertions judge the result.
        for (int i = 0; i < 100 && region.getInstalledItems().isEmpty(); i++)
            Thread.sleep(100);
        // while it lays, the room offers no object for deletion (and is not cleared)
        for (int i = 0; i < 100 && client.roomView.getDeletableObjects(false).length == 0; i++)
            Thread.sleep(100);
        // The same region object is returned, so callers can check its pattern and area.
        return region;
    }

    @Test
    void patternChosenForTheFloorRegionIsLaidInThePlanAndThe3DView() throws Exception {
        UiRobot.edt(() -> client.createNewDocument(false));
        DocumentsTest.drawRoom(client);
        // Walls concealing the floor are hidden so the parquet shows in the 3D image; this is
        // switched back at the end.
        UiRobot.edt(() -> action(RadioButtonActions.HideWallsConcealingFloorAction.class).setSelected(true));
        // the room's two patterns; the second one is laid
        PatternSelectionTest.addPattern("Half offset", client.getCatalog().getDataStore().findItem(new Identifier("EI-1400")));
        // Index 1 in the box is this second pattern, which the identity check after laying
        // expects.
        ItemSlots third = PatternSelectionTest.addPattern("Third offset", client.getCatalog().getDataStore().findItem(new Identifier("EI-0500")));
        int[] plan = plan();
        int[] room = view3D();
        // The pattern at index 1 is laid.
        FloorRegion region = layParquet(1);
        assertTrue(region.getPattern(0) == third);
        // More than 11 m² must be covered with parquet.
        assertTrue(region.getAreaOfParquet() > 11, "" + region.getAreaOfParquet());
        assertFalse(Arrays.equals(plan, plan()));
        // The 3D view gets half a second before it is compared with its baseline.
        Thread.sleep(500);
        assertFalse(Arrays.equals(room, view3D()));
        UiRobot.edt(() -> action(RadioButtonActions.HideWallsConcealingFloorAction.class).setSelected(false));
    }

    @Test
    void roomWizardDrawsTheRoomOfTheChosenShape() throws Exception {
        UiRobot.edt(() -> client.createNewDocument(false));
        boolean[] finishShown = new boolean[1];
        // The answer thread waits for the dialog with the wizard's title and goes through it.
        Thread answer = UiRobot.whenShown(client.getString("WizardDialog.title"), d -> {
            WizardDialog wizard = (WizardDialog) d;
            // the rectangle preselected on the first page, its sizes, then walls and floor
            wizard.getNextButton().doClick();
            wizard.getNextButton().doClick();
            finishShown[0] = wizard.getFinishButton().isShowing();
            wizard.getFinishButton().doClick();
        });
        UiRobot.edt(() -> ((BaseAction) BaseAction.getInstance(RunWizardAction.class)).performAction());
        answer.join();
        // Finish was showing after two Next presses.
        assertTrue(finishShown[0]);
        // The preselected rectangle gives four walls.
        assertEquals(4, client.roomView.getObjects().stream().filter(o -> o instanceof Wall).count());
    }
}
