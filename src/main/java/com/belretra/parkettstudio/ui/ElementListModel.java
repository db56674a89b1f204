package com.belretra.parkettstudio.ui;

import javax.swing.AbstractListModel;

/**
 * A list model backed by the visible files of the cleanup dialog.
 */
final class ElementListModel extends AbstractListModel {
    private CleanupDialog owner;

    ElementListModel(CleanupDialog owner) {
        super();
        
        this.owner = owner;
    }
    
    @Override
    public final int getSize() {
        // Size and elements are read live from owner.visibleFiles; this model fires no change
        // events itself.
        return owner.visibleFiles.size();
    }

    @Override
    public final Object getElementAt(int index) {
        return owner.visibleFiles.get(index);
    }
}
