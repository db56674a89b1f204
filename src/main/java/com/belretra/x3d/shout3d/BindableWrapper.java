package com.belretra.x3d.shout3d;

import shout3d.core.Bindable;
import shout3d.core.Node;

/**
 * Shared base for the Viewpoint, Background and NavigationInfo wrappers. The node must be a
 * Bindable.
 */
public abstract class BindableWrapper extends X3DNodeWrapper implements com.belretra.x3d.ToggleableNode
{
  protected BindableWrapper(Node node)
  {
    super(node);
  }

  @Override
  public final void setToggled(boolean flag)
  {
    ensureReady();

    // 'flag' is not applied; the node is always bound
    ((Bindable)node).isBound.setValue(true);
    Shout3DBrowser.instance.renderOnce();
  }
}
