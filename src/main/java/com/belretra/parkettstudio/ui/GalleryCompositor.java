/*
 * Image compositor for the gallery: each OffscreenRenderer made by the superclass factory is
 * passed through the static Gallery.initRenderer before it is returned.
 */
package com.belretra.parkettstudio.ui;

import esign.OffscreenRenderer;

import java.util.List;

final class GalleryCompositor extends ImageCompositor {
    private Gallery view;
    /**
     * Constructor.
     *
     * @param items the initial items
     */
    GalleryCompositor(Gallery view, List items) {
        super(items);
        this.view = view;
    }
    
    /**
     * @see ImageCompositor#createEngine()
     */
    protected final OffscreenRenderer createEngine() {
        // The base engine is created first so that initRenderer adjusts a fully built renderer.
        OffscreenRenderer r = super.createEngine();
        Gallery.initRenderer(r);
        
        return r;
    }
}
