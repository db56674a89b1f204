/*
 * A CompositeNode subtype that declares no members of its own.
 */
package esign;

public class EmptyItem extends CompositeNode
{
}
