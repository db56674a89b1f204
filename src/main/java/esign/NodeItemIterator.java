package esign;

/**
 * Iterates over the tools contained in an array of items.
 */
public final class NodeItemIterator
{

  /**
   * Items to iterate.
   */
  private Object[] items;
  /**
   * List offset and length.
   */
  private int offset = 0, length;

  /**
   * Main constructor.
   */
  NodeItemIterator(final Object[] items)
  {
    this.items = items;
    // A null array behaves as an empty one.
    length = items == null ? 0 : items.length;
  }

  /**
   * Returns the next tool. Convenience method.
   */
  public final Tool next()
  {
    // next() skips nothing; call hasNext() first so offset points at a Tool, not some other item.
    if (offset < length)
    {
      return (Tool) items[offset++];
    }
    return null;
  }

  /**
   * Returns true if this iterator has a next object.
   */
  public final boolean hasNext()
  {
    if (items == null)
    {
      return false;
    }

    // Non-Tool items are stepped over here.
    while ((offset < items.length) && (!(items[offset] instanceof Tool)))
    {
      ++offset;
    }

    if (offset < items.length)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

}
