/*
 * Read-only view of a navigation info node that reports whether the headlight is on; binding comes
 * from BindableWrapper.
 */
package com.belretra.x3d.shout3d;

import com.belretra.x3d.NavigationInfo;

import shout3d.core.Node;

public final class NavigationInfoWrapper extends BindableWrapper implements NavigationInfo
{
  public NavigationInfoWrapper(Node node)
  {
    super(node);
  }

  @Override
  public final boolean isHeadlight()
  {
    ensureReady();
    // The name is fully qualified because the imported NavigationInfo interface has the same
    // simple name.
    return ((shout3d.core.NavigationInfo)node).headlight.getValue();
  }
}
