/*
 * Computes an anchor location on a shape's point path: the first point, the last point or the
 * middle of the path, converted to absolute coordinates by the owning shape.
 */
package esign;

 public class AnchorPoint extends AnchoredLayout
{

    /**
     * This public entry fixes the anchor to the middle of the path.
     */
    public AnchorPoint(ShapeComponent shapecomponent)
    {
        this(shapecomponent, 4);
    }

    private AnchorPoint(ShapeComponent shapecomponent, int i)
    {
    	ShapeComponent component = shapecomponent;
    	AnchorPoint point = this;
        alignment = 4;
        AnchorPoint anchorpoint = point;
        owner = component;
    }

    protected final ShapeComponent getOwner()
    {
        return owner;
    }

    // 2 = first point, 3 = last point, 4 = middle of the path
    @Override
    protected IntPoint computeAnchorPoint()
    {
        IntPoint result ;
        PointList pointlist = owner.getPath();
        IntPoint intpoint;
        switch(alignment)
        {
        case 2:
            intpoint = pointlist.getPoint(new IntPoint(), 0);
            break;

        case 3:
            intpoint = pointlist.getPoint(new IntPoint(), pointlist.size() - 1);
            break;

        case 4:
            // An even count has no middle vertex, so the midpoint of the two central points is
            // used; with 4 points, i = 2 and points 1 and 2 are averaged, so (0,0) and (10,5) give
            // (5,2) by integer division.
            if(pointlist.size() % 2 == 0)
            {
                int i = pointlist.size() / 2;
                IntPoint intpoint1 = pointlist.getPoint(i - 1);
                IntPoint intpoint3 = pointlist.getPoint(i);
                IntDimension intdimension1 = intpoint3.minus(intpoint1);
                intpoint = new IntPoint(intpoint1.x + intdimension1.width / 2, intpoint1.y + intdimension1.height / 2);
            } else
            {
                // An odd count has a real middle vertex; with 5 points, j = 2.
                int j = (pointlist.size() - 1) / 2;
                intpoint = pointlist.getPoint(new IntPoint(), j);
            }
            break;

        default:
            intpoint = new IntPoint();
            break;
        }
        result = intpoint;
        // The owner converts the point in place to absolute coordinates before it is returned.
        owner.translateToAbsolute(result);
        return result;
    }

    private ShapeComponent owner;
    private int alignment;
}
