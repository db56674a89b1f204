/*
 * Declares an empty, non-extendable class in the esign package, with no members.
 */
package esign;

public final class Placeholder
{
}
