/*
 * Wraps a switch node whose choice field holds the children and whose whichChoice field selects
 * among them. Reads build wrappers through createNodes. setChildren replaces the whole list and
 * keeps the viewer panel's node registration in step when the node is live.
 */
package com.belretra.x3d.java3d;

import com.belretra.x3d.SwitchNode;
import com.belretra.x3d.NamedNode;
import com.sun.j3d.loaders.vrml97.impl.BaseNode;
import com.sun.j3d.loaders.vrml97.impl.MFNode;
import com.sun.j3d.loaders.vrml97.impl.SFInt32;

public class Switch extends X3DNode implements SwitchNode {

	Switch(BaseNode baseNode, Java3DBrowser browserImpl) {
		super(baseNode, browserImpl);
	}

	@Override
	public final NamedNode[] getChildren() {
		checkInitialized();

		NamedNode[] namedNodes = null;
		BaseNode[] bNodes = ((MFNode) node.b("choice")).b();

		if (bNodes != null && bNodes.length > 0) {
			namedNodes = createNodes(bNodes,browser);
		}
		// Null, not an empty array, when there are no children.
		return namedNodes;
	}

	@Override
	public final int getWhichChoice() {
		return ((SFInt32) node.b("whichChoice")).getValue();
	}

	@Override
	public final void setChildren(NamedNode[] children) {
		// overwrites all current children
		boolean isLive = node.a().isLive();

		// Liveness is read once up front, so the old nodes are unregistered and the new ones
		// registered under the same condition.
		MFNode nodes = (MFNode) node.b("choice");
		BaseNode[] oldnodes = nodes.b();
		
		// remove current children if any and we're live
		if (oldnodes != null && oldnodes.length > 0 && isLive) {
			browser.viewerPanel.unregisterNodes(oldnodes);
		}

		// children must be non-null; an empty array clears the field and calls node.a with
		// "choice" and 0.0.
		if (children.length == 0) {
			nodes.clear();
			node.a("choice", 0.0);
		} else {
			// Each element must be an X3DNode, or toBaseNodes throws ClassCastException.
			BaseNode[] newNodes = toBaseNodes(children);
			nodes.c(newNodes);
	
			// add children if we're live
			if (isLive) browser.viewerPanel.registerNodes(newNodes);
		}
	}

	@Override
	public final void setWhichChoice(int choice) {
		((SFInt32) node.b("whichChoice")).setValue(choice);
	}
}
