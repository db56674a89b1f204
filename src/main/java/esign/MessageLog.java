package esign;

import com.belretra.util.Marker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implementation of an ErrorReporter that simply collects all reported messages.
 * <p>This class maintains a list of the messages and furthermore allows to
 * store the messages as well as to forward them to another sink.
 */
public final class MessageLog
  implements ErrorReporter {

  /** Internal list of reported messages. */
  private List messages = new ArrayList();

  /**
   * Construct a new, empty <code>MessageLog</code>.
   */
  public MessageLog() {

  }

  /**
   * Construct a new message log, initializing its internal list of messages
   * with the passed messages.
   * @param messages list of messages.
   */
  public MessageLog(final List messages) {
    // The passed list is used as is, not copied, so the log and the caller share it. Every entry
    // must be a Marker, since the other methods cast each entry to Marker.
    this.messages = messages;
  }

  /**
   * Convert the message to a problem marker, setting its
   * severity to the passed level. Adds this marker to the internal message
   * list.
   * @param severity severity level of the marker.
   * @param message reported message.
   */
  private void addMessage(final int severity, final Object message) {
    // Every entry is a marker with an int "severity" of 0, 1 or 2 and a "message" that is either a
    // String or a Throwable; forwardTo and toText rely on this.
    Marker marker = new Marker("com.belretra.util.problemmarker");
    marker.setIntAttribute("severity", severity);
    marker.setAttribute("message", message);
    messages.add(marker);
  }

  /**
   * Reports a new throwable and log it to the internal message list.
   * @param throwable Throwable instance to report
   */
  @Override
  public final void reportException (final Throwable throwable) {
    // Severity 0 covers both plain messages and reported exceptions; forwardTo tells them apart by
    // the message type.
    addMessage(0, throwable);
  }

  /**
   * Log a text message to the internal message list.
   * @param message The message to display
   */
  @Override
  public final void showMessage (final String message) {
    addMessage(0, message);
  }

  /**
   * Reports a new, fatal  throwable and log it to the internal message list.
   * @param t Throwable instance to report
   */
  @Override
  public final void reportFatal (final Throwable t) {
    addMessage(2, t);
  }

  /**
   * Log an error message to the internal message list.
   * @param message The message to display.
   */
  @Override
  public final void showError (final String message) {
    addMessage(2, message);
  }

  /**
   * Log a warning message to the internal message list.
   * @param message The message to display
   */
  @Override
  public final void showInfo (final String message) {
    // Severity 1, the same level that reportWarning uses.
    addMessage(1, message);
  }

  /**
   * Reports a new warning throwable and log it to the internal message list.
   * @param t Throwable instance to report
   */
  @Override
  public final void reportWarning (final Throwable t) {
    addMessage(1, t);
  }

  /**
   * Factory method returning all stored messages.
   * In contrast to <code>getErrorMessages()</code>, this method returns
   * all reported messages of all severity levels.
   * @return list of all reported messages
   */
  public final List getMessages() {
    // This is the live internal list, so changes made through it change the log.
    return messages;
  }

  /**
   * Factory method returning the list of stored messages which are error
   * messages.
   * @return list of error messages
   */
  public final List getErrorMessages() {
    ArrayList errorMessages = new ArrayList();
    Iterator i = messages.iterator();
    while (i.hasNext()) {
      Marker marker = (Marker)i.next();
      Object message = marker.getAttribute("message");
      // Only strings logged by showError count. Throwables from reportFatal share severity 2 but
      // are left out.
      if ((marker.getIntAttribute("severity", 0) == 2) && !(message instanceof Throwable)) {
        errorMessages.add(message);
      }
    }
    return errorMessages;
  }

  /**
   * Returns the number of logged message.
   * @return the number of logged messages.
   */
  public final int size() {
    return messages.size();
  }

  /** Remove all messages from list of logged messages. */
  public final void clear() {
    messages.clear();
  }

  /**
   * Forward all messages reported so far to the passed
   * <code>ErrorReporter</code>.
   * @param sink the message sink to which the messages will be forwarded
   */
  public final void forwardTo(final ErrorReporter sink) {

    // Entries are replayed in the order they were logged, each through the sink method that
    // matches its severity and message type, so forwarding repeats the original calls.
    Iterator i = messages.iterator();
    while (i.hasNext()) {
      Marker marker = (Marker)i.next();
      int severity = marker.getIntAttribute("severity", 0);
      Object message = marker.getAttribute("message");

      // A severity outside 0..2 matches no case and is not forwarded.
      switch (severity) {
      case 0:
        if (message instanceof Throwable) {
          sink.reportException((Throwable)message);
        }
        else {
          // Non-throwable messages come from the show methods, which take a String.
          sink.showMessage((String)message);
        }
        break;
      case 1:
        if (message instanceof Throwable) {
          sink.reportWarning((Throwable)message);
        }
        else {
          sink.showInfo((String)message);
        }
        break;
      case 2:
        if (message instanceof Throwable) {
          sink.reportFatal((Throwable)message);
        }
        else {
          sink.showError((String)message);
        }
        break;
      }
    }

  }

  /**
   * Factory method returning the list of stored messages encoded as a textual
   * string buffer.
   * @return textual string buffer.
   */
  public final StringBuffer toText() {
    StringBuffer messageTextBuffer = new StringBuffer();

    Iterator i = messages.iterator();
    while (i.hasNext()) {
      Marker marker = (Marker)i.next();
      // Each line reads label, tab, message, e.g. "Error\tdisk full\n". A severity outside 0..2
      // gets no label.
      switch (marker.getIntAttribute("severity", 0)) {
      case 0:
        messageTextBuffer.append("Info\t");
        break;
      case 1:
        messageTextBuffer.append("Warning\t");
        break;
      case 2:
        messageTextBuffer.append("Error\t");
        break;
      }
      messageTextBuffer.append(marker.getAttribute("message"));
      messageTextBuffer.append('\n');
    }

    return messageTextBuffer;
  }
}
