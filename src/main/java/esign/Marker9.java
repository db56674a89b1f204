package esign;

/**
 * Marker interface.
 */
public interface Marker9 {
}
