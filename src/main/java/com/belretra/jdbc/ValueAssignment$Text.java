package com.belretra.jdbc;

/**
 * A part of a parsed complex value: literal text.
 */
public class ValueAssignment$Text {
    protected String text;

    public ValueAssignment$Text(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
