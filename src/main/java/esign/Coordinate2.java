package esign;

/**
 * Holds x, y and an int type. The constructors ignore the source, so all three stay zero.
 */
final class Coordinate2
{

    double x;
    double y;
    int type;

    private Coordinate2(XcfImageReader coordinatesource, byte byte0)
    {
    }

    Coordinate2(XcfImageReader coordinatesource)
    {
        this(coordinatesource, (byte)0);
    }
}
