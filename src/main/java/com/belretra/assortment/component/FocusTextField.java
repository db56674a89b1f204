package com.belretra.assortment.component;

import javax.swing.JTextField;

class FocusTextField extends JTextField {
	
	/**
	 * Constructor
	 */
	public FocusTextField() {
	}

	/**
	 * Select the complete content after a set().
	 */
	@Override
	public void setText(String text) {
		super.setText(text);
		// The next keystroke then replaces the whole value.
		selectAll();
	}
}
