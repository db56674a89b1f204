package com.sun.media.jai.codec;

/**
 * Stand-in for the JAI codec class of the same name (Java Advanced Imaging is not served by any
 * registry). Palette holds the per-entry alpha that javax.media.jai.JAI's "filestore" writes into
 * the PNG palette of an indexed image.
 */
public abstract class PNGEncodeParam {

    public static class Palette extends PNGEncodeParam {
        private byte[] paletteTransparency;

        public void setPaletteTransparency(byte[] alpha) {
            paletteTransparency = alpha.clone();
        }

        public byte[] getPaletteTransparency() {
            return paletteTransparency;
        }
    }
}
