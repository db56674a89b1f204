package esign;

import java.util.ArrayList;
import java.util.List;

final class CompositeCollector
    implements ItemProvider2
{
    private List items = new ArrayList();

    /**
     * The items are gathered only once, at construction, from every node that offers an
     * ItemProvider2. Later changes to the providers' lists do not show here.
     */
    CompositeCollector(NodeItemIterator nodes) {
        while(nodes.hasNext()) {
            Tool node = nodes.next();
            if(node instanceof ServiceLocator2) {
                ServiceLocator2 spi = (ServiceLocator2)node;
                ItemProvider2 ip = (ItemProvider2)spi.lookup(ItemProvider2.class);
                if(ip != null)
                    items.addAll(ip.items());
            }
        }
    }

    @Override
    public final List items() {
        // Returns the internal list itself, so changes made by callers alter this collector.
        return items;
    }
}
