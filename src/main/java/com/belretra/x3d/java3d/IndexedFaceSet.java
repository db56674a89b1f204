/*
 * Extends the line-set wrapper with the face-set fields of a loader IndexedFaceSet node: texture
 * coordinates, their indices, crease angle, and the solid and ccw flags. Each accessor calls
 * checkInitialized and then works on one named field. Node-valued getters wrap the field's child
 * with X3DNode.createNode, and setters ignore null arguments.
 */
package com.belretra.x3d.java3d;

import com.belretra.x3d.TextureCoordinateNode;
import com.belretra.x3d.GeometryNode;
import com.sun.j3d.loaders.vrml97.impl.BaseNode;
import com.sun.j3d.loaders.vrml97.impl.MFInt32;
import com.sun.j3d.loaders.vrml97.impl.SFBool;
import com.sun.j3d.loaders.vrml97.impl.SFFloat;
import com.sun.j3d.loaders.vrml97.impl.SFNode;

public class IndexedFaceSet extends IndexedLineSet implements GeometryNode
{
	IndexedFaceSet(BaseNode indexedFaceSetNode, Java3DBrowser java3dBrowser)
	{
		super(indexedFaceSetNode, java3dBrowser);
	}

	@Override
	public final TextureCoordinateNode getTexCoord()
	{
		checkInitialized();

      	BaseNode child = ((SFNode) node.b("texCoord")).a_2();

      	// The wrapper is cast to TextureCoordinate, so the "texCoord" child must wrap as that
      	// class.
      	TextureCoordinate texCoord = (TextureCoordinate) X3DNode.createNode(child, browser);

		return texCoord;
	}

	@Override
	public final float getCreaseAngle()
	{
		checkInitialized();
		return ((SFFloat) node.b("creaseAngle")).getValue();
	}

	@Override
	public final int[] getTexCoordIndices()
	{
		checkInitialized();

      // Remains null when "texCoordIndex" is empty, unlike getIndices in IndexedLineSet, which
      // returns a zero-length array.
      int[] indices = null;

      MFInt32 texCoordInt32Property = (MFInt32) node.b("texCoordIndex");

      if(texCoordInt32Property.getSize()>0)
      {
         indices = new int[texCoordInt32Property.getSize()];
         texCoordInt32Property.c(indices);
      }
      return indices;
	}

	@Override
	public final boolean isSolid()
	{
		checkInitialized();
		return ((SFBool) node.b("solid")).getValue();
	}

	@Override
	public final boolean isCcw()
	{
		checkInitialized();
		return ((SFBool) node.b("ccw")).getValue();
	}

	@Override
	public final void setTexCoord(TextureCoordinateNode texCoordNode)
	{
		checkInitialized();

      	if(texCoordNode!=null)
      	{
         	((SFNode)node.b("texCoord")).c(((X3DNode)texCoordNode).node);
		}
	}

	@Override
	public final void setLightTexCoord(TextureCoordinateNode lightTexCoord)
	{
		checkInitialized();

      	// Light texture coordinates are stored in the separate "texCoordLight" field, not in
      	// "texCoord".
      	if(lightTexCoord!=null)
      	{
         	((SFNode)node.b("texCoordLight")).c(((X3DNode)lightTexCoord).node);
      	}
	}

	@Override
	public final void setTexCoordIndices(int[] values)
	{
		checkInitialized();

      	// A null array is ignored, leaving the current indices in place.
      	if(values!=null)
      	{
         	((MFInt32)node.b("texCoordIndex")).setValue(values);
      	}
	}

	@Override
	public final void setSolid(boolean value)
	{
		checkInitialized();

      	((SFBool)node.b("solid")).setValue(value);
	}
}
