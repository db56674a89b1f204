package com.belretra.assortment.dialog;

import com.belretra.assortment.action.AbstractMenuAction;

import java.awt.event.ActionEvent;

import javax.swing.ActionMap;

class PriceScaleDialog$CutAction extends AbstractMenuAction {
    private PriceScaleDialog dialog;

    PriceScaleDialog$CutAction(PriceScaleDialog dialog) {
        super("CutAction");
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ActionMap map = dialog.table.getActionMap();

        // The event is re-created with the table as its source, because the table's transfer
        // actions act on the event's source component.
        map.get("cut").actionPerformed(
            new ActionEvent(dialog.table, e.getID(), e.getActionCommand(), e.getWhen(), e.getModifiers())
        );
    }
}
