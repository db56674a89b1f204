/*
 * Bundles a target polygon area, an index and a location into one public value record.
 */
package esign;

/**
 * Internal helper object.
 */
final class Placement
{

    public PolygonArea target;

    public int index;

    public DoublePoint location;

    public Placement(PolygonArea t, int i, DoublePoint loc)
    {
        target = t;
        index = i;
        location = loc;
    }

}
