/*
 * Holds geometry, texture names, an outline shape, a colour and a 16-float transform as public
 * fields. setColor converts a Color to float components from 0 to 1. setTransform copies the
 * matrix from a Matrix4, while invalidateMatrix drops it and marks it dirty.
 */
package esign;

import java.awt.Color;
import java.awt.Shape;
import java.util.List;

public final class RenderData {
   public float[][] vertices;
   public int[][] indices;
   public String[] textureNames;
   public int[] barTextureIndex;
   public Shape outline;
   public float[] color;
   public float[] matrix;
   private boolean matrixDirty;
   public List items;

   public RenderData() {
      this.vertices = null;
      this.indices = null;
      this.textureNames = null;
      this.barTextureIndex = null;
      this.outline = null;
      this.items = null;
   }

   public RenderData(float[][] vertices, int[][] indices, String[] textureNames, int[] barTextureIndex, Shape outline) {
      this.vertices = vertices;
      this.indices = indices;
      this.textureNames = textureNames;
      this.barTextureIndex = barTextureIndex;
      this.outline = outline;
   }

   public final void setColor(Color c) {
      if(c == null) {
         this.color = null;
      } else {
         // Alpha is kept only when the colour is not fully opaque, so the array has 3 entries for
         // opaque colours and 4 otherwise. For example, (255, 128, 0, 255) gives 1.0, 0.502, 0.0.
         boolean hasAlpha = c.getAlpha() != 255;
         this.color = new float[hasAlpha?4:3];
         this.color[0] = (float)c.getRed() / 255.0F;
         this.color[1] = (float)c.getGreen() / 255.0F;
         this.color[2] = (float)c.getBlue() / 255.0F;
         if(hasAlpha) {
            this.color[3] = (float)c.getAlpha() / 255.0F;
         }

      }
   }

   public final void setTransform(Matrix4 transform) {
      if(transform == null) {
         this.matrix = null;
      } else {
         this.matrix = new float[16];
         transform.get(this.matrix);
      }

      // Any call, even with null, clears the dirty flag.
      this.matrixDirty = false;
   }

   public final boolean isMatrixDirty() {
      return this.matrixDirty;
   }

   public final void invalidateMatrix() {
      this.matrix = null;
      // isMatrixDirty tells this null apart from a null transform set on purpose.
      this.matrixDirty = true;
   }
}
