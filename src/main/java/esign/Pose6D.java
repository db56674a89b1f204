package esign;

/**
 * A point of a GIMP path with its stroke axes: position x and y, then pressure, x tilt, y tilt and
 * wheel in rotationA to rotationD.
 */
public final class Pose6D
{
    public double x;
    public double y;
    public double rotationA;
    public double rotationB;
    public double rotationC;
    public double rotationD;

    /**
     * True when all six values are equal.
     */
    public final boolean coincides(Pose6D other)
    {
        return x == other.x && y == other.y && rotationA == other.rotationA && rotationB == other.rotationB
            && rotationC == other.rotationC && rotationD == other.rotationD;
    }
}
