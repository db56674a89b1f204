/*
 * Wraps a loader group node and edits its "children" field, keeping the viewer panel's node
 * registration in step with it. Each edit reads the current children, then writes a new array or
 * appends a node. While isLive() reports true, removed nodes are unregistered and added ones
 * registered through browser.viewerPanel. Children are matched by the identity of their underlying
 * BaseNode, and results are wrapped with X3DNode.createNode or createNodes.
 */
package com.belretra.x3d.java3d;

import com.belretra.x3d.GroupNode;
import com.belretra.x3d.NamedNode;
import com.sun.j3d.loaders.vrml97.impl.BaseNode;
import com.sun.j3d.loaders.vrml97.impl.MFNode;

import java.util.Vector;

public class Group extends X3DNode implements GroupNode
{
	Group(BaseNode groupNode, Java3DBrowser java3dBrowser)
	{
		super(groupNode, java3dBrowser);
	}

	@Override
	public final NamedNode[] getChildren()
	{
		// Stays null when the group has no children, so callers get null rather than an empty
		// array.
		NamedNode children[] = null;

		checkInitialized();

		BaseNode groupChildExport[] = ((MFNode)node.b("children")).b();

		if(groupChildExport!=null && groupChildExport.length>0)
		{
			children = X3DNode.createNodes(groupChildExport, browser);
		}

		return children;
	}

	@Override
	public final NamedNode getChildByName(String name)
	{
		int i;
		BaseNode foundNode = null;
		BaseNode groupChildExport[];

		checkInitialized();

		groupChildExport = ((MFNode)node.b("children")).b();

		if(groupChildExport==null || groupChildExport.length==0)
		{
			return null;
		}
		// Linear scan where the first child whose name equals the argument wins; a null name
		// throws NullPointerException.
		for(i=0; i<groupChildExport.length; i++)
		if(name.equals(groupChildExport[i].getName()))
		{
			foundNode = groupChildExport[i];
			break;
		}
		return X3DNode.createNode(foundNode, browser);
	}

	@Override
	public final void setChildren(NamedNode children[])
	{
		BaseNode birdNodes[];

		// An empty array delegates to removeAllChildren, and a null array throws
		// NullPointerException here.
		if(children.length==0)
		{
			removeAllChildren();
			return;
		}

		// Liveness is read once, before any change, and the same value drives both the unregister
		// and the register step.
		boolean alive = node.a().isLive();

		MFNode groupChildImport = (MFNode)node.b("children");

		birdNodes = groupChildImport.b();

		// Old children are unregistered before the field is replaced and the new ones registered
		// only after it, so the panel drops the old set before it learns the new one.
		if(birdNodes!=null && birdNodes.length>0 && alive)
		{
			browser.viewerPanel.unregisterNodes(birdNodes);
		}
		birdNodes = X3DNode.toBaseNodes(children);

		groupChildImport.c(birdNodes);
		if(alive)
		{
			browser.viewerPanel.registerNodes(birdNodes);
		}
	}

	@Override
	public final void addChild(NamedNode children)
	{
		checkInitialized();

		if(children == null) return;

		boolean alive = node.a().isLive();

		BaseNode birdNode = ((X3DNode)children).node;

		if(alive)
		{
			browser.viewerPanel.registerNode(birdNode);
		}
		((MFNode)node.b("children")).g(birdNode);
	}

	@Override
	public final void addChildren(NamedNode children[])
	{
		int i;
		BaseNode existingChildren[];

		checkInitialized();

		if(children.length == 0) return;

		i = 0;
		existingChildren = null;
		BaseNode newChildren[] = X3DNode.toBaseNodes(children);

		if(node.a().isLive())
		{
			browser.viewerPanel.registerNodes(newChildren);
		}

		MFNode groupChildImport = (MFNode)node.b("children");

		existingChildren = groupChildImport.b();
		if(existingChildren != null)
		{
			i = existingChildren.length;
		}
		// Existing children keep their positions and new ones follow; with 2 existing and 3 new
		// the array has 5 entries, the new ones at indices 2 to 4.
		BaseNode allChildren[] = new BaseNode[i + newChildren.length];

		if(i>0)
		{
			System.arraycopy(existingChildren, 0, allChildren, 0, i);
		}
		System.arraycopy(newChildren, 0, allChildren, i, newChildren.length);
		groupChildImport.c(allChildren);
	}

	@Override
	public final void removeChild(NamedNode children)
	{
		java.util.Vector vector;
		boolean flag = false;
		BaseNode groupChildExport[];

		checkInitialized();

		MFNode groupChildImport = (MFNode)node.b("children");

		groupChildExport = groupChildImport.b();

		if(children == null || groupChildExport == null || groupChildExport.length == 0)
		{
			return;
		}
		vector = new Vector();

		for(int j = 0; j < groupChildExport.length; j++)
		{
			// Identity comparison, not equals: for children [A, B, C], removing B's wrapper yields
			// [A, C]. A node that is not present leaves the field untouched.
			if(((X3DNode)children).node != groupChildExport[j])
			{
				vector.addElement(groupChildExport[j]);
				continue;
			}
			flag = true;
			if(node.a().isLive())
			{
				browser.viewerPanel.unregisterNode(groupChildExport[j]);
			}
		}
		if(flag)
		{
			groupChildExport = new BaseNode[groupChildExport.length - 1];
			vector.copyInto(groupChildExport);
			groupChildImport.c(groupChildExport);
		}
      return;
	}

	@Override
	public final void removeAllChildren()
	{
		boolean flag = node.a().isLive();
		BaseNode groupChildExport[];

		MFNode groupChildImport = (MFNode)node.b("children");

		groupChildExport= groupChildImport.b();
		if(groupChildExport!=null && groupChildExport.length>0 && flag)
		{
			browser.viewerPanel.unregisterNodes(groupChildExport);
		}
		groupChildImport.clear();
		node.a("children", 0.);
	}
}
