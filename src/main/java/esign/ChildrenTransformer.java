/*
 * Lays out a component whose children are stacked over one another. Minimum and preferred sizes
 * are each the largest child size, taken within the space left after the margin, plus the margin,
 * and never smaller than the component's own shape.
 */
package esign;

import java.util.List;

public final class ChildrenTransformer
  extends SizeCachingFigure
{
  @Override
  protected final IntDimension computeSize(ViewComponent element, int width, int height)
  {
    // A value of -1 means no limit and is passed on as is. Otherwise the margin is taken off and
    // the result clamped at zero: width 10 with margin width 15 gives 0.
    if (width > -1) {
      width = Math.max(0, width - element.getMargin().getWidth());
    }
    if (height > -1) {
      height = Math.max(0, height - element.getMargin().getHeight());
    }
    IntDimension size = new IntDimension();
    List children = element.getChildren();
    for (int i = 0; i < children.size(); i++) {
      ViewComponent child = (ViewComponent)children.get(i);
      // The maximum is taken per dimension, so the widest and the tallest child may be different
      // children.
      size.max(child.getMinimumSize(width, height));
    }
    size.add(element.getMargin().getWidth(), element.getMargin().getHeight());
    // The margin is added before this comparison, so shapeOf is checked against the full outer
    // size.
    size.max(shapeOf(element));
    return size;
  }
  
  @Override
  protected final IntDimension computeShape(ViewComponent element, int width, int height)
  {
    if (width > -1) {
      width = Math.max(0, width - element.getMargin().getWidth());
    }
    if (height > -1) {
      height = Math.max(0, height - element.getMargin().getHeight());
    }
    IntDimension size = new IntDimension();
    List children = element.getChildren();
    for (int i = 0; i < children.size(); i++) {
      ViewComponent child = (ViewComponent)children.get(i);
      size.max(child.getPreferredSize(width, height));
    }
    size.add(element.getMargin().getWidth(), element.getMargin().getHeight());
    size.max(shapeOf(element));
    return size;
  }
  
  @Override
  public final void onAttach(ViewComponent element)
  {
    // Every child gets the parent's bounds less its margin, so all children occupy the same area.
    IntRectangle bounds = element.getPreferredBounds();
    List children = element.getChildren();
    for (int i = 0; i < children.size(); i++) {
      ((ViewComponent)children.get(i)).setBounds(bounds);
    }
  }
}
