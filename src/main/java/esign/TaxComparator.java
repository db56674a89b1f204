package esign;

import java.util.Comparator;

/**
 * Orders the taxes of a TaxCalculator by country, then region, then key, so that findTax finds
 * the taxes of one country next to each other. A missing country or region sorts first.
 */
final class TaxComparator implements Comparator
{
    TaxComparator(TaxCalculator calculator)
    {
    }

    public final int compare(Object first, Object second)
    {
        RegionInfo a = (RegionInfo) first;
        RegionInfo b = (RegionInfo) second;
        int result = compare(a.getCountry(), b.getCountry());
        if (result == 0)
        {
            result = compare(a.getRegion(), b.getRegion());
        }
        return result != 0 ? result : compare(a.getKey(), b.getKey());
    }

    private static int compare(String a, String b)
    {
        if (a == null || b == null)
        {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        return a.compareTo(b);
    }
}
