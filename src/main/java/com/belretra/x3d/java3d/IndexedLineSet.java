/*
 * Wraps a loader IndexedLineSet node, giving access to its "coord" child and its "coordIndex"
 * list. Getters wrap or copy the stored values. Setters ignore null, so the existing coordinate
 * node or indices stay.
 */
package com.belretra.x3d.java3d;

import com.belretra.x3d.CoordinateNode;
import com.belretra.x3d.SceneProperty;
import com.sun.j3d.loaders.vrml97.impl.BaseNode;
import com.sun.j3d.loaders.vrml97.impl.MFInt32;
import com.sun.j3d.loaders.vrml97.impl.SFNode;

public class IndexedLineSet extends X3DNode implements SceneProperty
{
	IndexedLineSet(BaseNode indexedLineSetNode, Java3DBrowser java3dBrowser)
	{
		super(indexedLineSetNode, java3dBrowser);
	}

	@Override
	public final CoordinateNode getCoordinate()
	{
		checkInitialized();

      	BaseNode child = ((SFNode) node.b("coord")).a_2();

      	// The wrapper is cast to Coordinate, so the "coord" child must wrap as that class.
      	Coordinate coord = (Coordinate) X3DNode.createNode(child, browser);

      	return coord;
	}

 	@Override
 	public final int[] getIndices()
	{
		checkInitialized();

      MFInt32 coordIndexProperty = (MFInt32) node.b("coordIndex");
      // The array is sized from the field, so an empty "coordIndex" yields a zero-length array
      // rather than null and the copy step is skipped.
      int coordinateIndex[] = new int[coordIndexProperty.getSize()];

      if(coordinateIndex.length>0)
      {
         // -> read as int
         coordIndexProperty.c(coordinateIndex);
      }
	return coordinateIndex;
	}

 	@Override
 	public final void setCoordinate(CoordinateNode coords)
	{
		checkInitialized();

      	if(coords!=null)
      	{
          ((SFNode)node.b("coord")).c(((X3DNode)coords).node);
      	}
	}
	@Override
	public final void setIndices(int[] index)
	{
		checkInitialized();

      	if(index!=null)
      	{
         	// -> as int
         	((MFInt32)node.b("coordIndex")).setValue(index);
      	}
	}
}
