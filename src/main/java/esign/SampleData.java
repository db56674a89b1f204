/*
 * Holds a constant table of seven float weights as a public static array.
 */
package esign;

public final class SampleData {
    public static final float[] WEIGHTS = {0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.5F, 0.0F};
}
