package esign;

/**
 * Three coordinates and a scale held in public fields.
 */
public final class HomogeneousPoint
{

    public double centerX;
    public double centerY;
    public double centerZ;
    public double scale;

    public HomogeneousPoint()
    {
    }

    public HomogeneousPoint(double d, double d1, double d2, double d3)
    {
        centerX = 0.0D;
        centerY = 0.0D;
        centerZ = 0.0D;
        scale = 1.0D;
    }
}
