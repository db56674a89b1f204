package com.belretra.x3d.java3d;

import com.belretra.x3d.PointLightNode;
import com.sun.j3d.loaders.vrml97.impl.SFFloat;
import com.sun.j3d.loaders.vrml97.impl.SFVec3f;

import esign.Matrix4;
import esign.ShadowPolygon;
import esign.Vector32;

/**
 * Location, radius and attenuation are kept in fields only while no node is attached. Once one is,
 * they are read and written through the node. The transformed location, scaled radius and scaled
 * attenuation are always held here.
 */
public class PointLight extends Light implements PointLightNode
{

	/*
	 * Values used while no scene node is attached
	 */
	private Vector32 location = new Vector32();
	/**
	 * Default attenuation while detached is (0,0,1).
	 */
	private Vector32 attenuation = new Vector32(0, 0, 1);
	private float radius = 100;

	/*
	 * Values held only by this object
	 */
	private Vector32 transformedLocation = new Vector32();
	private Vector32 scaledAttenuation = new Vector32(0, 0, 1);
	private float scaledRadius = 100;

	PointLight()
	{
	}

	// -------------------------------------------------------------------------
	/**
	 * Get the location attribute of the PointLight object
	 * 
	 * @return The location value
	 */
	@Override
	public final Vector32 getLocation()
	{
		// When detached, the stored object itself is returned. Because setLocation keeps the
		// caller's object, later edits by either side show through.
		if (node == null)
			return location;
		else
			return new Vector32(((SFVec3f)node.b("location")).getValue());
	}

	// -------------------------------------------------------------------------
	/**
	 * Get the radius attribute of the PointLight object
	 * 
	 * @return The radius value
	 */
	@Override
	public final float getRadius()
	{
		if (node == null)
			return radius;
		else
			return ((SFFloat)node.b("radius")).getValue();
	}

	// -------------------------------------------------------------------------
	/**
	 * Get the attenuation attribute of the PointLight object
	 * 
	 * @return The attenuation value
	 */
	@Override
	public final Vector32 getAttenuationFactors()
	{
		if (node == null)
			return attenuation;
		else
			return new Vector32(((SFVec3f)node.b("attenuation")).getValue());
	}

	// -------------------------------------------------------------------------
	/**
	 * Sets the location attribute of the PointLight object
	 * 
	 * @param loc
	 *            The new location value
	 */
	@Override
	public final void setLocation(Vector32 loc)
	{
		if (node == null)
			location = loc;
		else
			((SFVec3f)node.b("location")).setValue(loc.toArray());
	}

	// -------------------------------------------------------------------------
	/**
	 * Sets the radius attribute of the PointLight object
	 * 
	 * @param rad
	 *            The new radius value
	 */
	@Override
	public final void setRadius(float rad)
	{
		if (node == null)
			radius = rad;
		else
			((SFFloat)node.b("radius")).setValue(rad);
	}

	// -------------------------------------------------------------------------
	/**
	 * Sets the attenuation attribute of the PointLight object
	 * 
	 * @param tar
	 *            The new attenuation value
	 */
	@Override
	public final void setAttenuationFactors(Vector32 tar)
	{
		if (node == null)
			attenuation = tar;
		else
			((SFVec3f)node.b("attenuation")).setValue(tar.toArray());
	}

// -------------------------------------------------------------------------	
   /**
    * Set the location of this light transformed for the shadow pass
    * @param transformed The new transformed location 
    */
	@Override
	public final void setTransformedLocation(Vector32 transformed) { transformedLocation = transformed; }
   
// -------------------------------------------------------------------------
   @Override
   public final Vector32 getTransformedLocation() { return transformedLocation; }

// -------------------------------------------------------------------------   
   @Override
   public final void setScaledRadius(float scaled)	{ scaledRadius = scaled; }

// -------------------------------------------------------------------------   
   @Override
   public final float getScaledRadius() { return scaledRadius; }

// -------------------------------------------------------------------------   
   @Override
   public final void setScaledAttenuation(Vector32 scaled) { scaledAttenuation = scaled; }
   
// -------------------------------------------------------------------------   
   @Override
   public final Vector32 getScaledAttenuation() { return scaledAttenuation; }

// -------------------------------------------------------------------------   
	@Override
	public final void transformForShadows(Matrix4 mat, float fact)
	{
		ShadowPolygon.transformPoint(mat, this, fact);
	}

// -------------------------------------------------------------------------
	@Override
	public final int[][] projectShadowOutline(ShadowPolygon groundPlane, ShadowPolygon occluder)
	{
		// Without an occluder there is no shadow, and null is returned.
		if (occluder == null)
			return null;
		return occluder.projectPoint(groundPlane, this);
	}

// -------------------------------------------------------------------------
	@Override
	public final void accumulateLightMap(ShadowPolygon groundPlane, int lightIndex)
	{
		// A null ground plane makes this call do nothing.
		if (groundPlane != null)
			groundPlane.accumulatePoint(this, lightIndex);
	}
}
