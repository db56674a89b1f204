/*
 * Reads and writes a background node's color, converting between AWT Color and the node's three
 * float components, and reads the first URL of its texture when one is set.
 */
package com.belretra.x3d.shout3d;

import com.belretra.x3d.BackgroundNode;

import java.awt.Color;

import shout3d.core.Background;
import shout3d.core.FloatArrayField;
import shout3d.core.ImageTexture;
import shout3d.core.Node;

public final class BackgroundWrapper extends BindableWrapper implements BackgroundNode
{
  BackgroundWrapper(Node node)
  {
    super(node);
  }

  @Override
  public final Color getColor()
  {
    ensureReady();
    float[] hsv = ((Background)node).color.getValue();
    // The three floats are taken as red, green and blue in the range 0 to 1; Color throws
    // IllegalArgumentException for any value outside it.
    return new Color(hsv[0], hsv[1], hsv[2]);
  }

  @Override
  public final String getUrl()
  {
    String ret = null;
    ensureReady();
    Node n = ((Background)node).texture.getValue();
    if (n != null)
    {
      // The texture must be an ImageTexture, and its url array must have at least one entry.
      ImageTexture i = (ImageTexture)n;
      String[] val = i.url.getValue();
      ret = val[0];
    }
    return ret;
  }

  @Override
  public final void setColor(Color val)
  {
    ensureReady();

    FloatArrayField f = ((Background)node).color;
    Color c = val;
    float[] fval = new float[3];
    // Each 0 to 255 channel is divided by 255, so a red of 51 becomes 0.2.
    fval[0] = (float)(c.getRed() / 255.0);
    fval[1] = (float)(c.getGreen() / 255.0);
    fval[2] = (float)(c.getBlue() / 255.0);
    f.setValue(fval);
    Shout3DBrowser.instance.renderOnce();
  }
}
