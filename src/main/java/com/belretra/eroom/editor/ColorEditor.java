package com.belretra.eroom.editor;

import com.belretra.eroom.Parameter;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.undoable.ColorEditorAction;
import com.belretra.util.Log;
import com.belretra.util.UndoableAction;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import javax.swing.JButton;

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
		button.setIcon(new ColorEditor$ColorIcon(this));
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
		ColorEditor$ColorDialog dialog = new ColorEditor$ColorDialog(this, color);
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
}
