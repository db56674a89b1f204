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
	public final void setToggled(boolean enable)
	{
		checkInitialized();

      // turn stack on
		((SFBool) node.b("bind")).setValue(true);

      // The node must be a loader BindableNode for this cast, and the panel binds it only after
      // bind is set true.
      browser.viewerPanel.bindNode((com.sun.j3d.loaders.vrml97.impl.BindableNode)node, true);
   }
}
