/*
 * A two-column sheet of property names and values in a JTable, which edits a value cell only when
 * the editor factory gives a PropertyEditor for its property. setProperties flattens the
 * properties and their sub-properties, depth first, into rows and depths, and the indentation of
 * the name column is read from depths.
 */
package com.l2fprod.common.propertysheet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Stand-in for the l2fprod property sheet (not served by any registry): a two-column table of
 * properties (name, value) with their sub-properties indented below them. A value cell is edited
 * with the editor the editor factory gives; stopping the edit sets the property's value.
 */
public class PropertySheetPanel extends JPanel {
    public static final int VIEW_AS_CATEGORIES = 1;

    private PropertyRendererFactory rendererFactory = new DefaultRendererFactory();
    private PropertyEditorFactory editorFactory = new DefaultEditorFactory();
    private final List rows = new ArrayList();
    private final List depths = new ArrayList();
    private final SheetModel model = new SheetModel();
    private final JTable table = new JTable(model) {
        @Override
        public TableCellRenderer getCellRenderer(int row, int column) {
            if (column == 1) {
                TableCellRenderer r = rendererFactory.createTableCellRenderer(getProperty(row));
                if (r != null) {
                    return r;
                }
            }
            return super.getCellRenderer(row, column);
        }

        @Override
        public TableCellEditor getCellEditor(int row, int column) {
            PropertyEditor editor = editorFactory.createPropertyEditor(getProperty(row));
            return editor == null ? null : new ValueCellEditor(getProperty(row), editor);
        }
    };

    public PropertySheetPanel() {
        super(new BorderLayout());
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /**
     * The mode is ignored here, unlike l2fprod, which switches between a flat list and a view
     * grouped by category.
     */
    public void setMode(int mode) {
    }

    public PropertyRendererFactory getRendererFactory() {
        return rendererFactory;
    }

    public void setRendererFactory(PropertyRendererFactory factory) {
        rendererFactory = factory;
    }

    public PropertyEditorFactory getEditorFactory() {
        return editorFactory;
    }

    public void setEditorFactory(PropertyEditorFactory factory) {
        editorFactory = factory;
    }

    public void setProperties(Property[] properties) {
        if (table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
        rows.clear();
        depths.clear();
        addRows(properties, 0);
        model.fireTableDataChanged();
    }

    /**
     * Has every property read its value from the given object, then repaints the rows.
     */
    public void readFromObject(Object data) {
        for (int i = 0; i < rows.size(); i++) {
            ((Property) rows.get(i)).readFromObject(data);
        }
        model.fireTableDataChanged();
    }

    private void addRows(Property[] properties, int depth) {
        if (properties == null) {
            return;
        }
        for (int i = 0; i < properties.length; i++) {
            rows.add(properties[i]);
            depths.add(Integer.valueOf(depth));
            addRows(properties[i].getSubProperties(), depth + 1);
        }
    }

    Property getProperty(int row) {
        return (Property) rows.get(row);
    }

    private final class SheetModel extends AbstractTableModel {
        public int getRowCount() {
            return rows.size();
        }

        public int getColumnCount() {
            return 2;
        }

        public Object getValueAt(int row, int column) {
            Property p = getProperty(row);
            if (column == 0) {
                StringBuilder name = new StringBuilder();
                for (int i = ((Integer) depths.get(row)).intValue(); i > 0; i--) {
                    name.append("  ");
                }
                return name.append(p.getDisplayName()).toString();
            }
            return p.getValue();
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return column == 1 && getProperty(row).isEditable();
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            getProperty(row).setValue(value);
            fireTableDataChanged();
        }
    }

    private static final class ValueCellEditor extends AbstractCellEditor implements TableCellEditor {
        private final PropertyEditor editor;

        ValueCellEditor(Property property, PropertyEditor editor) {
            this.editor = editor;
            editor.setValue(property.getValue());
        }

        public Object getCellEditorValue() {
            return editor.getValue();
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean selected,
                int row, int column) {
            return editor.getCustomEditor();
        }
    }

    private static final class DefaultRendererFactory implements PropertyRendererFactory {
        public TableCellRenderer createTableCellRenderer(Property property) {
            return new DefaultTableCellRenderer();
        }

        public TableCellRenderer createTableCellRenderer(Class type) {
            return new DefaultTableCellRenderer();
        }
    }

    private static final class DefaultEditorFactory implements PropertyEditorFactory {
        public PropertyEditor createPropertyEditor(Property property) {
            // Always null, so no value cell can be edited until setEditorFactory installs another
            // factory, unlike l2fprod, whose default registry gives editors for common types.
            return null;
        }
    }
}
