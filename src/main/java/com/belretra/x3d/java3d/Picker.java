/*
 * Turns a pick, made either at a canvas pixel or along a ray, into the chain of loader nodes from
 * a scene root down to the picked shape's geometry. Both pick methods store the closest hit in
 * pickResult and then share buildNodePath, which matches the Java 3D scene graph path against
 * loader nodes one level at a time through findChild. getPickPosition reads the same stored
 * result, so it reports on whichever pick ran last, or null before any pick.
 */
package com.belretra.x3d.java3d;

import com.belretra.util.Log;
import com.belretra.x3d.PickingSource;
import com.belretra.x3d.NamedNode;
import com.sun.j3d.loaders.vrml97.impl.BaseNode;
import com.sun.j3d.loaders.vrml97.impl.MFNode;
import com.sun.j3d.loaders.vrml97.impl.SFNode;
import com.sun.j3d.utils.picking.PickCanvas;
import com.sun.j3d.utils.picking.PickIntersection;
import com.sun.j3d.utils.picking.PickResult;
import com.sun.j3d.utils.picking.PickTool;

import esign.Vector32;

import java.util.Vector;

import javax.media.j3d.Link;
import javax.media.j3d.Node;
import javax.media.j3d.SceneGraphObject;
import javax.media.j3d.SceneGraphPath;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class Picker implements PickingSource
{
	// -------------------------------------------------------------------------
	/*
	 * properties
	 */

	private Java3DBrowser browser;
	private PickTool pickTool;
	private PickCanvas pickCanvas;
	private PickResult pickResult = null;

	// -------------------------------------------------------------------------
	Picker(Java3DBrowser browser)
	{
		this.browser = browser;
		this.pickCanvas = new PickCanvas(this.browser.viewerPanel.canvas, this.browser.viewerPanel.locale);
		this.pickCanvas.setMode(256);
		// With a zero tolerance the canvas picks along a single ray through the pixel rather than
		// a cone.
		this.pickCanvas.setTolerance(0.0f);
		pickTool = new PickTool(this.browser.viewerPanel.locale);
	}

	// -------------------------------------------------------------------------
	@Override
	public final NamedNode[] pickNodesAt(int x, int y)
	{
		pickCanvas.setShapeLocation(x, y);
		// The result is kept in a field so getPickPosition can read it later; it is null when
		// nothing was hit.
		pickResult = pickCanvas.pickClosest();
		return buildNodePath();
	}

	// -------------------------------------------------------------------------
	private NamedNode[] buildNodePath()
	{
		// A miss, an empty path or any node that cannot be matched returns null rather than an
		// empty array.
		if (pickResult == null)
			return null;

		SceneGraphPath path = pickResult.getSceneGraphPath();
		int pathLen = path.nodeCount();
		if (pathLen == 0)
		{
			Log.warn("Picker.toNodePath(): path has 0 length, stopping.");
			return null;
		}

		Vector vnodes = new Vector(pathLen + 2);

		BaseNode parent = null;
		BaseNode[] potenial = browser.viewerPanel.getRootNodes();
		for (int i = 0; i < potenial.length; i++)
		{
			// Each root matching the first path node is added, and the last match becomes the
			// parent for the walk.
			if (potenial[i].a() == path.getNode(0))
			{
				parent = potenial[i];
				vnodes.add(parent);
			}
		}
		if (parent == null)
		{
			Log.warn("Picker.toNodePath(): Couldn't find first node, stopping.");
			return null;
		}
		for (int i = 1; i < pathLen; i++)
		{
			Node jnode = path.getNode(i);
			// Link nodes are skipped because findChild already matches through them by comparing
			// against the shared group's first child.
			if (!(jnode instanceof Link))
			{
				parent = findChild(parent, jnode);
				if (parent == null)
				{
					Log.warn("Picker.toNodePath(): Couldn't find path node, stopping.");
					return null;
				}
				vnodes.add(parent);
			}
		}
		// the picked shape and its geometry close the path
		Node topShape = pickResult.getObject();
		// The picked shape is looked up under the last matched path node.
		BaseNode shape = findChild(parent, topShape);
		if (shape == null)
		{
			Log.warn("Picker.toNodePath(): Couldn't find shape node, stopping.");
			return null;
		}
		vnodes.add(shape);
		// The geometry node read from the shape's geometry field is appended last, after the
		// shape.
		SFNode app = (SFNode)shape.b("geometry");
		BaseNode geom = app.a_2();
		vnodes.add(geom);

		return X3DNode.createNodeList(vnodes, browser);
	}
	
	// -------------------------------------------------------------------------
	private static BaseNode findChild(BaseNode parent, Node jnode)
	{
		BaseNode[] children = null;
		// Only Transform, Group and Switch nodes have children searched; any other type yields
		// null.
		if (parent.getType().equals("Transform") || parent.getType().equals("Group"))
		{
			MFNode child = (MFNode)parent.b("children");
			children = child.b();
		}
		else
		if (parent.getType().equals("Switch"))
		{
			MFNode choice = (MFNode)parent.b("choice");
			children = choice.b();
		}
		if (children != null)
		{
			for (int i = 0; i < children.length; i++)
			{
				BaseNode current = children[i];
				SceneGraphObject testNode = current.a();
				// a shared group is matched by its first child
				if (testNode instanceof Link)
				{
					testNode = ((Link)testNode).getSharedGroup().getChild(0);
				}
				if (testNode == jnode)
				{
					return current;
				}
			}
		}
		return null;
	}

	// -------------------------------------------------------------------------
	@Override
	public final NamedNode[] pickNodes(Vector32 origin, Vector32 direction)
	{
		Point3d o = new Point3d(origin.x, origin.y, origin.z);
		Vector3d d = new Vector3d(direction.x, direction.y, direction.z);
		// The direction argument is used as a target point: origin (1,0,0) and direction (1,0,-4)
		// give d = (0,0,-4), normalized to (0,0,-1).
		d.sub(o);
		d.normalize();
		pickTool.setShapeRay(o, d);
		pickResult = pickTool.pickClosest();
		return buildNodePath();
	}

	// -------------------------------------------------------------------------
	/**
	 * Return point of last pick operation.
	 */
	@Override
	public final Vector32 getPickPosition()
	{
		Vector32 v = null;
		if (pickResult != null)
			if (pickResult.numIntersections() > 0)
			{
				// The first intersection's point is taken in virtual-world coordinates and
				// narrowed to floats.
				PickIntersection pi1 = pickResult.getIntersection(0);
				Point3d p = pi1.getPointCoordinatesVW();
				v = new Vector32((float)p.x, (float)p.y, (float)p.z);
			}
		return v;
	}
}

//==========================================================================
