package esign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import com.belretra.xml.Parser;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The shape tools of the photo editor, driven by mouse events on its canvas as a user gives them.
 */
class EditorToolsTest {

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
		int mods = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
		MouseEvent e = new MouseEvent(editor.canvas, id, System.currentTimeMillis(), mods, x, y, 1, false,
				MouseEvent.BUTTON1);
		SwingUtilities.invokeAndWait(() -> editor.canvas.dispatchEvent(e));
		idle();
	}

	/** Presses at one point, drags in steps to another and releases there. */
	private void drag(int x0, int y0, int x1, int y1) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, x0, y0);
		for (int i = 1; i <= 4; i++)
			mouse(MouseEvent.MOUSE_DRAGGED, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
		mouse(MouseEvent.MOUSE_RELEASED, x1, y1);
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
}
