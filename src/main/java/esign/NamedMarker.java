package esign;

/**
 * Adds no members beyond PropertyHolder.
 */
public interface NamedMarker extends PropertyHolder
{
}
