package esign;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

/**
 * Walks a ring of PolygonArea shapes, each holding a list of contours that are circular lists of
 * points, and emits type 0 (SEG_MOVETO) for a contour's first point, 1 (SEG_LINETO) for the rest,
 * and 4 (SEG_CLOSE) on wrapping back to the head.
 */
public final class ShapePathIterator2 implements PathIterator {
   private PolygonArea startShape;
   private PolygonArea currentShape;
   private Polygon2 currentContour;
   private LinkedNode2 currentPoint;
   private int type;
   private boolean closed;
   private AffineTransform transform;

   public ShapePathIterator2(PolygonArea start, boolean closed, AffineTransform transform) {
      this.startShape = start;
      this.closed = closed;
      this.transform = transform;
      this.currentShape = start;
      if(this.currentShape != null) {
         this.currentContour = this.currentShape.contour;
         this.currentPoint = this.currentContour.head;
      }

      // An empty first contour, or a null start, leaves currentContour null, so isDone is true at
      // once.
      if(this.currentPoint == null) {
         this.currentContour = null;
      } else {
         this.type = 0;
      }

   }

   public final int getWindingRule() {
      // 0 is WIND_EVEN_ODD.
      return 0;
   }

   public final boolean isDone() {
      return this.currentContour == null;
   }

   public final void next() {
      if(this.currentPoint == null) {
         // contour finished: go on with the next contour, then with the next shape of the ring
         this.currentContour = this.currentContour.next;
         if(this.currentContour != null) {
            this.currentPoint = this.currentContour.head;
            this.type = 0;
         } else {
            this.currentShape = this.currentShape.next;
            // With closed false, only the start shape is walked. With closed true, the walk stops
            // on wrapping back to startShape. Either way currentContour stays null, which ends the
            // iteration.
            if(this.currentShape != this.startShape && this.closed) {
               this.currentContour = this.currentShape.contour;
               this.currentPoint = this.currentContour.head;
               this.type = 0;
            }
         }
      } else {
         this.currentPoint = this.currentPoint.next;
         if(this.currentPoint != this.currentContour.head) {
            this.type = 1;
         } else {
            // back at the first point: emit SEG_CLOSE
            this.currentPoint = null;
            this.type = 4;
         }
      }

   }

   public final int currentSegment(float[] coords) {
      // SEG_CLOSE carries no coordinates, and currentPoint is null at that point.
      if(this.type != 4) {
         coords[0] = (float)PolygonArea.fromScaled(this.currentPoint.x);
         coords[1] = (float)PolygonArea.fromScaled(this.currentPoint.y);
         if(this.transform != null) {
            this.transform.transform(coords, 0, coords, 0, 1);
         }
      }

      return this.type;
   }

   public final int currentSegment(double[] coords) {
      if(this.type != 4) {
         coords[0] = PolygonArea.fromScaled(this.currentPoint.x);
         coords[1] = PolygonArea.fromScaled(this.currentPoint.y);
         if(this.transform != null) {
            this.transform.transform(coords, 0, coords, 0, 1);
         }
      }

      return this.type;
   }
}
