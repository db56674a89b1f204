/*
 * Exposes a transform node's rotation, translation, scale, scale orientation and center fields as
 * AxisAngle2 and Vector32 values. Each getter builds a new object from the field's current value.
 * Each setter writes the argument's array form back into the matching field. Every accessor first
 * runs checkInitialized, so a wrapper without a peer throws NullPointerException before any field
 * is touched.
 */
package com.belretra.x3d.java3d;

import com.belretra.x3d.TransformNode;
import com.sun.j3d.loaders.vrml97.impl.BaseNode;
import com.sun.j3d.loaders.vrml97.impl.SFRotation;
import com.sun.j3d.loaders.vrml97.impl.SFVec3f;

import esign.AxisAngle2;
import esign.Vector32;

import java.util.Hashtable;

public class Transform extends Group implements TransformNode {

	Transform(BaseNode baseNode, Java3DBrowser browserImpl) {
		super(baseNode,browserImpl);
		new Hashtable<>();
	}

	//-TransformNode interface----------------------------------------

	@Override
	public final AxisAngle2 getRotation() {
		checkInitialized();
		return new AxisAngle2(((SFRotation) node.b("rotation")).getValue());
	}

	@Override
	public final Vector32 getTranslation() {
		checkInitialized();
		return new Vector32(((SFVec3f) node.b("translation")).getValue());
	}

	@Override
	public final Vector32 getScale() {
		checkInitialized();
		return new Vector32(((SFVec3f) node.b("scale")).getValue());
	}

	@Override
	public final AxisAngle2 getScaleOrientation() {
		checkInitialized();
		return new AxisAngle2(((SFRotation) node.b("scaleOrientation")).getValue());
	}

	@Override
	public final Vector32 getCenter() {
		checkInitialized();
		return new Vector32(((SFVec3f) node.b("center")).getValue());
	}

	@Override
	public final void setRotation(AxisAngle2 orientation) {
		// A null argument passes the initialization check and then throws NullPointerException
		// when toArray is called.
		checkInitialized();
		((SFRotation) node.b("rotation")).setValue(orientation.toArray());
	}

	@Override
	public final void setTranslation(Vector32 xlatn) {
		checkInitialized();
		((SFVec3f) node.b("translation")).setValue(xlatn.toArray());
	}

	@Override
	public final void setScale(Vector32 scale) {
		checkInitialized();
		((SFVec3f) node.b("scale")).setValue(scale.toArray());
	}

	//-----------------------------------------------------------------
}
