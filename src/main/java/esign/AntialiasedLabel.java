/*
 * A Swing label that turns text antialiasing on only while it paints itself, then puts back
 * whatever text antialiasing hint the graphics context held before.
 */
package esign;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

public final class AntialiasedLabel extends JLabel {
  public AntialiasedLabel(AbstractGradientPanel panel, String title) {
    super(title);
  }

  @Override
  public final void paint(Graphics graphics) {
    Graphics2D g2D = (Graphics2D)graphics;
    Object oldTextAntiAliasingMode = g2D.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
    g2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    super.paint(graphics);
    // Restoring the saved hint keeps the setting from carrying over to components painted later
    // with the same Graphics.
    g2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, oldTextAntiAliasingMode);
  }
}
