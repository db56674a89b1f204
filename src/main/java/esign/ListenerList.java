package esign;

import java.util.Iterator;

/**
 * Utility data structure for keeping a list of listeners together with their listener types.
 * <p>
 * The listeners are kept in one array like this: <code>class0, listener0, class1, listener1, ....</code>. When the
 * list is changed, a new array is created such that iterators created on this list are not affected. An empty list
 * holds no array at all.
 */
public final class ListenerList {
    /**
     * Null until the first add. Removing every listener leaves an empty array, not null. An array
     * is replaced, never changed after being stored.
     */
    private volatile Object array[];

    /**
     * Create a new listener list.
     */
    public ListenerList() {
        super();
    }

    /**
     * Add a listener to the list.
     * 
     * @param listenerType
     *            the class for the listener type the registered <code>listener</code> listens for.
     * @param listener
     *            the listener to add
     */
    public final synchronized void addListener(Class listenerType, Object listener) {
        // Null arguments are rejected. Duplicates are allowed, and each add appends one
        // type/listener pair, so two entries grow the array from 4 to 6.
        if ((listener == null) || (listenerType == null)) { throw new IllegalArgumentException(); }

        int len = (this.array == null) ? 0 : this.array.length;

        Object[] temp = new Object[len + 2];

        if (len != 0) {
            System.arraycopy(this.array, 0, temp, 0, len);
        }

        temp[len++] = listenerType;
        temp[len] = listener;
        this.array = temp;
    }

    /**
     * Check whether a listener of the specified type is in the list.
     * 
     * @param listenerType
     *            the class for the listener type tested for
     */
    public final synchronized boolean hasListener(Class listenerType) {
        if (this.array == null) { return false; }

        // Steps over pairs and compares types by identity, so a subtype of listenerType does not
        // match.
        for (int i = 0; i < array.length; i += 2) {
            if (array[i] == listenerType) { return true; }
        }

        return false;
    }

    /**
     * Return the listeners of the specified type in the list.
     * 
     * @param listenerType
     *            the class for the listener type
     * @return the requested :Iterator:
     */
    public final synchronized Iterator listenersOf(Class listenerType) {
        // The iterator gets the current array; later adds and removes install a new one and leave
        // it untouched.
        return new TypedEntryIterator(this.array, listenerType);
    }

    /**
     * Remove a listener of the specified type from the list.
     * 
     * @param listenerType
     *            the class for the listener type
     * @param listener
     *            the listener to remove
     */
    public final synchronized void removeListener(Class listenerType, Object listener) {
        // On an empty list this returns before the null check, so null arguments are rejected only
        // when listeners exist.
        if ((this.array == null) || (this.array.length == 0)) { return; }

        if ((listener == null) || (listenerType == null)) { throw new IllegalArgumentException(); }

        int i = 0;

        // Both type and listener are matched by identity. Only the first matching pair is removed.
        while ((i < array.length) && ((array[i] != listenerType) || (array[i + 1] != listener))) {
            i += 2;
        }

        if (i == array.length) { return; }

        // Example: with six slots and a match at i=2, slots 0-1 and 4-5 are copied into a
        // four-slot array.
        Object[] temp = new Object[array.length - 2];
        System.arraycopy(array, 0, temp, 0, i);
        System.arraycopy(array, i + 2, temp, i, array.length - i - 2);
        this.array = temp;
    }
}
