/*
 * Builds and edits a Shape made of a list of BezierPath curves. moveTo starts a new curve, while
 * lineTo, quad and cubic input, and closePath all go to the last curve, so a curve must exist
 * before them. Points are reached by one global index that walks the curves in list order,
 * subtracting each curve's segmentCount until the index falls inside one. getCurveAt, getPoint,
 * setPoint, removePoint and setControlPoint each repeat that walk. contains and intersects run
 * Path2D's static tests over this shape's path iterator, while getBounds2D scans the stored points
 * directly.
 */
package esign;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.IllegalPathStateException;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A Shape made of a list of BezierPath curves, each begun by a moveTo. Points are addressed by one
 * global index counted across curves in list order.
 */
public final class PolylineShape implements Shape, Cloneable
{
    /**
     * addCurve is the only method here that checks a curve for emptiness before adding it.
     */
    protected transient List curves;

    /**
     * Either WIND_EVEN_ODD or WIND_NON_ZERO; setWindingRule is the only place it is assigned.
     */
    private transient int windingRule;

    public PolylineShape() 
    {
        // Non-zero winding is the default, as with java.awt.geom.Path2D.
        this(PathIterator.WIND_NON_ZERO);
    }

    public PolylineShape(int windingRule) 
    {
        this(windingRule, 1);
    }

    private PolylineShape(int windingRule, int startsize) 
    {
        setWindingRule(windingRule);
        curves = new ArrayList(startsize);        
    }

    public PolylineShape(Shape s) 
    {
        this(s, null);
    }

    private PolylineShape(Shape s, AffineTransform at) 
    {
        // A PolylineShape source keeps its winding rule and gets one new BezierPath per source
        // curve. Any other Shape is replayed through its untransformed path iterator.
        if (s instanceof PolylineShape) 
        {
            PolylineShape p2d = (PolylineShape) s;
            setWindingRule(p2d.windingRule);
            // Each source curve is wrapped in a new BezierPath rather than its list entry being shared.
            this.curves = new ArrayList(p2d.curves.size());
            
            Iterator it = p2d.curves.iterator();
            
            while(it.hasNext())
            {
            	BezierPath c = (BezierPath) it.next();
            	this.curves.add(new BezierPath(c));
            }
        }
        else
        {
            PathIterator pi = s.getPathIterator(null);
            setWindingRule(pi.getWindingRule());
            this.curves = new ArrayList();
            // Replays the source through moveTo, lineTo, quadTo, curveTo and closePath, so the
            // source path must begin with a moveTo.
            append(pi, false);
        }
    }

    public final int getCurveCount() 
    {
        return curves.size();
    }

    public final BezierPath getCurve(int index) 
    {
        return (BezierPath) curves.get(index);
    }

    public final void addCurve(BezierPath c) 
    {
        if (c.points.size() == 0)
            throw new IllegalArgumentException("Curve may not be empty");
        curves.add(c);
    }

    /**
     * Later curves shift down, so global indexes beyond the removed curve drop by its segment
     * count.
     */
    public final void removeCurve(int i) 
    {
        curves.remove(i);
    }

    public final int getPointCount() 
    {
        // This total bounds the valid global indexes, 0 up to total minus 1.
        int count = 0;
        for (int i = curves.size() - 1; i >= 0; i--) 
        {
            BezierPath c = (BezierPath) curves.get(i);
            count += c.segmentCount();
        }
        return count;
    }

    public final BezierPath getCurveAt(int index, int[] curvePointIndex) 
    {
        // The local index comes back in curvePointIndex[0], so the array needs length at least 1.
        // With segment counts 3 and 4, index 5 passes the first curve (start becomes 3) and yields
        // the second curve with local index 2. An out-of-range index returns null and leaves the
        // array untouched.
        int start = 0;
        for (int i = 0; i < curves.size(); i++) 
        {
            BezierPath c = (BezierPath) curves.get(i);
            int count = c.segmentCount();
            if (index >= start && index < start + count) 
            {
                curvePointIndex[0] = index - start;
                return c;
            }
            start += count;
        }
        return null;
    }

    public final Vector2d getPoint(int index) 
    {
        // Same walk as getCurveAt; returns null for an index outside 0 to getPointCount minus 1.
        int start = 0;
        for (int i = 0; i < curves.size(); i++) 
        {
            BezierPath c = (BezierPath) curves.get(i);
            int count = c.segmentCount();
            if (index >= start && index < start + count) 
            {
                return c.getPoint(index - start);
            }
            start += count;
        }
        return null;
    }

    // if point count == index, then treat as add to end of path
    public final void setPoint(int index, double x, double y) 
    {
        int start = 0;
        for (int i = 0; i < curves.size(); i++) 
        {
            BezierPath c = (BezierPath) curves.get(i);
            int count = c.segmentCount();
            // The test uses <=, so an index one past a curve's last segment still lands in that
            // curve and calls insertPoint there. With counts 3 and 4, index 3 goes to the end of
            // the first curve rather than the start of the second, and index 7 lands at the end of
            // the second. Larger indexes change nothing.
            if (index >= start && index <= start + count) 
            {
                c.insertPoint(index - start, x, y);
                return;
            }
            start += count;
        }
    }

    public final void removePoint(int index) 
    {
        // An index outside the total is ignored without error.
        int start = 0;
        for (int i = 0; i < curves.size(); i++) 
        {
            BezierPath c = (BezierPath) curves.get(i);
            int count = c.segmentCount();
            if (index >= start && index < start + count) 
            {
                c.removeSegment(index - start);
                return;
            }
            start += count;
        }
    }

    public final void setControlPoint(int index, double x, double y) 
    {
        int start = 0;
        for (int i = 0; i < curves.size(); i++) 
        {
            BezierPath c = (BezierPath) curves.get(i);
            int count = c.segmentCount();
            // Strict bound, unlike setPoint: only an existing index is changed through the curve's
            // setPoint, and others are ignored.
            if (index >= start && index < start + count) 
            {
                c.setPoint(index - start, x, y);
                return;
            }
            start += count;
        }
    }

    public final DoublePoint[] getCurvePoints(int index) 
    {
        int info[] = new int[1];
        BezierPath c = getCurveAt(index, info);
        // Each segment takes three consecutive entries of the curve's point list, so local segment
        // 2 reads entries 6, 7 and 8. The stored DoublePoint objects are returned as they are, so
        // changing them changes the shape.
        int offset = info[0] * 3;
        DoublePoint rc[] = new DoublePoint[3];
        rc[0] = (DoublePoint) c.points.get(offset++);
        rc[1] = (DoublePoint) c.points.get(offset++);
        rc[2] = (DoublePoint) c.points.get(offset);
        return rc;
    }

    public final void setCurvePoints(int index, DoublePoint points[]) 
    {
        int info[] = new int[1];
        BezierPath c = getCurveAt(index, info);
        // Stores the given objects by reference into the same three slots that getCurvePoints
        // reads.
        int offset = info[0] * 3;
        c.points.set(offset++, points[0]);
        c.points.set(offset++, points[1]);
        c.points.set(offset, points[2]);
    }

    public final void moveTo(double x, double y) 
    {
        // Every moveTo begins a separate curve, even when the last curve has no segments yet.
        curves.add(new BezierPath(x, y));
    }

    public final void lineTo(double x, double y) 
    {
        // lineTo, closePath and append's quad and cubic cases all need a curve to extend, and
        // throw IllegalPathStateException when there is none.
        if (curves.size() == 0) 
        {
            throw new IllegalPathStateException(
                    "missing initial moveto in PolylineShape definition");
        }
        ((BezierPath) (curves.get(curves.size() - 1))).lineTo(x, y);
    }

    public final void closePath() 
    {
        if (curves.size() == 0) 
        {
            throw new IllegalPathStateException(
                    "missing initial moveto in PolylineShape definition");
        }
        ((BezierPath) curves.get(curves.size() - 1)).close();
    }

    public final void setCurveWeight(double weight) 
    {
        for (int i = 0; i < curves.size(); i++) 
        {
            BezierPath c = (BezierPath) curves.get(i);
            c.simplify(weight);
        }
    }

    public final void append(PathIterator pi, boolean connect) 
    {
        // Six slots fit the largest segment, a cubic with two control points and an end point.
        double[] dblBuf = new double[6];
        
        while (!pi.isDone()) 
        {
            int type = pi.currentSegment(dblBuf);
            
            switch (type) 
            {
            case PathIterator.SEG_MOVETO:
                moveTo(dblBuf[0], dblBuf[1]);
                break;

            case PathIterator.SEG_LINETO:
                lineTo(dblBuf[0], dblBuf[1]);
                break;

            case PathIterator.SEG_QUADTO:
                if (curves.size() == 0) 
                {
                    throw new IllegalPathStateException(
                            "missing initial moveto in PolylineShape definition");
                }
                ((BezierPath) curves.get(curves.size() - 1)).quadTo(dblBuf[0], dblBuf[1], dblBuf[2], dblBuf[3]);
                break;

            case PathIterator.SEG_CUBICTO:
                if (curves.size() == 0) 
                {
                    throw new IllegalPathStateException(
                            "missing initial moveto in PolylineShape definition");
                }
                ((BezierPath) curves.get(curves.size() - 1)).curveTo(dblBuf[0], dblBuf[1], 
                		dblBuf[2], dblBuf[3],
                		dblBuf[4], dblBuf[5]);
                break;

            case PathIterator.SEG_CLOSE:
                closePath();
                break;

            // Unknown segment types are skipped, but the iterator still advances.
            default:
            	break;
            }
            
            pi.next();
        }
    }

    public final int getWindingRule() 
    {
        return windingRule;
    }

    private void setWindingRule(int windingRule) 
    {
        // Every constructor passes through here, so an invalid rule makes construction fail with
        // IllegalArgumentException.
        if (windingRule != PathIterator.WIND_EVEN_ODD && windingRule != PathIterator.WIND_NON_ZERO) 
        {
            throw new IllegalArgumentException(
                    "winding rule must be WIND_EVEN_ODD or WIND_NON_ZERO");
        }
        this.windingRule = windingRule;
    }

    @SuppressWarnings("cast")
	public final void transform(AffineTransform at) 
    {
        // Each point goes through this two-slot buffer and is written back into the same
        // DoublePoint, so anyone holding those objects sees the change. Null entries are skipped.
        double[] dcache = new double[2];
        
        for (int i = curves.size() - 1; i >= 0; i--) 
        {
            BezierPath c = (BezierPath) curves.get(i);
            
            final int maxPoints = c.points.size();
            for (int j = maxPoints - 1; j >= 0; j--) 
            {
                DoublePoint pxy = (DoublePoint) c.points.get(j);
                if (pxy != null) 
                {
                    dcache[0] = pxy.x;
                    dcache[1] = pxy.y;
                    at.transform(dcache, 0, dcache, 0, 1);
                    pxy.x = (double) dcache[0];
                    pxy.y = (double) dcache[1];
                }
            }
        }
    }

    @Override
    public final Rectangle getBounds() 
    {
        // Rounds the double bounds outward to whole numbers.
        return getBounds2D().getBounds();
    }

    @Override
    public final Rectangle2D getBounds2D() 
    {
        double xmin = 0.0, xmax = 0.0, ymin = 0.0, ymax = 0.0;
        
        final int maxCurves = curves.size();
        
        // Min and max are seeded from entry 1 of the first curve. With no curves, or a first curve
        // of fewer than two entries, the result is 0, 0, 0, 0 even if later curves hold points.
        // Otherwise every non-null entry of every curve widens the box.
        if (maxCurves > 0 && ((BezierPath)curves.get(0)).points.size() > 1)
        {
        	DoublePoint p = (DoublePoint) ((BezierPath) curves.get(0)).points.get(1);
            
            xmin = xmax = p.x;
            ymin = ymax = p.y;
            
            for (int i = maxCurves - 1; i >= 0; i--) 
            {
                BezierPath c = (BezierPath) curves.get(i);
                
                int maxPoints = c.points.size() - 1;
                
                for (int j = maxPoints; j >= 0; j--) 
                {
                    DoublePoint pt = (DoublePoint) c.points.get(j);
                    if (pt != null) {
                        double x = (double) pt.x;
                        double y = (double) pt.y;
                        if (x < xmin) {
                            xmin = x;
                        }

                        if (y < ymin) {
                            ymin = y;
                        }

                        if (x > xmax) 
                        {
                            xmax = x;
                        }

                        if (y > ymax) 
                        {
                            ymax = y;
                        }
                    }
                }
            }
        }

        return new Rectangle2D.Double(xmin, ymin, xmax - xmin, ymax - ymin);
    }

    @Override
    public final boolean contains(double x, double y) 
    {
        // Delegates to Path2D over this shape's untransformed path, using whatever winding rule
        // that iterator reports.
        return Path2D.contains(getPathIterator(null), x, y);
    }

    @Override
    public final boolean contains(Point2D p) 
    {
        return contains(p.getX(), p.getY());
    }

    @Override
    public final boolean contains(double x, double y, double w, double h) 
    {
        return Path2D.contains(getPathIterator(null), x, y, w, h);
    }

    @Override
    public final boolean contains(Rectangle2D r) 
    {
        return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public final boolean intersects(double x, double y, double w, double h) 
    {
        return Path2D.intersects(getPathIterator(null), x, y, w, h);
    }

    @Override
    public final boolean intersects(Rectangle2D r) 
    {
        return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public final PathIterator getPathIterator(AffineTransform at) 
    {
        return new ShapePathIterator(this, at);
    }

    @Override
    public final PathIterator getPathIterator(AffineTransform at, double flatness) 
    {
        // The standard FlatteningPathIterator replaces curved segments with runs of lines within
        // the given flatness.
        return new FlatteningPathIterator(getPathIterator(at), flatness);
    }

    @Override
    public final Object clone() 
    {
        // Cloning goes through the copying constructor, so the clone gets new BezierPath wrappers.
        return new PolylineShape(this);
    }
}
