/*
 * Marker interface with no members; implementing it only tags a type.
 */
package esign;

public interface Tagged
{
}
