package com.sun.media.jai.codec;

/**
 * Stand-in for the JAI codec class of the same name (Java Advanced Imaging is not served by any
 * registry). Holds the JPEG quality that javax.media.jai.JAI's "filestore" hands to ImageIO.
 */
public class JPEGEncodeParam {
    private float quality = 0.75F;

    public void setQuality(float quality) {
        this.quality = quality;
    }

    public float getQuality() {
        return quality;
    }
}
