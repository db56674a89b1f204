/*
 * List renderer that shows each non-null entry, cast to PriceItem, by its name; the panel argument
 * is ignored.
 */
package esign;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

final class ItemNameRenderer extends DefaultListCellRenderer
{
	ItemNameRenderer(FilterPanel panel)
	{ }

	@Override
	public final Component getListCellRendererComponent(final JList list,
		final Object value, final int index, final boolean isSelected,
		final boolean cellHasFocus)
	{
		// Runs first so selection and focus styling still apply.
		super.getListCellRendererComponent(list, value, index, isSelected, 
			cellHasFocus);
		if (value != null)
			setText(((PriceItem)value).getName());
		return this;
	}
}
