package esign;

import java.awt.Rectangle;

/**
 * Undoable command that sets a curve model's size and location to a fixed rectangle.
 */
public final class MoveResizeCommand extends EditCommand
{

  /**
   * Stores the new object bounds.
   */
  private final Rectangle targetBounds;

  /**
   * Stores the previous object bounds for undo operations.
   */
  private Rectangle previousBounds;

  /**
   * Action type (move or resize).
   */
  private Object actionType;

  /**
   * The target component of this command.
   */
  private final DrawingShape target;

  /**
   * Main constructor. Creates a move/resize command.
   */
  public MoveResizeCommand(final DrawingShape target, 
                           final SceneNode node, 
                           final Rectangle targetBounds)
  {
    if ((target == null) || (targetBounds == null))
    {
      throw new IllegalArgumentException();
    }

    this.target = target;
    // A null node leaves the action type null, which canExecute accepts.
    if (node != null)
    {
      actionType = node.getType();
    }
    else
    {
      actionType = null;
    }
    // Copied so later changes to the caller's rectangle do not change what redo applies.
    this.targetBounds = new Rectangle(targetBounds);

    setLabel("move / resize");
  }

  /**
   * Returns true if this command can be executed.
   */
  public final boolean canExecute()
  {
    // Any action type other than the four move and resize names blocks execution.
    if (actionType == null)
    {
      return true;
    }
    else if ("move".equals(actionType) || "move children".equals(actionType) ||
             "resize".equals(actionType) || "resize children".equals(actionType))
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Executes the command.
   */
  public final void execute()
  {
    // The bounds are captured only here, so undo is valid only after execute.
    previousBounds = new Rectangle(target.getLocation(), target.getSize());
    redo();
  }

  /**
   * Redoes the command.
   */
  public final void redo()
  {
    target.setSize(targetBounds.getSize());
    target.setLocation(targetBounds.getLocation());
  }

  /**
   * Undoes the command.
   */
  public final void undo()
  {
    target.setSize(previousBounds.getSize());
    target.setLocation(previousBounds.getLocation());
  }

}
