/*
 * Table cell renderer that shows a marker's severity as an icon and its message attribute as text,
 * and optionally as a tooltip.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.util.IMarker;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableCellRenderer;

public final class MarkerCellRenderer extends DefaultTableCellRenderer {

  /**
   * Each icon is loaded once, when the class initialises, from a path relative to the working
   * directory.
   */
  private static ImageIcon errorIcon = new ImageIcon("media/error_tsk.gif");
  private static ImageIcon warnIcon = new ImageIcon("media/warn_tsk.gif");
  private static ImageIcon infoIcon = new ImageIcon("media/info_tsk.gif");
  private boolean showTooltips = false;

  public final void enableTooltips(boolean yes) {
    showTooltips = yes;
  }

  /**
   * Shows the marker's severity icon and message.
   */
  @Override
  protected final void setValue(Object value) {
    IMarker m = (IMarker)value;
    if (m == null) {
      setIcon(null);
      setText(null);
      return;
    }
    Integer severity = (Integer)m.getAttribute("severity");
    if (severity != null) {
      // Severity 0 is info, 1 warning, 2 error; any other value or a missing severity shows no
      // icon.
      switch (severity.intValue()) {
        case 0:
          setIcon(infoIcon);
          break;
        case 1:
          setIcon(warnIcon);
          break;
        case 2:
          setIcon(errorIcon);
          break;
        default:
          setIcon(null);
      }
    }
    else {
      setIcon(null);
    }
    // A missing message is shown as empty text.
    String message = m.getAttribute("message", "");
    setText(message);
    if (showTooltips)
      setToolTipText(message);
  }
}
