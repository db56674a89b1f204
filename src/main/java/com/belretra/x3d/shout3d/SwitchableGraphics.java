/*
 * A Graphics that forwards its drawing, state and query calls to whichever of two targets is
 * current: the one given to the constructor, or alternate. useAlternate switches between them, so
 * one sequence of paint calls can be sent to either target without the caller knowing. State such
 * as color, font, clip and translation is held by each target, so switching also changes which
 * state later calls see. dispose only sets a flag and closes neither target.
 */
package com.belretra.x3d.shout3d;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;

public final class SwitchableGraphics extends Graphics
{
  /**
   * Target of every forwarded call.
   */
  Graphics current;
  Graphics original;
  /**
   * This class never assigns it; package code must set it before useAlternate(true), or current
   * becomes null and the next forwarded call throws NullPointerException.
   */
  Graphics alternate;
  /**
   * Set by dispose; the targets themselves stay open.
   */
  boolean disposed = false;

  public SwitchableGraphics(Graphics def)
  {
    // Both current and original start as def, so calls go to def until useAlternate(true) is
    // called.
    current = def;
    original = def;
  }

  public final void useAlternate(boolean isOn)
  {
    // Passing false always returns to the constructor's target, whatever alternate holds.
    if (isOn) current = alternate;
    else current = original;
  }

  public final Graphics create()
  {
    // The copy comes from the current target alone, so it does not follow later useAlternate
    // calls.
    return current.create();
  }

  public final void translate(int x, int y)
  {
    // Only the current target's origin moves; after a switch, the other target keeps its own
    // origin.
    current.translate(x, y);
  }

  public final Color getColor()
  {
    return current.getColor();
  }

  public final void setColor(Color c)
  {
    // Color is set on the current target only; switching back shows that target's earlier color.
    current.setColor(c);
  }

  public final void setPaintMode()
  {
    current.setPaintMode();
  }

  public final void setXORMode(Color c1)
  {
    current.setXORMode(c1);
  }

  public final Font getFont()
  {
    return current.getFont();
  }

  public final void setFont(Font font)
  {
    current.setFont(font);
  }

  public final FontMetrics getFontMetrics(Font f)
  {
    return current.getFontMetrics(f);
  }

  public final Rectangle getClipBounds()
  {
    return current.getClipBounds();
  }

  public final void clipRect(int x, int y, int width, int height)
  {
    // Narrows only the current target's clip, the same per-target rule as translate.
    current.clipRect(x, y, width, height);
  }

  public final void setClip(int x, int y, int width, int height)
  {
    current.setClip(x, y, width, height);
  }

  public final Shape getClip()
  {
    return current.getClip();
  }

  public final void setClip(Shape clip)
  {
    current.setClip(clip);
  }

  public final void copyArea(int x, int y, int width, int height, int dx, int dy)
  {
    current.copyArea(x, y, width, height, dx, dy);
  }

  public final void drawLine(int x1, int y1, int x2, int y2)
  {
    current.drawLine(x1, y1, x2, y2);
  }

  public final void fillRect(int x, int y, int width, int height)
  {
    current.fillRect(x, y, width, height);
  }

  public final void clearRect(int x, int y, int width, int height)
  {
    current.clearRect(x, y, width, height);
  }

  public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
  {
    current.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
  }

  public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
  {
    current.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
  }

  public final void drawOval(int x, int y, int width, int height)
  {
    current.drawOval(x, y, width, height);
  }

  public final void fillOval(int x, int y, int width, int height)
  {
    current.fillOval(x, y, width, height);
  }

  public final void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle)
  {
    current.drawArc(x, y, width, height, startAngle, arcAngle);
  }

  public final void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle)
  {
    current.fillArc(x, y, width, height, startAngle, arcAngle);
  }

  public final void drawPolyline(int[] x, int[] y, int nPoints)
  {
    current.drawPolyline(x, y, nPoints);
  }

  public final void drawPolygon(int[] x, int[] y, int nPoints)
  {
    current.drawPolygon(x, y, nPoints);
  }

  public final void fillPolygon(int[] x, int[] y, int nPoints)
  {
    current.fillPolygon(x, y, nPoints);
  }

  public final void drawString(String str, int x, int y)
  {
    current.drawString(str, x, y);
  }

  public final void drawString(AttributedCharacterIterator iterator, int x, int y)
  {
    current.drawString(iterator, x, y);
  }

  /**
   * Returns the target's result, which is false while the image is still loading and the observer
   * will be told of progress.
   */
  public final boolean drawImage(Image img, int x, int y, ImageObserver observer)
  {
    return current.drawImage(img, x, y, observer);
  }

  public final boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer)
  {
    return current.drawImage(img, x, y, width, height, observer);
  }

  public final boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer)
  {
    return current.drawImage(img, x, y, bgcolor, observer);
  }

  public final boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer)
  {
    return current.drawImage(img, x, y, width, height, bgcolor, observer);
  }

  /**
   * Scales the source rectangle onto the destination rectangle: a source of 0,0 to 10,10 drawn to
   * 0,0 to 20,20 doubles its size.
   */
  public final boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer)
  {
    return current.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
  }

  public final boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer)
  {
    return current.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
  }

  public final void dispose()
  {
    // Neither target is disposed, so whoever owns original and alternate must dispose them.
    disposed = true;
  }
}
