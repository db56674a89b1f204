/*
 * Base for wrappers that pair a VRML loader BaseNode peer with a Java3DBrowser. Subclasses read
 * and write the peer's fields, calling checkInitialized first. The static factories turn peers
 * into wrappers by type name and turn wrappers back into peers. Two wrappers are equal when they
 * hold the same peer object, so separate wrappers that createNode makes for one peer compare equal
 * and hash alike.
 */
package com.belretra.x3d.java3d;

import com.belretra.x3d.NamedNode;
import com.sun.j3d.loaders.vrml97.impl.BaseNode;

import java.util.Vector;

/**
 * NamedNode implementation for Java3D scene graph objects.
 * Basically this is a wrapper around com.sun.j3d.loaders.vrml97.impl.BaseNode.
 */
public abstract class X3DNode implements NamedNode {
	// BaseNode that is the peer of this object
	transient BaseNode node = null;
	/**
	 * Subclasses reach the viewer panel through this for view and node-registration work.
	 */
	protected Java3DBrowser browser = null;

	/**
	 * Leaves node null, so checkInitialized throws until a node is assigned.
	 */
	X3DNode() {
	}

	X3DNode(BaseNode n, Java3DBrowser browserImpl) {
		node = n;
		browser = browserImpl;
	}

	//-NamedNode interface--------------------------------------------
	
	@Override
	public final String getName() {
		return node.getName();
	}
	
	@Override
	public final String getType() {
		checkInitialized();
		return node.getType();
	}

	//-----------------------------------------------------------------
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof X3DNode)) { return false; }
		X3DNode n = (X3DNode) o;
		// Identity comparison of peers, so wrappers of different classes around one peer also
		// count as equal.
		if (node == n.node) return true;
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes the peer, consistent with equals comparing peers.
		return node.hashCode();
	}

	//-----------------------------------------------------------------

	/**
	 * Throws a NullPointerException if no node is set
	 */
	protected final void checkInitialized() {
		if (node == null)
			throw new NullPointerException(getClass().getName()+
						       " node is not initialized!");
	}

	/**
	 * Creates the wrapper matching the node's type
	 */
	static NamedNode createNode(BaseNode bNode, Java3DBrowser browserImpl) {
		// Null in gives null out.
		if (bNode == null) { return null; }
		String type;

		X3DNode tmp_x3dNode = null;
		type = bNode.getType();

		// Exact, case-sensitive match on the peer's type name; for example, "Shape" yields a Shape
		// wrapper.
		if (type.equals("Appearance")) {
			tmp_x3dNode = new Appearance(bNode,browserImpl);
		} else if (type.equals("Background")) {
			tmp_x3dNode = new Background(bNode,browserImpl);
		} else if (type.equals("Coordinate")) {
			tmp_x3dNode = new Coordinate(bNode,browserImpl);
		} else if (type.equals("DirectionalLight")) {
			tmp_x3dNode = new DirectionalLight(bNode,browserImpl);
		} else if (type.equals("Group")) {
			tmp_x3dNode = new Group(bNode,browserImpl);
		} else if (type.equals("ImageTexture")) {
			tmp_x3dNode = new ImageTexture(bNode,browserImpl);
		} else if (type.equals("IndexedFaceSet")) {
			tmp_x3dNode = new IndexedFaceSet(bNode,browserImpl);
		} else if (type.equals("IndexedLineSet")) {
			tmp_x3dNode = new IndexedLineSet(bNode,browserImpl);
		} else if (type.equals("Material")) {
			tmp_x3dNode = new Material(bNode,browserImpl);
		} else if (type.equals("Shape")) {
			tmp_x3dNode = new Shape(bNode,browserImpl);
		} else if (type.equals("Switch")) {
			tmp_x3dNode = new Switch(bNode,browserImpl);
		} else if (type.equals("TextureCoordinate")) {
			tmp_x3dNode = new TextureCoordinate(bNode,browserImpl);
		} else if (type.equals("TouchSensor")) {
			tmp_x3dNode = new TouchSensor(bNode,browserImpl);
		} else if (type.equals("Transform")) {
			tmp_x3dNode = new Transform(bNode,browserImpl);
		} else if (type.equals("Viewpoint")) {
			tmp_x3dNode = new Viewpoint(bNode,browserImpl);
		} else if (type.equals("NavigationInfo")) {
			tmp_x3dNode = new NavigationInfo(bNode,browserImpl);
		} else {
			// Unmatched types are only logged, and null is returned.
			System.out.println("No X3DNode for type: "+type);
		}
		return tmp_x3dNode;
	} // createNode

	static NamedNode[] createNodes(BaseNode[] bNodes, Java3DBrowser browserImpl) {
		// Null or empty input gives null, not an empty array; entries may be null for unmatched
		// types.
		if (bNodes == null || bNodes.length == 0) return null;

		NamedNode[] namedNodes = new NamedNode[bNodes.length];
		for (int i=0; i<bNodes.length; i++) {
			namedNodes[i] = createNode(bNodes[i],browserImpl);
		}
		return namedNodes;
	}// createNodes

	static NamedNode[] createNodeList(Vector children, Java3DBrowser browserImpl) {
		// children must be non-null and hold only BaseNode elements, or the cast throws
		// ClassCastException.
		if (children.size() == 0) return null;

		NamedNode[] namedNodes = new NamedNode[children.size()];

		for (int i=0;i<children.size();i++) {
			namedNodes[i] = createNode((BaseNode)children.elementAt(i),browserImpl);
		}
		return namedNodes;
	} // createNodeList
	
	static BaseNode[] toBaseNodes(NamedNode[] namedNodes) {
		if (namedNodes == null || namedNodes.length == 0) return null;

		// conversion to object array
		BaseNode[] baseNodes = new BaseNode[namedNodes.length];
		for (int i=0; i<namedNodes.length;i++) {
			// Each element must be an X3DNode, or the cast throws ClassCastException; a null
			// element throws NullPointerException.
			baseNodes[i] = ((X3DNode)namedNodes[i]).node;           
		}
		return baseNodes;
	}// toBaseNodes
}
