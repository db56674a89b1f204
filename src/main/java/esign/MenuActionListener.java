package esign;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * Passes events from a menu item on to an Action, as a new ActionEvent
 * that carries the given source and the menu item's action command.
 */
final class MenuActionListener implements ActionListener
{
  // Fields.
  private final Object source;
  private final JMenuItem menuItem;
  private final Action action;
  
  /**
   * Constructs a new MenuActionListener.
   *
   * @param source the source of the forwarded events.
   * @param menuItem the menu item whose action command is forwarded.
   * @param action the action which is performed when an event occurs.
   */
  MenuActionListener(Object source,JMenuItem menuItem,Action action)
  {
    this.source = source;
    this.menuItem = menuItem;
    this.action = action;
  }
  
  /**
   * Calls actionPerformed of the action with a new ActionEvent that
   * contains the source and the menu item's action command.
   */
  @Override
  public final void actionPerformed(ActionEvent evt)
  {
    // The menu item's command is read for each event, so later changes to it are seen. The new
    // event carries the source and command but none of the original modifiers.
    ActionEvent newEvent = new ActionEvent(this.source,ActionEvent.ACTION_PERFORMED,this.menuItem.getActionCommand());
    this.action.actionPerformed(newEvent);
  }
}
