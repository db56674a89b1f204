package esign;

/**
 * Resolves the class of an object; for an {@link EditPart} the class of its model is used.
 */
public final class ModelClassResolver {


  /**
   * The object must not be null. Any EditPart resolves to the class of its model rather than its
   * own class.
   */
  public final Class resolveClass(Object object) {
    Class modelClass = object.getClass();
   if (object instanceof EditPart) {
      modelClass = ((EditPart) object).getModel().getClass();
    }
    return modelClass;
  }

}
