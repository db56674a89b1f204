/*
 * Wraps both shape setters so a figure-moved event fires only when the new bounds differ from the
 * old ones in position or size.
 */
package esign;

import java.awt.Rectangle;
import java.awt.Shape;

public class BoundsTrackingElement extends ShapeComponent {
   protected BoundsTrackingElement() {
   }

   @Override
   public final void setShape(Shape shape) {
      // The old bounds must be read before the super call replaces the shape, or the comparison
      // below would see the new shape on both sides.
      IntRectangle oldBounds = this.getBounds();
      Rectangle newBounds = shape.getBounds();
      super.setShape(shape);
      boolean sameSize = newBounds.width == oldBounds.width && newBounds.height == oldBounds.height;
      boolean samePosition = newBounds.x == oldBounds.x && newBounds.y == oldBounds.y;
      // Setting a shape with the same x, y, width and height as before fires nothing.
      if(!samePosition || !sameSize) {
         this.fireFigureMoved();
      }

   }

   @Override
   public final void setPath(PointList points) {
      IntRectangle oldBounds = this.getBounds();
      IntRectangle newBounds = points.getBounds();
      super.setPath(points);
      boolean sameSize = newBounds.width == oldBounds.width && newBounds.height == oldBounds.height;
      boolean samePosition = newBounds.x == oldBounds.x && newBounds.y == oldBounds.y;
      if(!samePosition || !sameSize) {
         this.fireFigureMoved();
      }

   }
}
