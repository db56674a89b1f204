package esign;

import java.awt.Color;

/**
 * Drawing utilities.
 */
public final class CanvasUtils
{

  /**
   * Default dark background color.
   */
  private static Color darkBackground = new Color(31, 31, 31);

  /**
   * Colors a fill/outline painter with default dark background settings.
   */
  public static FillAndOutlinePainter applyDarkStyle(final FillAndOutlinePainter full)
  {
    full.setBackgroundColor(darkBackground);
    full.enableFillXor(true);
    full.enableOutlineXor(true);
    return full;
  }

  /**
   * Draws a background grid using the given <code>cellSize(x|y)</code> parameters.
   */
  public static void drawGrid(final AbstractGraphics g, 
                              final IntPoint gridOrigin, 
                              final int cellSizeX, 
                              final int cellSizeY)
  {
    // Lines are drawn only within these clip bounds.
    IntRectangle clip = g.intersectBounds(new IntRectangle());
    // An axis with a cell size of 0 or less is skipped, which also keeps the loops below from
    // never ending.
    if (cellSizeX > 0)
    {
      // align x grid lines
      if (gridOrigin.x >= clip.x)
      {
        // The origin is shifted by whole cells to the first line at or after clip.x. With clip.x
        // 100 and cell 20, origin 130 becomes 110 and origin 35 becomes 115. The caller's
        // gridOrigin is changed in place.
        while (gridOrigin.x - cellSizeX >= clip.x)
        {
          gridOrigin.x -= cellSizeX;
        }
      }
      else
      {
        while (gridOrigin.x < clip.x)
        {
          gridOrigin.x += cellSizeX;
        }
      }

      // draw vertical lines with increments of cellSizeX
      int x = gridOrigin.x;
      while (x < clip.x + clip.width)
      {
        g.drawLine(x, clip.y, x, clip.y + clip.height);
        x += cellSizeX;
      }
    }

    if (cellSizeY > 0)
    {
      // align y grid lines
      if (gridOrigin.y >= clip.y)
      {
        // Same alignment as for x, applied to clip.y.
        while (gridOrigin.y - cellSizeY >= clip.y)
        {
          gridOrigin.y -= cellSizeY;
        }
      }
      else
      {
        while (gridOrigin.y < clip.y)
        {
          gridOrigin.y += cellSizeY;
        }
      }

      // horizontal lines with increments of cellSizeY
      int y = gridOrigin.y;
      while (y < clip.y + clip.height)
      {
        g.drawLine(clip.x, y, clip.x + clip.width, y);
        y += cellSizeY;
      }
    }
  }

}
