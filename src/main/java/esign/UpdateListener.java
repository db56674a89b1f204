package esign;

/**
 * Interface for bracketing series of updates to an object.
 */
public interface UpdateListener
{

  /**
   * Called before a series of updates.
   */
  public void beginUpdate();

  /**
   * Called after a series of updates.
   */
  public void endUpdate();

}
