/*
 * PatternView that maps a point to a BaseTreeComponent through resolve.
 */
package esign;

public interface ItemResolver extends PatternView {

  public abstract BaseTreeComponent resolve(IntPoint p);
}
