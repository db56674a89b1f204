package esign;

import java.util.Collection;

/**
 * SegmentFilter that accepts every element and rejects the elements
 * contained in a given Collection.
 */
public class CollectionFilter implements SegmentFilter
{
  /**
   * Only the reference is kept, so later changes to the caller's collection change what rejects
   * returns.
   */
  private final Collection elements;

  /**
   * Constructor for the CollectionFilter object
   *
   * @param elements  the elements to reject
   */
  public CollectionFilter(Collection elements)
  {
    this.elements = elements;
  }

  /**
   * Accepts every element.
   *
   * @param e  the element to test
   * @return   always true
   */
  @Override
  public boolean accepts(ViewComponent e)
  {
    return true;
  }

  /**
   * Rejects elements contained in the collection.
   *
   * @param e  the element to test
   * @return   true if the collection contains the element
   */
  @Override
  public final boolean rejects(ViewComponent e)
  {
    // Membership follows the collection's contains, usually equals, so an equal but distinct
    // element is rejected too.
    return elements.contains(e);
  }
}
