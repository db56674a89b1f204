package com.belretra.x3d.java3d;

import com.belretra.x3d.ToggleableNode;
import com.sun.j3d.loaders.vrml97.impl.BaseNode;
import com.sun.j3d.loaders.vrml97.impl.SFBool;

public abstract class BindableNode extends X3DNode implements ToggleableNode
{
	protected BindableNode(BaseNode bindableNode, Java3DBrowser java3dBrowser)
	{
		super(bindableNode, java3dBrowser);
	}

	@Override
	public final void setBound(boolean enable)
	{
		checkInitialized();

      // turn stack on or off
		((SFBool) node.b("bind")).setValue(enable);

      // The node must be a loader BindableNode for this cast, and the panel updates its binding only
      // after bind is set.
      browser.viewerPanel.bindNode((com.sun.j3d.loaders.vrml97.impl.BindableNode)node, enable);
   }
}
