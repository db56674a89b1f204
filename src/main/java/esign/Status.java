package esign;

/**
 * The outcome of checking an input: a severity (0 none, 1 information, 2 warning, 4 error) and a
 * message to show for it.
 */
public abstract class Status {
  protected int state;
  protected String message;

  public final int getSeverity() {
    return state;
  }

  public final String getMessage() {
    return message;
  }

  /**
   * @return Whether the severity has a bit of the given mask, e.g. matches(4) for an error.
   */
  public final boolean matches(int severityMask) {
    return (state & severityMask) != 0;
  }

  protected static void checkMessage(String message) {
    if (message == null) {
      throw new IllegalArgumentException("message must not be null");
    }
  }
}
