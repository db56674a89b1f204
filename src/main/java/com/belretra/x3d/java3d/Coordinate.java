/*
 * Reads and writes the "point" field of a loader Coordinate node as one flat float array of x, y,
 * z values, and setValues ignores null input.
 */
package com.belretra.x3d.java3d;

import com.belretra.x3d.CoordinateNode;
import com.sun.j3d.loaders.vrml97.impl.BaseNode;
import com.sun.j3d.loaders.vrml97.impl.MFVec3f;

public class Coordinate extends X3DNode implements CoordinateNode
{
	Coordinate(BaseNode coordinate, Java3DBrowser java3dBrowser)
	{
		super(coordinate, java3dBrowser);
	}

	@Override
	public void setValues(float []coords)
	{
		checkInitialized();

      if(coords!=null)
      {
         ((MFVec3f)node.b("point")).a(coords.length, coords);
       }
   }

	@Override
	public float []getValues()
	{
		checkInitialized();

      MFVec3f pointProperty = (MFVec3f)node.b("point");
      // Three floats per point, so a field holding 4 points yields a 12-element array.
      float [] coords = new float[pointProperty.getSize()*3];

      pointProperty.b(coords);

      return coords;
   }
}
