/*
 * Event naming the edit command a command stack acted on, plus int detail bits that can be tested
 * against the stack's pre-change mask.
 */
package esign;

import java.util.EventObject;

public final class DetailEvent extends EventObject {

  private final EditCommand target;

  private final int detail;

  public DetailEvent(final CommandStack source, final EditCommand target, final int detail) {
    // The stack becomes the event source, returned by getSource.
    super(source);
    this.target = target;
    this.detail = detail;
  }

  public final EditCommand getTarget() {
    return target;
  }

  /**
   * True when the detail bits share any bit with CommandStack.PRE_MASK.
   */
  public final boolean isPreChangeEvent() {
    return (0 != (detail & CommandStack.PRE_MASK));
  }

  public final int getDetail() {
    return detail;
  }
}
