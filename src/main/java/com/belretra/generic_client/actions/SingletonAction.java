package com.belretra.generic_client.actions;

import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractAction;

/**
 * Grants that there is only one instance of a certain action.
 *
 */
public abstract class SingletonAction extends AbstractAction {

    /**
     * Maps each subclass to its single instance.
     */
    private static final Map instances = new WeakHashMap(4);

    /**
     * Returns an instance of the specified subclass of SingletonAction.
     * A second call with the same class will return the same instance.
     *
     * @param clazz needs to extend SingletonAction
     * @return the singleton instance
     */
    public static SingletonAction getInstance(Class clazz) {
        return findOrCreate(clazz, true);
    }

    private static SingletonAction findOrCreate(Class clazz, boolean create) {
        // Locking on the interned class name means concurrent calls for the same class create only
        // one instance.
        synchronized (clazz.getName().intern()) {
            SingletonAction instance = (SingletonAction) instances.get(clazz);
            if (instance == null) {
                try {
                    // The class needs an accessible no-argument constructor. Instantiation errors,
                    // and a class that does not extend SingletonAction, surface as
                    // IllegalArgumentException with the original cause.
                    instance = (SingletonAction) clazz.newInstance();
                    instances.put(clazz, instance);
                } catch (Exception e) {
                    IllegalArgumentException iae = new IllegalArgumentException(
                            e.toString());
                    iae.initCause(e);
                    throw iae;
                }
            }
            if (instance == null) {
                throw new IllegalStateException("Inconsistent state: "
                        + clazz);
            }
            return instance;
        }
    }

}
