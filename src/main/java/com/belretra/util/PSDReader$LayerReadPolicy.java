package com.belretra.util;

/**
 * Decides which layers PSDReader loads (see PSDReader.setReadPolicy). A layer that is not accepted
 * is skipped, so PSDReader.getImage returns null for it.
 */
public interface PSDReader$LayerReadPolicy {

    /**
     * Returns true if the layer with the given index and info is to be loaded.
     */
    boolean acceptLayer(int index, PSDReader$LayerInfo layer);
}
