/*
 * Shows the quote table's context menu. mousePressed can first move the selection to the clicked
 * cell, and both press and release check isPopupTrigger, because platforms differ in which of the
 * two is the trigger. showContextMenu builds the menu once from the owner's actions. Before every
 * showing, updateMenuState sets whether each action is enabled from the clipboard contents and the
 * current selection. Each menu item wraps one of the owner's actions, so enabling the action also
 * enables its item.
 */
package com.belretra.parkettstudio.ui;

import esign.ComponentGroup;
import esign.ObjectArrayTransferable;
import esign.PricedLine;
import esign.QuoteLine;
import esign.SeparatorItem;
import esign.UiItem;

import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Shows up a PopupMenu in the quote table
 */
final class TablePopupMouseListener extends MouseAdapter {
//=====================
// Lifecycle
//=====================
    public TablePopupMouseListener (QuoteCreator owner) {
        super();
        this.owner = owner;
    }
//=====================
// Other methods
//=====================

    public final void mousePressed (MouseEvent e) {
        // For mouse events, META_MASK has the same value as BUTTON3_MASK, so a right click passes
        // this test. A selection of two or more rows is kept, so the menu can act on all of them.
        // Otherwise the clicked cell becomes the only selection.
        if ((e.getModifiers() & InputEvent.META_MASK) != 0) {
            int row = owner.quoteTable.rowAtPoint(e.getPoint());
            int column = owner.quoteTable.columnAtPoint(e.getPoint());
            if (owner.quoteTable.getSelectedRowCount() < 2) {
                owner.quoteTable.changeSelection(row, column, false, false);
            }
        }

        if (e.isPopupTrigger()) {
            showContextMenu(e);
        }
    }

    public final void mouseReleased (MouseEvent e) {
        if (e.isPopupTrigger()) {
            showContextMenu(e);
        }
    }

    // Show's up the PopupMenu
    private void showContextMenu (MouseEvent e) {
        // The menu is built on the first showing and kept in popupMenu, so later calls reuse the
        // same items.
        if (popupMenu == null) {
            popupMenu  = new JPopupMenu();
            menuManager = new ComponentGroup(popupMenu);

            // Each UiItem pairs a JMenuItem bound to one of the owner's actions with that action's
            // id.
            addMaterialLineItem  = new UiItem(new JMenuItem(owner.addMaterialLineAction), owner.addMaterialLineAction.getId());
            menuManager.addChild(addMaterialLineItem);

            addServiceLineItem = new UiItem(new JMenuItem(owner.addServiceLineAction), owner.addServiceLineAction.getId());
            menuManager.addChild(addServiceLineItem);

            addQuoteLineItem = new UiItem(new JMenuItem(owner.addQuoteLineAction), owner.addQuoteLineAction.getId());
            menuManager.addChild(addQuoteLineItem);

            addSectionItem = new UiItem(new JMenuItem(owner.addSectionAction), owner.addSectionAction.getId());
            menuManager.addChild(addSectionItem);
            // Separators split the menu into groups: adding lines, merging and resetting,
            // clipboard operations, and deleting.
            menuManager.addChild(new SeparatorItem());

            mergeQuoteLinesItem = new UiItem(new JMenuItem(owner.mergeQuoteLinesAction), owner.mergeQuoteLinesAction.getId());
            menuManager.addChild(mergeQuoteLinesItem);

            resetQuantityItem = new UiItem(new JMenuItem(owner.resetQuantityAction), owner.resetQuantityAction.getId());
            menuManager.addChild(resetQuantityItem);
            menuManager.addChild(new SeparatorItem());

            cutItem = new UiItem(new JMenuItem(owner.cutAction), owner.cutAction.getId());
            menuManager.addChild(cutItem);

            copyItem = new UiItem(new JMenuItem(owner.copyAction), owner.copyAction.getId());
            menuManager.addChild(copyItem);

            pasteItem = new UiItem(new JMenuItem(owner.pasteAction), owner.pasteAction.getId());
            menuManager.addChild(pasteItem);
            menuManager.addChild(new SeparatorItem());

            deleteItem = new UiItem(new JMenuItem(owner.deleteAction), owner.deleteAction.getId());
            menuManager.addChild(deleteItem);

            menuManager.updateLayout(false);
        }
        // The state is refreshed each time the menu opens, because the clipboard and the selection
        // can change between showings.
        updateMenuState();

        popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }
    private void updateMenuState () {
        boolean canPaste = false;
        // Paste is enabled only when the system clipboard offers the local object-array flavor,
        // which is the same flavor ClipboardTransferHandler accepts.
        Transferable transferable = owner.quoteTable.getToolkit().getSystemClipboard().getContents(null);
        if (transferable != null && transferable.isDataFlavorSupported(ObjectArrayTransferable.localFlavor)) {
            canPaste = true;
        }
        boolean rowsSelected = owner.quoteTable.getSelectedRowCount() > 0;
        boolean multiQuoteLinesSelected = false;
        boolean measureSelected = false;

        if (rowsSelected) {
            ProjectTreeTableModel model = (ProjectTreeTableModel)owner.quoteTable.getModel();
            int[] rows = owner.quoteTable.getSelectedRows();

            int numrows = 0;
            // Counts QuoteLine rows and stops at the second one. For example, with selected rows
            // {1, 4, 6} where only rows 4 and 6 are QuoteLines, the count reaches 2 and merge is
            // enabled.
            for (int row = rows.length - 1; row >= 0; row --) {
                Object o = model.getUserObjectAt(rows[row]);
                if (o instanceof QuoteLine) {
                    numrows ++;
                    if (numrows > 1) {
                        multiQuoteLinesSelected = true;
                        break;
                    }
                }
            }

            // Resetting the quantity is enabled when any selected row is a PricedLine.
            for (int row = rows.length - 1; row >= 0; row --) {
                Object o = model.getUserObjectAt(rows[row]);
                if (o instanceof PricedLine) {
                    measureSelected = true;
                    break;
                }
            }
        }
        // The model is fetched again here because the earlier variable exists only inside the
        // rowsSelected block.
        ProjectTreeTableModel model = (ProjectTreeTableModel)owner.quoteTable.getModel();
        // getSelectedRow gives the lowest selected index, so adding material, service and quote lines depend only
        // on that row. The rowsSelected check short-circuits, so isDataRow never sees -1.
        int row = owner.quoteTable.getSelectedRow();
        boolean selectedDataRow = rowsSelected && model.isDataRow(row);
        owner.addMaterialLineAction.setEnabled(selectedDataRow);
        owner.addServiceLineAction.setEnabled(selectedDataRow);
        owner.addQuoteLineAction.setEnabled(selectedDataRow);
        // Merging needs at least two selected QuoteLines. Other selected rows are ignored for this
        // check.
        owner.mergeQuoteLinesAction.setEnabled(multiQuoteLinesSelected);
        owner.resetQuantityAction.setEnabled(measureSelected);
        // Cut, copy and delete need only some row to be selected, whatever kind of row it is.
        owner.cutAction.setEnabled(rowsSelected);
        owner.copyAction.setEnabled(rowsSelected);
        owner.pasteAction.setEnabled(canPaste);
        owner.deleteAction.setEnabled(rowsSelected);
        // After the actions change state, the menu layout is updated again before the menu is
        // shown.
        menuManager.updateLayout(true);
    }

//=====================
// Fields
//=====================
    private JPopupMenu  popupMenu = null;
    private ComponentGroup menuManager;
    private UiItem   addMaterialLineItem;
    private UiItem   addServiceLineItem;
    private UiItem   addQuoteLineItem;
    private UiItem   addSectionItem;
    private UiItem   mergeQuoteLinesItem;
    private UiItem   resetQuantityItem;
    private UiItem   cutItem;
    private UiItem   copyItem;
    private UiItem   pasteItem;
    private UiItem   deleteItem;

    private QuoteCreator owner;
}
