/*
 * Handles right-clicks on a quote manager dialog's table. A right-button press moves the selection
 * to the clicked cell, and a popup trigger on press or release shows a context menu. The menu is
 * built once from the dialog's edit, print, open, delete and PDF actions, wrapped in a component
 * group, and reused. Each time it is shown, the edit and print entries are visible only when the
 * selected cell is in columns 1 to 3. Those two actions are enabled whenever rows are selected,
 * except when such a cell is empty.
 */
package esign;

import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public final class TablePopupListener extends MouseAdapter {

private JPopupMenu contextMenu = null;
private ComponentGroup menuWrapper;
private UiItem primaryItem;
private UiItem secondaryItem;
private UiItem tertiaryItem;
private UiItem quaternaryItem;
private UiItem finalItem;
private QuoteManagerDialog owner;

public TablePopupListener(final QuoteManagerDialog owner) {
  this.owner = owner;
}

public final void mousePressed(final MouseEvent e) {
  // A right press updates the selection before the trigger check so the menu refers to the clicked
  // cell; a selection of two or more rows is left intact.
  if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
    int row = this.owner.quoteTable.rowAtPoint(e.getPoint());
    int col = this.owner.quoteTable.columnAtPoint(e.getPoint());
    if (this.owner.quoteTable.getSelectedRowCount() < 2) {
      this.owner.quoteTable.changeSelection(row, col, false, false);
    }
  }

  // Triggers are checked on both press and release because platforms differ in which event carries
  // the popup trigger.
  if (e.isPopupTrigger()) {
    showContextMenu(e);
  }
}

public final void mouseReleased(final MouseEvent e) {
  if (e.isPopupTrigger()) {
    showContextMenu(e);
  }
}

private void showContextMenu(final MouseEvent e) {
  // The menu is built lazily on first use and cached; the UiItem fields keep the entries whose
  // text and visibility change on each showing.
  if (this.contextMenu == null) {
    JPopupMenu menu;
    menu = new JPopupMenu();
    this.menuWrapper = new ComponentGroup(menu);

    {
      JMenuItem editItem;
      editItem = new JMenuItem(this.owner.editAction);
      final Font font = editItem.getFont();
      editItem.setFont(font.deriveFont(Font.BOLD));
      this.primaryItem = new UiItem(editItem, this.owner.editAction.getId());
      this.menuWrapper.addChild(this.primaryItem);
    }

    {
      JMenuItem printItem;
      printItem = new JMenuItem(this.owner.printAction);
      this.secondaryItem = new UiItem(printItem, this.owner.printAction.getId());
      this.menuWrapper.addChild(this.secondaryItem);
    }

    { // separator
      this.menuWrapper.addChild(new SeparatorItem());
    }

    {
      JMenuItem openItem;
      openItem = new JMenuItem(this.owner.openAction);
      this.tertiaryItem = new UiItem(openItem, this.owner.openAction.getId());
      this.menuWrapper.addChild(this.tertiaryItem);
    }

    {
      JMenuItem item;
      item = new JMenuItem(this.owner.deleteAction);
      this.quaternaryItem = new UiItem(item, this.owner.deleteAction.getId());
      this.menuWrapper.addChild(this.quaternaryItem);
    }

    { // separator
      this.menuWrapper.addChild(new SeparatorItem());
    }

    {
      JMenuItem item;
      item = new JMenuItem(this.owner.pdfAction);
      this.finalItem = new UiItem(item, this.owner.pdfAction.getId());
      this.menuWrapper.addChild(this.finalItem);
    }

    this.menuWrapper.updateLayout(false);
    this.contextMenu = menu;
  }

  boolean hasSelected = (this.owner.quoteTable.getSelectedRowCount() > 0);
  boolean hasValue = hasSelected;
  boolean showSelected = false;
  if (hasSelected) {
    int row = this.owner.quoteTable.getSelectedRow();
    int col = this.owner.quoteTable.getSelectedColumn();
    // Only columns 1, 2 and 3 get a value-specific edit label: a selected cell holding 42 makes
    // the entry read the action name followed by "42" in quotes.
    if (col == 3 || col == 1 || col == 2) {
      showSelected = true;
      JMenuItem item = (JMenuItem)this.primaryItem.getComponent();
      Object value = this.owner.quoteTable.getValueAt(row, col);

      if (value != null) {
        item.setText(this.owner.editAction.getValue(Action.NAME) + " \"" + value + "\"");
      }
      else {
        // Without a value the plain action name is used, and both actions are disabled below.
        item.setText(this.owner.editAction.getValue(Action.NAME).toString());
        hasValue = false;
      }
    }
  }
  this.primaryItem.setVisible(showSelected);
  this.secondaryItem.setVisible(showSelected);

  // Enabling is set on the shared actions themselves, so any other component bound to them
  // follows.
  this.owner.editAction.setEnabled(hasValue);
  this.owner.printAction.setEnabled(hasValue);

  // The group layout is re-run after the visibility changes, and then the menu opens at the mouse
  // position in the clicked component.
  this.menuWrapper.updateLayout(true);
  this.contextMenu.show(e.getComponent(), e.getX(), e.getY());
}
}
