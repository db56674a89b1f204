/*
 * Anchor that sits on one point of the owner's path, chosen by index and converted to absolute
 * coordinates.
 */
package esign;

public final class SelectIndexAction extends AnchorPoint {

    public SelectIndexAction(ShapeComponent shapextension, int i) {
        super(shapextension);
        index = i;
    }

    protected final IntPoint computeAnchorPoint() {
        // On a 5-point path, index -1 picks point 4 and index 5 picks point 0.
        PointList pointlist = getOwner().getPath();
        // indices outside the list wrap around to the other end
        IntPoint point = pointlist.pointAt(new IntPoint(), index < 0 ? pointlist.size() - 1 : index >= pointlist.size() ? 0 : index);
        getOwner().translateToAbsolute(point);
        return point;
    }

    private int index;
}
