/*
 * Creates UnderlinedLabel instances with the given text and the container's background. dashStroke
 * holds a shared dotted stroke of 1-unit dashes and 4-unit gaps.
 */
package esign;

import java.awt.BasicStroke;
import java.awt.Container;

import javax.swing.JLabel;

public final class LabelFactory
{

  protected static BasicStroke dashStroke =
    new BasicStroke(1f, BasicStroke.CAP_SQUARE,
    BasicStroke.JOIN_MITER, 10, new float[]{1f, 4f}, 1f);

  public final JLabel createLabel(Container panelOrDialog, String text)
  {
    JLabel label = new UnderlinedLabel(this, text);
    label.setBackground(panelOrDialog.getBackground());
    label.setText(text);
    return label;
  }
}
