package esign;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Collection of useful static methods for dealing with {@link EditPart EditParts}
 * contained in a {@link PatternView}.
 */
public final class ItemUtils {

    /**
     * Returns a list of <i>root</i> EditParts contained in the given <code>view</code>.
     * An item is left out if one of its ancestors is contained in the view as well.
     * @param view  the view to process
     * @return list of root items of the given view
     */
    public static List getRootItems(PatternView view) {
        List children = view.getItems();
        List result = new ArrayList();
        // The result keeps the order of the view's items.
        for (int i = 0; i < children.size(); i++) {
            ElementContainer child = (ElementContainer) children.get(i);
            // The whole parent chain is checked. An item is dropped when its grandparent is in the
            // view, even if its parent is not.
            if (!hasAncestorIn(children, child)) {
                result.add(child);
            }
        }
        return result;
    }

    /**
     * Retains only those items, which are accepted by the given
     * <code>receiver</code>. This is done by properly removing rejected items
     * from the given <code>items</code>.
     * @param items  the List of EditPart objects to process
     * @param receiver  the <i>acceptor</i>
     */
    public static void retainAccepted(List items, EditRequest receiver) {
        // Removal goes through the iterator so the list can shrink during iteration. The list must
        // support remove.
        Iterator e = items.iterator();
        while (e.hasNext()) {
            EditPart item = (EditPart) e.next();
            if (!item.canAccept(receiver)) {
                e.remove();
            }
        }
    }

    private static boolean hasAncestorIn(Collection itemColl, EditPart child) {
        // The walk starts at the parent, so an item never counts as its own ancestor.
        for (EditPart ancestor = child.getParent(); ancestor != null; ancestor = ancestor.getParent()) {
            if (itemColl.contains(ancestor)) {
                return true;
            }
        }
        return false;
    }

}
