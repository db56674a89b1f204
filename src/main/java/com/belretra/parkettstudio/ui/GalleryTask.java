/*
 * Base for runnable gallery jobs; it keeps a progress monitor for subclasses and does not store
 * the gallery argument.
 */
package com.belretra.parkettstudio.ui;

import esign.ProgressMonitor;

public abstract class GalleryTask implements Runnable {

    ProgressMonitor item;
    
    public GalleryTask (final Gallery aGallery
                , ProgressMonitor anItem) {
        item = anItem;
    }


}
