/*
 * Passes data access, row edits and naming calls straight to a wrapped AssortmentTableModel. It
 * also re-fires every change event of that model to its own listeners, so views bound to the
 * wrapper update. setModel must run before the pass-through methods; only the row and column
 * counts handle an unset model, by reporting zero.
 */
package com.belretra.assortment.model;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A TableMap is a table model that delegates to and listens to an assortment table model.
 */
public class TableMap extends AbstractTableModel implements IAssortmentTableModel, TableModelListener {

    protected AssortmentTableModel model;

    public final TableModel getModel() {
        return model;
    }

    public void setModel(AssortmentTableModel model) {
        this.model = model;
        // This registration connects the wrapped model's events to tableChanged.
        model.addTableModelListener(this);
    }

    @Override
    public Object getValueAt(int aRow, int aColumn) {
        return model.getValueAt(aRow, aColumn);
    }

    @Override
    public void setValueAt(Object aValue, int aRow, int aColumn) {
        model.setValueAt(aValue, aRow, aColumn);
    }

    @Override
    public int getRowCount() {
        // Returning zero without a model lets a view bound before setModel show an empty table.
        return (model == null) ? 0: model.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return (model == null) ? 0: model.getColumnCount();
    }

    @Override
    public String getColumnName(int aColumn) {
        return model.getColumnName(aColumn);
    }

    @Override
    public Class getColumnClass(int aColumn) {
        return model.getColumnClass(aColumn);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(row, column);
    }

    @Override
    public void setRow(TableRow row, int rowIndex) {
        model.setRow(row, rowIndex);
    }

    @Override
    public void deleteRows(int begin, int end) {
        model.deleteRows(begin, end);
    }

    /**
     * Goes through the overridable setRow, so a subclass that changes setRow also changes
     * insertRow; removeRows relies on deleteRows the same way.
     */
    @Override
    public final void insertRow(TableRow row, int rowIndex) {
        setRow(row, rowIndex);
    }

    @Override
    public final void removeRows(int begin, int end) {
        deleteRows(begin, end);
    }

    public final int getColumnIndex(String identifier) {
        return model.getColumnIndex(identifier);
    }

    public final String getName() {
        return model.getName();
    }

    public final void setName(String name) {
        model.setName(name);
    }

    /**
     * The path is kept in the wrapped model's description, and getPath reads it back from there.
     */
    public final void setPath(String path) {
        model.setDescription(path);
    }
    public final String getPath() {
        return model.getDescription();
    }

    public void setDirty(boolean dirty) {
        model.setDirty(dirty);
    }

    public void refreshView() {
        model.padRowsAndRefresh();
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        // Re-fires the same event object, so its row and column indexes refer to the wrapped
        // model.
        fireTableChanged(e);
    }
}
