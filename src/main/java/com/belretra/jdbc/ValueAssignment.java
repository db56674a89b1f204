package com.belretra.jdbc;

import com.belretra.util.ApplicationConfig;
import com.belretra.util.Utilities;

import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A value assignment assigns a value to a destination column of a column
 * mapping.
 */

public class ValueAssignment {

    static {
        // Each pattern is compiled at class load. A malformed localized string throws
        // IllegalArgumentException here.
        new MessageFormat(
                ApplicationConfig.getLocalizedString(
                    "ValueAssignment.description.from_column_and_no_condition"));
        new MessageFormat(
                ApplicationConfig.getLocalizedString(
                    "ValueAssignment.description.from_column_and_with_condition"));
        new MessageFormat(
                ApplicationConfig.getLocalizedString(
                    "ValueAssignment.description.from_value_and_no_condition"));
        new MessageFormat(
                ApplicationConfig.getLocalizedString(
                    "ValueAssignment.description.from_value_and_with_condition"));
        new MessageFormat(
                ApplicationConfig.getLocalizedString(
                    "ValueAssignment.description.from_complex_value_and_no_condition"));
        new MessageFormat(
                ApplicationConfig.getLocalizedString(
                    "ValueAssignment.description.from_complex_value_and_with_condition"));

        String operationNames[] = {
            ApplicationConfig.getLocalizedString(
                "ValueAssignment.description.or"),
            ApplicationConfig.getLocalizedString(
                "ValueAssignment.description.and") };
    }

    /** Pattern used to find references to columns, i.e. {name}. */
    public static final Pattern COLUMN_PATTERN = Pattern.compile("(\\{.+?\\})");
    /** The Pattern used to recognise and extract formulas, i.e. =[...] */
    public static final Pattern FORMULA_PATTERN = Pattern.compile("(=\\[.*?\\])");

    protected int generatorType;
    private String sourceColumn;
    private String sourceValue;
    private ArrayList conditions = new ArrayList();
    private int operation = 0;
    /** The complex value, not null if one is defined */
    private String complexValue;
    private Matcher matcher;
    private String columnNames[];
    private DecimalFormatSymbols symbols;

    public ValueAssignment() {
        // set default value
        setValueGenerator(0);
    }

    /** Accepts only the generator types 0, 1 and 4; other values are ignored */
    public final void setValueGenerator(int type) {
        // Because other types are ignored, a new assignment keeps type 0 until a valid type is
        // set.
        switch(type) {
            case 0 :
            case 1 :
            case 4 :
                this.generatorType = type;
                break;
            default :
        }
    }

    /** @return The selected source column from a query result */
    public final String getSourceColumn() { return this.sourceColumn; }

    /** Selects a source column form a query result */
    public final void setSourceColumn(String column) {
        this.sourceColumn = column;
    }

    /** @return The source value as a constant string */
    public final String getSourceValue() { return this.sourceValue; }

    /** Sets a constant value */
    public final void setSourceValue(String value) {
        this.sourceValue = value;
    }

    /** @return A ordered list of {@link AssignmentCondition}s */
    public final ArrayList getConditions() { return this.conditions; }

    /** Adds an {@link AssignmentCondition} */
    public final void addCondition(AssignmentCondition condition) {
        this.conditions.add(condition);
    }

    /** @return The complex value */
    public final String getComplexValue() { return this.complexValue; }

    /** Sets a complex value */
    public final void setComplexValue(String value) {
        complexValue = value;

        // Clearing the value also clears the matcher and column names, so they never describe an
        // earlier value.
        if(complexValue == null) {
            matcher = null;
            columnNames = null;
        } else {
            ArrayList columns = new ArrayList();
            String column;
            // get the column names
            matcher = COLUMN_PATTERN.matcher(complexValue);
            // The non-greedy match takes the shortest brace pair: "{a} and {b}" yields "a" and
            // "b", not one name. "{}" never matches, because .+ needs at least one character.
            while(matcher.find()) {
                column = matcher.group();
                // Strips the braces: "{price}" gives "price".
                columns.add(column.substring(1, column.length() - 1));
            }
            columnNames = new String[columns.size()];
            columns.toArray(columnNames);
            // parse the formulas
            new ValueAssignment$Formula(complexValue);
        }
    }

    /**
     * @return The {@link DecimalFormatSymbols} to use to parse numeric values
     *         from a text source.
     */
    public final DecimalFormatSymbols getDecimalFormatSymbols() { return this.symbols; }
    /**
     * Sets the {@link DecimalFormatSymbols} to use to parse numeric values from a
     * text source.
     * 
     * @param symbols
     *            Holds the characters used to render numbers
     */
    public final void setDecimalFormatSymbols(
            DecimalFormatSymbols symbols) {
        // Null means no symbols are set, and the converter then writes no symbols attribute.
        this.symbols = symbols;
    }

    /**
     * @return The condition's operand
     */
    public final int getOperation() { return this.operation; }

    /**
     * @param op The condition's operand to set
     */
    public final void setOperation(int op) { this.operation = op; }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (!(obj instanceof ValueAssignment))
            return false;

        ValueAssignment rhs = (ValueAssignment) obj;

        // Conditions must match in order. matcher and columnNames are not compared because they
        // are derived from complexValue.
        if (this.generatorType == rhs.generatorType
                && Utilities.equals(this.sourceColumn, rhs.sourceColumn)
                && Utilities.equals(this.sourceValue, rhs.sourceValue)
                && Utilities.equals(this.complexValue, rhs.complexValue)
                && this.operation == rhs.operation
                && Utilities.equals(this.symbols, rhs.symbols)
                && this.conditions.equals(rhs.conditions))
            return true;

        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(Integer.valueOf(this.generatorType), this.sourceColumn, this.sourceValue,
                this.complexValue);
    }
}
