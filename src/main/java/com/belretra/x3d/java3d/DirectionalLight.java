package com.belretra.x3d.java3d;

import com.belretra.x3d.DirectionalLightNode;
import com.sun.j3d.loaders.vrml97.impl.BaseNode;
import com.sun.j3d.loaders.vrml97.impl.SFVec3f;

import esign.Matrix4;
import esign.ShadowPolygon;
import esign.Vector32;

public class DirectionalLight extends Light implements DirectionalLightNode
{
   /**
    * Defaults to +Z until setTransformedDirection stores a vector; getTransformedDirection returns
    * this cache, not the direction field.
    */
   private Vector32 transformedDirection = new Vector32(0.f, 0.f, 1.f);

   DirectionalLight(BaseNode directionalLightNode, Java3DBrowser java3dBrowser)
   {
      super(directionalLightNode, java3dBrowser);
   }

   @Override
   public final Vector32 getNodeDirection()
   {
      // Returns a new Vector32 built from the direction field on each call.
      return new Vector32(((SFVec3f) node.b("direction")).getValue());
   }

   @Override
   public final Vector32 getTransformedDirection()
   {
      return transformedDirection;
   }

   @Override
   public final void setTransformedDirection(Vector32 direction)
   {
      // Keeps the caller's vector itself, so later changes to it show through
      // getTransformedDirection.
      transformedDirection = direction;
   }

   @Override
   public final void transformForShadows(Matrix4 modelview, float scale)
   {
      ShadowPolygon.transformDirectional(modelview, this);
   }

   @Override
   public final int[][] projectShadowOutline(ShadowPolygon caster, ShadowPolygon receiver)
   {
      // Without a receiver there is no shadow outline, and callers get null.
      if (receiver == null)
      {
         return null;
      }
      return receiver.projectDirectional(caster, this);
   }

   @Override
   public final void accumulateLightMap(ShadowPolygon shadowpolygon, int lightIndex)
   {
      // A null polygon is skipped without error.
      if (shadowpolygon != null)
      {
         shadowpolygon.accumulateDirectional(this, lightIndex);
      }
   }
}
