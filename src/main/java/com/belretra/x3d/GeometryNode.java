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

   void setTexCoord(TextureCoordinateNode texCoord);

   void setLightTexCoord(TextureCoordinateNode lightTexCoord);

   void setSolid(boolean solid);

   void setTexCoordIndices(int[] indices);
}
