/*
 * Identifies a table row by the values in a list of named key columns. Names are collected through
 * addKeyName. The first call to matches, setValues or getValues turns them into column indexes of
 * the row's model and caches them, so names added after that are not seen by those calls. matches
 * compares strings against a row, setValues parses strings into the key cells and locks them for
 * traders, and getValues reads them back as strings in key-name order.
 */
package com.belretra.assortment.model;

import com.belretra.assortment.parser.TableCellParserException;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class DefaultPrimaryKey implements IPrimaryKey {

    /**
     * Key names in insertion order; position i here is position i in every value array the methods
     * take or return.
     */
    private ArrayList keyNames = new ArrayList();
    /**
     * Cache filled lazily by resolveColumns; null means the names have not been resolved yet.
     */
    private transient int[] keyColumns = null;

    /* (non-Javadoc)
     * @see com.belretra.assortment.model.IPrimaryKey#addKeyName(java.lang.String)
     */
    @Override
    public final void addKeyName(String keyName) {
        // Duplicates are ignored, so adding "A", "B", "A" gives two key columns.
        if (!keyNames.contains(keyName))
            keyNames.add(keyName);
    }

    /**
     * Indexes come from the model of whichever row first reaches a key method, and later rows are
     * read with that same column layout.
     */
    private void resolveColumns(AssortmentTableModel tableModel) {
        keyColumns = new int[keyNames.size()];
        for (int i = 0; i < keyColumns.length; i++)
            keyColumns[i] = tableModel.getColumnIndex((String) keyNames.get(i));
    }

    /* (non-Javadoc)
     * @see com.belretra.assortment.model.IPrimaryKey#matches(String[], com.belretra.assortment.model.TableRow)
     */
    @Override
    public final boolean matches(String[] otherValues, TableRow row) {
        if (keyColumns == null) resolveColumns(row.getModel());
        // Fewer values than key columns never match; extra trailing values are ignored, e.g. three
        // values against two key columns compare only the first two.
        if (otherValues.length<keyColumns.length) return false;
        for (int i = 0; i < keyColumns.length; i++) {
            Object rowValue = row.getValue(keyColumns[i]);
            // Choice cells hold a KeyValueModel, which is compared through its toString text.
            if (rowValue instanceof KeyValueModel)
                rowValue = rowValue.toString();
            // Other row values are compared with String.equals, so a non-string cell such as a
            // number never equals the given text.
            if (!otherValues[i].equals(rowValue))
                return false;
        }
        return true;
    }

    /* (non-Javadoc)
     * @see com.belretra.assortment.model.IPrimaryKey#setValues(String[], com.belretra.assortment.model.TableRow)
     */
    @Override
    public final void setValues(String[] keyString, TableRow row)
            throws TableCellParserException,
                   IllegalAccessException,
                   InstantiationException,
                   InvocationTargetException {
        AssortmentTableModel tableModel = row.getModel();
        if (keyColumns == null) resolveColumns(tableModel);
        // Stops at the shorter of the two arrays, so a short keyString leaves the remaining key
        // cells untouched.
        for (int i = 0; i < keyString.length && i < keyColumns.length; ++i) {
            AssortmentTableColumn col = tableModel.getColumn(keyColumns[i]);
            // Each string goes through the column's own cell parser, so the stored value has the
            // column's type rather than the raw text.
            row.setValue(col.getCellParser().parse(keyString[i]), keyColumns[i]);
            row.makeReadOnly(false, keyColumns[i]);
        }
    }

    /* (non-Javadoc)
     * @see com.belretra.assortment.model.IPrimaryKey#getValues(com.belretra.assortment.model.TableRow)
     */
    @Override
    public final String[] getValues(TableRow row) {
        if (keyColumns == null) resolveColumns(row.getModel());
        String[] values = new String[keyColumns.length];
        for (int i = 0; i < keyColumns.length; ++i) {
            // toString gives a KeyValueModel cell's value text, the same form that matches
            // compares against.
            values[i] = row.getValue(keyColumns[i]).toString();
        }
        return values;
    }
}
