/*
 * Reads the headlight flag of the wrapped NavigationInfo scene node as a boolean, after
 * checkInitialized() has run, through the shared bindable-node base.
 */
package com.belretra.x3d.java3d;

import com.sun.j3d.loaders.vrml97.impl.BaseNode;
import com.sun.j3d.loaders.vrml97.impl.SFBool;

/**
 * Method definitions for the NavigationInfo node
 */

public class NavigationInfo extends BindableNode implements com.belretra.x3d.NavigationInfo
{
	public NavigationInfo(BaseNode node, Java3DBrowser browser)
	{
		super(node, browser);
	}

	 @Override
	 public final boolean isHeadlight()
	 {
		 checkInitialized();
		 return ((SFBool)node.b("headlight")).getValue();
	 }
}
