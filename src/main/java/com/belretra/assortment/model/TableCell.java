/*
 * Holds one cell's state: the current value, the value as imported, whether traders may edit it,
 * and a changed flag. The string-keyed getValue and setValue reach each of these by name ("value",
 * "importvalue", "editableByTrader", "changed"), and TableRow reads and writes the package-private
 * fields directly.
 */
package com.belretra.assortment.model;

import com.belretra.util.Log;

public class TableCell implements Cloneable {

    Object value = null;
    Object importValue = null;
    boolean editableByTrader = true;
    boolean changed = false;

    @Override
    public Object clone() {
        // Shallow copy: value objects are shared between the two cells.
        TableCell other = new TableCell();
        other.value = this.value;
        other.importValue = this.importValue;
        other.editableByTrader = this.editableByTrader;
        other.changed = this.changed;
        return other;
    }

    @Override
    public boolean equals(Object other) {
        if (this==other) return true;
        // Exact class check; all four fields must match, with values compared by equals and null
        // equal only to null.
        if (other.getClass()==TableCell.class) {
        	TableCell o = (TableCell) other;
            if (this.value != o.value && (this.value == null || !this.value.equals(o.value))) return false;
            if (this.importValue != o.importValue && (this.importValue == null || !this.importValue.equals(o.importValue))) return false;
            if (this.editableByTrader != o.editableByTrader || this.changed != o.changed) return false;
            return true;
        }
        return false;
    }

    public final Object getValue(String attribute) {
        if ("value".equals(attribute))
            return value;
        if ("importvalue".equals(attribute))
            return importValue;
        // Flags come back as "true"/"false" strings, and setValue parses them with
        // Boolean.valueOf, so any text other than "true" (ignoring case) becomes false.
        if ("editableByTrader".equals(attribute))
            return String.valueOf(editableByTrader);
        if ("changed".equals(attribute))
            return String.valueOf(changed);
        // An unknown name is logged and yields null rather than an exception.
        Log.error("TableCell.getValue(key): unknown key '" + attribute + "'");
        return null;
    }

    public final void setValue(String attribute, Object newValue, boolean updateChanged) {
        if ("value".equals(attribute))
            value = newValue;
        else if ("importvalue".equals(attribute))
            importValue = newValue;
        else if ("editableByTrader".equals(attribute))
            editableByTrader = Boolean.valueOf(newValue.toString()).booleanValue();
        else if ("changed".equals(attribute))
            changed = Boolean.valueOf(newValue.toString()).booleanValue();
        else
            Log.error("TableCell.setValue(key,value): unknown key '" + attribute + "'");
        // updateChanged toggles the flag after the write instead of setting it, so writing
        // "changed" as true with updateChanged true leaves the flag false.
        if (updateChanged)
            changed = !changed;
    }
}
