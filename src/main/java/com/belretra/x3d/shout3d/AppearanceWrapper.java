/*
 * Exposes an appearance node's material and texture fields as wrapper objects. Each method calls
 * ensureReady first. Each setter unwraps the given wrapper to its underlying node, stores it in
 * the field, and then asks the shared browser to render one frame so the change shows.
 */
package com.belretra.x3d.shout3d;

import com.belretra.x3d.ImageNode;
import com.belretra.x3d.MaterialNode;
import com.belretra.x3d.NodeContainer;

import shout3d.core.Appearance;
import shout3d.core.Node;

public final class AppearanceWrapper extends X3DNodeWrapper implements NodeContainer
{
  AppearanceWrapper(Node node)
  {
    super(node);
  }

  @Override
  public final MaterialNode getMaterial()
  {
    ensureReady();
    // The cast assumes the wrapped material implements MaterialNode. Anything else throws
    // ClassCastException.
    return (MaterialNode)wrap(((Appearance)node).material.getValue());
  }

  @Override
  public final ImageNode getTexture()
  {
    ensureReady();
    // Same cast pattern as getMaterial: the wrapped texture must implement ImageNode.
    return (ImageNode)wrap(((Appearance)node).texture.getValue());
  }

  @Override
  public final void setMaterial(MaterialNode material)
  {
    // Only a MaterialWrapper works here, because its node field is read directly; any other
    // MaterialNode type throws ClassCastException.
    ensureReady();
    ((Appearance)node).material.setValue(((MaterialWrapper)material).node);
    Shout3DBrowser.instance.renderOnce();
  }

  @Override
  public final void setTexture(ImageNode image)
  {
    // Only an ImageTextureWrapper is accepted, for the same reason as in setMaterial.
    ensureReady();
    ((Appearance)node).texture.setValue(((ImageTextureWrapper)image).node);
    Shout3DBrowser.instance.renderOnce();
  }

  /**
   * Leaves the texture field as it is and triggers no render.
   */
  @Override
  public final void removeTexture(ImageNode image)
  {
  }
}
