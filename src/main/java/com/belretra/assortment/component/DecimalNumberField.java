package com.belretra.assortment.component;

import com.belretra.assortment.Utilities;

import java.math.BigDecimal;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text field for entering decimal numbers. This field optionally
 * allows negative values to be entered.
 * 
 */
public class DecimalNumberField extends JTextField {
	
	private boolean trimZeros;

	boolean allowNegative;

	boolean allowPercent;

	/**
	 * Constructor
	 * 
	 * @param value the initial value
	 * @param size the number of columns
	 * @param trimZeros if true any trailing zeros will be trimmed
	 * @param allowNegative if true a negative value can be entered
	 * @param allowPercent if true a percent value can be entered
	 */
	public DecimalNumberField(BigDecimal value, int size, 
			boolean trimZeros, boolean allowNegative, boolean allowPercent) {
		super(size);
		// Flags are assigned before setText, because setText reads trimZeros.
		this.trimZeros = trimZeros;
		this.allowNegative = allowNegative;
		this.allowPercent = allowPercent;

		setText(value.toString());
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	@Override
	public void setText(String text) {
		// Trimming applies only to text containing '.', when trimZeros is set or the text starts
		// with "0". For example "0.500" becomes "0.5" and, with trimZeros, "2.000" becomes "2".
		if ((trimZeros || text.startsWith("0")) && text.indexOf('.') != -1) {
			while (text.endsWith("0")) {
				text = text.substring(0, text.length()-1);
			}

			if (text.endsWith(".")) {
				text = text.substring(0, text.indexOf('.'));
			}
		}

		// The locale separator is applied only after trimming, which looks for '.'.
		super.setText(text.replace('.', Utilities.symbols.getDecimalSeparator()));
		selectAll();
	}

	@Override
	protected Document createDefaultModel() {
		// Called from the JTextField constructor before the flags are assigned. The document reads
		// them on each insert, so this order is harmless.
		return new DecimalNumberDocument(this);
	}

	/**
	 * The document model for this field.
	 */
	public static class DecimalNumberDocument extends PlainDocument {
		
		private DecimalNumberField numberField;

		protected DecimalNumberDocument(DecimalNumberField numberField) {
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
}
