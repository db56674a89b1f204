package esign;

import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertyRendererFactory;

import javax.swing.table.TableCellRenderer;

/**
 * Uses a property's own editor as renderer when that editor is a
 * {@code TableCellRenderer}; otherwise asks the delegate factory.
 */
public final class DelegatingRendererFactory implements PropertyRendererFactory {
  private PropertyRendererFactory delegate;

  public DelegatingRendererFactory(PropertyRendererFactory delegate) {
    this.delegate = delegate;
  }

  public final TableCellRenderer createTableCellRenderer(Property property) {
    // The property must be a PropertyNode, or the cast throws ClassCastException.
    PropertyNode node = (PropertyNode)property;
    // A node whose editor is also a renderer renders with that editor.
    if((node.createEditor() != null) && (node.createEditor() instanceof TableCellRenderer)){
      return (TableCellRenderer)node.getEditor();
    }
    // Any other node gets its renderer from the delegate.
    return delegate.createTableCellRenderer(property);
  }

  public final TableCellRenderer createTableCellRenderer(Class type) {
    // Lookups by type always go to the delegate.
    return delegate.createTableCellRenderer(type);
  }
}
