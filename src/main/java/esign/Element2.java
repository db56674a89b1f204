package esign;

/**
 * Adds no members of its own to ServiceLocator2.
 */
public interface Element2 extends ServiceLocator2 {
}
