/*
 * Plain holder of four public doubles; the four-argument constructor assigns them in declaration
 * order and the empty one leaves them all zero.
 */
package esign;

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
        centerX = d;
        centerY = d1;
        centerZ = d2;
        scale = d3;
    }
}
