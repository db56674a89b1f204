package com.l2fprod.common.propertysheet;

import java.beans.PropertyEditor;

/**
 * Stand-in for the l2fprod property sheet: gives the editor of a value cell, or null when the
 * property can't be edited.
 */
public interface PropertyEditorFactory {
    PropertyEditor createPropertyEditor(Property property);
}
