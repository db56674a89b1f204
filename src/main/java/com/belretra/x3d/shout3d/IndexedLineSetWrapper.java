/*
 * Exposes a line set's coordinate node and its coordIndex array. Setters store the underlying
 * values and then render once.
 */
package com.belretra.x3d.shout3d;

import com.belretra.x3d.CoordinateNode;
import com.belretra.x3d.SceneProperty;

import shout3d.core.IndexedLineSet;
import shout3d.core.Node;

public final class IndexedLineSetWrapper extends X3DNodeWrapper implements SceneProperty
{
  IndexedLineSetWrapper(Node node)
  {
    super(node);
  }

  @Override
  public final CoordinateNode getCoordinate()
  {
    ensureReady();
    // The cast expects the wrapped coord node to implement CoordinateNode.
    return (CoordinateNode)wrap(((IndexedLineSet)node).coord.getValue());
  }

  @Override
  public final int[] getIndices()
  {
    ensureReady();
    return ((IndexedLineSet)node).coordIndex.getValue();
  }

  @Override
  public final void setCoordinate(CoordinateNode model)
  {
    // The model must be a CoordinateWrapper, whose node is stored directly.
    ensureReady();
    ((IndexedLineSet)node).coord.setValue(((CoordinateWrapper)model).node);
    Shout3DBrowser.instance.renderOnce();
  }

  @Override
  public final void setIndices(int[] val)
  {
    // The array goes to coordIndex as given, with no check of its values against the coordinate
    // count.
    ensureReady();
    ((IndexedLineSet)node).coordIndex.setValue(val);
    Shout3DBrowser.instance.renderOnce();
  }
}
