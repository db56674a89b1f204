/*
 * A Runnable that replays a saved mouse event as a mouse press through the handler panel's input
 * router when it runs.
 */
package esign;

import java.awt.event.MouseEvent;

final class MouseEventDispatcher
  implements Runnable
{
  private MouseEvent event;
  private TreePanelInputListener handler;

  MouseEventDispatcher(TreePanelInputListener handler, MouseEvent event)
  {
    this.handler = handler;
    this.event = event;
  }

  @Override
  public final void run()
  {
    handler.panel.getInputRouter().dispatchMousePressed(event, handler.panel);
  }
}
