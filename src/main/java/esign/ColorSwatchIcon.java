package esign;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Color swatch icon (rectangle of a specified color).
 */
public final class ColorSwatchIcon implements Icon
{

  /**
   * Swatch color.
   */
  private Color color;

  /**
   * Swatch width.
   */
  private int swatchWidth;

  /**
   * Swatch height.
   */
  private int swatchHeight;

  /**
   * Main constructor, color, swatch size.
   */
  public ColorSwatchIcon(final Color color, 
                         final int swatchWidth, 
                         final int swatchHeight)
  {
    this.color = color;
    this.swatchWidth = swatchWidth;
    this.swatchHeight = swatchHeight;
  }

  /**
   * Returns the swatch color.
   */
  public final Color getColor()
  {
    return color;
  }

  /**
   * Sets the swatch color.
   */
  public final void setColor(final Color color)
  {
    this.color = color;
  }

  /**
   * {@inheritDoc}
   */
  public final int getIconWidth()
  {
    // The size is fixed at construction; setColor never changes it.
    return swatchWidth;
  }

  /**
   * {@inheritDoc}
   */
  public final int getIconHeight()
  {
    return swatchHeight;
  }

  /**
   * {@inheritDoc}
   */
  public final void paintIcon(final Component c, 
                              final Graphics g, 
                              final int x, 
                              final int y)
  {
    // The caller's color is restored so a shared Graphics is left as it was found.
    Color oldColor = g.getColor();
    g.setColor(color);
    // The icon always covers the fixed swatch size, whatever color is set.
    g.fillRect(x, y, swatchWidth, swatchHeight);
    g.setColor(oldColor);
  }

}
