/*
 * Applies a change from one of a PointSpinnerEditor's two spinners to every Point the editor
 * collects for its id. Only the coordinate of the spinner that fired is copied. The changed points
 * go back through applyValues.
 */
package esign;

import java.awt.Point;
import java.util.EventObject;

final class PointSpinnerListener extends
    UserChangeListener {

    PointSpinnerListener(PointSpinnerEditor jspinnerpoint) {
        owner = jspinnerpoint;
    }

    public final void onUserChange(EventObject eventobject) {
        Point point = new Point();
        point.x = ((Integer)owner.xSpinner.getValue()).intValue();
        point.y = ((Integer)owner.ySpinner.getValue()).intValue();
        Object aobj[] = owner.collectValues(owner.getId());

        for (int i = 0; i < aobj.length; i++) {
            Point point1 = (Point)aobj[i];

            // The points from collectValues are changed in place; with (1,2) and (5,6), setting
            // the x spinner to 9 gives (9,2) and (9,6).
            if (eventobject.getSource() == owner.xSpinner)
                point1.x = point.x;
            else
                if (eventobject.getSource() == owner.ySpinner)
                    point1.y = point.y;
        }

        owner.applyValues(owner.getId(), aobj, true);
    }

    private PointSpinnerEditor owner;
}
