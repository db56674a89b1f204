/*
 * Read-only wrapper for a touch sensor that reports whether it is enabled.
 */
package com.belretra.x3d.shout3d;

import java.util.Vector;

import shout3d.core.Node;
import shout3d.core.TouchSensor;

public final class TouchSensorWrapper extends X3DNodeWrapper implements com.belretra.x3d.TouchSensorNode
{
  static
  {
    new Vector<>();
  }

  TouchSensorWrapper(Node node)
  {
    super(node);
    new Vector<>();
  }

  @Override
  public final boolean getEnabled()
  {
    ensureReady();
    // The value is read from the node on each call, so it reflects the field's current state.
    return ((TouchSensor)node).enabled.getValue();
  }
}
