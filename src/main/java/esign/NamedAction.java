package esign;

import javax.swing.Action;

/**
 * Common superclass for named actions attached to an action registry.
 */
abstract class NamedAction extends IdAction implements Finishable
{
  /** Registry this action is attached to. */
  protected ZoomModel manager;

  /**
   * Create a new named action.
   * @param name Name of the action.
   * @param manager Registry the action registers itself with.
   */
  public NamedAction(final String name, ZoomModel manager)
    {
    putValue(Action.NAME, name);
    this.manager = manager;
    // Registers this before any subclass constructor body runs, so the registry can see the action
    // before subclass fields are set. manager must not be null.
    manager.addListener(this);
    }

}
