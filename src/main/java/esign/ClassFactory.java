package esign;

/**
 * Erstellt dynamisch bei Aufruf ein Objekt der Klasse <code>clazz</code>.
 * 
 */
public class ClassFactory {

  private Class type;

  public ClassFactory(final Class clazz) {
    type = clazz;
  }
  
  /**
   * Any exception during instantiation, such as an abstract type or no accessible no-argument
   * constructor, yields null.
   */
  public Object createInstance() {
		try {
			return type.newInstance();
		} catch (Exception e) {
			return null;
		}
	}
  
  public final Object getType() {
		return type;
	}
}
