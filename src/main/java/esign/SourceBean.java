/*
 * Serializable type whose constructor throws IllegalArgumentException for a null source object and
 * otherwise keeps no state.
 */
package esign;

import java.io.Serializable;

public final class SourceBean implements Serializable {
  
  public SourceBean(final Object srcBean) {
    super();
    if (srcBean == null) {
      throw new IllegalArgumentException("Null srcBean passed");
    }
  }
}
