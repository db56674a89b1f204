/*
 * Rejects an entire insert or replacement if any of its characters appears in
 * Utilities.illegalChars. The document is then left unchanged rather than partly filtered. Null
 * text is passed on to the default replace.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.util.Utilities;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

final class ForbiddenCharFilter extends DocumentFilter {

	public final void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
		for (int i = 0; text != null && i < text.length(); i++) {
			char c = text.charAt(i);
			for (int k = 0; k < Utilities.illegalChars.length; k++) {
				if (Utilities.illegalChars[k] == c) {
					return;
				}
			}
		}
		super.replace(fb, offset, length, text, attrs);
	}

}
