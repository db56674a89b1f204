package esign;

/**
 * Adds no members of its own to Item.
 */
public interface Selectable extends Item
{
}
