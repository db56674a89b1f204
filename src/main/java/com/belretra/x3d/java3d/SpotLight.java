/*
 * Supplies spot light parameters for shadow and light-map work done by ShadowPolygon. Beam width
 * and cut-off angle are read live from the node and fall back to defaults when no node is set.
 * transformForShadows snapshots direction, location, radius and attenuation into fields, scaled by
 * upsample. projectShadowOutline and accumulateLightMap pass this light to the target polygon,
 * which can then read those snapshots back through the getters.
 */
package com.belretra.x3d.java3d;

import com.belretra.x3d.SpotLightNode;
import com.sun.j3d.loaders.vrml97.impl.SFFloat;
import com.sun.j3d.loaders.vrml97.impl.SFVec3f;

import esign.Matrix4;
import esign.ShadowPolygon;
import esign.Vector32;

/**
 * Until transformForShadows gets a matrix, direction, location, radius and attenuation keep their
 * initial values; they are not read from the node.
 */
public class SpotLight extends Light implements SpotLightNode {
	/**
	 * Float approximation of pi, used for the default angles below: beam width pi/2 and cut-off
	 * pi/4.
	 */
	private float pi = 3.1415927f;
	private Vector32 defaultLocation = new Vector32();
	private Vector32 defaultDirection = new Vector32(0,0,1);
	private Vector32 direction = new Vector32(0,0,1);
	private Vector32 location = new Vector32();
	private Vector32 attenuation = new Vector32(0,0,1);
  private float radius = 100f;
	private float defaultRadius = 100f;
	private float defaultBeamWidth = pi/2;
	private float defaultCutOffAngle = pi/4;
	private Vector32 defaultAttenuation = new Vector32(0,0,1);

	SpotLight() {}

	public final float getBeamWidth() {
		if (node == null) return defaultBeamWidth;
		else return ((SFFloat) node.b("beamWidth")).getValue();
	}

	public final float getCutOffAngle() {
		if (node == null) return defaultCutOffAngle;
		else return ((SFFloat) node.b("cutOffAngle")).getValue();
	}

	public final Vector32 getDirection() {
		// Returns the field itself, so a caller that changes it changes this light's state until
		// the next transformForShadows.
		return direction;
	}

	public final Vector32 getLocation() {
		return location;
	}

	public final float getRadius() {
		return radius;
	}

	public final Vector32 getAttenuation() {
		return attenuation;
	}

	@Override
	public final void transformForShadows(Matrix4 matrix, float upsample) {
		// A null matrix leaves all four snapshots as they were.
		if (matrix != null) {
			// transform direction and location by the matrix, scale radius and attenuation
			direction = ShadowPolygon.transformVector(matrix, 
				     (node == null)? defaultDirection : new Vector32(((SFVec3f) node.b("direction")).getValue()));

			location = matrix.transformedCopy((node == null)? defaultLocation : new Vector32(((SFVec3f) node.b("location")).getValue()));
			// Example: a radius of 100 with upsample 2 gives 200.
			radius = upsample*((node == null)? defaultRadius : ((SFFloat) node.b("radius")).getValue());

			Vector32 d = (node == null)? defaultAttenuation : new Vector32(((SFVec3f) node.b("attenuation")).getValue());
			// The linear term is divided by upsample and the quadratic term by its square; with
			// upsample 2, (1, 0.5, 0.25) becomes (1, 0.25, 0.0625).
			attenuation = new Vector32(d.x, d.y/upsample, d.z/(upsample*upsample));
		}
	}

	@Override
	public final int[][] projectShadowOutline(ShadowPolygon from, ShadowPolygon to) {
		// Returns null when there is no target polygon.
		return (to != null)? to.projectSpot(from, this) : null;
	}

	@Override
	public final void accumulateLightMap(ShadowPolygon to, int lightIndex) {
		if (to != null) to.accumulateSpot(this, lightIndex);
	}
}
