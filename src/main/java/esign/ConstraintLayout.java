/*
 * Lays out children at rectangles stored per child component. setData records a constraint,
 * computeShape unions the children's rectangles to size the parent, and onAttach sets each child's
 * bounds from the same rectangle shifted by the parent's preferred location. A width or height of
 * -1 stands for the child's preferred size on that axis.
 */
package esign;

import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;

public class ConstraintLayout extends CachedShape {

  /**
   * Maps each child component to its IntRectangle constraint; filled by setData and cleared by
   * onDetach.
   */
  private Map constraints = new HashMap();

  public ConstraintLayout() {}

  @Override
  protected final IntDimension computeShape(ViewComponent component, int width, int height) {

    IntRectangle extent = new IntRectangle();
    ListIterator e = component.getChildren().listIterator();
    IntRectangle childView;
    while (e.hasNext()) {
      ViewComponent child = (ViewComponent) e.next();
      if ((childView = (IntRectangle) constraints.get(child)) != null) {
        if (childView.width == -1 || childView.height == -1) {
          // Preferred size is asked with the constraint's own width and height, -1 included; e.g.
          // constraint (10,5,-1,20) with preferred size 80x30 becomes (10,5,80,20).
          IntDimension childPrefSize = child.getPreferredSize(childView.width, childView.height);
          // Works on a copy so the stored -1 stays and later passes ask for the preferred size
          // again.
          childView = childView.copy();
          if (childView.width == -1) {
            childView.width = childPrefSize.width;
          }
          if (childView.height == -1) {
            childView.height = childPrefSize.height;
          }
        }
        extent.union(childView);
      }
    }

    IntDimension size = extent.getSize();
    AutoexposeMargin margin = component.getMargin();
    // Margin is added to the children's extent, and the result is combined with shapeOf(component)
    // through max.
    return new IntDimension(size.width + margin.getWidth(),
        size.height + margin.getHeight()).max(shapeOf(component));
  }

  @Override
  public final Object getData(ViewComponent component) {
    return constraints.get(component);
  }

  public IntPoint getAlignmentContext(ViewComponent component) {
    return component.getPreferredBounds().getLocation();
  }

  @Override
  public final void onAttach(ViewComponent component) {
    Iterator e = component.getChildren().iterator();
    IntPoint layoutContext = getAlignmentContext(component);
    IntRectangle cs;
    while (e.hasNext()) {
      ViewComponent child = (ViewComponent) e.next();
      if ((cs = (IntRectangle) getData(child)) != null) {
        if (cs.width == -1 || cs.height == -1) {
          IntDimension prefSize = child.getPreferredSize(cs.width, cs.height);
          cs = cs.copy();
          if (cs.width == -1) {
            cs.width = prefSize.width;
          }
          if (cs.height == -1) {
            cs.height = prefSize.height;
          }
        }
        child.setBounds(cs.withTranslation(layoutContext));
      }
    }
  }

  @Override
  public final void onDetach(ViewComponent component) {
    super.onDetach(component);
    constraints.remove(component);
  }

  @Override
  public final void setData(ViewComponent component, Object constraint) {
    super.setData(component, constraint);
    // A null constraint keeps any earlier entry for the component.
    if (constraint != null) {
      constraints.put(component, constraint);
    }
  }
}
