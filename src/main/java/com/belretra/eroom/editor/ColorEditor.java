package com.belretra.eroom.editor;

import com.belretra.eroom.Parameter;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.undoable.ColorEditorAction;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;
import com.belretra.util.UndoableAction;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*
 * ColorEditor allows one to define any Color parameter for a room item.
 */
public class ColorEditor extends Editor implements ActionListener {

	/*
	 * Swing components
	 */
	private JButton button; // stands for the label

	// The color used to show current state (painted by the button icon).
	Color color;

	// The method used to write values
	private Method setMethod;

	/*
	 * Creates a new instance of ColorEditor
	 */
	public ColorEditor(RoomObject item, Parameter parameter, Method getMethod) {
		super(item, parameter, getMethod);
		// Read before the icon is created, because the icon paints this field.
		color = (Color) get();		
		button = new JButton();
		button.addActionListener(this);
		button.setIcon(new ColorIcon(this));
		try {
			setMethod = roomObject.getClass().getMethod(
					"set" + parameter.name, new Class[] { Color.class });
		} catch (Exception ex) {
			Log.logDebug(ex);
		}
	}
	
	/*
	 * Must remove self as listener.
	 */
	public void processRemoval() {
		// Detached so later clicks cannot reach an editor whose fields super.processRemoval()
		// clears.
		button.removeActionListener(this);
		
		super.processRemoval();
	}

	// Set while this editor changes the value itself
	private boolean updating = false;

	/*
	 * Update is called if the model state changes - we need
	 * to update the view accordingly.
	 */
	public void update() {
		if (updating) {
			// Break infinite loop
			return;
		}
		
		// En/Disable Swing Component
		boolean isEnabled = parameter.isEnabled();
		if (isEnabled != button.isEnabled() && enabled)
			button.setEnabled(isEnabled);

		// The field changes here, and the button is repainted so the icon shows the new color.
		color = (Color) get();
		button.repaint();
	}

	public Component getComponent() {
		return button;
	}

	public Method getSetMethod() {
		return setMethod;
	}

	@Override
	/* Called when user clicks the color button */
	public void actionPerformed(ActionEvent e) {
		// Avoid event loop by notifying ourselves that we are changing
		// state. This way we will know all the time where an event occured.
		updating = true;
		
		// Open color chooser
		ColorDialog dialog = new ColorDialog(this, color);
		// The dialog is modal and has closed by now; null means it was cancelled, and then nothing
		// is written.
		Color newColor = dialog.getColor();
		if (newColor != null) {
			color = newColor;

			try {
				Object value = color;

				// Instantiate action dynamically
				UndoableAction action;
				Class actionClass = parameter.type;
				if (actionClass != null) {
					// A custom action class needs a public constructor taking this editor's
					// runtime class and the color's runtime class.
					Constructor action_constructor = actionClass.getConstructor(new Class[] {
							getClass(), value.getClass() });
					action = (UndoableAction) action_constructor.newInstance(new Object[] {
							this, value });
				} else {
					action = new ColorEditorAction(this, (Color) value);
				}
				action.execute(true);
			} catch (Exception ex) {
				Log.logDebug(ex);
			}
		}
		
		updating = false;
	}

	/**
	 * Shows a modal color chooser in its constructor. selectedColor stays null unless OK is pressed.
	 */
	public static class ColorDialog  implements ActionListener, ChangeListener {
	
		private JColorChooser chooser;
		private JPanel swatch;
		private Color selectedColor = null;

		public ColorDialog(ColorEditor editor, Color c) {
			JPanel panel = new JPanel();
			swatch = new JPanel();
			panel.add(swatch);
			swatch.setPreferredSize(new Dimension(100, 50));
		    swatch.setBorder(new LineBorder(Color.black, 2));
		    swatch.setBackground(c);
	    
			chooser = new JColorChooser(c);
			// A custom preview: a 100x50 swatch that follows the chooser's selection.
			chooser.setPreviewPanel(panel);
			chooser.getSelectionModel().addChangeListener(this);
			// This object is the OK listener; there is no cancel listener, so cancel leaves the color
			// null.
			JDialog dialog = JColorChooser.createDialog(null, ApplicationConfig.getLocalizedString("ColorEditor.colorChooser.title"), true,
					chooser, this, null);
			dialog.show();
		}
	
		public Color getColor() { return selectedColor; }
	
		public void actionPerformed(ActionEvent e) {
			// Called only on OK.
			selectedColor = chooser.getColor();
		}
	
		public void stateChanged(ChangeEvent e) {
			swatch.setBackground(chooser.getColor());
		}
	}

	/*
	 * Allows custom image to label.
	 */
	static class ColorIcon implements Icon {
	
		private ColorEditor editor;
	
		ColorIcon(ColorEditor editor) {
			this.editor = editor;
		}

		public int getIconWidth() { return 25; }

		public int getIconHeight() { return 14; }

	    public void paintIcon(Component c, Graphics g, int x, int y) {
	        g.setColor(Color.black);
	        // Black 25x14 frame. The color fills the inner 21x10 at an offset of 2, leaving a 2-pixel
	        // border.
	        g.fillRect(x, y, getIconWidth(), getIconHeight());
	        g.setColor(editor.color);
	        g.fillRect(x + 2, y + 2, getIconWidth() - 4, getIconHeight() - 4);
	    }	
    
	}
}
