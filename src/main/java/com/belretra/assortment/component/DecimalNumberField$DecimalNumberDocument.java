package com.belretra.assortment.component;

import com.belretra.assortment.Utilities;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The document model for this field.
 */
public class DecimalNumberField$DecimalNumberDocument extends PlainDocument {
	
	private DecimalNumberField numberField;

	protected DecimalNumberField$DecimalNumberDocument(DecimalNumberField numberField) {
		super();
		this.numberField = numberField;
	}

	/**
	 * Inserts the text after filtering.
	 */
	@Override
	public void insertString(int offs, String str, AttributeSet attrs)
			throws BadLocationException {
		
		// number constraint
		char[] in = str.toCharArray();
		// Each character is tested on its own. Kept characters stay in order and the rest are
		// dropped, so pasting "1a2" inserts "12".
		char[] out = new char[in.length];
		int idx = 0;
		for (int i=0; i<out.length; i++) {
			// '.' is always accepted, as well as the locale separator.
			if (Character.isDigit(in[i])
					|| in[i] == '.'
					|| in[i] == Utilities.symbols.getDecimalSeparator()
					|| (numberField.allowNegative && in[i] == '-')
					|| (numberField.allowPercent && in[i] == '%')) {
				
				out[idx++] = in[i];
			}
		}
		
		super.insertString(offs, new String(out, 0, idx), attrs);
	}

}
