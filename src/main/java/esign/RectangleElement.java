/*
 * Fills and outlines the component's bounds as a rectangle.
 */
package esign;

public final class RectangleElement extends FillAndOutlinePainter {
   @Override
   protected final void paintFill(AbstractGraphics g) {
      g.fillRectangleBounds(this.getBounds());
   }

   @Override
   protected final void paintOutline(AbstractGraphics g) {
      IntRectangle bounds;
      // Insets by half the stroke and shrinks by at least 1. For example, 10x10 bounds at 0,0 with
      // stroke 3 draw at 1,1 with size 7x7.
      g.drawRectangle((bounds = this.getBounds()).x + this.strokeWidth / 2, bounds.y + this.strokeWidth / 2, bounds.width - Math.max(1, this.strokeWidth), bounds.height - Math.max(1, this.strokeWidth));
   }
}
