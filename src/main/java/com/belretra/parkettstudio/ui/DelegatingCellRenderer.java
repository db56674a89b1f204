/*
 * Chooses a table cell renderer per row: rows whose user object is a Section go to one renderer,
 * all others to a fallback, with every argument passed through unchanged.
 */
package com.belretra.parkettstudio.ui;

import esign.Section;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A table cell renderer proxy.
 */
public final class DelegatingCellRenderer implements TableCellRenderer {
    
    private TableCellRenderer sectionRenderer,
                                        fallbackRenderer; 
    
    
    public DelegatingCellRenderer(TableCellRenderer sectionRenderer, 
        TableCellRenderer fallbackRenderer) {
        
        this.sectionRenderer = sectionRenderer;
        this.fallbackRenderer = fallbackRenderer;
    }

    @Override
    public final Component getTableCellRendererComponent(
        JTable table, Object value, boolean selected, 
        boolean focus, int row, int column) {
        
		// The cast requires the table's model to be a ProjectTreeTableModel; any other model
		// throws ClassCastException.
		final
        ProjectTreeTableModel model = (ProjectTreeTableModel)
                                                             table.getModel();
        final Object obj = model.getUserObjectAt(row);
                                                             
        // The choice depends only on the row's object, so every column of a Section row uses the
        // section renderer.
        if (obj instanceof Section) {
            return sectionRenderer.getTableCellRendererComponent(table, value, 
                selected, focus, row, column);
        } else {
            return fallbackRenderer.getTableCellRendererComponent(table, value, 
                selected, focus, row, column);
        } 
    }

    
}
