/*
 * Maps WastageRow objects to five Glazed Lists table columns with localized headers: region,
 * perimeter, installable area, installed area and wastage percent. extraArea has no column.
 */
package com.belretra.parkettstudio.actions;

import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.gui.AdvancedTableFormat;

import com.belretra.generic_client.B3DClient;

import java.util.Comparator;

public final class WastageTableFormat implements AdvancedTableFormat
{
	public final int getColumnCount()
	{
		return 5;
	}

	public final String getColumnName(int column)
	{
		// A column outside 0 to 4 gets a null header.
		String text = null;
		switch (column)
		{
			case 0: text = B3DClient.getString("WastageDialog.region"); break;
			case 1: text = B3DClient.getString("WastageDialog.perimeter"); break;
			case 2: text = B3DClient.getString("WastageDialog.installableArea"); break;
			case 3: text = B3DClient.getString("WastageDialog.installedArea"); break;
			case 4: text = B3DClient.getString("WastageDialog.wastagePercent"); break;
		}
		return text;
	}

	public final Class getColumnClass(int column)
	{
		switch (column)
		{
			case 0: return String.class;
			default:
				// Every column except the region holds a Double, which matches the autoboxed
				// values from getColumnValue.
				return Double.class;
		}
	}

	public final Comparator getColumnComparator(int column)
	{
		// All columns sort by the natural order of their values.
		return GlazedLists.comparableComparator();
	}

	public final Object getColumnValue(Object baseObject, int column)
	{
		WastageRow data = (WastageRow) baseObject;
		Object column2 = null;
		switch (column)
		{
			case 0: column2 = data.region; break;
			// The primitive doubles are autoboxed to Double here.
			case 1: column2 = data.perimeter; break;
			case 2: column2 = data.installableArea; break;
			case 3: column2 = data.installedArea; break;
			case 4: column2 = data.wastagePercent; break;
			default:
				break;
		}

		return column2;
	}
}
