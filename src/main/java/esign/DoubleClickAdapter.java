/*
 * Turns a double click into the owning dialog's edit action, sent with the quote table as source;
 * clicks with any other count, including triple clicks, do nothing.
 */
package esign;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DoubleClickAdapter extends MouseAdapter
{

    private QuoteManagerDialog owner;

    DoubleClickAdapter(QuoteManagerDialog quotemanagerdialog)
    {
        owner = quotemanagerdialog;
    }

    @Override
    public final void mouseClicked(MouseEvent mouseevent)
    {
        if(mouseevent.getClickCount() == 2)
        {
            owner.editAction.actionPerformed(new ActionEvent(owner.quoteTable, 0, null));
        }
    }
}
