package javax.media.jai;

/**
 * Stand-in for JAI's KernelJAI (Java Advanced Imaging is not served by any registry): a separable
 * convolution kernel, used by JAI's "convolve" operation.
 */
public class KernelJAI {
    final int width;
    final int height;
    final int xOrigin;
    final int yOrigin;
    final float[] horizontal;
    final float[] vertical;

    /** A separable kernel: the weight at (x, y) is dataH[x] * dataV[y]. */
    public KernelJAI(int width, int height, int xOrigin, int yOrigin, float[] dataH, float[] dataV) {
        this.width = width;
        this.height = height;
        this.xOrigin = xOrigin;
        this.yOrigin = yOrigin;
        this.horizontal = dataH.clone();
        this.vertical = dataV.clone();
    }
}
