package com.belretra.jdbc;

/** Used to parse source values.
 */

public class ValueTransformation {
    /** The source column to use */
    private String sourceColumn;
    /** The pattern to apply, null if none is set */
    private String pattern;

    public final String getSourceColumn() { return this.sourceColumn; }

    public final void setSourceColumn(String column) {
        this.sourceColumn = column;
    }
    
    public final String getPattern() { return this.pattern; }
    
    public final void setPattern(String pattern) {
        // An empty pattern is stored as null, so "no pattern" has a single form and toString omits
        // it.
        if (pattern != null && pattern.equals("")) {
            pattern = null;
        }
        this.pattern = pattern;
    }
    
    
    /* Object overrides */
    
    @Override
    public String toString() {
        String s = sourceColumn;
        if (this.pattern != null) {
            // Example: column "c" with pattern "p" gives "c->p".
            s += "->" + pattern;
        }
        return s;
    }
}
