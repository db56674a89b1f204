package esign;

/**
 * Moves one control point of the target connection and, where the connection has a curve, saves
 * the first curve's four points so undo can restore them.
 */
public final class BendpointCommand extends EditCommand
{

  /**
   * Control point index.
   */
  private int index;

  /**
   * New control point location.
   */
  private DoublePoint newPoint;

  /**
   * Old control point location.
   */
  private DoublePoint oldPoint;

  /**
   * Saved coordinates of the four curve points for undo operation.
   */
  private double[] savedCoords = new double[8];

  /**
   * Target connection to modify.
   */
  private CurvedShape target;

  /**
   * Sets the control point index.
   */
  public final void setIndex(final int index)
  {
    this.index = index;
  }

  /**
   * Sets the new control point location.
   */
  public final void setNewPoint(final DoublePoint newPoint)
  {
    this.newPoint = newPoint;
  }

  /**
   * Sets the target connection to modify.
   */
  public final void setTarget(final CurvedShape target)
  {
    this.target = target;
  }

  /**
   * {@inheritDoc}
   */
  public final void execute()
  {
    // save coordinates
    if (target.hasAnyValue())
    {
      // The saved points are stored as x,y pairs: point 0 in savedCoords[0..1], up to point 3 in
      // [6..7].
      PolylineShape path = target.getPath();
      BezierPath curve = path.getCurve(0);
      int index = 0;
      for (int i = 0; i < 4; i++)
      {
        Vector2d point = curve.getPoint(i);
        savedCoords[index++] = point.x;
        savedCoords[index++] = point.y;
      }
    }
    else savedCoords = null;

    // move control point
    oldPoint = new DoublePoint(target.getPath().getPoint(index));
    // oldPoint is copied before this call, so undo can put the moved point back.
    target.setCurvePoint(index, newPoint);

    super.execute();
  }

  /**
   * {@inheritDoc}
   */
  public final void redo()
  {
    // Redo runs execute again, so the curve points are saved again from the state at redo time.
    execute();
  }

  /**
   * {@inheritDoc}
   */
  public final void undo()
  {
    super.undo();

    // The moved point is restored first; the saved curve points are written afterwards, so they
    // win where both touch the same point.
    target.setCurvePoint(index, oldPoint);

    // restore coordinates
    if (savedCoords != null)
    {
      PolylineShape path = target.getPath();
      BezierPath curve = path.getCurve(0);
      int index = 0;
      for (int i = 0; i < 4; i++)
      {
        Vector2d point = curve.getPoint(i);
        point.x = savedCoords[index++];
        point.y = savedCoords[index++];
      }
      // The points were edited in place, so the path is set back on the target to apply them.
      target.setPath(path);
    }
  }

}
