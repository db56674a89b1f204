package esign;

/**
 * Command that removes a child from its parent part.
 */
public final class ReparentCommand extends EditCommand
{

  /**
   * Parent part.
   */
  private CompositeNode parent;

  /**
   * Child to be orphaned.
   */
  private SceneGraphNode child;

  /**
   * Child part original position.
   */
  private int index;

  /**
   * Main constructor.
   */
  public ReparentCommand()
  {
    super("orphan child");
  }

  /**
   * Executes the command.
   */
  public final void execute()
  {
    // The position is recorded before removal so undo can reinsert the child where it was. The
    // child must be among the parent's children, or indexOf returns -1.
    index = parent.getChildren().indexOf(child);
    parent.removeChild(child);
  }

  /**
   * Redoes the command.
   */
  public final void redo()
  {
    // Redo reuses the index recorded by execute.
    parent.removeChild(child);
  }

  /**
   * Sets the child to be orphaned.
   */
  public final void setChild(final SceneGraphNode child)
  {
    this.child = child;
  }

  /**
   * Sets the parent.
   */
  public final void setParent(final CompositeNode parent)
  {
    this.parent = parent;
  }

  /**
   * Undoes the command.
   */
  public final void undo()
  {
    parent.addChild(child, index);
  }

}
