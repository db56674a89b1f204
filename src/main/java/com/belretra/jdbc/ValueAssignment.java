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
            new Formula(complexValue);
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

    /**
     * A part of a parsed complex value: literal text.
     */
    public static class Text {
        protected String text;

        public Text(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * A part of a parsed complex value: a reference {name} to a column of the query result.
     */
    public static class Column extends Text {

        public Column(String columnName) {
            super(columnName);
        }

        @Override
        public String toString() {
            return "{" + text + "}";
        }
    }

    /**
     * The text inside "=[...]". Column references are collected and rewritten as plain identifiers.
     */
    public static class Expression extends Text {
        private ArrayList columnNames = new ArrayList();

        public Expression(String text, int offset) {
            super(text);

            Matcher m = ValueAssignment.COLUMN_PATTERN.matcher(text);
            StringBuffer buf = new StringBuffer();
            while (m.find()) {
                String current = m.group();
                // Strips the braces: "{unit price}" gives "unit price".
                String columnName = current.substring(1, current.length() - 1);
                columnNames.add(columnName);

                // turn the column name into an identifier
                StringBuffer tmp = new StringBuffer(columnName.length());
                for (int i = 0; i < columnName.length(); i++) {
                    char c = columnName.charAt(i);

                    // Letters, digits, '$', '_' and the listed ranges are kept. A space becomes
                    // '_', and anything else becomes "u" plus its decimal code, e.g. "{a-b}" gives
                    // "au45b".
                    if ((c >= '0' && c <= '9')
                            || c == '$'
                            || (c >= 'A' && c <= 'Z')
                            || c == '_'
                            || (c >= 'a' && c <= 'z')
                            || (c >= '\u00C0' && c <= '\u00D6')
                            || (c >= '\u00D8' && c <= '\u00F6')
                            || (c >= '\u00F8' && c <= '\u00FF')
                            || (c >= '\u0100' && c <= '\u1FFF')
                            || (c >= '\u3040' && c <= '\u318F')
                            || (c >= '\u3300' && c <= '\u337F')
                            || (c >= '\u3400' && c <= '\u3D2D')
                            || (c >= '\u4E00' && c <= '\u9FFF')
                            || (c >= '\uF900' && c <= '\uFAFF'))
                            tmp.append(c);
                    else if (c == ' ')
                        tmp.append('_');
                    else
                        tmp.append("u").append((long) c);
                }

                // quoteReplacement stops '$' in a name from being read as a group reference.
                m.appendReplacement(buf, Matcher.quoteReplacement(tmp.toString()));
            }
            m.appendTail(buf);
            text = buf.toString();
        }

    }

    /** represents a parsed complex value */
    public static class Formula {
        private ArrayList parts = new ArrayList();

        public Formula(String value) {
            parse(value); 
        }

        /**
         * Splits the value into parts in order: "a{x}=[{y}+1]b" gives Text "a", Column "x",
         * Expression "{y}+1" and Text "b".
         */
        private void parse(String value) {
            int current = 0;
            int newPos = 0, exprPos = 0;
            Matcher matcher = ValueAssignment.FORMULA_PATTERN.matcher(value);

            // The match is non-greedy, so a formula ends at its first ']'.
            while (matcher.find()) {
                newPos = matcher.start();
                // An empty stretch between matches adds no part.
                if (newPos > current)
                    parseColumns(value.substring(current, newPos));
                current = matcher.end();

                String current1 = matcher.group();
                String expr = current1.substring(2, current1.length() - 1);
                // The position in the whole value where the expression text starts, just past
                // "=[".
                exprPos = newPos + 2;

                addPart(new Expression(expr, exprPos));
            }

            if (current < value.length())
                parseColumns(value.substring(current));
        }

        private void parseColumns(String value) {
            int current = 0;
            int newPos;

            Matcher matcher = ValueAssignment.COLUMN_PATTERN.matcher(value);

            while (matcher.find()) {
                newPos = matcher.start();
                // Text before a column reference becomes its own part, and empty text is skipped.
                if (newPos > current)
                    addPart(new Text(value.substring(current, newPos)));
                current = matcher.end();

                String current1 = matcher.group();
                String columnName = current1.substring(1, current1.length() - 1);

                addPart(new Column(columnName));
            }

            if (current < value.length())
                addPart(new Text(value.substring(current)));
        }

        private void addPart(Text part) {
            parts.add(part);
        }

        @Override
        public String toString() {
            return parts.toString();
        }
    }
}
