/*
 * Toggles a panel's painter: the first action stores the painter and clears it, and the next puts
 * it back. The target has to be set with setTarget before the action fires.
 */
package esign;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ToggleAction
  extends AbstractAction
{
  private ScaledImagePanel target = null;
  private DiagramViewer savedState;
  
  public ToggleAction(ScaledImagePanel panel) {}
  
  public final void setTarget(ScaledImagePanel panel)
  {
    target = panel;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    if (target.getPainter() != null)
    {
      savedState = target.getPainter();
      target.setPainter(null);
    }
    else
    {
      target.setPainter(savedState);
      // Clearing the saved painter means the next toggle stores whichever painter is current at
      // that time.
      savedState = null;
    }
    target.repaint();
  }
}
