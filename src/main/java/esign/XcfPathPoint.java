/*
 * Mutable holder for a point's x and y coordinates and an integer type.
 */
package esign;

final class XcfPathPoint
{

    double x;
    double y;
    int type;

    private XcfPathPoint(XcfImageReader coordinatesource, byte byte0)
    {
    }

    XcfPathPoint(XcfImageReader coordinatesource)
    {
        this(coordinatesource, (byte)0);
    }
}
