/*
 * Exposes the geometry and appearance fields of a wrapped shape node as SceneNode and
 * NodeContainer wrappers. Each read builds a fresh wrapper through createNode, and each set writes
 * the peer of the given wrapper back into the field.
 */
package com.belretra.x3d.java3d;

import com.belretra.x3d.NodeContainer;
import com.belretra.x3d.SceneBinding;
import com.belretra.x3d.SceneNode;
import com.sun.j3d.loaders.vrml97.impl.BaseNode;
import com.sun.j3d.loaders.vrml97.impl.Geometry;
import com.sun.j3d.loaders.vrml97.impl.SFNode;

public class Shape extends X3DNode implements SceneBinding {

	Shape(BaseNode baseNode, Java3DBrowser browserImpl) {
		super(baseNode,browserImpl);
	}

	//-SceneBinding interface-----------------------------------------

	// Returns the wrapper for the node in the geometry field.
	@Override
	public final SceneNode getGeometry() {
		checkInitialized();
		// The field's node goes through createNode, so an empty field or an unmatched type yields
		// null.
		BaseNode gNode = (BaseNode) ((SFNode) node.b("geometry")).a_2();

		return (SceneNode) createNode(gNode,browser);
	}

	@Override
	public final NodeContainer getAppearance() {
		checkInitialized();
		BaseNode children = (BaseNode) ((SFNode) node.b("appearance")).a_2();
		return (Appearance) createNode(children,browser);
	}

	@Override
	public final void setGeometry(SceneNode state) {
		checkInitialized();
		// A null argument leaves the field unchanged.
		if (state != null) {
			// The argument must be an X3DNode whose peer is a Geometry, or the casts throw
			// ClassCastException.
			final BaseNode stateNode = ((X3DNode) state).node;

			final Geometry geom = (Geometry) stateNode;
			final com.sun.j3d.loaders.vrml97.impl.Shape vShape = 
				     (com.sun.j3d.loaders.vrml97.impl.Shape) node;

			// The geometry field is updated through c only when the shape's a(geom) returns false.
			if (!vShape.a(geom)) ((SFNode) node.b("geometry")).c(geom);
		}
	}
	       
	@Override
	public final void setAppearance(NodeContainer content) {
		checkInitialized();
		if (content != null) {
			((SFNode) node.b("appearance")).c(((X3DNode) content).node);
		}
	}

	//-----------------------------------------------------------------
}
