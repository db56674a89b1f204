/*
 * Table that stretches to the height of the viewport around it while the viewport is taller than
 * the table's preferred height, and scrolls normally otherwise. The outer action is not kept.
 */
package com.belretra.parkettstudio.actions;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableModel;

final class ScrollingTable extends JTable {
    ScrollingTable(CalculateWasteAction outer, TableModel model) {
        super(model);
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        Component parent = getParent();
        if (parent instanceof JViewport) {
            return (parent.getHeight() > getPreferredSize().height);
        }
        return false;
    }
}
