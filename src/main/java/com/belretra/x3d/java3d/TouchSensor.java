/*
 * Wraps a touch sensor node and reports its enabled field as a boolean, throwing
 * NullPointerException first when no peer node is set.
 */
package com.belretra.x3d.java3d;

import com.belretra.x3d.TouchSensorNode;
import com.sun.j3d.loaders.vrml97.impl.BaseNode;
import com.sun.j3d.loaders.vrml97.impl.SFBool;

public class TouchSensor extends X3DNode implements TouchSensorNode {

	TouchSensor(BaseNode baseNode, Java3DBrowser browserImpl) {
		super(baseNode,browserImpl);
	}

	@Override
	public final boolean getEnabled() {
		checkInitialized();
		return ((SFBool) node.b("enabled")).getValue();
	}
}
