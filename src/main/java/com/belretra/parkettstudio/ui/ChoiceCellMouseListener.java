package com.belretra.parkettstudio.ui;

import esign.FloorLayout;
import esign.PatternLayer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Edits the installation in the preview dialog: a click on a laid element gives it the next of the
 * textures used on its floor (the labels that ElementOrderConverter stores), then the picture is
 * rendered again.
 */
final class ChoiceCellMouseListener extends MouseAdapter {
    private GalleryPreviewDialog owner;

    ChoiceCellMouseListener(GalleryPreviewDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        PatternLayer layer = owner.findItemAt(e.getX(), e.getY());
        if (layer == null)
            return;
        for (int i = 0; i < owner.pageList.size(); i++) {
            List items = ((FloorLayout) owner.pageList.get(i)).getAllItems();
            if (items == null || !items.contains(layer))
                continue;
            List labels = new ArrayList();
            for (int j = 0; j < items.size(); j++) {
                String label = ((PatternLayer) items.get(j)).label;
                if (label != null && !labels.contains(label))
                    labels.add(label);
            }
            if (labels.size() > 1) {
                layer.label = (String) labels.get((labels.indexOf(layer.label) + 1) % labels.size());
                owner.scheduleRender();
            }
            return;
        }
    }
}
