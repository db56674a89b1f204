package esign;

import java.beans.PropertyEditor;

import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertyEditorFactory;

/**
 * Edits a PropertyNode with the editor of its feature; other properties get theirs from the
 * delegate factory.
 */
public final class DelegatingEditorFactory implements PropertyEditorFactory {
  private PropertyEditorFactory delegate;

  public DelegatingEditorFactory(PropertyEditorFactory delegate) {
    this.delegate = delegate;
  }

  public final PropertyEditor createPropertyEditor(Property property) {
    if (property instanceof PropertyNode) {
      return ((PropertyNode) property).getEditor();
    }
    return delegate.createPropertyEditor(property);
  }
}
