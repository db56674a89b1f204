package com.belretra.util;

/**
 * Entry for a channel name read from the image resources.
 */
public class PSDReader$Channel {

    public PSDReader$Channel(PSDReader reader) {
    }

}
