/*
 * Table cell renderer that shows an icon for an Integer severity: 0, 1 and 2 map to the info,
 * warning and error icons of MessageTablePanel. A null value or any other number clears the icon.
 */
package esign;

import javax.swing.table.DefaultTableCellRenderer;

public final class SeverityCellRenderer extends DefaultTableCellRenderer {	
	protected final void setValue(Object value) {
		Integer i = (Integer) value;
		if (i != null) {
			switch (i.intValue()) {
			case 0:
				setIcon(MessageTablePanel.INFO_ICON);
				return;
			case 1:
				setIcon(MessageTablePanel.WARN_ICON);
				return;
			case 2:
				setIcon(MessageTablePanel.ERROR_ICON);
				return;
			default:
				break;  
			}
		}
		setIcon(null);
	}
}
