package com.belretra.jdbc;

import java.util.ArrayList;
import java.util.regex.Matcher;

/** represents a parsed complex value */
    public class ValueAssignment$Formula {
        private ArrayList parts = new ArrayList();

        public ValueAssignment$Formula(String value) {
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

                addPart(new ValueAssignment$Expression(expr, exprPos));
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
                    addPart(new ValueAssignment$Text(value.substring(current, newPos)));
                current = matcher.end();

                String current1 = matcher.group();
                String columnName = current1.substring(1, current1.length() - 1);

                addPart(new ValueAssignment$Column(columnName));
            }

            if (current < value.length())
                addPart(new ValueAssignment$Text(value.substring(current)));
        }

        private void addPart(ValueAssignment$Text part) {
            parts.add(part);
        }

        @Override
        public String toString() {
            return parts.toString();
        }
    }
