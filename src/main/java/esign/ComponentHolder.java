/*
 * Handler that can build a Swing component and return the one it holds.
 */
package esign;

import java.awt.Component;

public abstract interface ComponentHolder extends Handler
{
  public abstract Component createComponent();

  public abstract Component getComponent();
}
