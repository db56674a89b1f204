package com.belretra.x3d.shout3d;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener of the render panel. The render loop is paused, so a press or release of a button
 * asks for the frames that show what the click changed.
 */
final class ItemTable extends MouseAdapter
{
  private Shout3DBrowser browser;

  ItemTable(Shout3DBrowser browser)
  {
    this.browser = browser;
  }

  @Override
  public final void mousePressed(MouseEvent evt)
  {
    browser.renderOnce();
  }

  @Override
  public final void mouseReleased(MouseEvent evt)
  {
    browser.renderOnce();
  }
}
