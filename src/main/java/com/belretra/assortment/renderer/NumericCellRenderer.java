/*
 * Right-aligns numeric cells and shows their text through Utilities.formatDecimal with its flag
 * set to true.
 */
package com.belretra.assortment.renderer;

import com.belretra.assortment.Utilities;
import com.belretra.assortment.model.KeyValueModel;

import java.math.BigDecimal;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class NumericCellRenderer extends DefaultTableCellRenderer {


	public NumericCellRenderer() {
		this.setHorizontalAlignment(SwingConstants.RIGHT);
	}


	@Override
	protected void setValue(Object value) {
    	BigDecimal fullValue;
		// Strings, KeyValueModel values and raw values are each reduced to a BigDecimal before
		// formatting, so each form must yield a BigDecimal.
		if (value instanceof String) {
			fullValue = (BigDecimal) Utilities.parseDecimal((String) value);
		}
		else if (value instanceof KeyValueModel) {
			fullValue = (BigDecimal) ((KeyValueModel) value).getValue();			
		}
		else {
			fullValue = (BigDecimal) value;
		}

		super.setValue(Utilities.formatDecimal(fullValue, true));
	}

}
