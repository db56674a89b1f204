/*
 * Right-aligns price cells, showing strings as given and other values as BigDecimals rounded to
 * two places.
 */
package com.belretra.assortment.renderer;

import com.belretra.assortment.Utilities;

import java.math.BigDecimal;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class PriceCellRenderer extends DefaultTableCellRenderer {

	public PriceCellRenderer() {
		this.setHorizontalAlignment(SwingConstants.RIGHT);
	}


	@Override
	protected void setValue(Object value) {
		if (value instanceof String) {
			super.setValue(value);
		}
		else {
			// Example: 3.145 rounds half up to 3.15 and is then formatted with the flag set to
			// false.
			BigDecimal decimal = ((BigDecimal) value).setScale(2, BigDecimal.ROUND_HALF_UP);
			super.setValue(Utilities.formatDecimal(decimal, false));
		}
	}

}
