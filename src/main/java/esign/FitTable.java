package esign;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JViewport;

/**
 * The quote table of a master-detail panel; it fills the height of its viewport, so the empty
 * area below the rows belongs to the table.
 */
final class FitTable extends JTable
{
    FitTable(MasterDetailPanel panel)
    {
    }

    @Override
    public final boolean getScrollableTracksViewportHeight()
    {
        Component parent = getParent();
        return parent instanceof JViewport && parent.getHeight() > getPreferredSize().height;
    }
}
