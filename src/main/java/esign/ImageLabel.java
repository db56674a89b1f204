/*
 * Label that paints an image behind its text, with the text padded by two spaces on each side.
 */
package esign;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JLabel;

public final class ImageLabel extends JLabel {
  private Image image;

  public ImageLabel(String text, Image image, Color fontColor, int width) {
    super("  " + text + "  ");
    this.image = image;
    setForeground(fontColor);
    // Keeps the width computed from the padded text and fixes the height at 15 pixels.
    setPreferredSize(new Dimension((int)super.getPreferredSize().getWidth(), 15));
  }

  /**
   * {@inheritDoc}
   */
  protected final void paintComponent(Graphics g) {
    // Image is drawn first so the label's text paints over it.
    g.drawImage(image, 0, 0, this);
    super.paintComponent(g);
  }

  public final void setText(String text) {
    // Padding is re-added so later text matches the constructor's.
    super.setText("  " + text + "  ");
  }
}
