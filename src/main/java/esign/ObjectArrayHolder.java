/*
 * Holds an object array and returns that same reference, without copying it.
 */
package esign;

public class ObjectArrayHolder {
  private Object[] items;

  public ObjectArrayHolder(Object[] someItems) {
    this.items = someItems;
  }

  public final Object[] getItems() {
    return this.items;
  }
}
