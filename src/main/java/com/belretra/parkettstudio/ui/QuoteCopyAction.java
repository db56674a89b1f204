/*
 * Menu action that runs the quote table's "copy" action. It reissues the event with the table as
 * its source, so Swing's copy action finds the table's transfer handler.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.assortment.action.AbstractMenuAction;

import java.awt.event.ActionEvent;

public final class QuoteCopyAction extends AbstractMenuAction {
    public QuoteCopyAction (QuoteCreator owner) {
        super("CopyAction");
        this.owner = owner;
    }

    public final void actionPerformed (ActionEvent e) {
        owner.quoteTable.getActionMap().get("copy").actionPerformed(new ActionEvent(owner.quoteTable, e.getID(), e.getActionCommand(), e.getWhen(), e.getModifiers()));
    }

    private QuoteCreator owner;
}
