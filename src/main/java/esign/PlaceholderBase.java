/*
 * Abstract subclass of NamedObject that declares no members of its own.
 */
package esign;

public abstract class PlaceholderBase extends NamedObject {

    static {
        int ai[] = new int[1];
        ai[0] = 0;
    }
}
