/*
 * Exposes a switch node's list of choices and the index of the choice shown. It stores unwrapped
 * nodes and renders once after each change.
 */
package com.belretra.x3d.shout3d;

import com.belretra.x3d.SwitchNode;
import com.belretra.x3d.NamedNode;

import shout3d.core.Node;
import shout3d.core.Shape;
import shout3d.core.Switch;

public final class SwitchWrapper extends X3DNodeWrapper implements SwitchNode
{
  SwitchWrapper(Node node)
  {
    super(node);
  }

  @Override
  public final NamedNode[] getChildren()
  {
    ensureReady();
    return X3DNodeWrapper.wrapAll(((Switch)node).choice.getValue());
  }

  @Override
  public final int getWhichChoice()
  {
    ensureReady();
    // whichChoice is the index of the shown choice.
    return ((Switch)node).whichChoice.getValue();
  }

  @Override
  public final void setChildren(NamedNode[] val)
  {
    ensureReady();
    Node[] shoutval = null;
    if (val.length == 0)
    {
      // An empty list is stored as a single new, empty Shape rather than as an empty array, so
      // this method never leaves the choice field with zero entries.
      shoutval = new Node[1];
      shoutval[0] = new Shape();
    }
    else
    {
      shoutval = X3DNodeWrapper.unwrapAll(val);
    }
    ((Switch)node).choice.setValue(shoutval);
    Shout3DBrowser.instance.renderOnce();
  }

  @Override
  public final void setWhichChoice(int val)
  {
    // The index is written without a range check against the number of choices.
    ensureReady();
    ((Switch)node).whichChoice.setValue(val);
    Shout3DBrowser.instance.renderOnce();
  }
}
