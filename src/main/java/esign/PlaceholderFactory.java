/*
 * Implements Marker4 with no members; its constructor ignores its argument.
 */
package esign;

public final class PlaceholderFactory
    implements Marker4
{

    protected PlaceholderFactory(ModelContainer modelcontainer)
    {
    }
}
