package esign;

/**
 * Colour helpers for the RGBA colours of the XCF image model, held in a HomogeneousPoint: centerX,
 * centerY and centerZ are red, green and blue, scale is alpha, each from 0 to 1.
 */
public final class ColorUtil
{
    private ColorUtil()
    {
    }

    public static void setColor(HomogeneousPoint color, double r, double g, double b, double a)
    {
        color.centerX = r;
        color.centerY = g;
        color.centerZ = b;
        color.scale = a;
    }

    /**
     * Sets red, green and blue from bytes 0 to 255; alpha stays.
     */
    public static void setRgb(HomogeneousPoint color, int r, int g, int b)
    {
        color.centerX = r / 255.0;
        color.centerY = g / 255.0;
        color.centerZ = b / 255.0;
    }

    /**
     * The sum of the absolute differences of the four components.
     */
    public static double colorDistance(HomogeneousPoint c1, HomogeneousPoint c2)
    {
        return Math.abs(c1.centerX - c2.centerX) + Math.abs(c1.centerY - c2.centerY)
            + Math.abs(c1.centerZ - c2.centerZ) + Math.abs(c1.scale - c2.scale);
    }
}
