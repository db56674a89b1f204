package com.belretra.eroom.representation;

import com.belretra.eroom.MultiSelection;
import com.belretra.xml.Node;

import esign.Bounds3D;
import esign.DrawingCanvas;
import esign.GroupNode;
import esign.RectElement;
import esign.SvgDocument;

import java.awt.Color;
import java.awt.event.MouseEvent;

/**
 * Representation of a multi selection viewed in 2D.
 */
public class MultiSelection2D extends Representation2D {
	/**
	 * The multi selection is kept under its own type, because getBounds() is read from it in
	 * update().
	 */
	private MultiSelection selection;
	private RectElement selectionBox;

	/**
	 * Constructor.
	 */
	public MultiSelection2D(MultiSelection selection) {
		super(selection);
		this.selection = selection;
	}

	/**
	 * Updates the representation.
	 */
	public void update() {
		if(node == null) {
			// create node
			node = new GroupNode(null, viewer.getDocument());
			node.setUserData(this);

			attachNode();
		}

		// apply size
		if(handles.size() > 0) {
			applyScale(viewer.getScale());

			Bounds3D b = selection.getBounds();

			selectionBox.setX(b.x);
			selectionBox.setY(b.z);
			selectionBox.setWidth(b.width);
			selectionBox.setHeight(b.height);
		}

		// notify change
		SvgDocument doc = viewer.getDocument();
		// Flags the document as changed before the repaint, so the repaint shows the new bounds.
		doc.setFormatted(true);

		DrawingCanvas svgCanvas = viewer.getGraphicsManager();
		svgCanvas.repaint();
	}

	/**
	 * Changes the editting state.
	 */
	protected final void setEditing(boolean editing) {
		if(editing) {
			// selection box
			Node rgroup = rootNode;
			RectElement selectionBox = new RectElement(null, viewer.getDocument());
			selectionBox.setStrokeColor(Color.red);
			selectionBox.setStrokeWidth(0.0005);
			selectionBox.setFillColor(null);
			// The box is both the only handle and the active handle, so pressing it activates it
			// even though processDrag ignores drags.
			this.selectionBox = selectionBox;
			rgroup.appendChild((Node)this.selectionBox, -1);

			// add handle
			handles.addElement(this.selectionBox);
			activeHandle = this.selectionBox;

			// setup representation
			rootNode.setUserData(this);

			// start listening scale changes
			viewer.addScaleListener(this);
		}
		else {
			// stop listening scale changes
			viewer.removeScaleListener(this);

			// remove handle
			rootNode.removeChild((Node)this.selectionBox);
			// Handles are cleared after the box is removed, so the update() that follows skips the
			// box branch.
			rootNode.setUserData(null);
			handles.removeAllElements();
		}

		// refresh representation
		update();
	}

	/**
	 * Called when the viewer scale is changed, to redraw components whose
	 * size depends on the scale.
	 * @param scale the new scale (ratio from real size to screen size).
	 */
	protected final void applyScale(double scale) {
		// Divides by the scale so the stroke keeps the same screen width; at scale 2 the real
		// width is 0.00025.
		selectionBox.setStrokeWidth(0.0005/scale);
	}

	/**
	 * Ignores drags, a multi selection is not moved from its representation.
	 * @param event the mouse event that moved the object.
	 * @param x the new handle x position.
	 * @param y the new handle y position.
	 */
	public void processDrag(MouseEvent event, double x, double y) {
	}
}
