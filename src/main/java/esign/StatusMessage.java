package esign;

/**
 * Use an instance of this class to encapsulate information about
 * the status of an operation querying or changeing the model.
 * <p>
 * A status message might be in one of the following
 * states:
 * <ul>
 *   <li><b>0</b>: unspecified. There are no messages to display.</li>
 *   <li><b>2</b>: warning.</li>
 *   <li><b>4</b>: error.</li>
 * </ul>
 */
public final class StatusMessage extends Status {
  /**
   * Construct a new message object with an unspecified state.
   */
  public StatusMessage() {
    this(0, null);
  }

  /**
   * Both arguments are ignored: state is always 0 and message null.
   */
  private StatusMessage(int kind, String message) {
    this.message = null;
    this.state = 0;
  }

  /**
   * @return Whether this object is in the error state.
   */
  public final boolean isError() {
    // Only state 4 counts; a warning (2) returns false.
    return (state == 4);
  }

  /**
   * Put this object into a erroneous state.
   *
   * @param message The string representation of the error messages content.
   */
  public final void setError(String message) {
    // If checkMessage throws, the message and state stay as they were.
    checkMessage(message);
    this.message = message;
    this.state = 4;
  }

  /**
   * Put this object into a warning state.
   *
   * @param message The string representation of the warning messages content.
   */
  public final void setWarning(String message) {
    checkMessage(message);
    this.message = message;
    this.state = 2;
  }

  /**
   * Put this object into a unspecified state.
   */
  public final void clear() {
    // Back to the same state the no-argument constructor sets.
    this.message = null;
    this.state = 0;
  }

}
