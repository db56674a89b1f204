package com.belretra.eroom.representation;

import com.belretra.eroom.RoomObject;
import com.belretra.x3d.GroupNode;
import com.belretra.x3d.SwitchNode;
import com.belretra.x3d.NamedNode;
import com.belretra.x3d.SceneBinding;
import com.belretra.x3d.TransformNode;
import com.belretra.x3d.X3DBrowser;

/**
 * Representation base class for 3D representation.
 * A representation is the actual graphical representation of an applicational
 * object connected to it. It may respond in some way to an modification of
 * the connected object.
 */
public abstract class Representation3D extends Representation {
	boolean visible = false;
	private GroupNode rootGroup;
	private Representation3D parentRepresentation;
	X3DBrowser browser;

	TransformNode node;

	/**
	 * Constructor.
	 * @param roomObject the object connected to this representation.
	 */
	public Representation3D(RoomObject roomObject) {
		super(roomObject);
	}

	/**
	 * Creates the VRML document and fills the initial properties.
	 * @param browser the browser to print to.
	 * @param parentRepresentation a representation from which this may inherit
	 * properties.
	 */
	public void registerUse(X3DBrowser browser, Representation3D parentRepresentation) {
		// setup representation properties
		this.browser = browser;
		this.parentRepresentation = parentRepresentation;

		// get the root document to print to
		this.rootGroup = (GroupNode)this.browser.getNodeByName("X3DRoot");

		visible = true;

		// The parent is refreshed first, then this representation's own update() builds the node.
		if(this.parentRepresentation != null)
		this.parentRepresentation.update();

		update();
	}

	/**
	 * Destroys the document.
	 */
	public void unregisterUse() {
		// Only an attached node is detached, so calling this twice is harmless.
		if(visible)
		detachNode();

		visible = false;
		// mark as unusable
		node = null;
		rootGroup = null;
		parentRepresentation = null;
		browser = null;
	}

	/**
	 * Returns true while the representation is live and commands has to be
	 * delivered to it.
	 */
	public boolean isLive() {
		return (browser != null);
	}

	/**
	 * Returns the root node of the document.
	 * @return a TransformNode with the contents of the representation.
	 */
	public TransformNode getNode() {
		return node;
	}

	/**
	 * Register's the representation to its parent and connects element.
	 * @param child a child representation to add.
	 */
	protected void attachChild(Representation3D child) {
		// Does nothing until both nodes exist.
		if(node != null && child.node != null) {
			node.addChild(child.node);
		}
	}

	/**
	 * Unregisters a child representation and disconnects its element.
	 * @param child a child representation to remove.
	 */
	protected void detachChild(Representation3D child) {
		if(node != null && child.node != null) {
			node.removeChild(child.node);

			// Refreshes after removal so no reference to the removed child remains.
			update();	// to maintain related references
		}
	}

	/**
	 * Register's the representation to its parent and connect element.
	 */
	protected final void attachNode() {
		if(parentRepresentation != null)
		parentRepresentation.attachChild(this);
		else
		rootGroup.addChild(this.node);
	}

	/**
	 * Unregisters the representation from its parent and disconnects element.
	 */
	private void detachNode() {
		// With no parent, the node hangs directly under the scene root.
		if(parentRepresentation != null)
		parentRepresentation.detachChild(this);
		else
		rootGroup.removeChild(node);
	}

	/**
	 * Highlights the representation.
	 * @param highlight the new state.
	 */
	public void setHighlighted(boolean highlight) {
		// do nothing as this is only usable for 2D representations
	}

	/**
	 * Makes the representation visible and editable.
	 * @param visible the new state.
	 */
	public void setVisible(boolean visible) {
		if(visible) {
			if(!this.visible) {
				attachNode();
				this.visible = true;
			}
		}
		else {
			if(this.visible) {
				detachNode();
				this.visible = false;
			}
		}
	}

	/**
	 * Makes the representation selected/unselected and editable.
	 * @param selected true to highlight and show handle.
	 */
	public void setSelected(boolean selected) {
		// do nothing, rely on 2D representation
	}

	/**
	 * Finds a named node.
	 * @param root the root not to search in.
	 * @param name the name of the VRML node to search for.
	 * @return the node that was found, or null otherwise.
	 */
	public NamedNode findNode(NamedNode root, String name) {
		NamedNode node = null;
		NamedNode children[] = null;

		// Nodes of other types have no children, so the search returns null for them.
		if(root instanceof GroupNode)
		children = ((GroupNode)root).getChildren();
		else if(root instanceof SwitchNode)
		children = ((SwitchNode)root).getChildren();
		else if(root instanceof SceneBinding) {
			SceneBinding tform = (SceneBinding)root;

			// A scene binding is searched as two children, its content and its state.
			children = new NamedNode[2];

			children[0] = tform.getAppearance();
			children[1] = tform.getGeometry();
		}

		if(children != null) {
				// direct children first, then search further
				for(int i=0; i<children.length; i++) {
					// Children with no name are skipped; the first direct child that matches wins
					// before any deeper search.
					String objectName = children[i].getName();
					if(objectName != null && objectName.equals(name))
					node = children[i];

					if(node != null)
					return node;
				}

				// Each subtree is then searched depth-first, in child order.
				for(int i=0; i<children.length; i++) {
					node = findNode(children[i], name);
					if(node != null)
					return node;
				}
		}

		return node;
	}
}
