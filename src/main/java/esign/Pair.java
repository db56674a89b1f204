/*
 * Holds nothing; its constructor ignores both components passed in.
 */
package esign;

public final class Pair {
  public Pair(ViewComponent component, ViewComponent source) {
  }
}
