package esign;

/**
 * A basic segment filter interface.
 */
public interface SegmentFilter {
    /**
    * Returns <code>true</code> if the given element should pass the filter.
    *
    * @param element
    *            Model element to test
    */
    boolean accepts(ViewComponent element);

    /**
    * Returns <code>true</code> if the given element should be blocked.
    *
    * @param element
    *            Model element to test
    */
    boolean rejects(ViewComponent element);
}
