/*
 * Stretches flagged children into one-pixel guide lines across this container. setChildData stores
 * a Boolean flag per child in a map that is created on first use, and removeChild drops that entry
 * before delegating. In setBounds, a true child spans the full container width at its own y, and a
 * false child spans the full height at its own x. getStyle derives the extent covered by those
 * coordinates, and getPreferredSize reports that extent's right and bottom edges.
 */
package esign;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ChildBoundsLayout extends LayoutContainer {

    private Map flagMap;

    private Object getFlag(ViewComponent w) {
        return getFlagMap().get(w);
    }

    private Map getFlagMap() {
        if (flagMap == null) {
            flagMap = new HashMap();
        }
        return flagMap;
    }

    @Override
    public final IntRectangle getStyle() {
        // The ranges start at 5 rather than at the first child, so the result always includes
        // coordinate 5. For example, true children at y 20 and 40 give minY 5, maxY 40 and height
        // 40 - 5 + 1 = 36.
        int minX = 5;
        int maxX = 5;
        int minY = 5;
        int maxY = 5;
        Iterator iter = getChildren().iterator();

        while (iter.hasNext()) {
            ViewComponent child = (ViewComponent) iter.next();
            Object flag;
            // Children never given a flag do not affect either range.
            if ((flag = getFlag(child)) != null) {
                // The flag is cast to Boolean, so a value of any other type passed to setChildData
                // throws ClassCastException here.
                if ((Boolean) flag) {
                    int childY = child.getBounds().y;
                    minY = Math.min(minY, childY);
                    maxY = Math.max(maxY, childY);
                } else {
                    int childX = child.getBounds().x;
                    minX = Math.min(minX, childX);
                    maxX = Math.max(maxX, childX);
                }
            }
        }

        IntRectangle bounds = new IntRectangle(minX, minY, maxX - minX + 1, maxY - minY + 1);
        // A span of 1 means no flagged child moved that axis off 5, so no margin is added on that
        // axis.
        if (bounds.width > 1) {
            bounds.grow(5, 0);
        }
        if (bounds.height > 1) {
            bounds.grow(0, 5);
        }
        return bounds;
    }

    @Override
    public final IntDimension getPreferredSize(int width, int height) {
        IntRectangle style = getStyle();
        return new IntDimension(style.getRight(), style.getBottom());
    }

    @Override
    public final void removeChild(ViewComponent w) {
        getFlagMap().remove(w);
        super.removeChild(w);
    }

    @Override
    public final void setBounds(IntRectangle rect) {
        super.setBounds(rect);
        Iterator iter = getChildren().iterator();
        while (iter.hasNext()) {
            ViewComponent child;
            Object flag;
            // Unflagged children keep their current bounds.
            if ((flag = getFlag(child = (ViewComponent) iter.next())) == null) {
                continue;
            }
            IntRectangle childBounds;
            if ((Boolean) flag) {
                // A new IntRectangle is created for each child.
                childBounds = new IntRectangle(getBounds().x, child.getBounds().y, getBounds().width, 1);
            } else {
                // For a false flag, the child keeps its x and gets a 1-wide strip covering the
                // container's full height.
                childBounds = new IntRectangle(child.getBounds().x, getBounds().y, 1, getBounds().height);
            }
            child.setBounds(childBounds);
        }
    }

    @Override
    public final void setChildData(ViewComponent w, Object flag) {
        getFlagMap().put(w, flag);
    }
}
