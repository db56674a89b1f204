package esign;

/**
 * Adds no members beyond Item.
 */
public interface NamedMarker extends Item
{
}
