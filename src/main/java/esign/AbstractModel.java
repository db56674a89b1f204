package esign;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * An implementation of {@link TableModelAccessor} that simplifies subclassing.
 */
public abstract class AbstractModel implements TableModelAccessor, Serializable {
    private static final NamedId[] EMPTY_ARRAY = new NamedId[0];

    /**
     * Registered property change listeners.
     */
    private transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        changeSupport = new PropertyChangeSupport(this);
    }

    /**
     * Adds the <code>PropertyChangeListener</code> to this instance. The listener is
     * notified if any properties are changed.
     *
     * @param l the listener to add
     */
    public final synchronized void addPropertyChangeListener(PropertyChangeListener l) {
        // Null listeners are rejected here but ignored on removal.
        if (l == null) {
            throw new IllegalArgumentException();
        }
        changeSupport.addPropertyChangeListener(l);
    }

    /**
     * This is a &quot;broadcast&quot; method that is called to notify listeners of a property value
     * change.
     *
     * @param property   the property name
     * @param oldVal     the old value
     * @param newVal     the new value
     */
    protected final void firePropertyChange(String property, Object oldVal, Object newVal) {
        // Skips building the event when no listener wants this property; listeners for all
        // properties count too.
        if (changeSupport.hasListeners(property)) {
            changeSupport.firePropertyChange(property, oldVal, newVal);
        }
    }

    @Override
    public final Object getValue() {
        // The model is its own value.
        return this;
    }

    @Override
    public NamedId[] getItems() {
        return EMPTY_ARRAY;
    }

    /**
     * Concatenates two arrays.
     */
    protected static NamedId[] concat(NamedId[] defsCopy, NamedId[] extraCopy) {
        // Either input array may be returned as is, not copied. A null or empty first array yields
        // the second unchanged, even when null; otherwise the second must not be null.
        if (defsCopy == null || defsCopy.length == 0) {
            return extraCopy;
        }
        if (extraCopy.length == 0) {
            return defsCopy;
        }
        // Example: lengths 2 and 3 give 5 slots, the first array at 0 to 1 and the second at 2 to
        // 4.
        NamedId[] newArray = new NamedId[defsCopy.length + extraCopy.length];
        System.arraycopy(defsCopy, 0, newArray, 0, defsCopy.length);
        System.arraycopy(extraCopy, 0, newArray, defsCopy.length, extraCopy.length);
        return newArray;
    }

    @Override
    public Object lookup(Object key) {
        return null;
    }

    @Override
    public void store(Object key, Object value) {
    }

    /**
     * Removes the <code>PropertyChangeListener</code> from this instance.
     *
     * @param l the listener to remove
     */
    public final synchronized void removePropertyChangeListener(PropertyChangeListener l) {
        if (l != null) {
            changeSupport.removePropertyChangeListener(l);
        }
    }
}
