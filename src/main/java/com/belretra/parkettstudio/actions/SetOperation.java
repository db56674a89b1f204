/*
 * Four set operations; copyValues hands out a separate copy of the constant array.
 */
package com.belretra.parkettstudio.actions;

public enum SetOperation {
    UNION, INTERSECT, SUBTRACT, XOR;
    
    public static SetOperation[] copyValues() {
        return (SetOperation[]) values().clone();
    }
}
