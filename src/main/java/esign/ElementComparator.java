/*
 * Orders items by their definitions, using the inherited compareNullSafe for the comparison.
 */
package esign;

public final class ElementComparator extends OrderedComparator
{

    @Override
    public final int compareItems(Item propertyholder, Item propertyholder1)
    {
        return compareNullSafe(propertyholder.getDefinition(),propertyholder1.getDefinition());
    }
}
