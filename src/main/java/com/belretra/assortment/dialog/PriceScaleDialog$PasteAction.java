package com.belretra.assortment.dialog;

import com.belretra.assortment.action.AbstractMenuAction;

import java.awt.event.ActionEvent;

import javax.swing.ActionMap;

class PriceScaleDialog$PasteAction extends AbstractMenuAction {
    private PriceScaleDialog dialog;

    PriceScaleDialog$PasteAction(PriceScaleDialog dialog) {
        super("PasteAction");
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ActionMap map = dialog.table.getActionMap();

        map.get("paste").actionPerformed(
            new ActionEvent(dialog.table, e.getID(), e.getActionCommand(), e.getWhen(), e.getModifiers())
        );
    }
}
