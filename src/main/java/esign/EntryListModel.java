/*
 * List model over a private ArrayList whose whole contents are swapped by setItems, with
 * getElementAt, getSize and indexOf reading that same list.
 */
package esign;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractListModel;

public final class EntryListModel extends AbstractListModel
        implements SelectableListModel
{
  private List entries = new ArrayList();

  protected EntryListModel() {}

  @Override
  public final Object getElementAt(int index)
  {
    return entries.get(index);
  }

  @Override
  public final int getSize() {
    return entries.size();
  }

  @Override
  public final int indexOf(Object item)
  {
    return entries.indexOf(item);
  }

  @Override
  public final void setItems(Collection items)
  {
    // The old last index is taken before clearing so listeners get one removal event over every
    // former row, then one add event over the new rows. An empty side fires nothing. For example,
    // 3 old and 5 new items fire removed 0..2, then added 0..4.
    int size = entries.size() - 1;
    entries.clear();
    entries.addAll(items);
    if (size >= 0) {
      fireIntervalRemoved(this, 0, size);
    }
    size = entries.size() - 1;
    if (size >= 0)
      fireIntervalAdded(this, 0, size);
  }
}
