/*
 * Image panel whose tooltip is the label of the pattern layer that the owner's findItemAt finds
 * under the mouse. Where no layer is hit it returns null, and Swing then shows no tooltip at that
 * point.
 */
package com.belretra.parkettstudio.ui;

import esign.PatternLayer;
import esign.ScaledImagePanel;

import java.awt.event.MouseEvent;

final class TooltipTextProvider extends ScaledImagePanel {
//=====================
// Lifecycle
//=====================
    TooltipTextProvider (GalleryPreviewDialog owner) {
        super();
        this.owner = owner;
    }

//=====================
// Other methods
//=====================
    public final String getToolTipText (MouseEvent e) {
        PatternLayer layer = owner.findItemAt(e.getX(), e.getY());
        if (layer == null) {
            return null;
        }
        else {
            return layer.label;
        }
    }

//=====================
// Fields
//=====================
    private GalleryPreviewDialog owner;
}
