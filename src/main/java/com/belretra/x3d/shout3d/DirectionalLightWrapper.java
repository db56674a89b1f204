package com.belretra.x3d.shout3d;

import com.belretra.x3d.DirectionalLightNode;

import esign.Matrix4;
import esign.ShadowPolygon;
import esign.Vector32;

import java.awt.Color;

import shout3d.core.DirectionalLight;
import shout3d.core.Node;

/**
 * A X3D DirectionalLightNode implementation for the Shout3D X3D implementation. 
 */
public final class DirectionalLightWrapper 
	extends AbstractLight
	implements DirectionalLightNode {

    private Vector32 defaultDirection = new Vector32( 0.0f, 0.0f, 1.0f );

    // Locally stored direction, set by setTransformedDirection() and returned by
    // getTransformedDirection().
    private Vector32 transformedDirection = new Vector32( 0.0f, 0.0f, 1.0f );

    /**
     * Creates a new <code>DirectionalLightWrapper</code>, which wrappes the
     * given <code>DirectionalLight</code> node.
     */
    DirectionalLightWrapper( Node node ) {
	super( node );
    }

    /** Returns whether this <code>DirectionalLight</code> node is on. */
    public final boolean isOn() {
	if ( node == null ) return on;
	ensureReady();
	return ((DirectionalLight) node).on.getValue();
    }

    /** Returns the color of this <code>DirectionalLight</code> node. */
    public final Color getColor() {
	if ( node == null ) return color;
	ensureReady();
	float[] c = ((DirectionalLight) node).color.getValue();
	return new Color( c[0], c[1], c[2] );
    }

    /** Returns the intensity of this <code>DirectionalLight</code> node. */
    public final float getIntensity() {
	if ( node == null ) return intensity;
	ensureReady();
	return ((DirectionalLight) node).intensity.getValue();
    }

    /** Sets the intensity of this node and renders the scene once. */
    public final void setIntensity( float intensity ) {
	if ( node == null ) {
	    this.intensity = intensity;
	} else {
	    ensureReady();
	    ((DirectionalLight) node).intensity.setValue( intensity );
	    Shout3DBrowser.instance.renderOnce();		
	}
    }

    /** Returns the direction field of the wrapped light or the default direction. */
    public final Vector32 getNodeDirection() {
	if ( node == null ) return defaultDirection;
	ensureReady();
	return new Vector32(((DirectionalLight) node).direction.getValue() );
    }

    /** 
	 * Returns the direction of this node, as previously set by calling 
	 * setTransformedDirection().
	 */	
    public final Vector32 getTransformedDirection() {
	return transformedDirection;
    }

    /** 
	 * Stores the given direction, returned by getTransformedDirection().
	 */	
    public final void setTransformedDirection( Vector32 direction ) {
	transformedDirection = direction;
    }

    /*
     * -----------------------------------------------------------------
     * Shadow support
     * -----------------------------------------------------------------
     */

    public final void transformForShadows( Matrix4 xform, float scale ) {
	ShadowPolygon.transformDirectional( xform, this );
    }

    public final int[][] projectShadowOutline( 
	ShadowPolygon poly, ShadowPolygon occluder ) {
	if ( occluder == null ) return null;
	return occluder.projectDirectional( poly, this );
    }

    public final void accumulateLightMap( ShadowPolygon poly, int lightIndex ) {
	if ( poly == null ) return;
	poly.accumulateDirectional( this, lightIndex );
    }
   
}
