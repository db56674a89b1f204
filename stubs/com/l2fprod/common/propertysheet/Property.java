package com.l2fprod.common.propertysheet;

import java.beans.PropertyChangeListener;

/**
 * Stand-in for the l2fprod property sheet (not served by any registry): one row of a
 * PropertySheetPanel, with only the members the project uses.
 */
public interface Property extends Cloneable {
    String getName();

    String getDisplayName();

    String getShortDescription();

    Class getType();

    Object getValue();

    void setValue(Object value);

    boolean isEditable();

    String getCategory();

    void readFromObject(Object object);

    void writeToObject(Object object);

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    Object clone();

    Property getParentProperty();

    Property[] getSubProperties();
}
