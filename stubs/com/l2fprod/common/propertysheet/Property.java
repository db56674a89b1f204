package com.l2fprod.common.propertysheet;

import java.beans.PropertyChangeListener;

/**
 * Stand-in for the l2fprod property sheet (not served by any registry): one row of a
 * PropertySheetPanel, with only the members the project uses.
 */
public interface Property extends Cloneable {
    String getDisplayName();

    Object getValue();

    void setValue(Object value);

    boolean isEditable();

    void readFromObject(Object object);

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    Property[] getSubProperties();
}
