package com.belretra.x3d.shout3d;

import com.belretra.util.Log;

import shout3d.core.Node;

/**
 * A base X3D node implementation class for the Shout3D X3D implementation.
 * 
 * In order to safely access the scenegraph which is rendered in a 
 * separate thread, this wrapper checks in for every operation in the 
 * <code>ensureReady</code> method if a render pass is currently in 
 * progress and makes the calling thread wait until rendering ends.
 */
public class X3DNodeWrapper implements com.belretra.x3d.NamedNode {

    transient Node node;

    /** Creates a new default <code>X3DNodeWrapper</code>. */
    X3DNodeWrapper() {
    }

    /** Creates a new <code>X3DNodeWrapper</code> which wraps the given node. */
    X3DNodeWrapper( Node node ) {
	this.node = node;
	ensureReady();
    }

    /*
     * ---------------------------------------------------------------
     * NamedNode Interface
     * ---------------------------------------------------------------
     */
    
    public final String getName() {
	ensureReady();
	return node.getDEFName();
    }

    public final String getType() {
	ensureReady();
	return node.getTypeName();
    }

    /**
     * Tests this <code>X3DNodeWrapper</code> for equality by comparing the
     * wrapped nodes.
     */
    public boolean equals( Object object ) {
	if ( object instanceof X3DNodeWrapper == false ) return false;
	X3DNodeWrapper w = (X3DNodeWrapper) object;
	if ( this.node == w.node ) return true;
	return false;
    }

    /**
     * Returns a hash code based on the identity of the wrapped node.
     */
    public int hashCode() {
	return System.identityHashCode( node );
    }

    /**
     * Checks wether a render pass is currently in progress and makes the calling
     * thread wait until it ends.
     */
    protected final void ensureReady() {
	if ( node == null ) {
	    throw new NullPointerException(
		getClass().getName() + " node is not initialized!" );	}
	synchronized ( Shout3DBrowser.frameLock ) {
	    boolean interrupted = Thread.interrupted();
	    while ( Shout3DBrowser.rendering ) {
	    	try {
	    	    Shout3DBrowser.frameLock.wait();
	    	} catch ( InterruptedException e ) {
	    	    Log.logDebug( e );
	    	    interrupted = true;
	    	}
	    }
	    if ( interrupted ) Thread.currentThread().interrupt();
	}
    }

	/**
	 * Creates and returns a Wrapper node for the given Shout3D node or null for
	 * unknown or not-implemented nodes.
	 */
	static com.belretra.x3d.NamedNode wrap( Node node ) {
		if ( node == null ) return null;
		X3DNodeWrapper wrapper = null;
		try {
			String type = node.getTypeName();
			if ( type.equals( "Appearance" ) ) {
				wrapper = new AppearanceWrapper( node );
			} else if ( type.equals( "Background" ) ) {
				wrapper = new BackgroundWrapper( node );
			} else if ( type.equals( "Coordinate" ) ) {
				wrapper = new CoordinateWrapper( node );
			} else if ( type.equals( "DirectionalLight" ) ) {
				wrapper = new DirectionalLightWrapper( node );
			} else if ( type.equals( "Group" ) ) {
				wrapper = new GroupWrapper( node );
			} else if ( type.equals( "ImageTexture" ) ) {
				wrapper = new ImageTextureWrapper( node );
			} else if ( type.equals( "IndexedFaceSet" ) ) {
				wrapper = new IndexedFaceSetNode( node );
			} else if ( type.equals( "IndexedLineSet" ) ) {
				wrapper = new IndexedLineSetWrapper( node );
			} else if ( type.equals( "Material" ) ) {
				wrapper = new MaterialWrapper( node );
			} else if ( type.equals( "Shape" ) ) {
				wrapper = new ShapeWrapper( node );
			} else if ( type.equals( "Switch" ) ) {
				wrapper = new SwitchWrapper( node );
			} else if ( type.equals( "TextureCoordinate" ) ) {
				wrapper = new TextureCoordinateWrapper( node );
			} else if ( type.equals( "TouchSensor" ) ) {
				wrapper = new TouchSensorWrapper( node );
			} else if ( type.equals( "Transform" ) ) {
				wrapper = new TransformWrapper( node );
			} else if ( type.equals( "Viewpoint" ) ) {
				wrapper = new ViewpointWrapper( node );
			} else if ( type.equals( "NavigationInfo" ) ) {
				wrapper = new NavigationInfoWrapper( node );
			} else {
				System.out.println( "No X3DNode for type: " + type );
			}		
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		return wrapper;
	}
	
	/**
	 * Creates and returns a Wrapper node for every node in the given Shout3D nodes
	 * array.
	 */
	static com.belretra.x3d.NamedNode[] wrapAll( Node[] nodes ) {
		if ( nodes == null || nodes.length == 0 ) return null;
		com.belretra.x3d.NamedNode[] wrappers = new com.belretra.x3d.NamedNode[nodes.length];
		for ( int i = 0; i < nodes.length; i++ ) {
			wrappers[i] = wrap( nodes[i] );		
		}
		return wrappers;
	}

	/**
	 * Unwraps and returns the array of Shout3D Wrapper nodes to actual Shout3D
	 * nodes. 
	 */
	static Node[] unwrapAll( com.belretra.x3d.NamedNode[] nodes ) {
		if ( nodes == null || nodes.length == 0 ) return null;
		Node[] unwrapped = new Node[nodes.length];
		for ( int i = 0; i < nodes.length; i++ ) {
			unwrapped[i] = ((X3DNodeWrapper) nodes[i]).node;
		}
		return unwrapped;
	}

}
