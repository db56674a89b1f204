package com.belretra.parkettstudio.ui;

import com.belretra.assortment.action.AbstractMenuAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * An export action.
 */
public final class ExportAction extends AbstractMenuAction {
    
    private DockingLayout owner;
    
    /**
     * Creates a new instance of ExportAction.
     */
    protected ExportAction(DockingLayout owner) {
        super("ExportItemAction");
        this.owner = owner;
    }

    /** Opens the export dialog. */
    @Override
    public final void actionPerformed(ActionEvent event) {
        // The main frame is passed as the parent component.
        owner.editor.export((Component) owner.client.getMainFrame());
    }

}
