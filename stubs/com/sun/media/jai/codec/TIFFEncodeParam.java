package com.sun.media.jai.codec;

/**
 * Stand-in for the JAI codec class of the same name (Java Advanced Imaging is not served by any
 * registry). javax.media.jai.JAI's "filestore" maps the compression onto ImageIO's TIFF writer.
 */
public class TIFFEncodeParam {
    public static final int COMPRESSION_NONE = 1;
    public static final int COMPRESSION_DEFLATE = 32946;

    private int compression = COMPRESSION_NONE;

    public void setCompression(int compression) {
        this.compression = compression;
    }

    public int getCompression() {
        return compression;
    }
}
