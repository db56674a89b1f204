package com.belretra.parkettstudio.ui;

import java.text.ParseException;

import javax.swing.JFormattedTextField;

/**
 * Subclass of <code>JFormattedTextField.AbstractFormatter</code> that can translate
 * null values to an empty string and vice versa. This class is instanciated with
 * a JFormattedTextField.AbstractFormatter that will do the real work when parsing
 * strings. It's just a wrapper
 */
final class NullSafeFormatter extends JFormattedTextField.AbstractFormatter {
    NullSafeFormatter (EditRenderProjectDialog owner, JFormattedTextField.AbstractFormatter formatter) {
        super();
        delegate = formatter;
    }
    /**
     * Null or empty text becomes a null value instead of being passed to the delegate, so a
     * cleared field holds null.
     */
    public final Object stringToValue (String string) throws ParseException {
        if (string != null && string.length() != 0) {
            return delegate.stringToValue(string);
        }
        else {
            return null;
        }
    }
    public final String valueToString (Object value) throws ParseException {
        // Mirrors stringToValue: null becomes "", and "" parses back to null.
        if (value == null) {
            return "";
        }
        else {
            return delegate.valueToString(value);
        }
    }

    private JFormattedTextField.AbstractFormatter delegate;
}
