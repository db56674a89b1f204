package com.belretra.eroom.editor;

import com.belretra.eroom.Parameter;
import com.belretra.eroom.RoomObject;
import com.belretra.util.Log;

import esign.NumberField;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

/*
 * DoubleEditor allows you to define parameters with double precision.
 */
public class DoubleEditor extends Editor implements ActionListener {

	/*
	 * UI Components
	 */
	private NumberField spinner;

	// The method used to write values
	private Method setMethod;

	/*
	 * Creates a new instance of DoubleEditor
	 */
	public DoubleEditor(RoomObject item, Parameter parameter, Method getMethod) {
		super(item, parameter, getMethod);
		// 4 columns, 3 decimal places, steps of 0.5. The lower bound is -Double.MAX_VALUE, so
		// negative values are allowed.
		spinner = new NumberField(4);
		spinner.setDecimalPlaces(3);
		spinner.setMinValue(-Double.MAX_VALUE);
		spinner.setStep(0.5);
		spinner.addActionListener(this);
		try {
			// The setter takes a primitive double; reflection unboxes the Double passed in args.
			setMethod = roomObject.getClass().getMethod(
					"set" + parameter.name, new Class[] { double.class });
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

		double value = ((Double) get()).doubleValue();
		// get() must return a Double. The field is set on every update, even when the value is
		// unchanged.
		spinner.setValue(value);
	}

	/*
	 * Return the component which implements this editor.
	 */
	public Component getComponent() {
		return spinner;
	}

	@Override
	/* Called when the number field fires an action */
	public void actionPerformed(ActionEvent e) {
		updating = true;
		try {
			double value = spinner.getValue();
			Object[] args = new Object[] { new Double(value) };
			// With a multi selection the value is written to every selected object, not only the
			// first.
			if (multiSelection == null) {
				setMethod.invoke(roomObject, args);
			} else {
				multiSelection.invokeOnAll(setMethod, args);
			}
		} catch (Exception ex) {
			Log.logDebug(ex);
		}
		
		updating = false;
	}
}
