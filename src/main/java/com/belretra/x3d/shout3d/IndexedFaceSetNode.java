/*
 * Adapts a Shout3D IndexedFaceSet to GeometryNode. Each getter calls ensureReady and reads one
 * field of the underlying node, and node-valued fields come back through X3DNodeWrapper.wrap. Each
 * setter writes its field and then calls Shout3DBrowser.instance.renderOnce. That static is
 * assigned in the Shout3DBrowser constructor, so a browser must exist before any setter runs.
 * setLightTexCoord has no effect here.
 */
package com.belretra.x3d.shout3d;

import com.belretra.x3d.TextureCoordinateNode;
import com.belretra.x3d.CoordinateNode;
import com.belretra.x3d.GeometryNode;

import shout3d.core.IndexedFaceSet;
import shout3d.core.Node;

/**
 * Wraps a Shout3D IndexedFaceSet.
 */
 public final class IndexedFaceSetNode extends X3DNodeWrapper implements GeometryNode{
	IndexedFaceSetNode(Node target) {
		super(target);
	}

	@Override
	public final CoordinateNode getCoordinate() {
		ensureReady();
		// The wrapped coord value is cast to CoordinateNode, so whatever wrap returns for that
		// node must implement the interface, or a ClassCastException follows.
		return (CoordinateNode) X3DNodeWrapper.wrap(((IndexedFaceSet) node).coord.getValue());
	}

	@Override
	public final int[] getIndices() {
		ensureReady();
        int[] iArray = (((IndexedFaceSet) node).coordIndex.getValue());
		return (iArray);
	}

	@Override
	public final TextureCoordinateNode getTexCoord() {
		ensureReady();
		return (TextureCoordinateNode) X3DNodeWrapper.wrap(((IndexedFaceSet) node).texCoord.getValue());
	}

	@Override
	public final float getCreaseAngle() {
		ensureReady();
		return ((IndexedFaceSet) node).creaseAngle.getValue(); 
	}

	@Override
	public final int[] getTexCoordIndices() {
		ensureReady();
		return ((IndexedFaceSet) node).texCoordIndex.getValue();
	}

	@Override
	public final boolean isSolid() {
		ensureReady();
		return ((IndexedFaceSet) node).solid.getValue();
	}
	@Override
	public final boolean isCcw() {
		ensureReady();
		return ((IndexedFaceSet) node).ccw.getValue();
	}
	
	@Override
	public final void setCoordinate(CoordinateNode coordNode) {
		// coordNode must be a CoordinateWrapper; any other implementation fails with
		// ClassCastException.
		ensureReady();
		((IndexedFaceSet) node).coord.setValue( ((CoordinateWrapper) coordNode).node);
		// renderOnce starts the 200 ms timer only when it is idle. Each tick calls
		// applet.renderOnce, and the timer stops after 20 ticks, giving about four seconds of
		// repaints. Calls made while the timer runs do not extend that period.
		Shout3DBrowser.instance.renderOnce();
	}

	@Override
	public final void setIndices(int[] coordIndex) {
		ensureReady();
		((IndexedFaceSet) node).coordIndex.setValue(coordIndex);
		Shout3DBrowser.instance.renderOnce();
	}
	
	@Override
	public final void setTexCoord(TextureCoordinateNode texCoordNode) {
		// texCoordNode must be a TextureCoordinateWrapper; any other implementation fails with
		// ClassCastException.
		ensureReady();
		((IndexedFaceSet) node).texCoord.setValue(((TextureCoordinateWrapper) texCoordNode).node);
		Shout3DBrowser.instance.renderOnce();
	}
	
	// not supported by this wrapper
	@Override
	public final void setLightTexCoord(TextureCoordinateNode value) {
	}

	@Override
	public final void setTexCoordIndices(int[] texCoordIndex) {
		ensureReady();
		((IndexedFaceSet) node).texCoordIndex.setValue(texCoordIndex);
		Shout3DBrowser.instance.renderOnce();
	}
	
	@Override
	public final void setSolid(boolean solid) {
		ensureReady();
		((IndexedFaceSet) node).solid.setValue(solid);
		Shout3DBrowser.instance.renderOnce();
	}
}
