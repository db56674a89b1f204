package esign;

/**
 * The products of a catalog, kept by their identifier.
 */
public interface ItemContainer
{
    int getItemCount();

    PriceItem findItem(Identifier id);

    Identifier[] getItemsRange(int start, int end);

    void addItem(PriceItem item);

    boolean removeItem(Identifier id);
}
