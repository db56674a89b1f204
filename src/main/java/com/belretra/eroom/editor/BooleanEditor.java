package com.belretra.eroom.editor;

import com.belretra.eroom.Parameter;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.undoable.BooleanEditorAction;
import com.belretra.util.Log;
import com.belretra.util.UndoableAction;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import javax.swing.JCheckBox;

/*
 * BooleanEditor allows one to define any boolean parameter for a room item.
 */
public class BooleanEditor extends Editor implements ActionListener {

	/*
	 * UI Components
	 */
	private JCheckBox checkBox;

	// The method used to write values
	private Method setMethod;

	/*
	 * Creates a new instance of BooleanEditor
	 */
	public BooleanEditor(RoomObject roomObject, Parameter parameter,
			Method getMethod, String title) {
		super(roomObject, parameter, getMethod);
		checkBox = new JCheckBox(title);
		checkBox.addActionListener(this);
		try {
			// The setter is looked up as "set" + parameter name, taking a primitive boolean. If it
			// is missing, setMethod stays null and the error is only logged.
			setMethod = this.roomObject.getClass().getMethod(
					"set" + parameter.name, new Class[] { boolean.class });
		} catch (Exception ex) {
			Log.logDebug(ex);
		}
	}

	private boolean updating = false;

	/*
	 * Update the UI - note that actionPerformed might cause an update itself -
	 * so we make sure we don't get into an infinite loop here ...
	 */
	public void update() {
		if (updating) {
			// Break infinite loop
			return;
		}

		// En/Disable Swing component only once!
		boolean isEnabled = parameter.isEnabled();
		// The component is only touched when its state differs, and never while setEnabled(false)
		// has disabled this editor.
		if (isEnabled != checkBox.isEnabled() && enabled)
			checkBox.setEnabled(isEnabled);

		// get() must return a Boolean. A null result from a failed getter call throws
		// NullPointerException here.
		boolean b = ((Boolean) get()).booleanValue();
		if (b != checkBox.isSelected()) {
			checkBox.setSelected(b);
		}
	}

	/*
	 * Return the component which implements this editor.
	 */
	public Component getComponent() {
		return checkBox;
	}

	/*
	 * Return the set method which can be used to modify state.
	 */
	public Method getSetMethod() {
		return setMethod;
	}

	@Override
	/*
	 * Called when the boolean checkbox gets clicked.
	 */
	public void actionPerformed(ActionEvent e) {
		// Blocks update() while the action writes the value, so the checkbox is not reset halfway.
		updating = true;
		try {
			Object value = new Boolean(checkBox.isSelected());

			// Instantiate action dynamically
			UndoableAction action;
			Class actionClass = parameter.type;
			if (actionClass != null) {
				// A custom action class needs a public constructor taking this editor's runtime
				// class and Boolean.
				Constructor action_constructor = actionClass.getConstructor(
						new Class[] { getClass(), value.getClass() });
				action = (UndoableAction) action_constructor
						.newInstance(new Object[] { this, value });
			} else {
				action = new BooleanEditorAction(this, (Boolean) value);
			}
			action.execute(true);
		} catch (Exception ex) {
			Log.logDebug(ex);
		}
		updating = false;
	}
}
