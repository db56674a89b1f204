/*
 * A quote item that holds a collection of items, which starts as an empty ArrayList.
 */
package esign;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public final class ItemList extends QuoteItemBase {
    private Collection items = new ArrayList();

    public ItemList() {
        new ArrayList();
        new Date();
    }
}
