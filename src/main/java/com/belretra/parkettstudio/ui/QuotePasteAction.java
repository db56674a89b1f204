/*
 * Menu action that forwards to the quote table's own "paste" action from its action map.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.assortment.action.AbstractMenuAction;

import java.awt.event.ActionEvent;

public final class QuotePasteAction extends AbstractMenuAction {
    private QuoteCreator editor;

    public QuotePasteAction(QuoteCreator editor) {
        super("PasteAction");
        this.editor=editor;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        javax.swing.Action action=editor.quoteTable.getActionMap().get("paste");
        // The event is rebuilt with the table as its source, because Swing's TransferHandler paste
        // action finds its target from the event source.
        ActionEvent innerEvent=new ActionEvent(editor.quoteTable,e.getID(),e.getActionCommand(),e.getWhen(),e.getModifiers());
        action.actionPerformed(innerEvent);
    }
}
