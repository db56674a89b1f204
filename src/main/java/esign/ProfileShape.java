/*
 * CurvedShape over a new PolylineShape whose path gets one closed curve through (45, 0), (60, 15)
 * and (15, 60).
 */
package esign;

public class ProfileShape
  extends CurvedShape
{
  public ProfileShape()
  {
    super(new PolylineShape());
    BezierPath curve = new BezierPath(45.0, 0.0);
    curve.appendPoint(60.0, 15.0);
    curve.appendPoint(15.0, 60.0);
    curve.close();
    path.addCurve(curve);
  }
}
