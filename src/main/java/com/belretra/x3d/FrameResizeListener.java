/*
 * Hides the help panel's control panel once the panel is resized narrower than 300 and brings it
 * back by reapplying the panel's saved state when it widens again; visibleFlag makes each change
 * happen once.
 */
package com.belretra.x3d;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

final class FrameResizeListener implements ComponentListener {
  private X3DHelpPanel frame;

  @Override
  public final void componentHidden(ComponentEvent e) {
  }

  @Override
  public final void componentShown(ComponentEvent e) {
  }

  @Override
  public final void componentMoved(ComponentEvent e) {
  }

  @Override
  public final void componentResized(ComponentEvent e) {
    Dimension dm = frame.getSize();
    // Example: shrinking from 400 to 250 removes the panel once, and later resizes below 300 do
    // nothing until the width reaches 300 or more.
    if (dm.getWidth() < 300.0D) {
      if (frame.visibleFlag) {
        frame.removeControlPanel();
        frame.visibleFlag = false;
      }
    }
    else if (!frame.visibleFlag) {
      frame.setState(frame.state);
      frame.visibleFlag = true;
    }
  }

  FrameResizeListener(X3DHelpPanel frame) {
    this.frame = frame;
  }
}
