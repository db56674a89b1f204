package com.belretra.assortment.dialog;

import esign.ComponentGroup;
import esign.UiItem;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Right-click context menu offering cut, copy, paste and delete for the entry table.
 */
class PriceScaleDialog$TablePopupListener extends MouseAdapter {
    private JPopupMenu popupMenu = null;
    private ComponentGroup contextMenu;
    private UiItem cutItem;
    private UiItem copyItem;
    private UiItem pasteItem;
    private UiItem deleteItem;
    private PriceScaleDialog dialog;

    public PriceScaleDialog$TablePopupListener(PriceScaleDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // A right click moves the selection only when fewer than two rows are selected, so a
        // multi-row selection survives for the menu.
        if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
            // get the coordinates of the mouse click
            int row = dialog.table.rowAtPoint(e.getPoint());
            int col = dialog.table.columnAtPoint(e.getPoint());

            if (dialog.table.getSelectedRowCount() < 2) {
                // select the entry under the mouse click
                dialog.table.changeSelection(row, col, false, false);
            }
        }

        // Popup triggers are checked on both press and release because platforms differ on which
        // event carries them.
        if (e.isPopupTrigger()) {
            showContextMenu(e);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showContextMenu(e);
        }
    }

    private void showContextMenu(MouseEvent e) {
        // The menu is built once and reused. Only the enabled states are refreshed on each show.
        if (popupMenu == null) {
            JPopupMenu menu = new JPopupMenu();

            contextMenu = new ComponentGroup(menu);

            cutItem = new UiItem(new JMenuItem(dialog.cutAction), dialog.cutAction.getId());
            contextMenu.addChild(cutItem);

            copyItem = new UiItem(new JMenuItem(dialog.copyAction), dialog.copyAction.getId());
            contextMenu.addChild(copyItem);

            pasteItem = new UiItem(new JMenuItem(dialog.pasteAction), dialog.pasteAction.getId());
            contextMenu.addChild(pasteItem);

            deleteItem = new UiItem(new JMenuItem(dialog.deleteAction), dialog.deleteAction.getId());
            contextMenu.addChild(deleteItem);

            contextMenu.updateLayout(false);

            menu.addPopupMenuListener(new PopupMenuListener() {
                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent pe) {
                }

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent pe) {
                    dialog.deleteAction.setEnabled(true);
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent pe) {
                }
            });

            popupMenu = menu;
        }

        // Paste stays available without a selection. Disabling deleteAction also disables the
        // table's Delete key binding, so it is enabled again when the menu closes.
        boolean haveSel = dialog.table.getSelectedRowCount() > 0;

        dialog.cutAction.setEnabled(haveSel);
        dialog.copyAction.setEnabled(haveSel);
        dialog.pasteAction.setEnabled(true);
        dialog.deleteAction.setEnabled(haveSel);

        contextMenu.updateLayout(true);

        // show the menu
        popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }
}
