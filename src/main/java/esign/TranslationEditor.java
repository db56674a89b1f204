package esign;

import javax.swing.JSpinner;

/**
 * Attribute editor control for an <code>Node.Translation</code> 3-dimensional
 * vector.
 */
public class TranslationEditor extends Vector3Editor
{

  /**
   * Main constructor.
   */
  public TranslationEditor()
  {
    super("Node.Translation", "P.X", "P.Y", "P.Z");
  }

  /**
   * {@inheritDoc}
   */
  protected final Object convertValue(final JSpinner spinner, 
                                      final Object oldValue, 
                                      final int index)
  {
    Vector3 result = (Vector3) super.convertValue(spinner, oldValue, index);
    if (result != null)
    {
      // -0.0 == 0.0 is true, so a vector of negative zeros is dropped as well.
      if ((result.x == 0.0) &&
          (result.y == 0.0) &&
          (result.z == 0.0))
      {
        // An all-zero translation is stored as null, so no attribute value is kept.
        result = null; // do not store zero vectors
      }
    }
    return result;
  }

}
