package esign;

/**
 * Declares no members of its own beyond ServiceLocator2.
 */
public interface Marker12 extends ServiceLocator2 {

}
