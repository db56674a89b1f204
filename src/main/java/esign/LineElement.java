/*
 * Represents a line shape whose two endpoints live in a LineData object, which is also stored as
 * the element's geometry. parseAttributes reads the x1, y1, x2 and y2 attribute strings and passes
 * each to its setter. Each setter stores the value and calls notifyChildren, which resets the
 * bounds and style state before forwarding to the base class. draw hands the four stored
 * coordinates straight to the canvas.
 */
package esign;

import com.belretra.xml.Document;

import java.util.Hashtable;

public final class LineElement extends GraphicElement {

  private LineData line;

  public LineElement() {
    this.line = new LineData();
    // The same LineData object is also stored as the inherited geometry, so code in the base class
    // sees each coordinate change without copying.
    this.geometry = this.line;
  }

  public LineElement(String localName, Document doc) {
    super(null, doc);
    this.line = new LineData();
    this.geometry = this.line;
  }

  @Override
  public final String getLocalName() {
    return "line";
  }

  @Override
  protected final void draw(DrawingCanvas canvas, boolean shadow) {
    canvas.drawLine(this.line.x1, this.line.y1, this.line.x2, this.line.y2);
  }

  @Override
  public final void notifyChildren(ShapeElement src, String triggerName) {
    // Only the four coordinate names reset the cached bounds and mark the style dirty; any other
    // trigger name goes straight to the base class.
    if (triggerName.equals("x1") || triggerName.equals("y1") || triggerName.equals("x2") || triggerName.equals("y2")) {
      invalidateBounds();
      markStyleDirty();
    }

    super.notifyChildren(src, triggerName);
  }

  public final void setX1(double x1) {
    this.line.x1 = x1;
    notifyChildren(this, "x1");
  }

  public final void setY1(double y1) {
    this.line.y1 = y1;
    notifyChildren(this, "y1");
  }

  public final void setX2(double x2) {
    this.line.x2 = x2;
    notifyChildren(this, "x2");
  }

  public final void setY2(double y2) {
    this.line.y2 = y2;
    notifyChildren(this, "y2");
  }

  @Override
  public final boolean parseAttributes(Hashtable attrs) {
    String _x1, _y1, _x2, _y2;

    if ((_x1 = (String) attrs.get("x1")) != null) {
      // Double.valueOf throws NumberFormatException on text that is not a number. Each coordinate
      // found triggers its own notification, so up to four are sent.
      setX1(Double.valueOf(_x1).doubleValue());
    }

    if ((_y1 = (String) attrs.get("y1")) != null) {
      setY1(Double.valueOf(_y1).doubleValue());
    }

    if ((_x2 = (String) attrs.get("x2")) != null) {
      setX2(Double.valueOf(_x2).doubleValue());
    }

    if ((_y2 = (String) attrs.get("y2")) != null) {
      setY2(Double.valueOf(_y2).doubleValue());
    }

    // The base class parses the other attributes only after the coordinates have been set.
    return super.parseAttributes(attrs);
  }
}
