package com.belretra.x3d;

/**
 * The texture coordinates and the light texture coordinates are both FloatArrayNode values.
 */
public interface GeometryNode extends SceneProperty {
   float getCreaseAngle();

   boolean isSolid();

   boolean isCcw();

   FloatArrayNode getTexCoord();

   int[] getTexCoordIndices();

   void setTexCoord(FloatArrayNode var1);

   void setLightTexCoord(FloatArrayNode var1);

   void setSolid(boolean var1);

   void setTexCoordIndices(int[] var1);
}
