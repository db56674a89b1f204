package esign;

/**
 * Turns requests into EditCommands. An "orphan" request is handed to the
 * tree model of the parent, a "delete" request to
 * {@link #createDeleteCommand(ObjectRequest)}.
 */
public abstract class TreeCommandFactory extends Tool {
  /**
   * Creates the command for a delete request.
   *
   * @return <code>null</code> unless overridden.
   */
  protected EditCommand createDeleteCommand(ObjectRequest toDelete) {
    return null;
  }

  /**
   * @return An EditCommand for the request, or <code>null</code> if its type is not handled.
   */
  public final EditCommand getHandle(EditRequest request) {
    EditCommand executable = null;
    Object cmd = request.getType();
    if("orphan".equals(cmd)) {
      // orphan the children of something
      ObjectRequest parentRequest = new ObjectRequest("orphan children");
      // The request names this tool's parent, and the parent's tree model builds the command.
      parentRequest.setSingleObject(getParent());
      executable = getParent().getParent().createChildPart(parentRequest);
    } else if("delete".equals(cmd)) {
      // A delete request must be an ObjectRequest, or the cast throws ClassCastException.
      ObjectRequest c = (ObjectRequest)request;
      executable = createDeleteCommand(c);
    }
    // Null for any other type, and for deletes unless createDeleteCommand is overridden.
    return executable;
  }

}
