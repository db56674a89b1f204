/*
 * Orders two tree items so that one whose id equals the other's position comes first; any other
 * pair compares as equal, and the layout argument is ignored.
 */
package esign;

import java.util.Comparator;

final class IdPrecedenceComparator implements Comparator
{
  IdPrecedenceComparator(TabLayout layout)
  {  }

  @Override
  public final int compare(Object first, Object second)
  {
    TreeItem firstItem = (TreeItem)first;
    TreeItem secondItem = (TreeItem)second;
    if (secondItem.getPosition().equals(firstItem.getId())) {
      return -1;
    }

    if (firstItem.getPosition().equals(secondItem.getId())) {
      return 1;
    }

    return 0;
  }
}
