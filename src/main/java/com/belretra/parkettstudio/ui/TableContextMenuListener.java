/*
 * Mouse listener for the quote view's item table. A right-button press first adjusts the table
 * selection; then, on whichever press or release the platform reports as the popup trigger, the
 * context menu is shown. The menu is built lazily on the first show, from four of the quote view's
 * actions and a separator. Before each show, the enabled state of the actions is recomputed from
 * the table selection and from the item selected in the item list panel.
 */
package com.belretra.parkettstudio.ui;

import esign.ComponentGroup;
import esign.PriceItem;
import esign.SeparatorItem;
import esign.UiItem;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Mouse listener for the quote view table,
 * initializes and opens the context menu
 * on a right click.
 *
 */
final class TableContextMenuListener extends MouseAdapter {
    /** parent quote view */
    private PatternSelectionPanel quoteView;
    /** menu builder */
    private ComponentGroup menuBuilder;

    // menu items

    /** copy menu item */
    private UiItem copyMenuItem;
    /** cut menu item */
    private UiItem cutMenuItem;
    /** paste menu item */
    private UiItem pasteMenuItem;
    /** edit menu item */
    private UiItem editMenuItem;

    /** the context menu */
    private JPopupMenu popupMenu = null;

    public TableContextMenuListener(PatternSelectionPanel quoteView) {
        super();
        this.quoteView = quoteView;
    }

    /**
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    public final void mousePressed(MouseEvent e) {
        int modifiers = e.getModifiers();

        // This button check is separate from isPopupTrigger, so the selection is updated on a
        // right press even on platforms where the popup opens on release.
        if ((modifiers & InputEvent.BUTTON3_MASK) != 0) {
            // right mouse press

            Point p = e.getPoint();
            int row = quoteView.itemTable.rowAtPoint(p);
            int col = quoteView.itemTable.columnAtPoint(p);

            // A selection of two or more rows is kept so that the menu acts on all of them;
            // otherwise the clicked cell becomes the selection.
            if (quoteView.itemTable.getSelectedRowCount() < 2) {
                // at most one row selected
                // select the clicked cell
                quoteView.itemTable.changeSelection(row, col, false, false);
            } // else do not change selection

        }

        if (e.isPopupTrigger()) {
            showContextMenu(e);
        }
    }

    /**
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    public final void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showContextMenu(e);
        }
    }

    /**
     * Opens the context menu.
     *
     */
    private void showContextMenu(MouseEvent e) {
        // The menu and its items are created only once; later calls reuse them.
        if (popupMenu == null) {
            // menu not yet initialized

            popupMenu = new JPopupMenu();
            menuBuilder = new ComponentGroup(popupMenu);

            // Menu items are built from the view's actions, so enabling or disabling an action
            // below also changes its menu item. The resulting order is copy, paste, preview,
            // separator, save.
            copyMenuItem = new UiItem(new JMenuItem(quoteView.copyAction),
                                      quoteView.copyAction.getId());
            menuBuilder.addChild(copyMenuItem);

            pasteMenuItem = new UiItem(new JMenuItem(quoteView.pasteAction),
                                      quoteView.pasteAction.getId());
            menuBuilder.addChild(pasteMenuItem);

            cutMenuItem = new UiItem(new JMenuItem(quoteView.previewAction),
                                     quoteView.previewAction.getId());
            menuBuilder.addChild(cutMenuItem);

            SeparatorItem sep = new SeparatorItem();
            menuBuilder.addChild(sep);
            
            editMenuItem = new UiItem(new JMenuItem(quoteView.saveAction),
                                      quoteView.saveAction.getId());
            menuBuilder.addChild(editMenuItem);

            // updateLayout is called with false once after building, and with true before every
            // show.
            menuBuilder.updateLayout(false);
        }

        // This value comes from the item list panel's current selection, not from the system
        // clipboard.
        PriceItem clipboardItem = quoteView.client.getItemListPanel().getSelectedItem();
        PriceItem rowItem = null;
        int rowCount = quoteView.itemTable.getSelectedRowCount();

        if (rowCount > 0) {
            // getSelectedRow gives the first selected row, so with several rows selected only the
            // first row's item is considered.
            rowItem = quoteView.itemTableModel.itemAt(quoteView.itemTable.getSelectedRow());
        }

        // Example: with two rows selected and an item chosen in the list, copy and paste are
        // enabled but save is not, because save needs exactly one selected row holding an item.
        quoteView.copyAction.setEnabled(rowCount > 0
                && clipboardItem != null);
        quoteView.pasteAction.setEnabled(rowCount > 0);
        quoteView.saveAction.setEnabled(rowCount == 1 && rowItem != null);
        
        menuBuilder.updateLayout(true);

        // The popup opens at the event's coordinates, relative to the component that received the
        // event.
        popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }
}
