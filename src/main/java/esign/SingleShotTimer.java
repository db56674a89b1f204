/*
 * Swing timer that fires once, 100 ms after start, and then calls startBackgroundTask on the
 * editor panel without notifying action listeners.
 */
package esign;

import java.awt.event.ActionEvent;

import javax.swing.Timer;

final class SingleShotTimer
  extends Timer
{
  private EditorPanel target;
  
  public SingleShotTimer(EditorPanel target)
  {
    super(100, null);
    this.target = target;
    setRepeats(false);
  }
  
  /** {@inheritDoc} */
  @Override
  public final void fireActionPerformed(ActionEvent e)
  {
     target.startBackgroundTask();
  }
}
