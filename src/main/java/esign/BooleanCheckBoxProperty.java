package esign;

import com.l2fprod.common.beans.editor.BooleanAsCheckBoxPropertyEditor;

import java.beans.PropertyEditor;

/**
 * Dieses Property braucht einen anderen Editor {@link BooleanAsCheckBoxPropertyEditor}
 */
public final class BooleanCheckBoxProperty
  extends NamedId
{
  /**
   * Erstellt ein Boolean Property
   *
   * @param id ID der Property
   * @param name Name der Property
   */
  public BooleanCheckBoxProperty(Object id, String name)
  {
    // Shown as a check box instead of the default boolean editor.
    super(id, name);
  }
  
  /**
   * Returns a new editor on each call, so no editor is shared.
   */
  @Override
  public final PropertyEditor getEditor() {
    return new BooleanAsCheckBoxPropertyEditor();
  }
}
