package esign;

import java.util.Iterator;

/**	Default repository of the product catalog.
*/
public final class ProductRepositoryImpl implements ItemContainer
{
private CatalogManager catalog;

/** Constructs a new <code>ProductRepositoryImpl</code> instance. */
public ProductRepositoryImpl(final CatalogManager catalog)
{
	this.catalog = catalog;
}

/** Returns the number of elements currently in this list. */
@Override
public final int getItemCount()
{
	return catalog.products.size();
}

/**	Returns the product with the specified ID. */
@Override
public final PriceItem findItem(final Identifier id)
{
	return (PriceItem)catalog.products.get(id);
}

/**	Returns the product IDs of the list. */
@Override
public final Identifier[] getItemsRange(final int start, final int end)
{
	// Holds the keys start to end in the key set's iteration order, e.g. 0 to 2 gives three ids.
	// it.next() throws NoSuchElementException if end is not below getItemCount().
	Identifier ids[] = new Identifier[end - start + 1];

	Iterator it = catalog.products.keySet().iterator();
	for (int jj = 0; jj < start; jj++)
	{
		it.next();
	}
	for (int jj = 0; jj < ids.length; jj++)
	{
		ids[jj] = (Identifier)it.next();
	}

	return ids;
}

/**	Adds a product to the catalog.
	@param	item	Item that should be added
	@throws IllegalArgumentException if a product with the same ident already exists
*/
@Override
public final void addItem(final PriceItem item)
{
	// Only ValueItem instances are accepted.
	if (!(item instanceof ValueItem))
		throw new IllegalArgumentException("specified product " + item + " is not of the supported type ProductItemImpl");

	// check if key is set
	Identifier k = item.getDefinition();
	if (k.getIdentifier() == null || k.getIdentifier().length() == 0)
		throw new IllegalArgumentException("product has no valid key: " + k);

	ValueItem product = (ValueItem)item;

	// add the non-existing product
	ValueItem tmp = (ValueItem)catalog.products.put(k, product);

	// throw exception if the product already exists
	if (tmp != null)
	{
		catalog.products.put(k, tmp);
		throw new IllegalArgumentException("key already exists: " + k);
	}

	// notify the catalog state
	catalog.catalogState.registerItem((ValueItem)item);
}

/**	Removes the specified product.
	@return	<code>true</code> if the product was removed
*/
@Override
public final boolean removeItem(final Identifier id)
{
	ValueItem product = (ValueItem)catalog.products.remove(id);

	// unregisterItem runs only when an entry was actually removed.
	if (product != null)
		catalog.catalogState.unregisterItem(product);

	return product != null;
}

}
