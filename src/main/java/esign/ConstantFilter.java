package esign;

/**
 * Constant <code>Element2</code> Filter.
 * <code>Element2</code> objects are accepted or rejected unconditionally.
 */
public final class ConstantFilter
  implements ElementFilter
{
  /** ConstantFilter reference accepting all elements. */
  public static final ElementFilter ACCEPT_ALL = new ConstantFilter();

  /**
   * Construct a new ConstantFilter.
   */
  private ConstantFilter()
  {
  }

  /**
   * Test if the specified element is accepted by this filter.
   * @param element The <code>Element2</code> to test.
   * @return true if this filter accepts this element.
   */
  @Override
  public final boolean accepts(final Element2 element)
  {
    // The element is never inspected, so any value, including null, is accepted.
    return true;
  }

  /**
   * Test if the specified element is rejected by this filter.
   * @param element The <code>Element2</code> to test.
   * @return true if this filter rejects this element.
   */
  @Override
  public final boolean rejects(final Element2 element)
  {
    // Always the negation of accepts.
    return false;
  }
}
