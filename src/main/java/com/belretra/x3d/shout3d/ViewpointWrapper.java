/*
 * Reads and writes a viewpoint's description, position, orientation and field of view. It converts
 * between the node's float arrays and Vector32 or AxisAngle2 objects. Getters build fresh objects
 * from the field values. Setters convert back with toArray, store the result and render once.
 */
package com.belretra.x3d.shout3d;

import com.belretra.x3d.ViewpointNode;

import esign.AxisAngle2;
import esign.Vector32;

import shout3d.core.Node;
import shout3d.core.Viewpoint;

public final class ViewpointWrapper extends BindableWrapper implements ViewpointNode
{
  ViewpointWrapper(Node node)
  {
    super(node);
  }

  @Override
  public final String getDescription()
  {
    ensureReady();
    return ((Viewpoint)node).description.getValue();
  }

  @Override
  public final Vector32 getPosition()
  {
    ensureReady();
    // Builds a new Vector32 on every call. Changes are written back only through setPosition.
    return new Vector32(((Viewpoint)node).position.getValue());
  }

  @Override
  public final AxisAngle2 getOrientation()
  {
    ensureReady();
    // Like getPosition, this returns a new AxisAngle2 on each call, so editing it leaves the node
    // unchanged.
    return new AxisAngle2(((Viewpoint)node).orientation.getValue());
  }

  @Override
  public final float getFieldOfView()
  {
    ensureReady();
    return ((Viewpoint)node).fieldOfView.getValue();
  }

  @Override
  public final void setPosition(Vector32 val)
  {
    ensureReady();
    ((Viewpoint)node).position.setValue(val.toArray());
    Shout3DBrowser.instance.renderOnce();
  }

  @Override
  public final void setOrientation(AxisAngle2 val)
  {
    ensureReady();
    ((Viewpoint)node).orientation.setValue(val.toArray());
    Shout3DBrowser.instance.renderOnce();
  }

  @Override
  public final void setPositionAndOrientation(Vector32 position, AxisAngle2 orientation)
  {
    // Both fields are written before the single renderOnce call, so no frame shows the new
    // position with the old orientation.
    ensureReady();
    ((Viewpoint)node).position.setValue(position.toArray());
    ((Viewpoint)node).orientation.setValue(orientation.toArray());
    Shout3DBrowser.instance.renderOnce();
  }

  @Override
  public final void setFieldOfView(float val)
  {
    // The value is stored as given, with no range check.
    ensureReady();
    ((Viewpoint)node).fieldOfView.setValue(val);
    Shout3DBrowser.instance.renderOnce();
  }
}
