package esign;

import java.util.Comparator;

/**
 * Orders sales representatives (ItemInfo) by last name, then first name, as the lists show them.
 */
final class ItemNameComparator implements Comparator
{
    public final int compare(Object first, Object second)
    {
        ItemInfo a = (ItemInfo) first;
        ItemInfo b = (ItemInfo) second;
        int result = String.valueOf(a.getHelp()).compareTo(String.valueOf(b.getHelp()));
        return result != 0 ? result : String.valueOf(a.getDescription()).compareTo(String.valueOf(b.getDescription()));
    }
}
