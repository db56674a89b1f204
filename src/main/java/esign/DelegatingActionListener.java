/*
 * An ActionListener that replays the hover handler's last recorded event into its onHover method
 * each time an action fires.
 */
package esign;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class DelegatingActionListener implements ActionListener {
  private HoverHandler target;

  protected DelegatingActionListener(HoverHandler hoverHandler) {
    this.target = hoverHandler;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    this.target.onHover(this.target.lastEvent);
  }
}
