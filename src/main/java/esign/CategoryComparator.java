package esign;

import java.util.Comparator;

final class CategoryComparator implements Comparator
{
	private TabLayout layout;

	CategoryComparator(TabLayout layout)
	{
		this.layout = layout;
	}

	@Override
	public final int compare(Object first, Object second)
	{
		String category1 = ((TreeItem)first).getCategory();
		String category2 = ((TreeItem)second).getCategory();

		// Orders items by the difference of the two ints TabLayout.indexOf returns for their
		// categories against layout.categories.
		return this.layout.indexOf(this.layout.categories.toArray(), category1) - this.layout.indexOf(this.layout.categories.toArray(), category2);
	}
}
