/*
 * Maps AbstractGraphics drawing calls onto a Java2D Graphics2D. Style changes are buffered in a
 * pending settings object, and just before each draw only what differs from the last applied state
 * is pushed. Fills use the pending foreground colour and outlines the background colour, with a
 * Stroke rebuilt lazily from a packed flag word, the line width and dash tables. Integer
 * translations are added to coordinates directly until a shape or paint needs a real
 * AffineTransform. endDraw pushes a snapshot, beginDraw pops and applies one, and restoreState
 * reapplies the top without popping; clip objects are shared with snapshots and copied before they
 * are changed.
 */
package esign;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

import javax.swing.plaf.basic.BasicGraphicsUtils;

public final class Graphics2DRenderer extends AbstractGraphics
{
  /**
   * Mirror of what was last pushed to the Graphics2D. The apply methods diff the pending settings
   * against it and update it afterwards, so an unchanged clip, flag word or width costs nothing on
   * the next draw.
   */
  private final StyleInfo appliedState = new StyleInfo();
  /**
   * Settings requested by the setters but not yet applied. Its edgeThickness field holds the
   * packed flag word, and its foreground and background fields hold the fill and stroke colours.
   */
  private final PaintSettings pendingState = new PaintSettings();
  /**
   * Set whenever transform changes, so endDraw knows to snapshot a fresh matrix array instead of
   * sharing the previous one.
   */
  private boolean transformDirty;
  private Graphics2D graphics;
  /**
   * Cached stroke, set to null whenever width, line style, cap or join changes and rebuilt on the
   * next outline draw.
   */
  private Stroke stroke;
  /**
   * True while pendingState.clip is the same object held by a saved snapshot, so it must be copied
   * before being mutated.
   */
  private boolean clipDirty;
  /**
   * Snapshot stack; entries at index saveDepth and above survive a pop and are overwritten in
   * place by the next endDraw.
   */
  private List savedStates;
  private int saveDepth = 0;
  /**
   * Null until a shape or paint needs a real transform; until then translation lives only in
   * offsetX and offsetY.
   */
  private AffineTransform transform;
  /**
   * Integer translation added to every coordinate by the primitive draw methods; ensureTransform
   * folds it into transform and resets it to 0.
   */
  int offsetX;
  int offsetY;
  private static int LINE_STYLE_MASK;
  private static int ANTIALIAS_SHIFT;
  private static int TEXT_ANTIALIAS_SHIFT;
  private static int CAP_SHIFT;
  private static int JOIN_SHIFT;
  private static int XOR_MODE_SHIFT = 3;
  private static int ANTIALIAS_MASK;
  private static int TEXT_ANTIALIAS_MASK;
  private static int CAP_MASK;
  private static int JOIN_MASK;
  private static int FLAG_MASK_12;
  private static int FLAG_SHIFT_12;
  private static int FLAG_SHIFT_14;
  private static int XOR_MODE_BIT;
  private static int DIRTY_BIT_INDEX;
  private static int DIRTY_FLAGS;
  private static final float[] DASH_3_3 = {3.0F, 3.0F};
  private static final float[] DASH_2_2 = {2.0F, 2.0F};
  private static final float[] DASH_4_2_1_2 = {4.0F, 2.0F, 1.0F, 2.0F};
  private static final float[] DASH_4_2_1_2_1_2 = {4.0F, 2.0F, 1.0F, 2.0F, 
          1.0F, 2.0F};

  public Graphics2DRenderer(Graphics2D g) {
    savedStates = new ArrayList();
    offsetX = 0;
    offsetY = 0;
    graphics = g;
    // Fill colour (foreground) starts white and stroke colour (background) black, in both the
    // pending and applied copies.
    pendingState.foreground = appliedState.foreground = Color.WHITE;
    pendingState.background = appliedState.background = Color.BLACK;
    pendingState.edgeThickness = pendingState.edgeThickness;
    appliedState.edgeThickness = pendingState.edgeThickness;
    // The starting clip is built from the Graphics2D's current clip bounds.
    pendingState.clip = new ClipRegion(graphics.getClipBounds());
  }

  private void applyFillState()
  {
    // Compares with the Graphics2D's own colour, so alternating fill and outline draws with
    // different colours resets the colour each time.
    if (!pendingState.foreground.equals(graphics.getColor())) {
      graphics.setColor(pendingState.foreground);
    }
    applyRenderState();
  }

  private void applyRenderState() {
    // Clips are compared by identity. A new or copied ClipRegion, or the null that setClipBounds
    // leaves, makes the clip be reapplied with the current integer offsets.
    if (appliedState.shape != pendingState.clip) {
      appliedState.shape = pendingState.clip;
      pendingState.clip.applyClip(graphics, offsetX, offsetY);
    }

    if (appliedState.edgeThickness != pendingState.edgeThickness)
    {
      int oldState = appliedState.edgeThickness;
      int newState = pendingState.edgeThickness;
      if (oldState != newState) {
        // delta has a bit set for each flag that changed. For example, old 0x102 and new 0x203
        // give 0x301: a line-style change in bits 0-2 plus an antialias change in bits 8-9.
        int delta = oldState ^ newState;
        if ((delta & LINE_STYLE_MASK) != 0) {
          stroke = null;
        }
        // XOR against black: each pixel becomes its old value XOR the drawing colour, so drawing
        // the same thing twice restores it.
        if ((delta & XOR_MODE_BIT) != 0) {
          if ((newState & XOR_MODE_BIT) != 0)
            graphics.setXORMode(Color.BLACK);
          else
            graphics.setPaintMode();
        }
        // For the remaining bits, cap and join changes only drop the cached stroke, while both
        // antialias fields go straight into rendering hints.
        if ((delta & ~(XOR_MODE_BIT | LINE_STYLE_MASK)) != 0) {
          if ((delta & JOIN_MASK) != 0) {
            stroke = null;
          }
          if ((delta & CAP_MASK) != 0) {
            stroke = null;
          }
          if ((delta & ANTIALIAS_MASK) != 0) {
            // The two-bit field is decoded as stored value minus one: 1 gives off, 2 gives on, and
            // 0 or 3 fall to the default hint. setAntialias stores state plus one, so state 0
            // means off and 1 means on.
            switch (((newState & ANTIALIAS_MASK) >> ANTIALIAS_SHIFT) - 1)
            {
              case 0:
                graphics.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING, 
                        RenderingHints.VALUE_ANTIALIAS_OFF);
                break;
              case 1:
                graphics.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING, 
                        RenderingHints.VALUE_ANTIALIAS_ON);
                break;
              default:
                graphics.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING, 
                        RenderingHints.VALUE_ANTIALIAS_DEFAULT);
            }
          }

          // Same decoding for text antialiasing, read from bits 10-11.
          if ((delta & TEXT_ANTIALIAS_MASK) != 0)
            switch (((newState & TEXT_ANTIALIAS_MASK) >> 10) - 1)
            {
              case 0:
                graphics.setRenderingHint(
                        RenderingHints.KEY_TEXT_ANTIALIASING, 
                        RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                break;
              case 1:
                graphics.setRenderingHint(
                        RenderingHints.KEY_TEXT_ANTIALIASING, 
                        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                break;
              default:
                graphics.setRenderingHint(
                        RenderingHints.KEY_TEXT_ANTIALIASING, 
                        RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
            }
        }
      }
      // Recorded only after every hint is set, so the next call diffs against what the Graphics2D
      // now holds.
      appliedState.edgeThickness = pendingState.edgeThickness;
    }
  }

  private void applyStrokeState() {
    // Flags and clip go first so that a line-style, cap or join change has already cleared stroke
    // before the rebuild below.
    applyRenderState();

    if (!pendingState.background.equals(graphics.getColor())) {
      graphics.setColor(pendingState.background);
    }
    if (appliedState.borderWidth != pendingState.borderWidth) {
      appliedState.borderWidth = pendingState.borderWidth;
      stroke = null;
    }
    // Styles 2 to 5 pick a dash pattern with miter limit 10 and phases 0, 1, 2 and 2. Any other
    // value in the low three bits, such as 0 or 1, gives a solid stroke of the same width.
    if (stroke == null) {
      switch (pendingState.edgeThickness & LINE_STYLE_MASK) {
        case 2:
          stroke = new BasicStroke(
                  appliedState.borderWidth, 
                  getCapStyle(), 
                  getJoinStyle(), 
                  10.0F, 
                  DASH_3_3, 
                  0.0F);
          break;
        case 3:
          stroke = new BasicStroke(
                  appliedState.borderWidth, 
                  getCapStyle(), 
                  getJoinStyle(), 
                  10.0F, 
                  DASH_2_2, 
                  1.0F);
          break;
        case 4:
          stroke = new BasicStroke(
                  appliedState.borderWidth, 
                  getCapStyle(), 
                  getJoinStyle(), 
                  10.0F, 
                  DASH_4_2_1_2, 
                  2.0F);
          break;
        case 5:
          stroke = new BasicStroke(appliedState.borderWidth, 
                  getCapStyle(), 
                  getJoinStyle(), 
                  10.0F, 
                  DASH_4_2_1_2_1_2, 
                  2.0F);
          break;
        default:
          stroke = new BasicStroke(
                  appliedState.borderWidth, 
                  getCapStyle(), 
                  getJoinStyle());
      }
      graphics.setStroke(stroke);
    }
  }

  private int getCapStyle() {
    // Bits 4-5 give the cap: 2 is round, 3 is square, and 0 or 1 give butt.
    switch ((pendingState.edgeThickness & CAP_MASK) >> 4) {
      case 2:
        return BasicStroke.CAP_ROUND;
      case 3:
        return BasicStroke.CAP_SQUARE;
    }
    return BasicStroke.CAP_BUTT;
  }

  private int getJoinStyle() {
    // Bits 6-7 give the join: 2 is round and 3 is bevel.
    switch ((pendingState.edgeThickness & JOIN_MASK) >> 6) {
      case 2:
        return BasicStroke.JOIN_ROUND;
      case 3:
        return BasicStroke.JOIN_BEVEL;
    }
    return BasicStroke.CAP_BUTT;
  }

  private void commitClip()
  {
    // Copy-on-write: after endDraw or applyState the clip is shared with a snapshot, so it is
    // duplicated before intersect or translate change it. If the applied clip was that same
    // object, it is pointed at the copy so no needless reapply follows.
    if (clipDirty) {
      clipDirty = false;
      boolean shared = appliedState.shape == pendingState.clip;
      pendingState.clip = pendingState.clip.copy();
      if (shared)
        appliedState.shape = pendingState.clip;
    }
  }

  @Override
  public final void setClipBounds(IntRectangle b)
  {
    if (pendingState.clip == null) {
      throw new IllegalStateException(
              "The current clipping area does not support intersection.");
    }
    commitClip();
    // Narrows the clip to the rectangle's left, top, right and bottom edges.
    pendingState.clip.intersect(b.x, b.y, b.getRight(), b.getBottom());
    // The intersection changed the object in place without changing its identity, so the applied
    // shape is cleared to force a reapply.
    appliedState.shape = null;
  }

  @Override
  public final void dispose() {
    // Pops every saved state through beginDraw, leaving the outermost snapshot applied and
    // saveDepth at 0.
    for (; saveDepth > 0; ) beginDraw();
  }

  @Override
  public final void drawFocus(int x, int y, int w, int h) {
    applyStrokeState();
    BasicGraphicsUtils.drawDashedRect(graphics, x + offsetX, y + offsetY, 
            w + 1, h + 1);
  }

  @Override
  public final void drawLine(int x1, int y1, int x2, int y2) {
    applyStrokeState();
    graphics.drawLine(x1 + offsetX, y1 + offsetY, x2 + offsetX, y2 + offsetY);
  }

  @Override
  public final void drawOval(int x, int y, int w, int h) {
    applyStrokeState();
    graphics.drawOval(x + offsetX, y + offsetY, w, h);
  }

  @Override
  public final void drawShape(Shape s) {
    applyStrokeState();
    // Shapes cannot take integer offsets, so any pending offset is first moved into a real
    // transform.
    ensureTransform(false);
    graphics.draw(s);
  }

  @Override
  public final void drawPolygon(int[] pointList) {
    applyStrokeState();
    try {
      // The caller's array is shifted in place for the draw and shifted back in finally, so it
      // ends unchanged even if drawing throws. For example, [1,2,3,4] with offset (10,5) is drawn
      // as xs [11,13] and ys [7,9].
      offsetPoints(pointList, offsetX, offsetY);
      int[][] cacheVar = splitPoints(pointList);
      graphics.drawPolygon(cacheVar[0], cacheVar[1], cacheVar[0].length);
    }
    finally {
      offsetPoints(pointList, -offsetX, -offsetY);
    }
  }

  @Override
  public final void drawPolygonPoints(PointList points) {
    drawPolygon(points.toIntArray());
  }

  @Override
  public final void drawPolyline(int[] pointList)
  {
    applyStrokeState();
    try {
      offsetPoints(pointList, offsetX, offsetY);
      int[][] cacheVar = splitPoints(pointList);
      graphics.drawPolyline(cacheVar[0], cacheVar[1], cacheVar[0].length);
    }
    finally {
      offsetPoints(pointList, -offsetX, -offsetY);
    }
  }

  @Override
  public final void drawPolylinePoints(PointList points) {
    drawPolyline(points.toIntArray());
  }

  @Override
  public final void drawRectangle(int x, int y, int w, int h) {
    applyStrokeState();
    graphics.drawRect(x + offsetX, y + offsetY, w, h);
  }

  @Override
  public final void fillOval(int x, int y, int w, int h) {
    applyFillState();
    graphics.fillOval(x + offsetX, y + offsetY, w, h);
  }

  @Override
  public final void fillShape(Shape s) {
    applyFillState();
    ensureTransform(false);
    graphics.fill(s);
  }

  @Override
  public final void fillPolygon(int[] pointList) {
    applyFillState();
    try {
      offsetPoints(pointList, offsetX, offsetY);
      int[][] cacheVar = splitPoints(pointList);
      graphics.fillPolygon(cacheVar[0], cacheVar[1], cacheVar[0].length);
    }
    finally {
      offsetPoints(pointList, -offsetX, -offsetY);
    }
  }

  @Override
  public final void fillPolygonPoints(PointList points) {
    fillPolygon(points.toIntArray());
  }

  @Override
  public final void fillRectangle(int x, int y, int w, int h) {
    applyFillState();
    graphics.fillRect(x + offsetX, y + offsetY, w, h);
  }

  @Override
  public final IntRectangle intersectBounds(IntRectangle r)
  {
    // Writes the current clip into the caller's r and returns r itself; throws when there is no
    // clip.
    if (pendingState.clip != null) {
      pendingState.clip.copyTo(r);
      return r;
    }
    throw new IllegalStateException(
            "Clipping can no longer be queried due to transformations");
  }

  @Override
  public final Font getFont()
  {
    return pendingState.font;
  }

  @Override
  public final int getLineWidth() {
    return pendingState.borderWidth;
  }

  private void ensureTransform(boolean force) {
    // Takes effect only while no transform exists, either when forced or when an offset is
    // non-zero. The offsets move into a new translate transform and are zeroed, so later integer
    // draws are not shifted twice.
    if ((force) || (offsetX != 0) || (offsetY != 0)) {
      if (transform == null) {
        transform = new AffineTransform();
        transformDirty = true;
        transform.translate(offsetX, offsetY);
        offsetY = (offsetX = 0);
        graphics.setTransform(transform);
        pendingState.edgeThickness |= DIRTY_FLAGS;
      }
    }
  }

  @Override
  public final void beginDraw()
  {
    // Pops: decrements saveDepth and applies the snapshot now on top. This requires an earlier
    // endDraw.
    applyState((PaintSettings)savedStates.get(--saveDepth));
  }

  @Override
  public final void endDraw() {
    try {
      // A null clip cannot be snapshotted and restored, so saving is refused.
      if (pendingState.clip == null) {
        throw new IllegalStateException(
                "The clipping has been modified ina way that cannot be saved and restored.");
      }

      pendingState.dx = offsetX;
      pendingState.dy = offsetY;

      // A new matrix array is captured only when the transform changed since the last save;
      // otherwise the snapshot shares the previous array.
      if (transformDirty) {
        transformDirty = false;
        double[] matrix = new double[6];
        transform.getMatrix(matrix);
        pendingState.values = matrix;
      }

      // A slot left by an earlier pop is reused by copying every field into it; a clone is
      // appended only when the stack has never been this deep.
      if (savedStates.size() > saveDepth) {
        PaintSettings originalStyle = (PaintSettings)savedStates.get(saveDepth);

        PaintSettings savedState = originalStyle;
        PaintSettings currentState = pendingState;
        savedState.foreground = currentState.foreground;
        originalStyle.background = currentState.background;
        originalStyle.borderWidth = currentState.borderWidth;
        originalStyle.dx = currentState.dx;
        originalStyle.dy = currentState.dy;
        originalStyle.fillPaint = currentState.fillPaint;
        originalStyle.strokePaint = currentState.strokePaint;
        originalStyle.font = currentState.font;
        originalStyle.indices = currentState.indices;
        originalStyle.edgeThickness = currentState.edgeThickness;
        originalStyle.values = currentState.values;
        originalStyle.clip = currentState.clip;
        originalStyle.alpha = currentState.alpha;
      }
      else {
        savedStates.add(pendingState.clone());
      }
      // The clip object is now shared with the snapshot, so the next clip change must copy it
      // first.
      clipDirty = true;
      saveDepth += 1;
    }
    catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public final void restoreState() {
    // Reapplies the top snapshot without popping it, so the same state can be restored again
    // later.
    applyState((PaintSettings)savedStates.get(saveDepth - 1));
  }

  private void applyState(PaintSettings savedState)
  {
    double[] saveMatrix = savedState.values;
    // The matrix is restored when the transform changed since the last save or the snapshot holds
    // a different array. A null matrix drops the transform, and the Graphics2D goes back to
    // identity.
    if ((transformDirty) || (pendingState.values != saveMatrix)) {
      pendingState.values = saveMatrix;
      if (saveMatrix != null)
        transform.setTransform(saveMatrix[0], saveMatrix[1], 
                saveMatrix[2], saveMatrix[3], 
                saveMatrix[4], saveMatrix[5]);
      else if (transform != null) {
        transform = null;
        transformDirty = false;
      }
      graphics.setTransform(transform != null ? transform : new AffineTransform());
    }

    // The saved clip object becomes shared again, so clipDirty forces a copy before any later
    // change.
    pendingState.clip = savedState.clip;
    clipDirty = true;
    // Colours go through the public setters, which drop any paint. The saved paints are then put
    // back, and a non-null paint forces a real transform.
    setBackgroundColor(savedState.foreground);
    Paint fillPaint = savedState.fillPaint;
    pendingState.edgeThickness |= DIRTY_FLAGS;
    if (pendingState.fillPaint != fillPaint) {
      pendingState.fillPaint = fillPaint;
      if (fillPaint != null)
        ensureTransform(true);
    }
    setForegroundColor(savedState.background);
    Paint strokePaint = savedState.strokePaint;
    pendingState.edgeThickness |= DIRTY_FLAGS;
    if (pendingState.strokePaint != strokePaint) {
      pendingState.strokePaint = strokePaint;
      if (strokePaint != null)
        ensureTransform(true);
    }
    pendingState.edgeThickness |= DIRTY_FLAGS;
    setLineWidth(savedState.borderWidth);
    setFont(savedState.font);
    int flags = savedState.edgeThickness;
    // The saved flag word replaces the pending one wholesale, including line style, XOR and
    // antialias bits.
    pendingState.edgeThickness = flags;
    // Offsets are restored last because ensureTransform above may have zeroed them.
    offsetX = (pendingState.dx = savedState.dx);
    offsetY = (pendingState.dy = savedState.dy);
  }

  @Override
  public final void setAntialias(int state)
  {
    // Clears bits 8-9 and stores state plus one, along with bit 15. For example, state 1 becomes 2
    // << 8 = 0x200, which applyRenderState reads as antialiasing on.
    pendingState.edgeThickness &= (ANTIALIAS_MASK ^ 0xFFFFFFFF);
    pendingState.edgeThickness = 
            (pendingState.edgeThickness | DIRTY_FLAGS | state + 1 << 8);
  }

  @Override
  public final void setBackgroundColor(Color c)
  {
    // Setting a plain fill colour discards any fill paint.
    pendingState.foreground = c;
    if (pendingState.fillPaint != null) {
      pendingState.fillPaint = (appliedState.foreground = null);
    }
  }

  @Override
  public final void clipBounds(IntRectangle b)
  {
    // Replaces the clip with a fresh region instead of intersecting; the new identity makes the
    // next draw reapply it.
    pendingState.clip = new ClipRegion(b);
  }

  @Override
  public final void setFont(Font f) {
    pendingState.font = f;
  }

  @Override
  public final void setForegroundColor(Color c) {
    pendingState.background = c;
    if (pendingState.strokePaint != null) {
      pendingState.strokePaint = (appliedState.background = null);
    }
  }

  @Override
  public final void setLineStyle(int style) {
    // Only the low three bits are cleared and later decoded, so line styles are read as 0 to 7.
    pendingState.edgeThickness &= (LINE_STYLE_MASK ^ 0xFFFFFFFF);
    pendingState.edgeThickness |= style;
  }

  @Override
  public final void setLineWidth(int width) {
    pendingState.borderWidth = width;
  }

  @Override
  public final void setXORMode(boolean b) {
    pendingState.edgeThickness &= (XOR_MODE_BIT ^ 0xFFFFFFFF);
    if (b)
      pendingState.edgeThickness |= XOR_MODE_BIT;
  }

  @Override
  public final void translate(int dx, int dy) {
    if ((dx != 0) || (dy != 0)) {
      // With a real transform the translation goes into the matrix. Pending clip and flags are
      // flushed first so they are applied under the old transform.
      if (transform != null) {
        applyRenderState();
        transform.translate(dx, dy);
        transformDirty = true;
        graphics.setTransform(transform);
      }
      else {
        offsetX += dx;
        offsetY += dy;
      }

      // The clip moves the opposite way so it stays in the same place on screen; for example, a
      // clip at x 50 becomes x 40 after translate(10, 0). commitClip copies it first if it is
      // shared.
      commitClip();
      if (pendingState.clip != null)
        pendingState.clip.translate(-dx, -dy);
    }
  }

  private static void offsetPoints(int[] pointList, int x, int y)
  {
    // Zero offsets skip the loop; an odd trailing element is never touched.
    if ((x == 0) && (y == 0)) {
      return;
    }
    for (int i = 0; i + 1 < pointList.length; i += 2) {
      pointList[i] += x;
      pointList[(i + 1)] += y;
    }
  }

  private static int[][] splitPoints(int[] pointList) {
    // Splits interleaved x,y pairs into separate x and y arrays of length n/2; an odd last value
    // is dropped.
    int[][] newList = new int[2][pointList.length / 2];
    for (int src = 0; src + 1 < pointList.length; src += 2) {
      int dst = src / 2;
      newList[0][dst] = pointList[src];
      newList[1][dst] = pointList[(src + 1)];
    }
    return newList;
  }

  static
  {
    // Bit layout of the state flags: line style, XOR mode, cap, join,
    // antialias, text antialias and the dirty flag.
    CAP_SHIFT = 4;
    JOIN_SHIFT = 6;
    ANTIALIAS_SHIFT = 8;
    TEXT_ANTIALIAS_SHIFT = 10;
    FLAG_SHIFT_12 = 12;
    FLAG_SHIFT_14 = 14;
    DIRTY_BIT_INDEX = 15;
    // Masks by value: line style 0x7, XOR 0x8, cap 0x30, join 0xC0, antialias 0x300, text
    // antialias 0xC00, bits 12-13 0x3000, and bit 15 0x8000.
    LINE_STYLE_MASK = 7;
    ANTIALIAS_MASK = 3 << ANTIALIAS_SHIFT;
    CAP_MASK = 3 << CAP_SHIFT;
    FLAG_MASK_12 = 3 << FLAG_SHIFT_12;
    JOIN_MASK = 3 << JOIN_SHIFT;
    TEXT_ANTIALIAS_MASK = 3 << TEXT_ANTIALIAS_SHIFT;
    XOR_MODE_BIT = 1 << XOR_MODE_SHIFT;
    DIRTY_FLAGS = 1 << DIRTY_BIT_INDEX;
  }
}
