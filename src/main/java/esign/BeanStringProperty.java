/*
 * Holds an id and key through its superclass and returns a new string property editor each time
 * getEditor is called.
 */
package esign;

import com.l2fprod.common.beans.editor.StringPropertyEditor;

import java.beans.PropertyEditor;

public final class BeanStringProperty extends NamedId {

  public BeanStringProperty(final Object id, final String key) {
    super(id, key);
  }

  public final PropertyEditor getEditor() {
    return new StringPropertyEditor();
  }
}
