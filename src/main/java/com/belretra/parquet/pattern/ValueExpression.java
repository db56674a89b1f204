/*
 * Pairs a numeric value with its expression text, and carries fields for a parsed syntax tree and
 * a scale.
 */
package com.belretra.parquet.pattern;

import com.belretra.util.Utilities;

import esign.SyntaxNode;

public final class ValueExpression {
    protected double value;
    protected String expressionText;
    protected SyntaxNode evaluator;
    protected double scale;

    public ValueExpression(double value, String expressionText) {
        super();

        this.value = value;
        this.expressionText = expressionText;
    }

    /**
     * Copy ctor.
     * 
     * @param source
     */
    public ValueExpression(ValueExpression source) {
        super();

        this.value = source.value;
        this.expressionText = source.expressionText;
        // The parsed evaluator is not carried over, so a copy starts with a null syntax tree.
        this.scale = source.scale;
    }

    public final double getValue() {
        return this.value;
    }

    public final String getExpression() {
        return this.expressionText;
    }

    public final boolean sameAs(ValueExpression other) {
        boolean same = false;

        // Only value and expression text decide equality, and scale and the parsed tree are
        // ignored. For example, value 2.0 with text x matches any other 2.0 with text x, whatever
        // its scale.
        if (other == this) {
            same = true;
        } else if (this.value != other.value) {
        } else if (!Utilities.equals(this.expressionText, other.expressionText)) {
        } else {
            same = true;
        }

        return same;
    }
}
