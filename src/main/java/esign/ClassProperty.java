package esign;

import java.beans.PropertyEditor;

/**
 * Representation of a property whose editor is created for a given value type.
 */
public final class ClassProperty
  extends NamedId
{
  /** Type of the value. */
  private Class type;

  /**
   * Create a new ClassProperty.
   * @param botschaft Parent object.
   * @param selection Current selection.
   * @param type Type of the value.
   */
  public ClassProperty(Object botschaft, String selection, Class type)
    {
    super(botschaft, selection);
    this.type = type;
    }

  @Override
  public final PropertyEditor getEditor()
    {
    // A new editor is built on each call, bound to this property and to the stored type.
    return new NumberPropertyEditor(this, type);
    }

}
