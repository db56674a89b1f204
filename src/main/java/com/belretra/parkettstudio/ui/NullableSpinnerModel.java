/*
 * Tracks emptiness in a valid flag. Setting null clears the flag and makes getValue return null
 * while the last number is kept, and any non-null value sets the flag again.
 */
package com.belretra.parkettstudio.ui;

import javax.swing.SpinnerNumberModel;

/**
 * A number spinner model whose value can be set to null.
 */
public final class NullableSpinnerModel extends SpinnerNumberModel {

	private boolean valid;

	public NullableSpinnerModel(int value, int minimum, int maximum, int stepSize) {
		super(value, minimum, maximum, stepSize);
		this.valid = true;
	}

	public NullableSpinnerModel(double value, double minimum, double maximum, double stepSize) {
		super(value, minimum, maximum, stepSize);
		this.valid = true;
	}

	@Override
	public final Object getValue() {
		if(this.valid) {
			return super.getValue();
		} else {
			return null;
		}
	}

	@Override
	public final void setValue(Object value) {
		if(value != null) {
			this.valid = true;
			super.setValue(value);
		} else if(this.valid) {
			this.valid = false;
			fireStateChanged();
		}
	}
}
