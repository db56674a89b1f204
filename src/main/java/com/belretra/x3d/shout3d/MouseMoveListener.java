package com.belretra.x3d.shout3d;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Each mouse move triggers one render through the browser's applet. Drag events do nothing here.
 */
final class MouseMoveListener implements MouseMotionListener
{
  private Shout3DBrowser browser;

  // ------------------------------------------------------------------------

  MouseMoveListener(Shout3DBrowser browser)
  {
    this.browser = browser;
  }

  @Override
  public final void mouseDragged(MouseEvent evt)
  {
  }

  @Override
  public final void mouseMoved(MouseEvent evt)
  {
    browser.applet.renderOnce();
  }
}
