/*
 * Wraps another graphics object and scales every coordinate, rectangle, shape and font size by a
 * zoom factor before forwarding the call. Each mapped coordinate is value times scale plus a
 * sub-pixel offset, then floored. translate hands the whole-pixel part to the target and keeps
 * only the fraction here. endDraw saves scale, offsets, font and line width on a reusable stack,
 * and beginDraw pops and reapplies them; both also forward to the target, so calls must be paired.
 * Rectangle and point mappings write into shared scratch storage that the next call overwrites.
 */
package esign;

import java.awt.Color;
import java.awt.Font;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

public final class ScaledGraphics extends AbstractGraphics {

  /**
   * Point arrays shared by all instances, initially of lengths 1 to 8; toPoints reuses one whose
   * length matches the input, so polygons of the same size don't allocate.
   */
  private static int[][] pointBuffers = new int[8][];
  static {
    for (int i = 0; i < pointBuffers.length; ++i) {
      pointBuffers[i] = new int[i + 1];
    }
  }
  /**
   * Result of every mapRect method; the rectangle handed to the target is overwritten by the next
   * mapping call.
   */
  private final IntRectangle scratchRect = new IntRectangle();

  private Font font;
  private int lineWidth;
  private AbstractGraphics target;
  /**
   * Saved draw states; entries above stateDepth stay in the list and are overwritten by later
   * endDraw calls rather than removed.
   */
  private List stateStack;
  private int stateDepth;
  private double offsetX;
  private double offsetY;
  private double scale;

  public ScaledGraphics(final AbstractGraphics g) {
    super();
    new Scratch();
    this.stateStack = new ArrayList();
    this.stateDepth = 0;
    new Scratch();
    this.scale = 1.0;
    this.target = g;
    // Starting from the target's font and line width lets later rescaling derive the target font
    // from this unscaled size.
    this.font = this.target.getFont();
    this.lineWidth = this.target.getLineWidth();
  }

  public final void setClipBounds(final IntRectangle bounds) {
    this.target.setClipBounds(mapRect(bounds));
  }

  public final void dispose() {
    // Each beginDraw pops one saved state, so this unwinds every pending endDraw and leaves the
    // outermost saved values applied.
    while (this.stateDepth > 0) {
      beginDraw();
    }
  }

  public final void drawFocus(final int x, final int y, final int w, final int h) {
    this.target.drawFocusBounds(mapRectExclusive(x, y, w, h));
  }

  public final void drawLine(final int x1, final int y1, final int x2, final int y2) {
    // Each endpoint is mapped and floored independently, so with scale 1.5 and zero offsets the
    // point (1, 3) lands on (1, 4).
    this.target.drawLine((int)Math.floor(x1 * this.scale + this.offsetX), (int)Math.floor(y1 * this.scale + this.offsetY),
      (int)Math.floor(x2 * this.scale + this.offsetX), (int)Math.floor(y2 * this.scale + this.offsetY));
  }

  public final void drawOval(final int x, final int y, final int w, final int h) {
    this.target.drawOvalBounds(mapRectExclusive(x, y, w, h));
  }

  public final void drawShape(final Shape shape) {
    // The target must be a Graphics2DRenderer or the cast throws ClassCastException; the transform
    // translates by that renderer's offsets, not this object's, then scales.
    Graphics2DRenderer g = (Graphics2DRenderer)this.target;
    AffineTransform xform;
    xform = new AffineTransform();
    xform.translate(g.offsetX, g.offsetY);
    xform.scale(this.scale, this.scale);
    this.target.drawShape(xform.createTransformedShape(shape));
  }

  public final void drawPolygon(final int[] coords) {
    // toPoints returns a cached array that a later call with the same length overwrites.
    this.target.drawPolygon(toPoints(coords));
  }

  public final void drawPolygonPoints(final PointList points) {
    this.target.drawPolygon(toPoints(points.toIntArray()));
  }

  public final void drawPolyline(final int[] coords) {
    this.target.drawPolyline(toPoints(coords));
  }

  public final void drawPolylinePoints(final PointList points) {
    this.target.drawPolyline(toPoints(points.toIntArray()));
  }

  public final void drawRectangle(final int x, final int y, final int w, final int h) {
    this.target.drawRectangleBounds(mapRectExclusive(x, y, w, h));
  }

  public final void fillOval(final int x, final int y, final int w, final int h) {
    this.target.fillOvalBounds(mapRectInclusive(x, y, w, h));
  }

  public final void fillShape(final Shape shape) {
    Graphics2DRenderer g = (Graphics2DRenderer)this.target;
    AffineTransform xform;
    xform = new AffineTransform();
    xform.translate(g.offsetX, g.offsetY);
    xform.scale(this.scale, this.scale);
    this.target.fillShape(xform.createTransformedShape(shape));
  }

  public final void fillPolygon(final int[] coords) {
    this.target.fillPolygon(toPoints(coords));
  }

  public final void fillPolygonPoints(final PointList points) {
    this.target.fillPolygon(toPoints(points.toIntArray()));
  }

  public final void fillRectangle(final int x, final int y, final int w, final int h) {
    this.target.fillRectangleBounds(mapRectInclusive(x, y, w, h));
  }

  public final IntRectangle intersectBounds(final IntRectangle bounds) {
    // The target clips in its own device coordinates first. The result is divided back by the
    // scale, truncating the origin and rounding the far edge up: scale 2 and (3, 3, 5, 5) give (1,
    // 1, 3, 3).
    this.target.intersectBounds(bounds);
    int x = (int)(bounds.x / this.scale);
    int y = (int)(bounds.y / this.scale);
    int right = (int)Math.ceil(bounds.getRight() / this.scale);
    int bottom = (int)Math.ceil(bounds.getBottom() / this.scale);
    bounds.width = right - x;
    bounds.height = bottom - y;
    bounds.x = x;
    bounds.y = y;
    return bounds;
  }

  public final Font getFont() {
    return this.font;
  }

  public final int getLineWidth() {
    return this.lineWidth;
  }

  public final void beginDraw() {
    // The depth drops before reading, so the entry applied is the one the matching endDraw stored;
    // with no prior endDraw the index is -1 and the lookup throws.
    this.target.beginDraw();
    this.stateDepth--;
    TextAttributes state = (TextAttributes)this.stateStack.get(this.stateDepth);
    applyState(state);
  }

  public final void endDraw() {
    TextAttributes state;
    // Reuses an entry left behind by an earlier pop instead of allocating one per save.
    if (this.stateStack.size() > this.stateDepth) {
      state = (TextAttributes)this.stateStack.get(this.stateDepth);
      state.setValues(this.scale, this.offsetX, this.offsetY, this.font, this.lineWidth);
    }
    else {
      state = new TextAttributes(this.scale, this.offsetX, this.offsetY, this.font, this.lineWidth);
      this.stateStack.add(state);
    }
    this.stateDepth++;
    this.target.endDraw();
  }

  private void applyState(final TextAttributes state) {
    // Copies the saved entry's fields back. setScale runs before applyFont so the font is derived
    // with the restored scale.
    this.offsetX = state.originY;
    this.offsetY = state.scale;
    setScale(state.originX);
    applyFont(state.font);
    applyLineWidth(state.alignment);
  }

  public final void restoreState() {
    // Reapplies the latest saved state without popping it, so it can be called repeatedly between
    // endDraw and beginDraw.
    this.target.restoreState();
    TextAttributes state = (TextAttributes)this.stateStack.get(this.stateDepth - 1);
    applyState(state);
  }

  public final void scale(final double scale) {
    // Scales accumulate: scale(2) twice from 1.0 gives 4.0.
    setScale(this.scale * scale);
  }

  public final void setAntialias(final int value) {
    this.target.setAntialias(value);
  }

  public final void setBackgroundColor(final Color color) {
    this.target.setBackgroundColor(color);
  }

  public final void clipBounds(final IntRectangle bounds) {
    this.target.clipBounds(mapRect(bounds));
  }

  public final void setFont(final Font font) {
    applyFont(font);
  }

  public final void setForegroundColor(final Color color) {
    this.target.setForegroundColor(color);
  }

  public final void setLineStyle(final int style) {
    this.target.setLineStyle(style);
  }

  public final void setLineWidth(final int width) {
    applyLineWidth(width);
  }

  private void applyFont(final Font font) {
    this.font = font;
    this.target.setFont(scaleFont(font));
  }

  private void applyLineWidth(final int lineWidth) {
    this.lineWidth = lineWidth;
    this.target.setLineWidth(lineWidth);
  }

  private void setScale(final double scale) {
    // Equal scales skip re-deriving the font; otherwise the target gets the font rescaled from its
    // unscaled size and an unchanged line width.
    if (this.scale == scale) {
      return;
    }
    this.scale = scale;
    this.target.setFont(scaleFont(this.font));
    this.target.setLineWidth(this.lineWidth);
  }

  public final void setXORMode(final boolean b) {
    this.target.setXORMode(b);
  }

  public final void translate(final int x, final int y) {
    double tx = x * this.scale + this.offsetX;
    double ty = y * this.scale + this.offsetY;
    // Only the fraction stays here: with scale 1.5 and zero offset, translate(3, 0) moves the
    // target by 4 and leaves offsetX at 0.5.
    this.offsetX = tx - Math.floor(tx);
    this.offsetY = ty - Math.floor(ty);
    this.target.translate((int)Math.floor(tx), (int)Math.floor(ty));
  }

  private IntRectangle mapRect(final IntRectangle bounds) {
    // Floors the near edge and rounds the far edge up so every touched device pixel is covered:
    // scale 1.5, x 1, width 2 gives x 1, width 4.
    this.scratchRect.x = (int)Math.floor(bounds.x * this.scale + this.offsetX);
    this.scratchRect.y = (int)Math.floor(bounds.y * this.scale + this.offsetY);
    this.scratchRect.width = (int)Math.ceil((bounds.x + bounds.width) * this.scale + this.offsetX) - this.scratchRect.x;
    this.scratchRect.height = (int)Math.ceil((bounds.y + bounds.height) * this.scale + this.offsetY) - this.scratchRect.y;
    return this.scratchRect;
  }

  private IntRectangle mapRectInclusive(final int x, final int y, final int w, final int h) {
    // Maps the first and last covered pixel and adds one, as used for fills: scale 2, x 1, width 3
    // gives x 2, width 5.
    this.scratchRect.x = (int)Math.floor(x * this.scale + this.offsetX);
    this.scratchRect.y = (int)Math.floor(y * this.scale + this.offsetY);
    this.scratchRect.width = (int)Math.floor((x + w - 1) * this.scale + this.offsetX) - this.scratchRect.x + 1;
    this.scratchRect.height = (int)Math.floor((y + h - 1) * this.scale + this.offsetY) - this.scratchRect.y + 1;
    return this.scratchRect;
  }

  private Font scaleFont(final Font font) {
    Font f = font;
    if (f == null) {
      // A null font falls back to an 11-point plain font before scaling.
      f = new Font("", Font.PLAIN, 11);
    }
    int size = f.getSize();
    // The scaled size is truncated to a whole point, so 12 at scale 0.7 becomes 8.
    return f.deriveFont((float)(int)(size * this.scale));
  }

  private int[] toPoints(final int[] points) {
    int[] buffer = null;

    for (int i = 0; i < pointBuffers.length; ++i) {
      // A matching buffer is swapped one slot toward the front, so recurring lengths drift away
      // from the last slot, which is the one replaced on a miss.
      if (pointBuffers[i].length == points.length) {
        buffer = pointBuffers[i];
        if (i != 0) {
          int[] prev = pointBuffers[i - 1];
          pointBuffers[i - 1] = buffer;
          pointBuffers[i] = prev;
        }
      }
    }

    if (buffer == null) {
      pointBuffers[pointBuffers.length - 1] = new int[points.length];
      buffer = pointBuffers[pointBuffers.length - 1];
    }

    // Even entries are x and odd entries are y; each is scaled, offset and floored.
    for (int i = 0; i + 1 < points.length; i += 2) {
      buffer[i] = (int)Math.floor(points[i] * this.scale + this.offsetX);
      buffer[i + 1] = (int)Math.floor(points[i + 1] * this.scale + this.offsetY);
    }

    return buffer;
  }

  private IntRectangle mapRectExclusive(final int x, final int y, final int w, final int h) {
    // Floors both edges, as used for outlines: scale 2, x 1, width 3 gives x 2, width 6, one wider
    // than the fill mapping.
    this.scratchRect.x = (int)Math.floor(x * this.scale + this.offsetX);
    this.scratchRect.y = (int)Math.floor(y * this.scale + this.offsetY);
    this.scratchRect.width = (int)Math.floor((x + w) * this.scale + this.offsetX) - this.scratchRect.x;
    this.scratchRect.height = (int)Math.floor((y + h) * this.scale + this.offsetY) - this.scratchRect.y;
    return this.scratchRect;
  }
}
