package com.belretra.x3d;

/**
 * The texture coordinates and the light texture coordinates are both TextureCoordinateNode
 * values.
 */
public interface GeometryNode extends SceneProperty {
   float getCreaseAngle();

   boolean isSolid();

   boolean isCcw();

   TextureCoordinateNode getTexCoord();

   int[] getTexCoordIndices();

   void setTexCoord(TextureCoordinateNode var1);

   void setLightTexCoord(TextureCoordinateNode var1);

   void setSolid(boolean var1);

   void setTexCoordIndices(int[] var1);
}
