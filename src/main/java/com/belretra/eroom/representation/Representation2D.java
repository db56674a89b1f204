package com.belretra.eroom.representation;

import com.belretra.eroom.RoomObject;

import esign.DrawingCanvas;
import esign.GraphicElement;
import esign.GroupNode;
import esign.ShapeElement;
import esign.SvgDocument;
import esign.SvgRootElement;
import esign.Viewer;
import esign.ViewerScaleListener;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Representation base class.
 * A representation is the actual graphical representation of an applicational
 * object connected to it. It may respond in some way to an modification of
 * the connected object.
 */
public abstract class Representation2D extends Representation implements ViewerScaleListener {
	private boolean visible = false;
	private GroupNode layer;
	/**
	 * Subclasses must set this in their constructor, because registerUse() reads it.
	 */
	int layerIndex = 0;
	GroupNode node;
	SvgRootElement rootNode;
	private Representation2D parentRepresentation;
	ShapeElement handle;
	Viewer viewer;
	/**
	 * Non-empty only while editing; several methods use this as the editing flag.
	 */
	Vector handles = new Vector(3, 1);

	ShapeElement activeHandle;
	double lastDragX, lastDragY;
	private double savedLineWidth;
	private Color savedColor = null;

	/**
	 * Constructor.
	 * @param roomObject the object connected to this representation.
	 */
	public Representation2D(RoomObject roomObject) {
		super(roomObject);
	}

	/**
	 * Creates the SVG document and fills the initial properties.
	 * @param viewer the viewer to print to.
	 * @param parentRepresentation a representation from which this may inherit
	 * properties.
	 */
	public void registerUse(Viewer viewer, Representation2D parentRepresentation) {
		// setup representation properties
		this.viewer = viewer;
		this.parentRepresentation = parentRepresentation;

		// add representation in appropriate group
		layer = this.viewer.getLayer(layerIndex);

		SvgDocument doc = viewer.getDocument();
		rootNode = (SvgRootElement)doc.getRootElement();

		// Marked visible before update(), because the first update() attaches the node.
		visible = true;

		update();
	}

	/**
	 * Destroys the document.
	 */
	public void unregisterUse() {
		if(visible) {
			// Detaches from the layer unless a parent node holds it.
			if(parentRepresentation == null || parentRepresentation.node == null)
			layer.removeChild(node);
			else
			parentRepresentation.node.removeChild(node);
		}

		visible = false;

		// Repaints before viewer is cleared; afterwards isLive() returns false.
		DrawingCanvas svgCanvas = viewer.getGraphicsManager();
		svgCanvas.repaint();

		// mark as unusable
		node = null;
		rootNode = null;
		parentRepresentation = null;
		viewer = null;
	}

	/**
	 * Returns true while the representation is live and commands has to be
	 * delivered to it.
	 */
	public boolean isLive() {
		return (viewer != null);
	}

	/**
	 * Returns the root node of the document.
	 * @return a GroupNode with the contents of the representation.
	 */
	public GroupNode getNode() {
		return node;
	}

	/**
	 * Registers the node in the layer or parent representation.
	 */
	protected final void attachNode() {
		// The parent's node must already exist when a parent is given.
		if(parentRepresentation != null)
		parentRepresentation.node.appendChild(node, -1);
		else
		layer.appendChild(this.node, -1);
	}

	/**
	 * Highlights the representation.
	 * @param highlight the new state.
	 */
	public void setHighlighted(boolean highlight) {
		// set highlight
		if(node != null) {
			// Only child 0 is highlighted. Calls must alternate: a second true in a row would save
			// the red colour and width as the values to restore.
			GraphicElement element = (GraphicElement)node.getChild(0);
			if(element != null) {
				if(highlight) {
					savedColor = element.getStrokeColor();
					element.setStrokeColor(Color.red);
					savedLineWidth = element.getStrokeWidth();
					// A fixed width that ignores the viewer scale.
					element.setStrokeWidth(0.05);
				}
				else {
					element.setStrokeColor(savedColor);
					element.setStrokeWidth(savedLineWidth);
				}
			}
		}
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

				DrawingCanvas svgCanvas = viewer.getGraphicsManager();
				svgCanvas.repaint();
			}
		}
		else {
			if(this.visible) {
				// remove children
				if(parentRepresentation == null || parentRepresentation.node == null) {
					this.layer.removeChild(this.node);
				}
				else {
					parentRepresentation.node.removeChild(node);

					// parent to need to remove potential references
					parentRepresentation.update();
				}

				this.visible = false;

				DrawingCanvas svgCanvas = viewer.getGraphicsManager();
				svgCanvas.repaint();
			}
		}
	}

	/**
	 * Makes the representation selected/unselected and editable.
	 * This make sure that handles is shown if editable.
	 * @param selected true to highlight and show handle.
	 */
	public void setSelected(boolean selected) {
		if(selected)
		viewer.setSelectedElement(node);
		else
		viewer.setSelectedElement(null);

		// Selection is set in the viewer first, then the subclass builds or removes its handles.
		setEditing(selected);
	}

	/**
	 * Changes the editting state.
	 */
	protected void setEditing(boolean editing) {
		// do nothing in general
	}

	/**
	 * Process an active geometry part.
	 * @param part the new active part, or null if none.
	 * @param pressed the new mouse pressed state.
	 * @param x the x mouse nosition.
	 * @param y the y mouse nosition.
	 */
	public void processActivePart(ShapeElement part, boolean pressed, double x, double y) {
		if(pressed) {
			// select parts to drag
			if(handles.contains(part))
			activeHandle = part;

			// The press point seeds the drag so the first move gives a delta from here.
			lastDragX = x;
			lastDragY = y;
		}
		else {
			activeHandle = null;
		}
	}

	/**
	 * Called when the viewer scale is changed, to redraw components whose
	 * size depends on the scale.
	 * @param scale the new scale (ratio from real size to screen size).
	 */
	protected void applyScale(double scale) {
		// nothing in general
	}

	/**
	 * Called when the viewer scale is changed, to redraw components whose
	 * size depends on the scale.
	 * @param scale the new scale (ratio from real size to screen size).
	 */
	public void viewerScaleChanged(double scale) {
		// Scaling applies only while editing, when the handle elements exist.
		if(handles.size() > 0)
		applyScale(scale);
	}

	/**
	 * Move the representation object.
	 * @param event the mouse event associated with the drag.
	 * param x the new x coordinate of the handle.
	 * param y the new y coordinate of the handle.
	 */
	public void processDrag(MouseEvent event, double x, double y) {
		// nothing in general
	}
}
