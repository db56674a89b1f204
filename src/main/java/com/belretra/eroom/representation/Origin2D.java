package com.belretra.eroom.representation;

import com.belretra.eroom.Origin;

import esign.DrawingCanvas;
import esign.GroupNode;
import esign.Matrix;
import esign.PolygonElement;
import esign.SvgDocument;

import java.awt.Color;
import java.awt.event.MouseEvent;

/**
 * Representatio of an origin viewed in 2D.
 */
public class Origin2D extends Representation2D {
	private Origin origin;
	private PolygonElement originHandle;
	/**
	 * The triangle is drawn in local coordinates and moved to the origin position by the
	 * translation in update().
	 */
	private static double HANDLE_POINTS[][] = { {-0.25,-0.25,0.0},{0.1,-0.1,0.0} };

	/**
	 * Constructor.
	 */
	public Origin2D(Origin origin) {
		super(origin);
		this.origin = origin;
		// Set before registerUse(), which reads layerIndex to pick the layer.
		layerIndex = 3;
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

			// top representation
			PolygonElement handle = new PolygonElement(null, viewer.getDocument());
			handle.setPoints(HANDLE_POINTS);
			handle.setStrokeWidth(0.0);
			handle.setFillColor(Color.blue);
			node.appendChild(handle, -1);
		}

		// apply position
		PolygonElement p2 = (PolygonElement)node.getChild(0);
		// Only a translation is applied; the triangle's shape never changes.
		p2.setTransform(Matrix.translation(origin.position.x, origin.position.y));

		// notify change
		SvgDocument doc = viewer.getDocument();
		doc.setFormatted(true);

		DrawingCanvas svgCanvas = viewer.getGraphicsManager();
		svgCanvas.repaint();
	}

	/**
	 * Changes the editting state.
	 */
	protected final void setEditing(boolean editing) {
		if(editing) {
			// gather handles
			originHandle = (PolygonElement)node.getChild(0);

			// add handles
			if(isGeometryControllsEnabled())
			handles.addElement(originHandle);

			// setup representation
			if(isGeometryControllsEnabled())
			activeHandle = originHandle;
			else
			activeHandle = null;

			rootNode.setUserData(this);
		}
		else {
			// remove handles and representation
			rootNode.setUserData(null);
			handles.removeAllElements();
		}

		// refresh representation
		update();
	}

	/**
	 * Changes the origin position.
	 * @param event the mouse event associated with the drag.
	 * @param x the new origin x position.
	 * @param y the new origin y position.
	 */
	public void processDrag(MouseEvent event, double x, double y) {
		// Moves only when the triangle was picked on press; otherwise no handle is active.
		if(originHandle == activeHandle)
		origin.move(x, y);
	}
}
