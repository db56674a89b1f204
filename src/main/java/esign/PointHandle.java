package esign;

/**
 * A handle of a polyline represented by a point.
 */
public final class PointHandle extends AnchorPoint {

    private int index;

    public
    PointHandle(ShapeComponent owner, int i) {

        super( owner );
        index = i;

    }


    @Override
    protected final IntPoint
    computeAnchorPoint() {

        // The owner's shape must be an PolylineShape and index a valid point.
        final PolylineShape path = (PolylineShape) getOwner().getShape();
        Vector2d p = path.getPoint(index);
        final IntPoint point = new IntPoint(p.x,p.y);
        // The path point is converted into the owner's coordinates.
        getOwner().translateToAbsolute( point );
        return point;
    }
}
