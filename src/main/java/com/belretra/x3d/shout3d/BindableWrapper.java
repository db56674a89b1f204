/*
 * Base for bindable scene nodes; it adds one final setBound that writes the node's isBound field
 * and then renders once.
 */
package com.belretra.x3d.shout3d;

import shout3d.core.Bindable;
import shout3d.core.Node;

public abstract class BindableWrapper extends X3DNodeWrapper implements com.belretra.x3d.ToggleableNode
{
  protected BindableWrapper(Node node)
  {
    super(node);
  }

  @Override
  public final void setBound(boolean flag)
  {
    ensureReady();

    // bind or unbind the node according to 'flag'
    ((Bindable)node).isBound.setValue(flag);
    Shout3DBrowser.instance.renderOnce();
  }
}
