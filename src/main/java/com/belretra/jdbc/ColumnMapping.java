/*
 * Holds a target column name and an ordered list of value assignments; equality and hash code
 * depend on both, so two mappings with the same assignments in a different order are unequal.
 */
package com.belretra.jdbc;

import java.util.ArrayList;

/**
 * A column mapping contains an ordered list of value assignments.
 */

public class ColumnMapping  {
    private ArrayList assignments = new ArrayList();
    String targetColumn;

    public ColumnMapping() {
        // Starts as an empty string rather than null, because equals and hashCode call methods on
        // it.
        targetColumn = "";
    }

    public final void addAssignment(ValueAssignment assignment) {
        assignments.add(assignment);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (!(obj instanceof ColumnMapping))
            return false;

        ColumnMapping rhs = (ColumnMapping) obj;

        if (this.targetColumn.equals(rhs.targetColumn)
                && this.assignments.equals(rhs.assignments))
            return true;

        return false;
    }

    @Override
    public int hashCode() {
        return 31 * this.targetColumn.hashCode() + this.assignments.hashCode();
    }

    /**
     * Returns the live list, so changes made by callers alter this mapping and its hash code.
     */
    public final ArrayList getAssignments() { return this.assignments; }
    
}
