/*
 * Line border using the line color of a fresh JTextField's border, or black if that border is not
 * a LineBorder.
 */
package esign;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

final class TextFieldBorder
  extends LineBorder
{

  boolean sideBorders = true;
  
  boolean topBottomBorders = false;

  public TextFieldBorder()
  {
    super(lineColorOf(new JTextField().getBorder()));
  }

  // Linienfarbe des Rahmens eines Textfeldes, sonst schwarz
  private static Color lineColorOf(Border border)
  {
    return border instanceof LineBorder ? 
      ((LineBorder) border).getLineColor() : Color.BLACK;
  }

  /** {@inheritDoc} */
  @Override
  public final void paintBorder(Component c, Graphics g, int x, int y,
      int width, int height)
  {
    // With sides off, x shrinks and width grows by one, so the left line moves one pixel outward
    // while the right edge stays put. Top and bottom work the same way below.
    if (!sideBorders) {
      x -= 1;
      width += 1;
    }
    if (!topBottomBorders) {
      y -= 1;
      height += 1;
    }
    super.paintBorder(c, g, x, y, width, height);
  }
}
