/*
 * Contract for reading a current value, listing NamedId items, looking up an object and storing a
 * pair of objects.
 */
package esign;

public interface TableModelAccessor {
    Object getValue();

    NamedId[] getItems();

    Object lookup(Object obj);

    void store(Object obj, Object obj1);
}
