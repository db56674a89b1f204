package com.belretra.license;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

/**
 * Label helpers of the licence dialogs.
 */
final class LabelUtils
{
  private LabelUtils()
  {
  }

  /**
   * Fixes the preferred width of the label; an HTML label gets the height its text needs when
   * wrapped at that width.
   */
  static void setPreferredWidth(JLabel label, int width)
  {
    Dimension size = label.getPreferredSize();
    View view = (View) label.getClientProperty(BasicHTML.propertyKey);
    if (view != null)
    {
      view.setSize(width, 0);
      size.height = (int) Math.ceil(view.getPreferredSpan(View.Y_AXIS));
    }
    size.width = width;
    label.setPreferredSize(size);
  }
}
