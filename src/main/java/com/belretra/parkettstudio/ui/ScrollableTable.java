package com.belretra.parkettstudio.ui;

import java.awt.Component;

import javax.swing.JViewport;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The quote table: lines that span columns, stretched to fill the height of the viewport.
 */
final class ScrollableTable extends SpanningTable {

    ScrollableTable(QuoteTableBuilder owner, ProjectTreeTableModel rowModel, TableModel model,
                    TableColumnModel colModel) {
        super(rowModel, model, colModel);
    }

    /**
     * The table stretches the rows when the viewport expands.
     */
    @Override
    public final boolean getScrollableTracksViewportHeight() {
        Component parent = getParent();
        if (parent instanceof JViewport) {
            return parent.getHeight() > getPreferredSize().height;
        }
        return false;
    }
}
