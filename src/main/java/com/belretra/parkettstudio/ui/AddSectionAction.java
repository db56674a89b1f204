/*
 * Menu action that builds a new Section with a localized default name and passes it, with the
 * quote table's model and a row index, to QuoteCreator.insertItem.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.assortment.action.AbstractMenuAction;
import com.belretra.util.ApplicationConfig;

import esign.Section;

import java.awt.event.ActionEvent;

public final class AddSectionAction extends AbstractMenuAction {
    private QuoteCreator editor;

    public AddSectionAction(QuoteCreator editor) {
        super("QuoteCreator.AddSectionAction");
        this.editor=editor;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        ProjectTreeTableModel model=(ProjectTreeTableModel)editor.quoteTable.getModel();
        int row=editor.quoteTable.getSelectedRow();
        // With no selected row, getSelectedRow returns -1, so the last row is used; on an empty
        // model that is still -1.
        if (row==-1) {
            row=model.getRowCount()-1;
        }
        Section section=new Section();
        String defaultName=ApplicationConfig.getLocalizedString("QuoteCreator.AddSectionAction.defaultName");
        section.setName(defaultName);
        QuoteCreator.insertItem(model,row,section);
    }
}
