package com.belretra.eroom.representation;

import com.belretra.eroom.Niche;
import com.belretra.eroom.undoable.MoveWallComponentAction;
import com.belretra.util.Log;
import com.belretra.xml.Node;

import esign.DrawingCanvas;
import esign.GraphicElement;
import esign.GroupNode;
import esign.Matrix;
import esign.PolygonElement;
import esign.DoubleRectangle;
import esign.RectElement;
import esign.ShapeElement;
import esign.SvgDocument;
import esign.Vector2d;

import java.awt.Color;
import java.awt.event.MouseEvent;

/**
 * Representation of a niche viewed in 2D.
 */
public class Niche2D extends Representation2D {
	private Niche niche;
	private RectElement frontMarker;
	private Vector2d dragStart;

	/**
	 * Constructor.
	 */
	public Niche2D(Niche niche) {
		super(niche);
		this.niche = niche;
	}

	/**
	 * Updates the representation.
	 */
	public void update() {
		// The top polygon is always child 0; update(), setEditing() and processDrag() all read it
		// by that index.
		if(node == null) {
			// create node
			node = new GroupNode(null, viewer.getDocument());
			node.setUserData(this);

			attachNode();

			// top representation
			PolygonElement topRep = new PolygonElement(null, viewer.getDocument());
			topRep.setStrokeWidth(0.0);
			topRep.setFillColor(new Color(160, 100, 160));
			node.appendChild(topRep, -1);
		}

		// apply position
		PolygonElement topRep = (PolygonElement)node.getChild(0);
		// The top outline is rebuilt from the niche on every update, so wall or niche changes show
		// up without editing.
		topRep.setPoints(niche.getTopPoints(null));

		// While editing, the handle copies the top polygon's transform and points so it stays
		// exactly over it.
		if(handles.size() > 0) {
			applyScale(viewer.getScale());

			PolygonElement polygon = (PolygonElement)handle;
	        polygon.setTransform(topRep.combinedTransform());
			polygon.setPoints(topRep.getPoints());
		}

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
			// front marker
			Node rgroup = rootNode;
			frontMarker = new RectElement(null, viewer.getDocument());
			// The front marker sits at the wall's point 0; applyScale() re-centres it and resizes
			// it for the current scale.
			Vector2d position = niche.getWall().getPoint(0);
			frontMarker.setX(position.x);
			frontMarker.setY(position.y);
			frontMarker.setWidth(0.002);
			frontMarker.setHeight(0.002);
			frontMarker.setStrokeColor(Color.black);
			frontMarker.setFillColor(Color.white);
			// The marker and handle are drawn only with geometry controls, but the handle is still
			// registered, so scaling still resizes it.
			if(isGeometryControllsEnabled())
			rgroup.appendChild((Node)this.frontMarker, -1);

			// add overlapping handle covering the walls
			rgroup = rootNode;
			PolygonElement polygon = new PolygonElement(null, viewer.getDocument());
			PolygonElement topRep = (PolygonElement)node.getChild(0);
	        polygon.setTransform(topRep.combinedTransform());
			polygon.setPoints(topRep.getPoints());
			polygon.setStrokeColor(Color.red);
			polygon.setFillColor(new Color(180, 120, 180));
			handle = polygon;

			if(isGeometryControllsEnabled())
			rgroup.appendChild((Node)handle, -1);

			// activate last geometry handle
			handles.addElement(handle);

			// With no active handle, processDrag() ignores every drag.
			if(isGeometryControllsEnabled())
			activeHandle = handle;
			else
			activeHandle = null;

			// setup representation
			rootNode.setUserData(this);

			// start listening viewer scale
			viewer.addScaleListener(this);
		}
		else {
			// stop listening viewer scale
			viewer.removeScaleListener(this);

			// remove handle and representation
			rootNode.removeChild((Node)frontMarker);
			rootNode.removeChild((Node)handle);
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
		// Marker size is fixed on screen; at scale 2 it is 0.001 wide, shifted by 0.0005 so it is
		// centred on the wall point.
		double size = 0.002/scale;

		double x2 = size/2.0;
		Vector2d position = niche.getWall().getPoint(0);

		frontMarker.setX(position.x-x2);
		frontMarker.setY(position.y-x2);
		frontMarker.setWidth(size);
		frontMarker.setHeight(size);
		frontMarker.setStrokeWidth(0.0002/scale);

		((GraphicElement)this.handle).setStrokeWidth(0.002/scale);
	}

	/**
	 * Process an active geometry part.
	 * @param part the new active part, or null if none.
	 * @param pressed the new mouse pressed state.
	 * @param x the x mouse nosition.
	 * @param y the y mouse nosition.
	 */
	public void processActivePart(ShapeElement part, boolean pressed, double x, double y) {
		super.processActivePart(part, pressed, x, y);

		// The front position at press time is kept, so on release a move can be recorded only if
		// the niche really moved.
		DoubleRectangle frontRect = niche.getFrontShape();

		if(pressed) {
			dragStart = new Vector2d(frontRect.x, frontRect.y);
		}
		else {
			// An unchanged position on release leaves dragStart set; the next press overwrites it.
			if(dragStart != null &&
			   (frontRect.x != dragStart.x || frontRect.y != dragStart.y)) {
				// create action
				MoveWallComponentAction action = new MoveWallComponentAction(niche, frontRect.x, frontRect.y, dragStart.x, dragStart.y);

				try {
					// A failed action is logged and never rethrown, so mouse handling goes on.
					action.execute(true);
				}
				catch(Exception exception) {
					Log.logDebug(exception);
				}

				dragStart = null;
			}
		}
	}

	public void processDrag(MouseEvent event, double x, double y) {
		if(activeHandle == handle) {
			PolygonElement polygon = (PolygonElement)node.getChild(0);

			// The inverse transform maps viewer coordinates back into the niche's own space.
			Matrix itm = polygon.combinedTransform().inverse();

			// transform current and last drag position into the niche space
			double p[][] = { {x, lastDragX}, {y, lastDragY} };
			itm.transformPoints(p, 0, p, 0, 2);

			// Only the local x difference is applied, so the niche slides along its wall and never
			// off it.
			double dx = p[0][0]-p[0][1];
			niche.move(dx, 0.0);

			// The last point is advanced after each step so moves add up as deltas and are never
			// applied twice.
			lastDragX = x;
			lastDragY = y;
		}
	}
}
