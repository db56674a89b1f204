package esign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import com.belretra.parkettstudio.ClientDriver;
import com.belretra.parkettstudio.InteriorManager;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.xml.Parser;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The shape tools of the photo editor, driven by mouse events on its canvas as a user gives them.
 */
class EditorToolsTest {

	static {
		// the client's settings, which ApplicationConfig reads once: the photo editor's test starts the client
		System.setProperty("ApplicationConfigBuilder", "default");
		System.setProperty("ApplicationConfigBuilder.baseName", "ParkettstudioClient");
	}

	/** The photo editor with a plain canvas as its content, set up as EditorPanel sets up its own. */
	static final class CanvasEditor extends PhotoEditor {
		final ViewportContent canvas = new ViewportContent();

		@Override
		protected Component createContentComponent() {
			return canvas;
		}
	}

	private CanvasEditor editor;
	private JFrame frame;
	private RectangleShape2 shape;

	@BeforeEach
	void open() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			editor = new CanvasEditor();
			editor.initialize(null);
			editor.initializeFromContainer(null);
			editor.addPanel(new JPanel());
			shape = new RectangleShape2();
			shape.setLocation(new Point(40, 30));
			shape.setSize(new Dimension(60, 40));
			editor.getModel().addChild(shape, -1);
			frame = new JFrame();
			frame.getContentPane().add(editor.canvas);
			frame.setSize(400, 300);
			frame.setVisible(true);
		});
		idle();
	}

	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	private static void idle() throws Exception {
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
	}

	private void mouse(int id, int x, int y) throws Exception {
		mouse(editor.canvas, id, x, y);
	}

	private static void mouse(Component target, int id, int x, int y) throws Exception {
		int mods = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
		MouseEvent e = new MouseEvent(target, id, System.currentTimeMillis(), mods, x, y, 1, false,
				MouseEvent.BUTTON1);
		SwingUtilities.invokeAndWait(() -> target.dispatchEvent(e));
		idle();
	}

	/** Presses at one point, drags in steps to another and releases there. */
	private void drag(int x0, int y0, int x1, int y1) throws Exception {
		drag(editor.canvas, x0, y0, x1, y1);
	}

	private static void drag(Component target, int x0, int y0, int x1, int y1) throws Exception {
		mouse(target, MouseEvent.MOUSE_PRESSED, x0, y0);
		for (int i = 1; i <= 4; i++)
			mouse(target, MouseEvent.MOUSE_DRAGGED, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
		mouse(target, MouseEvent.MOUSE_RELEASED, x1, y1);
	}

	private void click(int x, int y) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, x, y);
		mouse(MouseEvent.MOUSE_RELEASED, x, y);
	}

	private void run(EditAction id) throws Exception {
		run(id.getId());
	}

	private void run(String id) throws Exception {
		Action action = editor.getActionMap().get(id);
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(action.isEnabled(), id + " enabled");
			action.actionPerformed(new ActionEvent(editor.canvas, ActionEvent.ACTION_PERFORMED, id));
		});
		idle();
	}

	/** The spinner that follows the label with the given text in the property page. */
	private static JSpinner spinner(Container c, String label) {
		Component[] kids = c.getComponents();
		for (int i = 0; i < kids.length; i++) {
			if (kids[i] instanceof JLabel && label.equals(((JLabel) kids[i]).getText()) && i + 1 < kids.length
					&& kids[i + 1] instanceof JSpinner)
				return (JSpinner) kids[i + 1];
			if (kids[i] instanceof Container) {
				JSpinner found = spinner((Container) kids[i], label);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private EditPart part() {
		return (EditPart) editor.getViewer().getProperties().get(shape);
	}

	@Test
	void selectsMovesResizesAndDeletesAShapeWithUndoAndRedo() throws Exception {
		click(60, 50);
		assertEquals(2, part().getSelectionState(), "clicked shape is the primary selection");

		drag(60, 50, 90, 70);
		assertEquals(new Point(70, 50), shape.getLocation());
		run(EditAction.UNDO);
		assertEquals(new Point(40, 30), shape.getLocation());
		run(EditAction.REDO);
		assertEquals(new Point(70, 50), shape.getLocation());

		// the lower right handle of the selected shape
		drag(130, 90, 150, 100);
		assertEquals(new Dimension(80, 50), shape.getSize());
		run(EditAction.UNDO);
		assertEquals(new Dimension(60, 40), shape.getSize());
		run(EditAction.REDO);
		assertEquals(new Dimension(80, 50), shape.getSize());

		run(EditAction.DELETE);
		assertFalse(editor.getModel().getChildren().contains(shape));
		run(EditAction.UNDO);
		assertTrue(editor.getModel().getChildren().contains(shape));
		run(EditAction.REDO);
		assertFalse(editor.getModel().getChildren().contains(shape));
	}

	@Test
	void aLayerPlacesItsChildrenInsideItsMargin() {
		BaseFigure layer = new BaseFigure();
		layer.setTileProvider(new ChildrenTransformer());
		layer.setPaintable(new DefaultStateHolder(3));
		BaseFigure child = new BaseFigure();
		layer.add(child);
		layer.setBounds(new IntRectangle(0, 0, 100, 50));
		layer.validate();
		assertEquals(new IntRectangle(3, 3, 94, 44), child.getBounds());
	}

	@Test
	void repaintsAMovedShapeAtItsNewPlace() throws Exception {
		drag(60, 50, 90, 70);
		assertEquals(new Point(70, 50), shape.getLocation());
		Point[] origin = new Point[1];
		SwingUtilities.invokeAndWait(() -> origin[0] = editor.canvas.getLocationOnScreen());
		// only the changed region is repainted: inside the new bounds, outside the old ones, the
		// screen shows the shape's white fill
		assertEquals(Color.WHITE, new Robot().getPixelColor(origin[0].x + 115, origin[0].y + 80));
	}

	@Test
	void editsAShapePropertyInThePropertySheet() throws Exception {
		ComponentHolder[] sheet = new ComponentHolder[1];
		SwingUtilities.invokeAndWait(() -> {
			sheet[0] = (ComponentHolder) editor.lookup(ComponentHolder.class);
			sheet[0].createComponent();
			editor.getDispatcher().getRegistry().addListener(sheet[0]);
		});
		click(60, 50);
		JSpinner x = spinner((Container) sheet[0].getComponent(), "X");
		assertEquals(40, x.getValue());
		SwingUtilities.invokeAndWait(() -> x.setValue(55));
		idle();
		assertEquals(new Point(55, 30), shape.getLocation());
		run(EditAction.UNDO);
		assertEquals(new Point(40, 30), shape.getLocation());

		// the shape's own descriptors, which the generic property sheet reads and writes
		assertEquals(40, shape.lookup("Shape.xPos"));
		shape.store("Shape.Width", 70);
		assertEquals(new Dimension(70, 40), shape.getSize());
	}

	@Test
	void zoomsInAndOutOnTheCanvasAndFitsADrawing() throws Exception {
		run("org.eclipse.gef.zoom_in");
		ZoomModel zoom = (ZoomModel) editor.lookup(ZoomModel.class);
		assertEquals(1.5, zoom.getScale());
		// inside the shape only at 1.5 times its size
		click(140, 95);
		assertEquals(2, part().getSelectionState());
		run("org.eclipse.gef.zoom_out");
		run("org.eclipse.gef.zoom_out");
		assertEquals(0.75, zoom.getScale());
		// inside the shape only at its own size: a click there now hits the empty canvas
		click(90, 65);
		assertEquals(0, part().getSelectionState());

		// a drawing four times wider than high, fitted into a square canvas, shows both its ends
		SvgDocument document = (SvgDocument) Parser.parse(new ByteArrayInputStream(
				"<svg><rect x='0' y='0' width='400' height='100' style='fill:#ff0000'/></svg>"
						.getBytes(StandardCharsets.UTF_8)), new SvgDocument());
		DrawingCanvas canvas = new DrawingCanvas();
		canvas.setSize(200, 200);
		Viewer viewer = new Viewer(canvas);
		viewer.setDocument(document, true);
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		canvas.renderAt(g, 200, 200, true, true);
		g.dispose();
		assertEquals(0xff0000, image.getRGB(12, 100) & 0xffffff, "left end");
		assertEquals(0xff0000, image.getRGB(188, 100) & 0xffffff, "right end");
		assertTrue((image.getRGB(100, 20) & 0xffffff) != 0xff0000, "above the drawing");
	}

	/**
	 * The photo editor of the construction workspace on an interior with a 320x240 photo, opened as
	 * the gallery's edit action opens it.
	 */
	private static EditorPanel openPhotoEditor() throws Exception {
		ParkettstudioClient client = ClientDriver.start();
		InteriorManager interiors = new InteriorManager();
		BufferedImage photo = new BufferedImage(320, 240, BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g = photo.createGraphics();
		g.setColor(Color.GRAY);
		g.fillRect(0, 0, 320, 240);
		g.setColor(Color.BLUE);
		g.fillRect(100, 100, 20, 20);
		g.dispose();
		File folder = new File(interiors.getGalleryPath());
		if (folder.mkdirs())
			folder.deleteOnExit();
		File file = new File(folder, "EditorToolsTest.png");
		ImageIO.write(photo, "png", file);
		file.deleteOnExit();
		ValueItem interior = new ValueItem();
		interior.setImage(1, "EditorToolsTest.png");
		SwingUtilities.invokeAndWait(() -> {
			client.setWorkspace("construction");
			client.getDockingLayout().openEditor(interior, interiors);
		});
		idle();
		return client.getDockingLayout().getEditor();
	}

	@Test
	void turnsTheCameraRotatesTheFloorZoomsAndPicksAColourInThePhotoEditor() throws Exception {
		EditorPanel photo = openPhotoEditor();
		String orientation = photo.controlPanel.cameraOrientationField.getText();
		Component view = photo.getViewer().getViewComponent();
		SwingUtilities.invokeAndWait(() -> photo.getPanel().setTool(
				ToolEntryContainer.findToolEntry(CameraToolEntry.class, photo.createSettings())));
		// a drag with the first button turns the camera; the fields take the new camera on release
		drag(view, 50, 50, 90, 50);
		assertTrue(!orientation.equals(photo.controlPanel.cameraOrientationField.getText()), "camera turned");
		SwingUtilities.invokeAndWait(() -> photo.undoManager.undo());
		assertEquals(orientation, photo.controlPanel.cameraOrientationField.getText());

		// a quarter turn moves the camera around the floor and swaps the floor's width and length
		SwingUtilities.invokeAndWait(() -> photo.controlPanel.floorWidthSpinner.setValue(5.0));
		String position = photo.controlPanel.cameraPositionField.getText();
		assertEquals("0.0, 1.8, 3.0", position);
		SwingUtilities.invokeAndWait(() -> photo.controlPanel.rotateButton.doClick());
		assertTrue(photo.controlPanel.cameraPositionField.getText().startsWith("3.0, 1.8, "),
				photo.controlPanel.cameraPositionField.getText());
		assertEquals(4.0, photo.controlPanel.floorWidthSpinner.getValue());
		assertEquals(5.0, photo.controlPanel.floorLengthSpinner.getValue());
		SwingUtilities.invokeAndWait(() -> photo.undoManager.undo());
		assertEquals(position, photo.controlPanel.cameraPositionField.getText());
		assertEquals(5.0, photo.controlPanel.floorWidthSpinner.getValue());

		// zoom in goes to the next scale through the zoom spinner, which scales the photo's view
		SwingUtilities.invokeAndWait(() -> photo.getActionMap().get("org.eclipse.gef.zoom_in").actionPerformed(null));
		assertEquals(200.0, photo.zoomSpinner.getValue());
		assertEquals(2.0, photo.getImageView().getScale());

		// the eyedropper gives the selected coloured shapes the colour under the pointer, in photo
		// pixels: (220, 220) at 200 % is the blue square's pixel (110, 110)
		DrawingShape ground = (DrawingShape) photo.getModel().getChildren().get(0);
		SwingUtilities.invokeAndWait(() -> {
			ground.setContentType(4);
			photo.getViewer().selectItem((EditPart) photo.getViewer().getProperties().get(ground));
			photo.getPanel().setTool(ToolEntryContainer.findToolEntry(EyedropperToolEntry.class, photo.createSettings()));
		});
		mouse(view, MouseEvent.MOUSE_PRESSED, 220, 220);
		mouse(view, MouseEvent.MOUSE_RELEASED, 220, 220);
		assertEquals(Color.BLUE, ground.getDefaultColor());
		SwingUtilities.invokeAndWait(() -> photo.undoManager.undo());
		assertEquals(null, ground.getDefaultColor());

		// below 100 % the photo itself is shrunk; the camera still turns over the smaller photo
		SwingUtilities.invokeAndWait(() -> {
			photo.zoomSpinner.setValue(50.0);
			photo.getPanel().setTool(ToolEntryContainer.findToolEntry(CameraToolEntry.class, photo.createSettings()));
		});
		assertEquals(160, photo.getImageView().getImage().getWidth());
		String before = photo.controlPanel.cameraOrientationField.getText();
		drag(view, 50, 50, 90, 50);
		assertTrue(!before.equals(photo.controlPanel.cameraOrientationField.getText()), "camera turned at 50 %");
	}
}
