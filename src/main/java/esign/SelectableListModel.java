/*
 * Extends Swing's ListModel with an index lookup and a setter that takes a collection of items.
 */
package esign;

import java.util.Collection;

import javax.swing.ListModel;

public interface SelectableListModel extends ListModel {
    int indexOf(Object obj);
    void setItems(Collection c);
}
