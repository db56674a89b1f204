/*
 * The constructor installs the length filter on the field's document. insertString forwards to
 * replace with a zero-length span, so typing, pasting and inserts from code all pass one check.
 * The limit is read at each edit, so setMaxLength affects only later edits and never trims text
 * already present.
 */
package esign;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field that takes no more than maxLength characters; typed or pasted text beyond the limit
 * is cut off. A limit below 0 means no limit.
 */
public class LimitedTextField extends JTextField {
    private int maxLength = -1;

    public LimitedTextField(int columns) {
        super(columns);
        ((AbstractDocument) getDocument()).setDocumentFilter(new LengthFilter());
    }

    public final void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    private final class LengthFilter extends DocumentFilter {
        @Override
        public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
                throws BadLocationException {
            replace(fb, offset, 0, text, attr);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
                throws BadLocationException {
            if (text != null && maxLength >= 0) {
                // room is the space left once the replaced span is gone: limit 10, document 8,
                // replacing 2 gives room 4, so a 6-character paste keeps its first 4.
                int room = maxLength - (fb.getDocument().getLength() - length);
                if (text.length() > room) {
                    // Math.max keeps a negative room from reaching substring, so when the text is
                    // already over the limit nothing is added.
                    text = text.substring(0, Math.max(0, room));
                }
            }
            super.replace(fb, offset, length, text, attrs);
        }
    }
}
