/*
 * Runs picks through a Picker and remembers where the last pick hit. Each pick call returns the
 * wrapped closest nodes and stores the pick info at index 0 as pickPosition. getPickPosition then
 * returns that position until the next pick.
 */
package com.belretra.x3d.shout3d;

import esign.Vector32;

import shout3d.core.Node;
import shout3d.core.Picker;

public final class PickTester implements com.belretra.x3d.PickingSource
{
  private Picker picker;
  /**
   * Stays null until the first pick.
   */
  private Vector32 pickPosition = null;

  // ------------------------------------------------------------------------

  PickTester(Picker picker)
  {
    this.picker = picker;
    // Enables the pick info at index 0, the same index that is read back after each pick.
    this.picker.setPickInfo(0, true);
  }

  @Override
  public final com.belretra.x3d.NamedNode[] pickNodesAt(int x, int y)
  {
    Node[] nodes = picker.pickClosest(x, y);
    float[] position = picker.getPickInfo(0);
    pickPosition = new Vector32(position);
    return X3DNodeWrapper.wrapAll(nodes);
  }

  @Override
  public final com.belretra.x3d.NamedNode[] pickNodes(Vector32 v1, Vector32 v2)
  {
    // The vector components are copied into plain arrays in x, y, z order for the picker.
    float[] f1 = new float[] { v1.x, v1.y, v1.z };
    float[] f2 = new float[] { v2.x, v2.y, v2.z };
    Node[] nodes = picker.pickClosestFromTo(f1, f2);
    float[] position = picker.getPickInfo(0);
    pickPosition = new Vector32(position);
    return X3DNodeWrapper.wrapAll(nodes);
  }

  @Override
  public final Vector32 getPickPosition()
  {
    return pickPosition;
  }
}
