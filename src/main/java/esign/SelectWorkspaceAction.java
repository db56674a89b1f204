/*
 * Undoable action that switches the client to a given workspace. execute records the client's
 * current workspace before switching, except after an undo, and then calls the inherited execute.
 * undo sets the recorded workspace back and marks the action undone.
 */
package esign;

import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.util.AbstractUndoableAction;

import java.lang.reflect.InvocationTargetException;

/**
 * Changes the workspace.
 */
public final class SelectWorkspaceAction
  extends AbstractUndoableAction
{
  private ParkettstudioClient client;
  
  private String workspace;
  
  private String previousWorkspace;

  public SelectWorkspaceAction(ParkettstudioClient client,
      String workspace)
  {
    this.client = client;
    this.workspace = workspace;
  }

  /** {@inheritDoc} */
  @Override
  public final String getDescription()
  {
    return getString("SelectWorkspaceAction.undoDescription");
  }

  /** {@inheritDoc} */
  @Override
  public final Object undo()
  {
    client.setWorkspace(previousWorkspace);
    setUndone(true);
    return null;
  }

  /** {@inheritDoc} */
  @Override
  public final Object execute(boolean repeat)
    throws IllegalAccessException, InvocationTargetException
  {
    // On redo, the workspace recorded on the first run is kept rather than the current one.
    if (!isUndone())
      previousWorkspace = client.getWorkspace();
      
    client.setWorkspace(workspace);
    super.execute(repeat);
    setUndone(false);
    return null;
  }
}
