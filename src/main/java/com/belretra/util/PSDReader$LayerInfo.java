package com.belretra.util;

import java.awt.Rectangle;

/**
 * PSDReader$LayerInfo.java -- Class containing all information on a PSD Layer.
 */
public class PSDReader$LayerInfo {

    /**
     * Creates a Layer info instance.
     */
    public PSDReader$LayerInfo(PSDReader reader) {
        super();
    }

    /**
     * Returns the Layer's name
     */
    public final String getName() {
        return name;
    }

    /**
     * Returns the Layer's bounds in the document.
     */
    public final Rectangle getBounds() {
        return new Rectangle(x, y, w, h);
    }

    // Layer data
    int x;      // layer's bounds on document (x1)
    int y;      // layer's bounds on document (y1)
    int w;      // layer's bounds on document (x2-x1)
    int h;      // layer's bounds on document (y2-y1)
    String name; // layer's name
    int channelCount; // Number of channels in the Layer
    int[] channelIds; // IDs of channels
    int[] channelSizes; // channel's data len, incl. compress info.
}
