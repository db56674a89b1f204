/*
 * Labels list entries by first letting the default Swing cell renderer set colours, focus and
 * toString text, then replacing the text according to the value's type. Customers show last name
 * then first name, ItemInfo shows help then description, and AddressInfo shows its name. An
 * Invoice shows one of its linked records, chosen by type. Null values and other types keep the
 * default text.
 */
package esign;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

public final class ListItemRenderer extends DefaultListCellRenderer
{
/**
 * For Invoice values: 1 shows the sales representative, 2 the building project name and 3 the
 * customer's person name.
 * Other values show the default text.
 */
private int type;

public ListItemRenderer(int type)
{
    this.type = type;
}

@Override
public final Component getListCellRendererComponent(JList jlist, Object value, int i, boolean flag, boolean flag1)
{
    JLabel jlabel;
    jlabel = (JLabel)super.getListCellRendererComponent(jlist, value, i, flag, flag1);
    if(value != null)
    {
        if(value instanceof Invoice)
        {
            Invoice invoice = (Invoice)value;
            // A type outside 1 to 3 leaves an Invoice with its toString text; the Invoice branches
            // reuse the same text formats as the ItemInfo and Customer branches below.
            if(type == 1)
            {
                ItemInfo item = invoice.getSalesRepresentative();
                jlabel.setText(item.getHelp() + ", " + item.getDescription());
            }
            else if(type == 3)
            {
                Customer customer = invoice.getCustomer();
                jlabel.setText(customer.getLastName() + ", " + customer.getFirstName());
            }
            else if(type == 2)
            {
                jlabel.setText(invoice.getBuildingProject().getName());
            }

        }
        else if(value instanceof ItemInfo)
        {
            ItemInfo item = (ItemInfo)value;
            jlabel.setText(item.getHelp() + ", " + item.getDescription());
        }
        else if(value instanceof Customer)
        {
            Customer customer = (Customer)value;
            jlabel.setText(customer.getLastName() + ", " + customer.getFirstName());
        }
        else if(value instanceof AddressInfo)
        {
            AddressInfo addressrecord = (AddressInfo)value;
            jlabel.setText(addressrecord.getName());
        }
    }


    return jlabel;
}
    
}
