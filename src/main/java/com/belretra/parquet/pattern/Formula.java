package com.belretra.parquet.pattern;

import com.belretra.util.Utilities;

import esign.SyntaxNode;

/**
 * 
 * Represents a formula that determines the editability of an element.
 */
public final class Formula {
    protected String expressionText;
    protected SyntaxNode evaluator;
    protected boolean positive;

    public Formula(String expressionText) {
        super();

        this.expressionText = expressionText;
    }

    /**
     * 
     * @param other
     * @return true if formula other is equivalent
     */
    public final boolean sameAs(Formula other) {
        boolean same = false;

        if (other == this) {
            same = true;
        } else {
            same = Utilities.equals(this.expressionText, other.expressionText);
        }

        return same;
    }
}
