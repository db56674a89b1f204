/*
 * A texture coordinate wrapper that reads and writes the node's point field as a flat float array
 * and renders after each write.
 */
package com.belretra.x3d.shout3d;

import shout3d.core.Node;
import shout3d.core.TextureCoordinate;

public final class TextureCoordinateWrapper extends CoordinateWrapper implements com.belretra.x3d.TextureCoordinateNode
{
  TextureCoordinateWrapper(Node node)
  {
    super(node);
  }

  @Override
  public final void setValues(float[] val)
  {
    // The node is cast to TextureCoordinate, so the wrapped node must be one; the array is stored
    // with no length check.
    ensureReady();
    ((TextureCoordinate)node).point.setValue(val);
    Shout3DBrowser.instance.renderOnce();
  }

  @Override
  public final float[] getValues()
  {
    ensureReady();
    return ((TextureCoordinate)node).point.getValue();
  }
}
