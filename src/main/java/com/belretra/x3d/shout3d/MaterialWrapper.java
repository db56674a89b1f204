/*
 * Wraps a material node and converts its diffuse and emissive colors between AWT Color and three
 * floats in the range 0 to 1. It also reads the node's transparency. The constructor may turn on
 * texture modulation from application configuration before any other call is made.
 */
package com.belretra.x3d.shout3d;

import com.belretra.util.ApplicationConfig;
import com.belretra.x3d.MaterialNode;

import java.awt.Color;

import shout3d.core.Material;
import shout3d.core.Node;

public final class MaterialWrapper extends X3DNodeWrapper implements MaterialNode
{
  MaterialWrapper(Node node)
  {
    super(node);

    // Only the string true, in any letter case, turns the flag on. A missing property or any other
    // value leaves the node's field untouched.
    if ("true".equalsIgnoreCase(ApplicationConfig.getProperty("Shout3D.modulateTextureWithDiffuse")))
    {
      ((Material)node).modulateTextureWithDiffuse.setValue(true);
    }
  }

  @Override
  public final Color getDiffuseColor()
  {
    ensureReady();
    float[] hsv = ((Material)node).diffuseColor.getValue();
    // The floats are used as red, green and blue; Color rejects any value outside 0 to 1.
    return new Color(hsv[0], hsv[1], hsv[2]);
  }

  @Override
  public final Color getEmissiveColor()
  {
    ensureReady();
    float[] hsv = ((Material)node).emissiveColor.getValue();
    return new Color(hsv[0], hsv[1], hsv[2]);
  }

  @Override
  public final float getTransparency()
  {
    ensureReady();
    return ((Material)node).transparency.getValue();
  }

  @Override
  public final void setDiffuseColor(Color c)
  {
    ensureReady();
    ((Material)node).diffuseColor.setValue(toRgb(c));
    Shout3DBrowser.instance.renderOnce();
  }

  @Override
  public final void setEmissiveColor(Color c)
  {
    ensureReady();
    ((Material)node).emissiveColor.setValue(toRgb(c));
    Shout3DBrowser.instance.renderOnce();
  }

  /**
   * Scales each 0 to 255 channel to the range 0 to 1: a color of (255, 128, 0) becomes about (1.0,
   * 0.502, 0.0).
   */
  private static float[] toRgb(Color c)
  {
    float[] ret = new float[3];
    ret[0] = (float)(c.getRed() / 255.0);
    ret[1] = (float)(c.getGreen() / 255.0);
    ret[2] = (float)(c.getBlue() / 255.0);
    return ret;
  }
}
