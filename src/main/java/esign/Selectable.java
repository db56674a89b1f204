package esign;

/**
 * Adds no members of its own to PropertyHolder.
 */
public interface Selectable extends PropertyHolder
{
}
