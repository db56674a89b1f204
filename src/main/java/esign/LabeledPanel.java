/*
 * Panel with a text label, and an icon when an image is given, on its west side, followed by a
 * 30-pixel right gap.
 */
package esign;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public final class LabeledPanel extends ModelPanel {
	private String text;
	private Image image;
  public LabeledPanel(final String text, final Image image) {
  	super();
  	this.text = text;
  	this.image = image;
    setLayout(new BorderLayout());
    final JLabel label = new JLabel(this.text);
    if (this.image != null) {
    	label.setIcon(new ImageIcon(this.image));
  	}
    label.setBorder(new EmptyBorder(0, 0, 0, 30));
    add(label, BorderLayout.WEST);
  }
  
  /**
   * Sets the color on every current child before the panel itself, so the label follows the
   * panel's foreground.
   */
  public final void setForeground(final Color fg) {
    for (int i = 0; i < getComponentCount(); i++) {
      Component comp;
      (comp = getComponent(i)).setForeground(fg);
    }
    super.setForeground(fg);
  }
}
