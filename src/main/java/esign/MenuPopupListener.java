package esign;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Listener handling PopupMenuEvents.
 */
final class MenuPopupListener implements PopupMenuListener
{
  /** Menu bar or popup menu the event is handled for. */
  private ActionPopupMenu menu;

  /** Construct a new MenuPopupListener.
   *
   * @param pm Menu bar or popup menu the event is handled for.
   */
  MenuPopupListener(ActionPopupMenu pm)
  {
    menu = pm;
  }

  /** Old menu items are removed if a menu is canceled.
   *
   * @param e Ignored.
   */
  @Override
  public final void popupMenuCanceled(PopupMenuEvent e)
  {
    // Items are removed whenever the popup closes, whether it was cancelled or not.
    menu.removeAll();
  }

  /** Remove old menu items.
   *
   * @param e Ignored.
   */
  @Override
  public final void popupMenuWillBecomeInvisible(PopupMenuEvent e)
  {
    menu.removeAll();
  }

  /** Add new items to the menu.
   *
   * @param e Ignored.
   */
  @Override
  public final void popupMenuWillBecomeVisible (PopupMenuEvent e)
  {
    // Rebuilt just before display, so each opening shows fresh items.
    menu.rebuildIfNotShowing();
  }
}
