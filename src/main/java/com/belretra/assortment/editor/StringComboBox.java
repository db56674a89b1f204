/*
 * Plain combo box whose type marks non-numeric lists for collation sorting and for copy.
 */
package com.belretra.assortment.editor;

import javax.swing.JComboBox;

class StringComboBox extends JComboBox {

	public StringComboBox() {
		super();
	}

}
