/*
 * Lets the up and down arrow keys leave a text component. When the caret cannot move in that
 * direction, focus moves to the previous or the next component instead.
 */
package com.belretra.parkettstudio.ui;

import javax.swing.SwingConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.NavigationFilter;
import javax.swing.text.Position;

public final class TransferFocusNavigationFilter extends NavigationFilter 
{
  @Override
  public int getNextVisualPositionFrom(JTextComponent text,
                                       int pos,
                                       Position.Bias bias,
                                       int direction,
                                       Position.Bias[] biasRet)
      throws BadLocationException 
  {
    int nextPos = super.getNextVisualPositionFrom(
                      text, pos, bias, direction, biasRet);
      // An unchanged position means the caret is already at the first or last visual line. Only
      // NORTH and SOUTH move focus; left and right keep the caret, and the same position is
      // returned in every case.
      if (nextPos == pos) {
        // Position unverändert: Fokus zum vorherigen bzw. nächsten Element
        switch (direction) {
            case SwingConstants.NORTH: {
                text.transferFocusBackward();
                break;
            }
            case SwingConstants.SOUTH: {
                text.transferFocus();
                break;
            }
        }
      }
      return nextPos;
  }
}
