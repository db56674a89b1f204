package com.belretra.parkettstudio.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Renders the table to grow and fill the viewport (hack).
 */
final class FillViewportTable extends JTable {

    FillViewportTable(PatternSelectionPanel owner, TableModel model,
                      TableColumnModel colModel) {
        super(model, colModel);
    }

    /**
     * The table stretches the rows when the viewport expands.
     */
    @Override
    public final boolean getScrollableTracksViewportHeight() {
        Component parent = getParent();

        if (parent instanceof JViewport) {
            // The table stretches only while the viewport is taller than it, filling empty space;
            // otherwise it scrolls.
            return parent.getHeight() > getPreferredSize().height;
        }
        
        return false;
    }
}
