package com.belretra.assortment.component;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text field accepting only whole numbers
 * It extends JTextField
 */
public class WholeNumberField extends JTextField {

	/** Format used to set the value int **/
    private NumberFormat format;

    /**
     * Constructor
     * @param value Value of field
     * @param columns Number of columns of the field
     */
    public WholeNumberField(int value, int columns) {
        super(columns);
        Toolkit.getDefaultToolkit();
        format = NumberFormat.getNumberInstance(Locale.US);
        format.setParseIntegerOnly(true);
        int intValue = value;
        // Every character passes through WholeNumberDocument, so the grouping commas of the US
        // format are dropped: 1234 is formatted as "1,234" and stored as "1234".
        setText(format.format(intValue));
        // Selecting all lets the first keystroke replace the initial value.
        selectAll();
        setHorizontalAlignment(JTextField.RIGHT);
    }

    protected Document createDefaultModel() {
        return new WholeNumberDocument(this);
    }

    /**
     * WholeNumberDocument class : ensures that only digits are written in a field
     * Any other character is ignored
     */
    public static class WholeNumberDocument extends PlainDocument {

        protected WholeNumberDocument(WholeNumberField wholeNumberField) {
            super();
        }

        /**
         * Keeps only the characters Character.isDigit accepts, in their order. An insert
         * containing none of them adds nothing.
         */
        public void insertString(int offset, String str, AttributeSet attr)throws BadLocationException {
            char[] charToVerify = str.toCharArray();
            char[] verifiedChar = new char[charToVerify.length];
            int j = 0;
            for (int i = 0; i < verifiedChar.length; i++) {
                if (Character.isDigit(charToVerify[i])) {
                    verifiedChar[j++] = charToVerify[i];
                }
            }
            super.insertString(offset, new String(verifiedChar, 0, j), attr);
        }
    }
}
