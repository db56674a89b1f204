/*
 * Exposes a shape's geometry node and its appearance. The node holds the appearance as an array,
 * and only the first entry is used.
 */
package com.belretra.x3d.shout3d;

import com.belretra.x3d.NodeContainer;
import com.belretra.x3d.SceneBinding;
import com.belretra.x3d.SceneNode;

import shout3d.core.Node;
import shout3d.core.Shape;

public final class ShapeWrapper extends X3DNodeWrapper implements SceneBinding
{
  ShapeWrapper(Node node)
  {
    super(node);
  }

  @Override
  public final SceneNode getGeometry()
  {
    ensureReady();
    return (SceneNode)X3DNodeWrapper.wrap(((Shape)node).geometry.getValue());
  }

  @Override
  public final NodeContainer getAppearance()
  {
    ensureReady();
    Node[] nodes = ((Shape)node).appearance.getValue();
    if (nodes == null) return null;
    // Only the first entry is wrapped, and the result must implement NodeContainer.
    return (NodeContainer)wrap(nodes[0]);
  }

  @Override
  public final void setGeometry(SceneNode scene)
  {
    // Any X3DNodeWrapper works as geometry, because only its node field is read.
    ensureReady();
    ((Shape)node).geometry.setValue(((X3DNodeWrapper)scene).node);
    Shout3DBrowser.instance.renderOnce();
  }

  @Override
  public final void setAppearance(NodeContainer styles)
  {
    ensureReady();
    // Always writes a one-entry array, which replaces any other entries.
    Node[] newStyles = new Node[1];
    // Only an AppearanceWrapper is accepted here.
    newStyles[0] = ((AppearanceWrapper)styles).node;
    ((Shape)node).appearance.setValue(newStyles);
    Shout3DBrowser.instance.renderOnce();
  }
}
