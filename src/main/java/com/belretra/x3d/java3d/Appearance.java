/*
 * Wraps a loader Appearance node so callers can read and replace its material and texture through
 * the NodeContainer interface. Getters wrap the child held in the "material" or "texture" field
 * with X3DNode.createNode. Setters store the given wrapper's underlying node. Every method first
 * calls checkInitialized.
 */
package com.belretra.x3d.java3d;

import com.belretra.x3d.ImageNode;
import com.belretra.x3d.MaterialNode;
import com.belretra.x3d.NodeContainer;
import com.sun.j3d.loaders.vrml97.impl.BaseNode;
import com.sun.j3d.loaders.vrml97.impl.SFNode;

public class Appearance extends X3DNode implements NodeContainer
{
	Appearance(BaseNode appearanceNode, Java3DBrowser java3dBrowser)
	{
		super(appearanceNode, java3dBrowser);
	}

	@Override
	public final MaterialNode getMaterial()
	{
		checkInitialized();
		// The wrapper is cast to Material, so the "material" child must wrap as that class.
		return (Material) X3DNode.createNode(((SFNode) node.b("material")).a_2(), browser);
	}

	@Override
	public final ImageNode getTexture()
	{
      checkInitialized();
		return (ImageTexture) X3DNode.createNode(((SFNode) node.b("texture")).a_2(), browser);
   }

	@Override
	public final void setMaterial(MaterialNode material)
	{
      checkInitialized();

      // A null material is ignored, so this setter cannot empty the field.
      if(material!=null)
      {
         ((SFNode) node.b("material")).c(((X3DNode)material).node);
      }
   }

	@Override
	public final void setTexture(ImageNode texture)
	{
      checkInitialized();

      if(texture!=null)
      {
         ((SFNode) node.b("texture")).c(((X3DNode)texture).node);
      }
   }
	@Override
	public final void removeTexture(ImageNode texture)
	{
      checkInitialized();

      if(texture!=null)
      {
        ((com.sun.j3d.loaders.vrml97.impl.Appearance)node).a((com.sun.j3d.loaders.vrml97.impl.ImageTexture) ((ImageTexture)texture).node);
      }
   }
}
