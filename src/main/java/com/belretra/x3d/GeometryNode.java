package com.belretra.x3d;

/**
 * The bounding box and the material are both FloatArrayNode values.
 */
public interface GeometryNode extends SceneProperty {
   float getSize2();

   boolean isSolid();

   boolean isVisible();

   FloatArrayNode getBoundingBox();

   int[] getIndices2();

   void setBoundingBox(FloatArrayNode var1);

   void setMaterial(FloatArrayNode var1);

   void setSolid(boolean var1);

   void setIndices2(int[] var1);
}
