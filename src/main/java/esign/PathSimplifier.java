package esign;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

public final class PathSimplifier {

  private DoublePoint[] points;
  private boolean[] keep;
  private double tolerance;

  /**
   * Subpaths may hold only moveTo, lineTo and close segments. Each subpath is reduced with the
   * Douglas-Peucker method, keeping points that deviate more than the flatness.
   */
  public static Shape flatten(final PathIterator iter, final double flatness) {
    double[] coords = new double[6];
    boolean moved = false;
    List points = new ArrayList();
    List subpath = null;
    List closed = new ArrayList();
    int subpathNum = -1;
    Path2D shape;

    while (!iter.isDone()) {
      int segType = iter.currentSegment(coords);
      switch (segType) {
      case PathIterator.SEG_MOVETO:
        moved = true;
        ++subpathNum;
        subpath = new ArrayList();
        points.add(subpath);
        // The closed flag is indexed like the subpath list, so close marks the subpath opened by
        // the last moveTo.
        closed.add(Boolean.FALSE);
        subpath.add(new DoublePoint(coords[0], coords[1]));
        break;
      case PathIterator.SEG_LINETO:
        if (!moved) {
          throw new IllegalStateException("Missing moveTo");
        }
        subpath.add(new DoublePoint(coords[0], coords[1]));
        break;
      case PathIterator.SEG_QUADTO:
        throw new IllegalStateException("quadTo is not supported");
      case PathIterator.SEG_CUBICTO:
        throw new IllegalStateException("cubeTo is not supported");
      case PathIterator.SEG_CLOSE:
        if (!moved) {
          throw new IllegalStateException("Missing moveTo");
        }
        closed.set(subpathNum, Boolean.TRUE);
        break;
      default:
        throw new Error();
      }

      iter.next();
    }

    shape = new Path2D.Double(iter.getWindingRule());
    // Subpaths are simplified independently and keep their own close flag.
    for (int i = 0; i < points.size(); ++i) {
      DoublePoint[] pts;
      pts = (DoublePoint[])((ArrayList)points.get(i)).
        toArray(new DoublePoint[((ArrayList)points.get(i)).size()]);
      PathSimplifier simzer;
      simzer = new PathSimplifier(pts);
      simzer.tolerance = flatness;
      List flat = simzer.simplify();

      if (flat.size() > 0) {
        DoublePoint pt = (DoublePoint)flat.get(0);
        shape.moveTo(pt.x, pt.y);
        for (int j = 1; j < flat.size(); ++j) {
          pt = (DoublePoint)flat.get(j);
          shape.lineTo(pt.x, pt.y);
        }
        if (((Boolean)closed.get(i)).booleanValue()) {
          shape.closePath();
        }
      }
    }

    return shape;
  }

  private PathSimplifier(final DoublePoint[] points) {
    this.points = points;
  }

  private List simplify() {
    this.keep = new boolean[this.points.length];
    // Every point starts kept; ranges within tolerance clear only their interior points, so
    // endpoints always survive.
    for (int i = 0; i < this.points.length; ++i) {
      this.keep[i] = true;
    }
    
    simplifyRange(0, this.points.length - 1);

    List out = new ArrayList();
    for (int i = 0; i < this.points.length; ++i) {
      if (this.keep[i]) {
        DoublePoint cur = this.points[i];
        out.add(new DoublePoint(cur.x, cur.y));
      }
    }
    return out;
  }

  private void simplifyRange(final int start, final int end) {
    // Adjacent points have nothing between them to drop. A single-point subpath reaches the
    // tolerance test with bestDist -1 and is kept unchanged.
    if (start + 1 == end) {
      return;
    }

    DoublePoint ptStart = this.points[start];
    DoublePoint ptEnd = this.points[end];
    int bestIdx = start;
    double bestDist = -1;
    for (int i = start + 1; i < end; ++i) {
      DoublePoint point = this.points[i];
      double dist;
      // When the endpoints coincide, as on a closed loop, the segment length is zero, so the plain
      // distance to that point is used instead.
      if (ptStart.equals(ptEnd)) {
        dist = distance(point, ptStart);
      }
      else {
        // Compute u, which identifies the point on the line segment closest
        // to the current point.
        double ux = ptEnd.x - ptStart.x;
        double uy = ptEnd.y - ptStart.y;
        double u = ((point.x - ptStart.x) * ux + (point.y - ptStart.y) * uy) /
          (ux * ux + uy * uy);
        if (u <= 0) {
          // The current point is beyond the first end-point
          dist = distance(point, ptStart);
        }
        else if (u >= 1) {
          // The current point is beyond the second end-point
          dist = distance(point, ptEnd);
        }
        else {
          // Compute d, which is the signed distance between the current
          // point and the line segment connecting ptStart and ptEnd.
          dist = (ptStart.y - point.y) * ux - (ptStart.x - point.x) * uy;
          dist = Math.abs(dist / (ux * ux + uy * uy));
          // Compute v (the length of the given line segment)
          double v = Math.sqrt(ux * ux + uy * uy);
          // Convert d to the true distance in coordinate units, so that
          // we can use this number as the criterion for bisecting the
          // current line segment.
          dist *= v;
        }
      }

      if (dist > bestDist) {
        bestDist = dist;
        bestIdx = i;
      }
    }

    // A deviation exactly equal to the tolerance still drops the points.
    if (bestDist <= this.tolerance) {
      // If the maximum point-line deviation is below tolerance (and
      // must therefore be below for all other points), then we can eliminate
      // all points except the end-points.
      for (int i = start + 1; i < end; ++i) {
        this.keep[i] = false;
      }
    }
    else {
      // The farthest point is shared by both halves and stays kept.
      simplifyRange(start, bestIdx);
      simplifyRange(bestIdx, end);
    }
  }

  private static double distance(final DoublePoint a, final DoublePoint b) {
    double diffx = a.x - b.x;
    double diffy = a.y - b.y;
    return Math.sqrt(diffx * diffx + diffy * diffy);
  }
}
