/*
 * Combo box cell editor that shows units in translated form but stores them untranslated. When
 * editing starts, the cell value goes through the owner's translate. getCellEditorValue maps the
 * chosen entry back through untranslate.
 */
package com.belretra.parkettstudio.ui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

/**
 * Own ComboBoxCellEditor subclass that translates values through the UnitCellRenderer.
 */
final class UnitComboBoxCellEditor extends DefaultCellEditor {
    public UnitComboBoxCellEditor (UnitCellRenderer owner) {
        super(owner.createComboBox());

        this.owner = owner;

        // Two clicks to start editing
        setClickCountToStart(2);
    }
    public final java.awt.Component getTableCellEditorComponent (JTable table, Object value, boolean isSelected, int row, int column) {
        // delegate and editorComponent are fields of DefaultCellEditor. Setting the value through
        // delegate selects that entry in the combo box. The cell value is cast to String.
        delegate.setValue(owner.translate((String)value));
        return editorComponent;
    }
    public final Object getCellEditorValue () {
        return owner.untranslate((String)super.getCellEditorValue());
    }

    private UnitCellRenderer owner;
}
