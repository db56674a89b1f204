/*
 * Integer rectangle whose right and bottom edges, x + width and y + height, lie just outside it,
 * as contains and getRight show. Methods without the with prefix change this rectangle and return
 * it for chaining. The with methods apply the same change to a copy. As a ViewportListener it
 * scales itself on zoom and moves itself on scroll.
 */
package esign;

import java.awt.Rectangle;
import java.io.Serializable;

public class IntRectangle
  implements ViewportListener, Serializable, Cloneable
{
  public int x;
  public int y;
  public int width;
  public int height;
  /**
   * All four fields are zero, so isEmpty is true for it.
   */
  public static final IntRectangle EMPTY = new IntRectangle();

  public IntRectangle()
  {  }

  public IntRectangle(IntPoint point, IntDimension size)
  {
    this(point.x, point.y, size.width, size.height);
  }

  public IntRectangle(IntRectangle other) {
    this(other.x, other.y, other.width, other.height);
  }

  public IntRectangle(Rectangle rectangle) {
    this(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
  }

  public IntRectangle(int x, int y, int width, int height)
  {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  /**
   * Both corners lie inside the result, hence the +1: corners (2,3) and (5,1) give x 2, y 1, width
   * 4, height 3.
   */
  public IntRectangle(IntPoint corner1, IntPoint corner2)
  {
    this.x = Math.min(corner1.x, corner2.x);
    this.y = Math.min(corner1.y, corner2.y);
    this.width = (Math.abs(corner2.x - corner1.x) + 1);
    this.height = (Math.abs(corner2.y - corner1.y) + 1);
  }

  public final int getBottom() {
    return y + height; }

  public boolean containsPoint(IntPoint point) {
    return contains(point.x, point.y);
  }

  public final boolean containsRect(IntRectangle other) {
    return (x <= other.x) && (y <= other.y) && (getRight() >= other.getRight()) && (getBottom() >= other.getBottom());
  }

  public final boolean contains(int px, int py) {
    // Half-open test: (0,0,10,10) contains (9,9) but not (10,10).
    return (py >= y) && (py < y + height) && (px >= x) && (px < x + width);
  }

  public IntRectangle insetBy(AutoexposeMargin margin) {
    // A null margin leaves the rectangle as it is.
    if (margin == null) {
      return this;
    }
    x += margin.left;
    y += margin.top;
    width -= margin.getWidth();
    height -= margin.getHeight();
    return this;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }

    if ((object instanceof IntRectangle)) {
      IntRectangle other = (IntRectangle)object;
      return (x == other.x) && (y == other.y) && (width == other.width) && (height == other.height);
    }

    return false;
  }

  public final IntRectangle grow(int dx, int dy)
  {
    // Growing is shrinking by the negated amounts on both sides: grow(2,3) on (0,0,10,10) gives
    // (-2,-3,14,16).
    return shrinkBy(-dx, -dy);
  }

  public final IntRectangle outsetBy(AutoexposeMargin margin)
  {
    x -= margin.left;
    y -= margin.top;
    height += margin.getHeight();
    width += margin.getWidth();
    return this;
  }

  public IntPoint getCenter()
  {
    return new IntPoint(x + width / 2, y + height / 2);
  }

  public IntRectangle copy() {
    // All fields are ints, so the clone is a full independent copy; the copy constructor covers
    // the case where clone throws.
    try {
      return (IntRectangle)clone(); } catch (CloneNotSupportedException e) {
    }
    return new IntRectangle(this);
  }

  public final IntRectangle withInset(AutoexposeMargin margin)
  {
    IntRectangle result = new IntRectangle(this);

    result.insetBy(margin);

    return result;
  }

  public final IntRectangle withGrow(int dx, int dy)
  {
    return new IntRectangle(this).grow(dx, dy);
  }

  public final IntRectangle withOutset(AutoexposeMargin margin)
  {
    return new IntRectangle(this).outsetBy(margin);
  }

  public final IntPoint getLocation()
  {
    return new IntPoint(x, y);
  }

  // bit flags: 8 left, 16 right, 1 above, 4 below; 0 if inside
  public final int outcode(IntPoint point)
  {
    // A point left of and above the rectangle yields 8 | 1 = 9; x + width itself already counts as
    // right.
    int i = 0;

    if (containsPoint(point)) {
      return 0;
    }

    if (point.x < x)
      i = 8;
    else if (point.x >= x + width) {
      i = 16;
    }

    if (point.y < y) {
      i |= 1;
    } else if (point.y >= y + height) {
      i |= 4;
    }
    return i;
  }

  public final IntRectangle withSizeReduced(int dx, int dy)
  {
    return new IntRectangle(this).growSize(dx, dy);
  }

  public final IntDimension getSize()
  {
    return new IntDimension(width, height);
  }

  public final IntPoint getTopRight()
  {
    return new IntPoint(x + width, y);
  }

  public final IntRectangle withTranslation(IntPoint offset)
  {
    return new IntRectangle(this).moveBy(offset);
  }

  @Override
  public int hashCode()
  {
    // Uses only the four fields that equals compares, so equal rectangles hash alike.
    return x ^ y ^ (x + height + 1) * (y + width + 1);
  }

  public final IntRectangle intersection(IntRectangle other)
  {
    int i = Math.max(x, other.x);
    int j = Math.min(x + width, other.x + other.width);
    int k = Math.max(y, other.y);
    int m = Math.min(y + height, other.y + other.height);

    // Rectangles that only touch still pass, with zero width or height; (0,0,10,10) with
    // (5,5,10,10) becomes (5,5,5,5).
    if (j - i >= 0 && m - k >= 0)
    {
      x = i;
      y = k;
      width = (j - i);
      height = (m - k);
    } else {
      // Disjoint rectangles collapse to all zeros, losing their position.
      width = (this.height = 0);
      y = (this.x = 0);
    }

    return this;
  }

  public final boolean intersects(IntRectangle other)
  {
    // Strict comparisons, so rectangles that only touch do not intersect, unlike in intersection,
    // which keeps them as zero-size.
    return (other.x < x + width) && (other.y < y + height) && (other.x + other.width > x) && (other.y + other.height > y);
  }

  public final boolean isEmpty()
  {
    return (width <= 0) || (height <= 0);
  }

  @Override
  public void setZoom(double zoom)
  {
    int i = x;
    int j = y;
    // Edges are scaled rather than the size: left and top round down, right and bottom round up,
    // so the result covers every scaled pixel; (1,1,1,1) at zoom 1.5 becomes (1,1,2,2).
    x = ((int)Math.floor(x * zoom));
    y = ((int)Math.floor(y * zoom));
    width = ((int)Math.ceil((i + width) * zoom) - x);
    height = ((int)Math.ceil((j + height) * zoom) - y);
  }

  @Override
  public void onScroll(int dx, int dy)
  {
    translateInPlace(dx, dy);
  }

  public IntRectangle growBySize(IntDimension size)
  {
    width += size.width;
    height += size.height;
    return this;
  }

  public final IntRectangle growSize(int dw, int dh)
  {
    width += dw;
    height += dh;
    return this;
  }

  public final int getRight()
  {
    return x + width;
  }

  public final IntRectangle setBounds(IntRectangle other)
  {
    x = other.x;
    y = other.y;
    width = other.width;
    height = other.height;
    return this;
  }

  public IntRectangle setLocation(IntPoint point)
  {
    x = point.x;
    y = point.y;
    return this;
  }

  public final IntRectangle moveTo(int newX, int newY)
  {
    x = newX;
    y = newY;
    return this;
  }

  public IntRectangle setSize(IntDimension size)
  {
    width = size.width;
    height = size.height;
    return this;
  }

  public final IntRectangle setSizeXY(int newWidth, int newHeight)
  {
    width = newWidth;
    height = newHeight;
    return this;
  }

  public IntRectangle shrinkBy(int dx, int dy) {
    x += dx;
    // Both opposite edges move inward: shrinkBy(1,2) on (0,0,10,10) gives (1,2,8,6).
    width -= (dx + dx);
    y += dy;
    height -= (dy + dy);

    return this;
  }

  @Override
  public String toString()
  {
    return "Rectangle(" + x + ", " + y + ", " + width + ", " + height + ")";
  }

  public IntRectangle moveBy(IntPoint offset)
  {
    x += offset.x;
    y += offset.y;
    return this;
  }

  /**
   * Moves this rectangle by the offset (ViewPort applies its offset to a child's bounds).
   */
  public final IntRectangle translateBy(IntPoint offset)
  {
    return moveBy(offset);
  }

  public final IntRectangle translateInPlace(int dx, int dy)
  {
    x += dx;
    y += dy;
    return this;
  }

  public final IntRectangle includeXY(int px, int py)
  {
    // The point is treated as a pixel that must end up inside: (0,0,5,5) with (7,-2) becomes
    // (0,-2,8,7).
    if (px < x) {
      width += (x - px);
      x = px;
    } else if (px >= x + width) {
      width = (px + 1 - x);
    }

    if (py < y) {
      height += (y - py);
      y = py;
    } else if (py >= y + height) {
      height = (py + 1 - y);
    }

    return this;
  }

  public void addPoint(IntPoint point)
  {
    includeXY(point.x, point.y);
  }

  public IntRectangle union(IntRectangle other)
  {
    // A null rectangle leaves this one unchanged.
    if (other == null) {
      return this;
    }

    return unionWith(other.x, other.y, other.width, other.height);
  }

  public final IntRectangle unionWith(int ox, int oy, int ow, int oh)
  {
    // Far edges are taken before x and y move, since width and height are measured from the old
    // origin; (0,0,4,4) with (2,6,3,1) gives (0,0,5,7).
    int i = Math.max(x + width, ox + ow);
    int j = Math.max(y + height, oy + oh);

    x = Math.min(x, ox);
    y = Math.min(y, oy);
    width = (i - x);
    height = (j - y);

    return this;
  }

  public double getX()
  {
    // These getters widen the int fields to double.
    return x;
  }

  public double getY()
  {
    return y;
  }

  public double getWidth()
  {
    return width;
  }

  public double getHeight()
  {
    return height;
  }
}
