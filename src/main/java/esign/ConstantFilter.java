package esign;

/**
 * Constant <code>ViewComponent</code> Filter.
 * <code>ViewComponent</code> objects are accepted or rejected unconditionally.
 */
public final class ConstantFilter
  implements SegmentFilter
{
  /** ConstantFilter reference accepting all elements. */
  public static final SegmentFilter ACCEPT_ALL = new ConstantFilter();

  /**
   * Construct a new ConstantFilter.
   */
  private ConstantFilter()
  {
  }

  /**
   * Test if the specified element is accepted by this filter.
   * @param element The <code>ViewComponent</code> to test.
   * @return true if this filter accepts this element.
   */
  @Override
  public final boolean accepts(final ViewComponent element)
  {
    // The element is never inspected, so any value, including null, is accepted.
    return true;
  }

  /**
   * Test if the specified element is rejected by this filter.
   * @param element The <code>ViewComponent</code> to test.
   * @return true if this filter rejects this element.
   */
  @Override
  public final boolean rejects(final ViewComponent element)
  {
    // Always the negation of accepts.
    return false;
  }
}
