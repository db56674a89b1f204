package esign;

import java.util.ArrayList;
import java.util.List;

final class CompositeCollector
    implements HandleLocationProvider
{
    private List items = new ArrayList();

    /**
     * The items are gathered only once, at construction, from every node that offers an
     * HandleLocationProvider. Later changes to the providers' lists do not show here.
     */
    CompositeCollector(NodeItemIterator nodes) {
        while(nodes.hasNext()) {
            Tool node = nodes.next();
            if(node instanceof Adaptable) {
                Adaptable spi = (Adaptable)node;
                HandleLocationProvider ip = (HandleLocationProvider)spi.lookup(HandleLocationProvider.class);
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
