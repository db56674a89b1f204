/*
 * Refreshes the owning tabbed list viewer on every selection event, including those fired while
 * the selection is still adjusting.
 */
package esign;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionSync implements ListSelectionListener
{

    private TabbedListViewer owner;

    SelectionSync(TabbedListViewer tabbedlistviewer)
    {
        owner = tabbedlistviewer;
    }

    @Override
    public final void valueChanged(ListSelectionEvent listselectionevent)
    {
        owner.refresh();
    }
}
