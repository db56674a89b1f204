package esign;

/**
 * Adds no members of its own to Adaptable.
 */
public interface Element2 extends Adaptable {
}
