/*
 * Handles mouse events on the dialog's accessory table. A right press selects the row under the
 * pointer. A double click, or the menu's single entry, passes the items of the selected rows to
 * dialog.paste. The menu item shows the paste action's name, but it calls this listener rather
 * than that action.
 */
package com.belretra.eroom.dialog;

import esign.PriceItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Context menu and double click of the accessory table: both put the selected accessories on the
 * edges selected in the tree.
 */
class TablePopupListener extends MouseAdapter implements ActionListener {
	private AccessoryDialog dialog;
	private JPopupMenu popupMenu;

	TablePopupListener(AccessoryDialog dialog) {
		this.dialog = dialog;
	}

	public void mousePressed(MouseEvent e) {
		JTable table = dialog.table;
		int row = table.rowAtPoint(e.getPoint());
		// a right press on an unselected row selects it
		if (e.isPopupTrigger() || (e.getModifiersEx() & MouseEvent.BUTTON3_DOWN_MASK) != 0) {
			if (row != -1 && !table.isRowSelected(row)) {
				table.setRowSelectionInterval(row, row);
			}
		}
		// actionPerformed does not read its event, so null is passed for a double click.
		if (e.getClickCount() == 2 && row != -1) {
			actionPerformed(null);
		}
		showContextMenu(e);
	}

	public void mouseReleased(MouseEvent e) {
		showContextMenu(e);
	}

	private void showContextMenu(MouseEvent e) {
		// No menu appears while no row is selected, since there would be nothing to paste.
		if (!e.isPopupTrigger() || dialog.table.getSelectedRowCount() == 0) {
			return;
		}
		if (popupMenu == null) {
			popupMenu = new JPopupMenu();
			JMenuItem item = new JMenuItem((String) dialog.pasteAction.getValue(Action.NAME));
			item.addActionListener(this);
			popupMenu.add(item);
		}
		popupMenu.show(e.getComponent(), e.getX(), e.getY());
	}

	public void actionPerformed(ActionEvent e) {
		int[] rows = dialog.table.getSelectedRows();
		PriceItem[] items = new PriceItem[rows.length];
		for (int i = 0; i < rows.length; i++) {
			// getValueAt takes view rows, so the indexes from getSelectedRows need no conversion;
			// the cast requires column 0 to hold a PriceItem.
			items[i] = (PriceItem) dialog.table.getValueAt(rows[i], 0);
		}
		dialog.paste(items);
	}
}
