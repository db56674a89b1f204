/*
 * Orders items by name through compareNullSafe; the second constructor passes true and the given
 * comparator to the superclass.
 */
package esign;

import java.util.Comparator;

public final class NameSortedList extends OrderedComparator
{
  public NameSortedList()
  {  }

  public NameSortedList(Comparator comparator)
  {
    super(true, comparator);
  }

  @Override
  public final int compareItems(Item first, Item second)
  {
    return compareNullSafe(first.getName(), second.getName());
  }
}
