package esign;

/**
 * Declares no members of its own beyond Adaptable.
 */
public interface Marker12 extends Adaptable {

}
