package com.belretra.jdbc;

/**
 * A part of a parsed complex value: a reference {name} to a column of the query result.
 */
public class ValueAssignment$Column extends ValueAssignment$Text {

    public ValueAssignment$Column(String columnName) {
        super(columnName);
    }

    @Override
    public String toString() {
        return "{" + text + "}";
    }
}
