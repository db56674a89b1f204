/*
 * Adapts a Shout3D Transform to TransformNode on top of GroupWrapper. Getters wrap the rotation
 * and scaleOrientation arrays in AxisAngle2, and the translation, center and scale arrays in
 * Vector32. Setters write toArray() back into the field and then schedule repaints through the
 * browser's renderOnce timer.
 */
package com.belretra.x3d.shout3d;

import esign.AxisAngle2;
import esign.Vector32;

import java.util.Vector;

import shout3d.core.Node;
import shout3d.core.Transform;

/**
 * Shout3D version of Transform
 * 
 */
 public final class TransformWrapper extends GroupWrapper implements com.belretra.x3d.TransformNode {
	/** Constructor for the TransformWrapper object */
	TransformWrapper(Node node) {
		// Every accessor below casts node to Transform, so a node of any other type fails with
		// ClassCastException on first access.
		super(node);
		Vector childNodes = new Vector();
		Vector childNodeVectors = new Vector();
		Vector childNodeTransforms = new Vector();
	}

	@Override
	public final AxisAngle2 getRotation()  // AxisAngle2
	{
		ensureReady();
		float[] axisAngle = ((Transform)node).rotation.getValue();
		return new AxisAngle2(axisAngle);
	}

	@Override
	public final Vector32 getTranslation()  // Vector3D
	{
		ensureReady();
		return new Vector32( ((Transform)node).translation.getValue() );
	}

	@Override
	public final Vector32 getCenter()  // Vector3D
	{
		ensureReady();
		return new Vector32( ((Transform)node).center.getValue() );
	}

	@Override
	public final AxisAngle2 getScaleOrientation()     // AxisAngle2
	{
		ensureReady();
		return new AxisAngle2(((Transform)node).scaleOrientation.getValue());
	}

	@Override
	public final Vector32 getScale()  // Vector3D
	{
		ensureReady();
		return new Vector32( ((Transform)node).scale.getValue() );
	}

	/** Sets the rotation */
	@Override
	public final void setRotation(AxisAngle2 newRot)
	{
		ensureReady();
		((Transform)node).rotation.setValue( newRot.toArray() );
		// If the repaint timer is already running, this call does not restart it. Setter calls
		// made within one 20-tick window therefore share a single series of repaints.
		Shout3DBrowser.instance.renderOnce();
	}

	/** Sets the translation */
	@Override
	public final void setTranslation(Vector32 newTrans)
	{
		ensureReady();
		((Transform)node).translation.setValue( newTrans.toArray() );
		Shout3DBrowser.instance.renderOnce();
	}

	/** Sets the scale. */
	@Override
	public final void setScale(Vector32 vector32) {
		ensureReady();
		((Transform)node).scale.setValue( vector32.toArray() );
		Shout3DBrowser.instance.renderOnce();
	}
}
