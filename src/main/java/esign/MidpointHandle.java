package esign;

/**
 * Special <code>SegmentHandle</code> which is placed at the middle
 * point between two anchor points.
 */
public final class MidpointHandle extends AnchorPoint
{
  private int index;

  /**
   * Create a new MidpointHandle.
   * @param owner Owner of the handle
   * @param index Index of the segment the handle belongs to
   */
  public MidpointHandle(final ShapeComponent owner, int index)
    {
    super(owner);
    this.index = index;
    }

  /**
   * Compute the anchor point of the handle. The anchor point is located
   * at the mean of the two neighbouring anchor points.
   * @return Anchor point of the handle.
   */
  @Override
  protected final IntPoint computeAnchorPoint()
    {
    // compute anchor point as mean of left and right position
    ShapeComponent owner = getOwner();
    IntPoint anchorPoint = new IntPoint();
    Vector2d p0;
    Vector2d p1;
    PolylineShape pl = (PolylineShape) owner.getShape();
    int[] idx = new int[1];
    // idx[0] receives the point index used within the returned path.
    BezierPath p = pl.getCurveAt(index, idx);
    int in = idx[0];
    // The segment runs from point in to point in+1; both indices go through the path's
    // normalizeIndex.
    p0 = p.getPoint(p.normalizeIndex(in));
    p1 = p.getPoint(p.normalizeIndex(in+1));

    IntPoint left = new IntPoint(p0.x, p0.y);
    IntPoint right = new IntPoint(p1.x, p1.y);
    // Both ends are transformed by the owner before averaging, so the midpoint is in transformed
    // coordinates.
    owner.translateToAbsolute(left);
    owner.translateToAbsolute(right);
    // Integer halving of the difference: left 3 and right 8 give 3 + 2 = 5.
    anchorPoint.x = ((right.x - left.x) / 2) + left.x;
    anchorPoint.y = ((right.y - left.y) / 2) + left.y;

    return anchorPoint;
    }
}
