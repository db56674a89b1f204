package com.belretra.eroom;

import com.belretra.assortment.TextureDatabase;
import com.belretra.eroom.command.AddClosedWallGroupCmd;
import com.belretra.eroom.command.AddWallComponentCmd;
import com.belretra.eroom.command.Command;
import com.belretra.unit.LengthUnits;
import com.belretra.unit.UnitSymbols;
import com.belretra.util.ApplicationConfig;
import com.belretra.x3d.java3d.ViewlessJava3DBrowser;

import esign.CatalogManager;
import esign.DocumentUndoManager;
import esign.DrawingCanvas;
import esign.PatternFactory;
import esign.PatternManager;
import esign.UnitValueField;
import esign.UndoRedoManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.KeyListener;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * A room editor put together as the client puts it together: the 2D canvas and a headless 3D
 * browser under an EroomViewer, a properties panel, a command panel and the document undo
 * manager, in a window. Mouse input goes to the canvas as the user's would, in world coordinates.
 */
final class RoomFixture {
	final JFrame frame = new JFrame("room");
	final DrawingCanvas canvas = new DrawingCanvas();
	final ViewlessJava3DBrowser browser = new ViewlessJava3DBrowser();
	final EroomViewer viewer;
	final PropertiesPanel properties = new PropertiesPanel();
	final UndoRedoManager undo = new UndoRedoManager();
	final CommandPanel commands;
	final DefaultListModel patterns = new DefaultListModel();

	static {
		// the client's settings and text bundle, as the application's config builder loads them
		ApplicationConfig.instance.getConfiguration().load("config/ParkettstudioClient.xml");
		ApplicationConfig.initializeLocalisation("config/ParkettstudioClient", Locale.ENGLISH);
		// the catalogue and the texture database the client reads at start
		CatalogManager.setInstance(new CatalogManager());
		new TextureDatabase();
	}

	RoomFixture() throws Exception {
		new DocumentUndoManager(undo);
		browser.createPanel(new File("x3d/Room.wrl").toURI().toString());
		// loads the start scene, as X3DControl does for the client
		browser.updateView();
		viewer = new EroomViewer(canvas, browser);
		// the pattern factory, the pattern catalogue and the patterns the selection tab offers for
		// the floor regions
		new PatternFactory();
		viewer.setPatternManager(new PatternManager());
		viewer.setPatterns(patterns);
		// lengths are entered in metres, centimetres or millimetres and shown in metres, as the
		// client sets its units up
		UnitSymbols lengths = LengthUnits.getSymbols();
		lengths.clear();
		lengths.addSymbol("m", 3);
		lengths.addSymbol("cm", 1);
		lengths.addSymbol("mm", 0);
		LengthUnits.getConverter().setFromUnit("m");
		viewer.setUndoManager(undo);
		viewer.setPropertiesPanel(properties);
		viewer.setDefaultViewCommand(3);
		commands = new CommandPanel(viewer);
		onEdt(() -> {
			frame.getContentPane().add(canvas, BorderLayout.CENTER);
			// a fixed width, so the plan keeps its size whatever the panel shows
			properties.setPreferredSize(new Dimension(320, 700));
			frame.getContentPane().add(properties, BorderLayout.EAST);
			frame.getContentPane().add(commands, BorderLayout.NORTH);
			frame.setSize(900, 700);
			frame.setVisible(true);
		});
		onEdt(() -> viewer.rescaleViews());
	}

	void dispose() throws Exception {
		onEdt(() -> frame.dispose());
	}

	/** Adds the command's button and presses it. */
	void run(Command command) throws Exception {
		push(commands.addCommand(command));
	}

	void push(AbstractButton button) throws Exception {
		onEdt(() -> button.doClick());
	}

	void press(double x, double y) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
	}

	/** A press with the right button, which ends the commands that take several points. */
	void pressRight(double x, double y) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
	}

	void release(double x, double y) throws Exception {
		mouse(MouseEvent.MOUSE_RELEASED, x, y, 0, MouseEvent.BUTTON1);
	}

	void move(double x, double y) throws Exception {
		mouse(MouseEvent.MOUSE_MOVED, x, y, 0, MouseEvent.NOBUTTON);
	}

	void drag(double x, double y) throws Exception {
		mouse(MouseEvent.MOUSE_DRAGGED, x, y, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.NOBUTTON);
	}

	void key(int code) throws Exception {
		onEdt(() -> canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code,
				KeyEvent.CHAR_UNDEFINED)));
	}

	void click(double x, double y) throws Exception {
		move(x, y);
		press(x, y);
		release(x, y);
	}

	/** Runs a command that takes two points (a wall, a dimensioning line, a joint) and clicks them. */
	void drawLine(Command command, double x0, double y0, double x1, double y1) throws Exception {
		run(command);
		click(x0, y0);
		click(x1, y1);
	}

	/** Draws a closed group of walls around (0, 0) to (width, depth); the right button takes the last corner. */
	void closedWalls(double width, double depth) throws Exception {
		run(new AddClosedWallGroupCmd());
		click(0, 0);
		click(width, 0);
		click(width, depth);
		pressRight(0, depth);
		release(0, depth);
	}

	/** Puts a door, window or niche on the wall body at the point; the right button ends the command. */
	void addComponent(String name, Class type, double x, double y) throws Exception {
		run(new AddWallComponentCmd(name, type, null));
		click(x, y);
		pressRight(x, y);
		release(x, y);
	}

	private void mouse(int id, double x, double y, int modifiers, int button) throws Exception {
		onEdt(() -> {
			double[][] p = {{x}, {y}};
			viewer.getWorldToPanelTransformation().transformPoints(p, 0, p, 0, 1);
			canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), modifiers,
					(int) Math.round(p[0][0]), (int) Math.round(p[1][0]), 1, false, button));
		});
	}

	/** The objects of the given class in the room, in the order they were added. */
	<T> List<T> objects(Class<T> type) {
		List<T> result = new ArrayList<T>();
		for (Object o : viewer.getObjects()) {
			if (type.isInstance(o)) {
				result.add(type.cast(o));
			}
		}
		return result;
	}

	static void onEdt(Runnable r) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeAndWait(r);
		}
	}

	void type(UnitValueField field, String text) throws Exception {
		RoomFixture.onEdt(() -> {
			field.dispatchEvent(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
			field.setText(text);
			KeyEvent enter = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
			for (KeyListener l : field.getKeyListeners()) {
				l.keyPressed(enter);
			}
			field.dispatchEvent(new FocusEvent(field, FocusEvent.FOCUS_LOST));
		});
	}

	/** The editor in the properties panel in the row of the label with the given text. */
	Component editor(String label) {
		return editor(properties, label);
	}

	static Component editor(Container container, String label) {
		for (Component child : container.getComponents()) {
			if (child instanceof JLabel && label.equals(((JLabel) child).getText())
					&& container.getLayout() instanceof GridBagLayout) {
				GridBagLayout layout = (GridBagLayout) container.getLayout();
				for (Component other : container.getComponents()) {
					if (other != child && layout.getConstraints(other).gridy == layout.getConstraints(child).gridy) {
						return other;
					}
				}
			}
			if (child instanceof Container) {
				Component found = editor((Container) child, label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
