package esign;

/**
 * Represents a word used to identify an object, interface or entity.
 */
public final class Identifier implements Cloneable, Comparable {

  /**
   * The identifier named "ROOT".
   */
  public static final Identifier ROOT = new Identifier("ROOT");

  private String identifier;

  /**
   * Construct an empty identifier.
   */
  public Identifier() {
    // The text is an empty string, never null.
    this("");
  }

  /**
   * @param identifier A string value to use as the new identifier.
   * @throws IllegalArgumentException identifier is <code>null</code>.
   */
  public Identifier(String identifier) {
    if (identifier == null) {
      throw new IllegalArgumentException("identifier must not be null");
    }

    this.identifier = identifier;
  }

  /**
   * {@inheritDoc}
   */
  public final boolean equals(Object object) {
    if (this == object) {
      return true;
    }

    if (object instanceof Identifier) {
      // Equal by text, so separate instances with the same text are equal and hash alike.
      return identifier.equals(((Identifier) object).identifier);
    }

    return false;
  }

  /**
   * {@inheritDoc}
   */
  public final int compareTo(Object identifier) {
    // Orders by String order. A non-Identifier throws ClassCastException, and null throws
    // NullPointerException.
    return this.identifier.compareTo(((Identifier)identifier).identifier);
  }

  /**
   * {@inheritDoc}
   */
  public final int hashCode() {
    return identifier.hashCode();
  }

  /**
   * @return The identifiers value string.
   */
  public final String getIdentifier() {
    return this.identifier;
  }

  /**
   * @return A shallow copy of <code>this</code>.
   */
  public final Object clone() {
    try {
      // The copy shares the String, which cannot change.
      return super.clone();
    } catch(CloneNotSupportedException e) {
      // Not reachable, because the class implements Cloneable.
      throw new InternalError();
    }
  }

  /**
   * {@inheritDoc}
   */
  public final String toString() {
    // The raw text; empty for the no-argument constructor.
    return identifier;
  }

}
