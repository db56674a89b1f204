/*
 * Paints a java.awt Shape as a fill and an outline and answers hit tests on it. The integer bounds
 * are cached until setShape clears them. containsPoint first tests these bounds, then the shape,
 * then each child. getPath and setPath convert between the shape and a PointList polygon through
 * the static shapeToPath and pathToShape helpers.
 */
package esign;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.List;

public class ShapeComponent extends FillAndOutlinePainter {
  protected Shape shape = new PolygonShape();

  public ShapeComponent() {
    new PolygonNode();
    cachedBounds = null;
  }

  @Override
  public boolean containsPoint(int x, int y) {
    IntRectangle bounds = getBounds();
    // A point outside this component's bounds is rejected before any child is asked.
    if (!bounds.contains(x, y)) {
      return false;
    }
    if (shape.contains(x, y)) {
      return true;
    }

    // check if any child contains the point
    List children = getChildren();
    for (int i = 0; i < children.size(); i++) {
      ViewComponent child = (ViewComponent) children.get(i);
      if (child.containsPoint(x, y)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public IntRectangle getBounds() {
    if (cachedBounds == null) {
      Rectangle bounds = shape.getBounds();
      // Width and height each grow by one: shape bounds of 10 by 20 at (0, 0) give 11 by 21.
      cachedBounds = new IntRectangle(bounds.x, bounds.y, bounds.width + 1, bounds.height + 1);
    }
    return cachedBounds;
  }

  public final Shape getShape() {
    return shape;
  }

  @Override
  protected final void paintFill(AbstractGraphics pc) {
    pc.fillShape(shape);
  }

  @Override
  protected void paintOutline(AbstractGraphics pc) {
    pc.drawShape(shape);
  }

  @Override
  public final void primTranslate(int x, int y) {
  }

  public void setShape(Shape shape) {
    // refresh runs while the old shape is still set, before the new one is stored.
    refresh();
    this.shape = shape;
    // Cleared so the next getBounds() recomputes from the new shape.
    cachedBounds = null;
    firePropertyChange("shape", null, shape);
    repaint();
  }

  public PointList getPath() {
    return shapeToPath(shape);
  }

  public void setPath(PointList path) {
    setShape(pathToShape(path));
  }

  public static PointList shapeToPath(Shape shape) {
    PointList pointList = null;
    // The flatness of 5.0 turns curves into line segments that stay within 5.0 units of the curve.
    PathIterator pathIterator = shape.getPathIterator(null, 5.0);
    double[][] vertices = ShapeUtils.toPolylines(pathIterator);
    // only the first polyline is used
    for (int i = 0; i < 1; i++) {
      double[] polyline = vertices[i];
      int count = polyline.length / 2;
      pointList = new PointList(count);
      for (int j = 0; j < polyline.length; ) {
        // Reads x, y pairs and rounds each value, so (2.5, 3.4) becomes (3, 3).
        pointList.addPoint((int) Math.round(polyline[j++]), (int) Math.round(polyline[j++]));
      }
    }
    return pointList;
  }

  public static Shape pathToShape(PointList path) {
    GeneralPath generalPath = new GeneralPath();
    // An empty PointList gives an empty GeneralPath.
    if (path.size() > 0) {
      // A single IntPoint is reused as the output argument for every getPoint call.
      IntPoint point = new IntPoint();
      path.getPoint(point, 0);
      generalPath.moveTo(point.x, point.y);
      for (int i = 1; i < path.size(); i++) {
        path.getPoint(point, i);
        generalPath.lineTo(point.x, point.y);
      }
      // Closing joins the last point back to the first, so the shape is always a closed polygon.
      generalPath.closePath();
    }
    return generalPath;
  }
}
