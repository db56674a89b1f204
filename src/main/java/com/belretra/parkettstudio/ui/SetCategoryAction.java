/*
 * Action named after a category; performing it sets that name as the item's label and, only when
 * the label actually changes, schedules a new render of the preview.
 */
package com.belretra.parkettstudio.ui;

import esign.PatternLayer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A category assignment handler.
 */
public final class SetCategoryAction extends AbstractAction {
    
    private PatternLayer item;
    private String name;
    private GalleryPreviewDialog dialog;

    
    public SetCategoryAction(GalleryPreviewDialog dialog, PatternLayer item, String name) {
        super(name);
        this.dialog = dialog;
        this.item = item;
        this.name = name;
    }
    
    @Override
    public final void actionPerformed(ActionEvent event) {
        if (!item.label.equals(name)) {
            item.label = name;
            dialog.scheduleRender();
        }
    }
}
