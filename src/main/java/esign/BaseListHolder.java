package esign;

import java.util.ArrayList;

/**
 * Base abstract class.
 */
public abstract class BaseListHolder
{

  /**
   * Main constructor.
   */
  public BaseListHolder()
  {
    new ArrayList();
  }

}
