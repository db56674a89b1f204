/*
 * Mouse listener that the table constructor attaches to both the table body and its header. A
 * press on the header selects whole columns and all rows. A right press on the body moves the
 * selection to the clicked cell unless several cells are already selected. A popup trigger on
 * press or release shows a context menu that is built on first use. The menu's texture items wrap
 * the static texture actions of AbstractAssortmentTable, so a table constructor must have created
 * those actions before the first menu is shown.
 */
package com.belretra.assortment.component;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.action.AbstractMenuAction;
import com.belretra.assortment.action.CopyAction;
import com.belretra.assortment.action.CutAction;
import com.belretra.assortment.action.DeleteAction;
import com.belretra.assortment.action.InsertRowAction;
import com.belretra.assortment.action.PasteAction;
import com.belretra.assortment.renderer.TextureCellRenderer;

import esign.ComponentGroup;
import esign.SeparatorItem;
import esign.UiItem;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.TableColumn;

/**
 * Implements popup listener for components of the table.
 * 
 */
class PopupListener extends MouseAdapter {

	private JPopupMenu popupMenu = null;

	private ComponentGroup contextMenu;

	private UiItem addTextureItem;

	private UiItem deleteTextureItem;

	private UiItem editTextureItem;

	private AbstractAssortmentTable table;

	/**
	 * Constructor.
	 * 
	 * @param table
	 *            the assortment table
	 */
	PopupListener(AbstractAssortmentTable table) {
		super();
		this.table = table;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// If a column header was clicked, select the whole column
		if (e.getSource() == table.getTableHeader()) {
			int col = table.columnAtPoint(e.getPoint());
			Rectangle sb = table.getSelectionBounds();
			// Shift extends from the current selection bounds to the clicked column, keeping the
			// far edge. With columns 2..4 selected (x=2, width=2), shift-clicking column 0 selects
			// 0..4 and shift-clicking column 6 selects 2..6.
			if (e.isShiftDown() && sb != null) {
				if (col < sb.x) {
					table.getColumnModel().getSelectionModel()
							.setSelectionInterval(col, sb.x + sb.width);
				} else {
					table.getColumnModel().getSelectionModel()
							.setSelectionInterval(sb.x, col);
				}
			} else {
				table.getColumnModel().getSelectionModel()
						.setSelectionInterval(col, col);
			}
			// Selecting every row makes the chosen columns fully selected. The early return means
			// a header press never opens the popup, and mouseReleased also excludes the header.
			table.getSelectionModel().setSelectionInterval(0,
					table.getRowCount() - 1);
			return;
		}

		// We have clicked with the right mouse button
		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
			int row = table.rowAtPoint(e.getPoint());
			int column = table.columnAtPoint(e.getPoint());
			// Width and height are both at most 0 only for a single cell or an empty selection
			// (-1). A multi-cell selection is therefore kept, so the menu acts on it rather than
			// on the clicked cell.
			if ((table.selectionBounds == null)
					|| (table.selectionBounds.width <= 0 && table.selectionBounds.height <= 0)) {
				table.changeSelection(row, column, false, false);
			}
		}
		// Swing platforms differ on whether press or release is the popup trigger, so both
		// handlers check isPopupTrigger.
		if (e.isPopupTrigger()) {
			showContextMenu(e);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// If we have a popup menu trigger, show the context menu
		if (e.isPopupTrigger() && e.getSource() != table.getTableHeader()) {
			showContextMenu(e);
		}
	}

	private void showContextMenu(MouseEvent e) {
		// The menu is built once and reused. Each action is stored in the popup's ActionMap under
		// its id, so later calls can find the actions again and refresh them.
		if (popupMenu == null) {
			// Non initialized popupMenu yet
			JPopupMenu menu = new JPopupMenu();
			ActionMap actionMap = menu.getActionMap();
			contextMenu = new ComponentGroup(menu);

			JMenuItem menuItem;

			CutAction cutAction = new CutAction("CutAction");
			menuItem = new JMenuItem(cutAction);
			contextMenu.addChild(new UiItem(menuItem));
			actionMap.put(cutAction.getId(), cutAction);

			CopyAction copyAction = new CopyAction("CopyAction");
			menuItem = new JMenuItem(copyAction);
			contextMenu.addChild(new UiItem(menuItem));
			actionMap.put(copyAction.getId(), copyAction);

			PasteAction pasteAction = new PasteAction("PasteAction");
			pasteAction.setEnabled(false);
			menuItem = new JMenuItem(pasteAction);
			contextMenu.addChild(new UiItem(menuItem));
			actionMap.put(pasteAction.getId(), pasteAction);

			DeleteAction deleteAction = new DeleteAction("DeleteAction");
			menuItem = new JMenuItem(deleteAction);
			contextMenu.addChild(new UiItem(menuItem));
			actionMap.put(deleteAction.getId(), deleteAction);

			contextMenu.addChild(new SeparatorItem());

			InsertRowAction insertRowAction = new InsertRowAction(
					"InsertRowAction");
			// On the first showing the refresh loop in the else branch does not run, so insert-row
			// computes its enabled state here.
			insertRowAction.updateEnabled();
			menuItem = new JMenuItem(insertRowAction);
			contextMenu.addChild(new UiItem(menuItem));
			actionMap.put(insertRowAction.getId(), insertRowAction);

			contextMenu.addChild(new SeparatorItem());

			addTextureItem = new UiItem(new JMenuItem(AbstractAssortmentTable.addTextureAction),
					AbstractAssortmentTable.addTextureAction.getId());
			// Texture items start hidden. They stay hidden when the app is not recoverable,
			// because the visibility block below is then skipped.
			addTextureItem.setVisible(false);
			contextMenu.addChild(addTextureItem);

			deleteTextureItem = new UiItem(new JMenuItem(AbstractAssortmentTable.deleteTextureAction),
					AbstractAssortmentTable.deleteTextureAction.getId());
			deleteTextureItem.setVisible(false);
			contextMenu.addChild(deleteTextureItem);

			editTextureItem = new UiItem(new JMenuItem(AbstractAssortmentTable.editTextureAction),
					AbstractAssortmentTable.editTextureAction.getId());
			editTextureItem.setVisible(false);
			contextMenu.addChild(editTextureItem);

			contextMenu.updateLayout(false);
			popupMenu = menu;
		} else {
			// On every later showing, each AbstractMenuAction in the map recomputes its enabled
			// state for the current selection.
			ActionMap actionMap = popupMenu.getActionMap();
			Object[] actionKeys = actionMap.keys();
			for (int idx = 0; idx < actionKeys.length; idx++) {
				Action action = actionMap.get(actionKeys[idx]);
				if (action instanceof AbstractMenuAction) {
					((AbstractMenuAction) action).updateEnabled();
				}
			}
		}

		DefaultAssortmentApp app = (DefaultAssortmentApp) DefaultAssortmentApp.instance;
		if (app.isRecoverable()) {
			boolean isTextureCell = false;
			// Texture items appear only when at most one cell is selected and the column under the
			// mouse uses a TextureCellRenderer. Their enabled state comes from the table's
			// updateTextureActions, not from this method.
			if (table.selectionBounds == null
					|| (table.selectionBounds.width == 0 && table.selectionBounds.height == 0)) {
				int column = table.columnAtPoint(e.getPoint());
				TableColumn tableColumn = table.getColumnModel().getColumn(
						column);
				isTextureCell = tableColumn.getCellRenderer() instanceof TextureCellRenderer;
			}
			addTextureItem.setVisible(isTextureCell);
			deleteTextureItem.setVisible(isTextureCell);
			editTextureItem.setVisible(isTextureCell);
			contextMenu.updateLayout(true);
		}

		popupMenu.show(e.getComponent(), e.getX(), e.getY());
	}
}
