/*
 * Image item that groups Bezier strokes and merges them into one polyline shape. The constructor
 * makes it hidden and sized to the whole image, addItem appends strokes in order, and buildShape
 * concatenates them.
 */
package esign;

import java.util.ArrayList;
import java.util.List;

public final class PathGroup extends GimpItem
{
    private List items;
    private int itemCount;

    public PathGroup(GimpImage image, String name)
    {
        super();
        PathGroup group = this;
        setVisible(this, false, false);
        init(group, image, 0, 0, GimpImage.getWidth(image), GimpImage.getHeight(image), name);
        group.items = new ArrayList();
    }

    @Override
    public final boolean isReady()
    {
        // The group is ready only once the parent's path list contains it, not merely when a
        // parent is set.
        if(parent != null && parent.paths.contains(this))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final void addItem(BezierStroke item)
    {
        items.add(item);
        itemCount++;
    }

    public final PolylineShape buildShape(int i)
    {
        PolylineShape path;
        java.util.Iterator iterator;
        path = new PolylineShape(0);
        iterator = items.iterator();
        // Appends each stroke's path in insertion order; an empty group yields an empty shape.
        do
        {
            if(!iterator.hasNext())
            {
                break;
            }
            BezierStroke path1 = (BezierStroke)iterator.next();
            path.addCurve(path1.toPath());
        } while(true);
        return path;
    }
}
