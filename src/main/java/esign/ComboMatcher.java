package esign;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Filters the quotes of a master-detail panel by the item selected in its master list: type 1 a
 * sales representative (ItemInfo), 2 a building project (AddressInfo), 3 a customer. Without a
 * selection every quote passes.
 */
final class ComboMatcher extends AbstractMatcherEditor implements ListSelectionListener
{
    private JList list;
    private int type;

    ComboMatcher(JList list, int type)
    {
        this.list = list;
        this.type = type;
        list.addListSelectionListener(this);
    }

    public final void valueChanged(ListSelectionEvent event)
    {
        if (event.getValueIsAdjusting())
        {
            return;
        }
        Object selected = list.getSelectedValue();
        int id = ValueMatcher.NO_VALUE;
        if (selected instanceof ItemInfo)
        {
            id = ((ItemInfo) selected).getId();
        }
        else if (selected instanceof AddressInfo)
        {
            id = ((AddressInfo) selected).getId();
        }
        else if (selected instanceof Customer)
        {
            id = ((Customer) selected).getId();
        }
        fireChanged(new ValueMatcher(id, type));
    }
}
