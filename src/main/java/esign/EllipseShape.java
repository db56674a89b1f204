/*
 * Models an "ellipse" element: its centre, radii and angles are kept in an ArcShape and mirrored
 * into an Arc2D used for drawing and picking. Each setter updates both, then calls notifyChildren.
 * For geometry attributes that invalidates bounds and marks style dirty before passing the change
 * up, and parseAttributes feeds the setters from an attribute table.
 */
package esign;

import com.belretra.xml.Document;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Arc2D;
import java.util.Hashtable;

/**
 * params holds the centre, radii and angles; arc is the outline that gets drawn and picked.
 */
public final class EllipseShape extends GraphicElement {
   private ArcShape params = new ArcShape();
   /**
    * Starts as an empty frame with a full 360-degree extent and type 0, which is Arc2D.OPEN.
    */
   private Arc2D arc = new Arc2D.Double(0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 360.0D, 0);

   public EllipseShape() {
      // Hands the superclass the same objects the setters mutate, so its picking and rendering see
      // every change.
      this.geometry = this.params;
      this.outline = this.arc;
   }

   public EllipseShape(String name, Document document) {
      super((String)null, document);
      this.geometry = this.params;
      this.outline = this.arc;
   }

   public final String getLocalName() {
      return "ellipse";
   }

   public final ShapeElement hitTest(double x, double y) {
      return super.pickOutline(x, y);
   }

   public final void paint(DrawingCanvas canvas, boolean selected) {
      super.render(canvas, selected);
   }

   /**
    * Stroke width follows the canvas scale. The outline is stroked before it is filled, so the
    * fill covers the inner half of the stroke. Either step is skipped when its color is null, and
    * the previous paint and stroke are restored afterwards.
    */
   protected final void draw(DrawingCanvas canvas, boolean selected) {
      Graphics2D g = canvas.getGraphics2D();
      Paint oldPaint = g.getPaint();
      Stroke oldStroke = g.getStroke();
      Color lineColor;
      if((lineColor = canvas.getLineColor()) != null) {
         g.setPaint(lineColor);
         g.setStroke(new BasicStroke((float)canvas.getScale()));
         g.draw(this.outline);
      }

      Color fillColor;
      if((fillColor = canvas.getFillColor()) != null) {
         g.setPaint(fillColor);
         g.fill(this.outline);
      }

      g.setPaint(oldPaint);
      g.setStroke(oldStroke);
   }

   public final void notifyChildren(ShapeElement source, String attribute) {
      if(attribute.equals("cx") || attribute.equals("cy") || attribute.equals("rx") || attribute.equals("ry") || attribute.equals("sa") || attribute.equals("aa")) {
         this.invalidateBounds();
         this.markStyleDirty();
      }

      super.notifyChildren(source, attribute);
   }

   public final void setCx(double value) {
      this.params.centerX = value;
      // The frame runs from the centre to a corner at centre plus radius, so cx 10, cy 5, rx 4, ry
      // 2 gives a frame from (6, 3) to (14, 7).
      this.arc.setFrameFromCenter(value, this.params.centerY, this.params.radiusX + this.params.centerX, this.params.radiusY + this.params.centerY);
      this.notifyChildren(this, "cx");
   }

   public final void setCy(double value) {
      this.params.centerY = value;
      this.arc.setFrameFromCenter(this.params.centerX, value, this.params.radiusX + this.params.centerX, this.params.radiusY + this.params.centerY);
      this.notifyChildren(this, "cy");
   }

   public final void setRx(double value) {
      this.params.radiusX = value;
      this.arc.setFrameFromCenter(this.params.centerX, this.params.centerY, value + this.params.centerX, this.params.radiusY + this.params.centerY);
      this.notifyChildren(this, "rx");
   }

   public final void setRy(double value) {
      this.params.radiusY = value;
      this.arc.setFrameFromCenter(this.params.centerX, this.params.centerY, this.params.radiusX + this.params.centerX, value + this.params.centerY);
      this.notifyChildren(this, "ry");
   }

   // angle is given in radians
   public final void setAngleStart(double value) {
      this.params.startAngle = value;
      // Arc2D takes degrees, so pi/2 becomes 90.
      this.arc.setAngleStart(Math.toDegrees(value));
      this.notifyChildren(this, "sa");
   }

   // angle is given in radians
   public final void setAngleExtent(double value) {
      this.params.sweepAngle = value;
      this.arc.setAngleExtent(Math.toDegrees(value));
      this.notifyChildren(this, "aa");
   }

   /**
    * Only cx, cy, rx and ry are read here, in that order, and each fires its own notification. A
    * non-numeric value makes Double.valueOf throw NumberFormatException.
    */
   public final boolean parseAttributes(Hashtable attributes) {
      String value;
      if((value = (String)attributes.get("cx")) != null) {
         this.setCx(Double.valueOf(value).doubleValue());
      }

      if((value = (String)attributes.get("cy")) != null) {
         this.setCy(Double.valueOf(value).doubleValue());
      }

      if((value = (String)attributes.get("rx")) != null) {
         this.setRx(Double.valueOf(value).doubleValue());
      }

      if((value = (String)attributes.get("ry")) != null) {
         this.setRy(Double.valueOf(value).doubleValue());
      }

      return super.parseAttributes(attributes);
   }
}
