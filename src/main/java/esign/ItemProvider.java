/*
 * Interface for objects that supply one IntPoint through getItem.
 */
package esign;

public interface ItemProvider {

  public abstract IntPoint getItem();
}
