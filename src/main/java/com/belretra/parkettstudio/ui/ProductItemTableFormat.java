/*
 * Describes four columns for a Glazed Lists product item table: key, manufacturer, name and unit,
 * each read from a PriceItem and given a localized header. Every column is declared as String and
 * sorted with the natural comparable order. The unit value is translated through the owner's unit
 * format.
 */
package com.belretra.parkettstudio.ui;

import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.gui.AdvancedTableFormat;

import com.belretra.util.ApplicationConfig;

import esign.PriceItem;

import java.util.Comparator;

/**
 * @brief Table format class for the product item table.
 */
public final class ProductItemTableFormat implements AdvancedTableFormat
{
	private QuoteCreator owner;


	public ProductItemTableFormat(QuoteCreator owner)
	{
		this.owner = owner;
	}


	/**
	 * @see ca.odell.glazedlists.gui.TableFormat#getColumnCount()
	 */
	public final int getColumnCount()
	{
		return 4;
	}


	/**
	 * @see ca.odell.glazedlists.gui.TableFormat#getColumnName(int)
	 */
	public final String getColumnName(final int column)
	{
		String label = null;
		// A column outside the range 0 to 3 gets a null header.
		switch(column)
		{
			case 0:
				label = ApplicationConfig.getLocalizedString("ProductItemSelectionDialog.tableHeader.key");
				break;
			case 1:
				label = ApplicationConfig.getLocalizedString("ProductItemSelectionDialog.tableHeader.manufacturer");
				break;
			case 2:
				label = ApplicationConfig.getLocalizedString("ProductItemSelectionDialog.tableHeader.name");
				break;
			case 3:
				label = ApplicationConfig.getLocalizedString("ProductItemSelectionDialog.tableHeader.unit");
				break;
		}
		return label;
	}


	/**
	 * @see ca.odell.glazedlists.gui.AdvancedTableFormat#getColumnClass(int)
	 */
	public final Class getColumnClass(int column)
	{
		
		return String.class;
	}


	/**
	 * @see ca.odell.glazedlists.gui.AdvancedTableFormat#getColumnComparator(int)
	 */
	public final Comparator getColumnComparator(int column)
	{
		// The same comparable comparator serves every column, so values are ordered by their own
		// compareTo.
		return GlazedLists.comparableComparator();
	}


	/**
	 * @see ca.odell.glazedlists.gui.TableFormat#getColumnValue(java.lang.Object, int)
	 */
	public final Object getColumnValue(final Object baseObject, int column)
	{
		PriceItem item = (PriceItem) baseObject;

		Object object = null;
		// The column numbers here must match those in getColumnName; any other column yields null.
		switch(column)
		{
			case 0:
				object = item.getDefinition();
				break;
			case 1:
				object = item.getProperty("manufacturer");
				break;
			case 2:
				object = item.getName();
				break;
			case 3:
				object = item.getProperty("unit");
				// A missing unit property stays null and is not translated.
				if(object != null)
				{
					object = this.owner.formatter.getUnitFormat().translate((String)object);
				}
				break;
		}

		return object;
	}
}
