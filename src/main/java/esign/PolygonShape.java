/*
 * Holds a closed polygon as parallel double x and y arrays plus a point count, and answers the
 * java.awt.Shape queries on it. Bounds are computed lazily from the first npoints entries and
 * cached until setCoordinates or clone resets them. Every contains and intersects check tests
 * those cached bounds first. A single point is tested by an even-odd crossing count written out by
 * hand. Rectangle tests instead feed each edge, starting with the closing edge from the last point
 * to the first, into an even-odd Crossings accumulator.
 */
package esign;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import sun.awt.geom.Crossings;

public final class PolygonShape
  implements Shape, Serializable, Cloneable
{
  int npoints;
  double[] xpoints;
  double[] ypoints;
  /**
   * Cached box of the points; null means it must be recomputed. Writing into the arrays returned
   * by getCoordinates does not clear it.
   */
  private Rectangle2D bounds;
  
  public PolygonShape()
  {
    xpoints = new double[4];
    ypoints = new double[4];
  }
  
  public PolygonShape(double[] xs, double[] ys, int count)
  {
    // Only the first count entries of each array are copied, so the new polygon shares no array
    // with the caller.
    if ((count > xs.length) || (count > ys.length)) {
      throw new IndexOutOfBoundsException("npoints > xpoints.length || npoints > ypoints.length");
    }
    npoints = count;
    xpoints = new double[count];
    ypoints = new double[count];
    System.arraycopy(xs, 0, xpoints, 0, count);
    System.arraycopy(ys, 0, ypoints, 0, count);
  }
  
  private void computeBounds(double[] xs, double[] ys, int count)
  {
    // Min and max start from the int range, so any ordinary coordinate replaces them. Callers pass
    // count > 0, because with no points the width and height would come out negative. For (0,0),
    // (10,5), (20,0) this gives x 0, y 0, width 20, height 5.
    double minX = 2.147483647E9D;
    double minY = 2.147483647E9D;
    double maxX = -2.147483648E9D;
    double maxY = -2.147483648E9D;
    for (int i = 0; i < count; i++)
    {
      double value = xs[i];
      minX = Math.min(minX, value);
      maxX = Math.max(maxX, value);
      value = ys[i];
      minY = Math.min(minY, value);
      maxY = Math.max(maxY, value);
    }
    bounds = new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);
  }
  
  public final double[][] getCoordinates()
  {
    double[][] coordinates;
    (coordinates = new double[2][])[0] = xpoints;
    coordinates[1] = ypoints;
    return coordinates;
  }
  
  public final void setCoordinates(double[] xs, double[] ys)
  {
    xpoints = xs;
    ypoints = ys;
    // The count comes from xs alone, so ys must be at least as long. Both arrays are kept by
    // reference and the cached bounds are dropped.
    npoints = xs.length;
    bounds = null;
  }
  
  public final void setPoints(double[] xs, double[] ys)
  {
    setCoordinates(xs, ys);
  }
  
  @Override
  public final Rectangle getBounds()
  {
    if (npoints == 0) {
      return new Rectangle();
    }
    if (bounds == null) {
      computeBounds(xpoints, ypoints, npoints);
    }
    // Rectangle2D.getBounds rounds outward to whole numbers: a box at 0.5, 0.5 with size 1 becomes
    // 0, 0, 2, 2.
    return bounds.getBounds();
  }
  
  @Override
  public final Rectangle2D getBounds2D()
  {
    return getBounds();
  }
  
  @Override
  public final boolean contains(double x, double y)
  {
    // Fewer than three points enclose no area, and a point outside the rounded bounds cannot be
    // inside.
    if ((npoints <= 2) || (!getBounds().contains(x, y))) {
      return false;
    }
    // even-odd rule: count edge crossings of a ray cast to the left of the point
    int hits = 0;
    // Starting from the last point makes the first pass test the closing edge back to the first
    // point.
    double lastX = xpoints[(npoints - 1)];
    double lastY = ypoints[(npoints - 1)];
    for (int j = 0; j < npoints; j++)
    {
      double curX = xpoints[j];
      double curY;
      edge:
      {
        if ((curY = ypoints[j]) != lastY)
        {
          double leftX;
          if (curX < lastX)
          {
            // An edge with both ends at or left of x cannot be crossed by a ray running toward
            // larger x. leftX keeps the edge's smaller x.
            if (x >= lastX) {
              break edge;
            }
            leftX = curX;
          }
          else
          {
            if (x >= curX) {
              break edge;
            }
            leftX = lastX;
          }
          double testX;
          double testY;
          if (curY < lastY)
          {
            // The y range is half-open, lower end included and upper end excluded, so a vertex
            // shared by two edges counts only once.
            if ((y < curY) || (y >= lastY)) {
              break edge;
            }
            if (x < leftX)
            {
              // The edge spans y and lies wholly to the right of the point, so it is crossed with
              // no further math.
              hits++;
              break edge;
            }
            testX = x - curX;testY = y - curY;
          }
          else
          {
            if ((y < lastY) || (y >= curY)) {
              break edge;
            }
            if (x < leftX)
            {
              hits++;
              break edge;
            }
            testX = x - lastX;testY = y - lastY;
          }
          // Compares the point's x offset with the edge's x offset at height y, both measured from
          // the edge's lower end.
          if (testX < testY / (lastY - curY) * (lastX - curX)) {
            hits++;
          }
        }
      }
      lastX = curX;lastY = curY;
    }
    // An odd count means inside. For the square (0,0),(10,0),(10,10),(0,10) and the point (5,5),
    // the left edge is skipped as lying left of x, both horizontal edges are skipped, and the edge
    // from (10,0) to (10,10) counts once, so the point is inside.
    return ((hits & 0x1) != 0);
  }
  
  private Crossings computeCrossings(double xlo, double ylo, double xhi, double yhi)
  {
    // Needs npoints > 0, which callers check, because it reads the last point. Returns null as
    // soon as accumulateLine reports true for an edge.
    Crossings crossings = new Crossings.EvenOdd(xlo, ylo, xhi, yhi);
    double lastX = xpoints[(npoints - 1)];
    double lastY = ypoints[(npoints - 1)];
    for (int i = 0; i < npoints; i++)
    {
      double curX = xpoints[i];
      double curY = ypoints[i];
      if (crossings.accumulateLine(lastX, lastY, curX, curY)) {
        return null;
      }
      lastX = curX;lastY = curY;
    }
    return crossings;
  }
  
  @Override
  public final boolean contains(Point2D point)
  {
    return contains(point.getX(), point.getY());
  }
  
  @Override
  public final boolean intersects(double x, double y, double width, double height)
  {
    if ((npoints <= 0) || (!getBounds().intersects(x, y, width, height))) {
      return false;
    }
    Crossings crossings;
    // A null accumulator counts as intersecting; otherwise any recorded crossing does.
    if (((crossings = computeCrossings(x, y, x + width, y + height)) == null) || (!crossings.isEmpty())) {
      return true;
    }
    return false;
  }
  
  @Override
  public final boolean intersects(Rectangle2D rect)
  {
    return intersects(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
  }
  
  @Override
  public final boolean contains(double x, double y, double width, double height)
  {
    if ((npoints <= 0) || (!getBounds().intersects(x, y, width, height))) {
      return false;
    }
    Crossings crossings;
    // Here a null accumulator means not contained; otherwise the crossings must cover the
    // rectangle's whole y span.
    if (((crossings = computeCrossings(x, y, x + width, y + height)) == null) || (!crossings.covers(y, y + height))) {
      return false;
    }
    return true;
  }
  
  @Override
  public final boolean contains(Rectangle2D rect)
  {
    return contains(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
  }
  
  @Override
  public final PathIterator getPathIterator(AffineTransform transform)
  {
    return new PointPathIterator(this, transform);
  }
  
  @Override
  public final PathIterator getPathIterator(AffineTransform transform, double flatness)
  {
    // Flatness is ignored because every segment is already straight.
    return getPathIterator(transform);
  }
  
  @Override
  public final Object clone()
  {
    try
    {
      PolygonShape copy;
      (copy = (PolygonShape)super.clone()).xpoints = ((double[])xpoints.clone());
      copy.ypoints = ((double[])ypoints.clone());
      copy.bounds = null;
      return copy;
    }
    catch (CloneNotSupportedException e)
    {
      throw new InternalError();
    }
  }
}
