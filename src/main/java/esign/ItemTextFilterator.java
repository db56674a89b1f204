/*
 * Gives Glazed Lists text filtering an item's title, description, help and tooltip, in that order,
 * as its searchable strings.
 */
package esign;

import ca.odell.glazedlists.TextFilterator;

import java.util.List;

public final class ItemTextFilterator implements TextFilterator
{
  public final void getFilterStrings(List list, Object object)
  {
    ItemInfo item;
    list.add((item = (ItemInfo)object).getTitle());
    list.add(item.getDescription());
    list.add(item.getHelp());
    list.add(item.getTooltip());
  }
}
