/*
 * Scene node holding an editable list of points plus orientation settings: a mode number, three
 * adjust flags that start true, a fixed heading and a flip flag. Each setter stores the new value
 * and then fires a property change under the same key that getProperty and setProperty use.
 * Generic code can therefore read and write every setting by key and still notify listeners.
 * copyFields copies all of these settings into another ObjectPlane.
 */
package esign;

import java.util.Map;

public class ObjectPlane extends CompositeNode
{

    private PointList points;
    private int orientationMode;
    private boolean adjustDistance;
    private boolean adjustHeading;
    private boolean adjustPitch;
    private double fixedHeading;
    private boolean flip;

    public ObjectPlane()
    {
        points = new PointList();
        points.addPoint(0, 45);
        points.addPoint(0, 0);
        points.addPoint(30, 60);
        points.addPoint(30, 15);
        points.addPoint(60, 45);
        points.addPoint(60, 0);
        orientationMode = 0;
        adjustDistance = true;
        adjustHeading = true;
        adjustPitch = true;
    }

    public final void updatePoint(int i, IntPoint intpoint)
    {
        // The event carries null as both old and new value, so listeners must read getPoints to
        // see the change.
        points.setPoint(intpoint, i);
        firePropertyChange("points", null, null);
    }

    public final PointList getPoints()
    {
        // Returns the live list; changing it directly fires no event, unlike updatePoint and
        // setPoints.
        return points;
    }

    public final void setPoints(PointList pointlist)
    {
        if(pointlist == null)
        {
            // A null list is refused so getPoints never returns null.
            throw new IllegalArgumentException();
        } else
        {
            points = pointlist;
            firePropertyChange("points", null, pointlist);
            return;
        }
    }

    public final int getOrientationMode()
    {
        return orientationMode;
    }

    public final void setOrientationMode(int i)
    {
        int j = orientationMode;
        orientationMode = i;
        firePropertyChange("ObjectPlane.OrientationMode", j, i);
    }

    public final boolean isAdjustDistance()
    {
        return adjustDistance;
    }

    public final void setAdjustDistance(boolean flag)
    {
        boolean flag1 = adjustDistance;
        adjustDistance = flag;
        firePropertyChange("ObjectPlane.AdjustDistance", flag1, flag);
    }

    public final boolean isAdjustHeading()
    {
        return adjustHeading;
    }

    public final void setAdjustHeading(boolean flag)
    {
        boolean flag1 = adjustHeading;
        adjustHeading = flag;
        firePropertyChange("ObjectPlane.AdjustHeading", flag1, flag);
    }

    public final boolean isAdjustPitch()
    {
        return adjustPitch;
    }

    public final void setAdjustPitch(boolean flag)
    {
        boolean flag1 = adjustPitch;
        adjustPitch = flag;
        firePropertyChange("ObjectPlane.AdjustPitch", flag1, flag);
    }

    public final double getFixedHeading()
    {
        return fixedHeading;
    }

    public final void setFixedHeading(double d)
    {
        double d1 = fixedHeading;
        fixedHeading = d;
        firePropertyChange("ObjectPlane.FixedHeading", d1, d);
    }

    public final boolean isFlip()
    {
        return flip;
    }

    public final void setFlip(boolean flag)
    {
        boolean flag1 = flip;
        flip = flag;
        firePropertyChange("ObjectPlane.Flip", flag1, flag);
    }

    @Override
    public final Object getProperty(Object obj)
    {
        // Unknown keys fall through to the inherited properties; scalar settings come back boxed,
        // so a caller gets a Boolean for ObjectPlane.Flip, for example.
        return "points".equals(obj) ? points : "ObjectPlane.OrientationMode".equals(obj) ? new Integer(orientationMode) : "ObjectPlane.AdjustDistance".equals(obj) ? new Boolean(adjustDistance) : "ObjectPlane.AdjustHeading".equals(obj) ? new Boolean(adjustHeading) : "ObjectPlane.AdjustPitch".equals(obj) ? new Boolean(adjustPitch) : "ObjectPlane.FixedHeading".equals(obj) ? new Double(fixedHeading) : "ObjectPlane.Flip".equals(obj) ? new Boolean(flip) : super.getProperty(obj);
    }

    @Override
    public final void setProperty(Object obj, Object obj1)
    {
        // Values are cast to the exact wrapper type of each key: an Integer for the orientation
        // mode, a Double for the heading and a Boolean for each flag. Any other type throws
        // ClassCastException, and a null scalar value throws NullPointerException on unboxing.
        if("points".equals(obj))
            setPoints((PointList)obj1);
        else
        if("ObjectPlane.OrientationMode".equals(obj))
            setOrientationMode(((Integer)obj1).intValue());
        else
        if("ObjectPlane.AdjustDistance".equals(obj))
            setAdjustDistance(((Boolean)obj1).booleanValue());
        else
        if("ObjectPlane.AdjustHeading".equals(obj))
            setAdjustHeading(((Boolean)obj1).booleanValue());
        else
        if("ObjectPlane.AdjustPitch".equals(obj))
            setAdjustPitch(((Boolean)obj1).booleanValue());
        else
        if("ObjectPlane.FixedHeading".equals(obj))
            setFixedHeading(((Double)obj1).doubleValue());
        else
        if("ObjectPlane.Flip".equals(obj))
            setFlip(((Boolean)obj1).booleanValue());
        else
            super.setProperty(obj, obj1);
    }

    @Override
    public final void copyFields(ElementCopy element, Map map)
    {
        super.copyFields(element, map);
        if(element instanceof ObjectPlane)
        {
            ObjectPlane objectplane;
            (objectplane = (ObjectPlane)element).points = new PointList();
            objectplane.points.addAll(points);
            // Fields are written directly, bypassing the setters, so the target fires no property
            // changes for the copied values.
            objectplane.orientationMode = orientationMode;
            objectplane.adjustDistance = adjustDistance;
            objectplane.adjustHeading = adjustHeading;
            objectplane.adjustPitch = adjustPitch;
            objectplane.fixedHeading = fixedHeading;
            objectplane.flip = flip;
        }
    }
}
