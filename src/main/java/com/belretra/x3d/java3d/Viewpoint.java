/*
 * Exposes a viewpoint node's description from the node itself. Position, orientation and field of
 * view are read and written on the browser's shared viewer panel, not on the node. Position and
 * orientation go through viewTransform: each call fetches its current Transform3D into a scratch
 * object and reads or replaces one part. Setters then write the whole transform back.
 */
package com.belretra.x3d.java3d;

import com.belretra.x3d.ViewpointNode;
import com.sun.j3d.loaders.vrml97.impl.BaseNode;
import com.sun.j3d.loaders.vrml97.impl.SFString;

import esign.AxisAngle2;
import esign.Vector32;

import javax.media.j3d.Transform3D;
import javax.vecmath.AxisAngle4f;
import javax.vecmath.Quat4f;
import javax.vecmath.Vector3f;

public class Viewpoint extends BindableNode implements ViewpointNode {
  /**
   * Scratch objects reused by every call, so calls on one instance from several threads share and
   * overwrite them.
   */
  private Transform3D t3d = new Transform3D();
  private Vector3f v = new Vector3f();
  private AxisAngle4f axisAngle = new AxisAngle4f();
  private Quat4f quat = new Quat4f();

	Viewpoint(BaseNode baseNode, Java3DBrowser browserImpl) {
		super(baseNode,browserImpl);
	}
	
	@Override
	public final String getDescription() {
		checkInitialized();
		return ((SFString) node.b("description")).getValue();
	}

	@Override
	public final Vector32 getPosition() {
		checkInitialized();
		browser.viewerPanel.viewTransform.getTransform(t3d);
		t3d.get(v);

		return new Vector32(v.x, v.y, v.z);
	}

	@Override
	public final AxisAngle2 getOrientation() {
		checkInitialized();
		browser.viewerPanel.viewTransform.getTransform(t3d);
		t3d.get(quat);
		axisAngle.set(quat);
		return new AxisAngle2(axisAngle.x, axisAngle.y, axisAngle.z, axisAngle.angle);
	}

	@Override
	public float getFieldOfView() {
		checkInitialized();

		return (float) browser.viewerPanel.getView().getFieldOfView();
	}

	@Override
	public final void setPosition(Vector32 position) {
		checkInitialized();

		// The current transform is fetched first so its rotation survives; only the translation is
		// replaced.
		browser.viewerPanel.viewTransform.getTransform(t3d);
		v.set(position.x, position.y, position.z);
		t3d.setTranslation(v);
		browser.viewerPanel.viewTransform.setTransform(t3d);
	}

	@Override
	public final void setOrientation(AxisAngle2 orientation) {
		checkInitialized();

		browser.viewerPanel.viewTransform.getTransform(t3d);
		axisAngle.set(orientation.x, orientation.y, orientation.z, orientation.angle);
		// Transform3D.setRotation replaces only the rotational part, keeping the translation just
		// read.
		t3d.setRotation(axisAngle);
		browser.viewerPanel.viewTransform.setTransform(t3d);
	}

	@Override
	public final void setPositionAndOrientation(Vector32 position, AxisAngle2 orientation) {
		checkInitialized();

		// Both parts change in one fetched transform, so the view is updated by a single
		// setTransform.
		browser.viewerPanel.viewTransform.getTransform(t3d);
		v.set(position.x, position.y, position.z);
		t3d.setTranslation(v);
		axisAngle.set(orientation.x, orientation.y, orientation.z, orientation.angle);
		t3d.setRotation(axisAngle);
		browser.viewerPanel.viewTransform.setTransform(t3d);
	}

	@Override
	public void setFieldOfView(float fieldOfView) {
		checkInitialized();

		browser.viewerPanel.getView().setFieldOfView(fieldOfView);
	}

}
