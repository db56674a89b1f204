/*
 * An abstract wall-mounted object is placed by a front rectangle in wall coordinates: x along the
 * wall, y above the ground, plus width and height. Top-view outlines combine the rectangle's x
 * range with the wall's depth coordinates, and the wall transform maps them to plan coordinates in
 * point lists that are reused between calls. Two niche depths and a niche height describe recesses
 * on either side of the wall. move, resize and setBounds try a change, ask the wall to check it,
 * then either refresh the wall and dimension lines or roll back. Most methods dereference wall, so
 * it must be set first.
 */
package com.belretra.eroom;

import com.belretra.eroom.undoable.ReshapeWallComponentUndoableEdit;
import com.belretra.unit.LengthUnits;
import com.belretra.unit.UnitValue;
import com.belretra.xml.XMLWriter;

import esign.Bounds3D;
import esign.DoubleRectangle;
import esign.UndoRedoManager;
import esign.Vector2d;

import java.awt.Color;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Vector;

public abstract class WallComponent extends RoomObject {

	DoubleRectangle frontShape = new DoubleRectangle();
	/**
	 * Storage order, not front/back: index 0 is cut inward from depthCoords[1] and index 1 from
	 * depthCoords[0]; getFrontNiche and getBackNiche map them by the sign of
	 * closedGroupOrientation().
	 */
	double[] nicheDepths = new double[] {0, 0};
	double nicheHeight = 0;
	/**
	 * Four Vector2d filled by getPoints; callers receive this same Vector, so its contents change
	 * on the next call.
	 */
	private Vector points = new Vector();
	/**
	 * One reusable four-point list per niche edge, overwritten by each getNichePoints call for
	 * that edge.
	 */
	private Vector[] nichePoints = new Vector[] {new Vector(), new Vector()};
	Wall wall;
	/**
	 * Last value seen from wall.closedGroupOrientation(). processAdd compares only its sign with the
	 * current value.
	 */
	private double closedGroupValue = 0;
	/**
	 * Scratch array for getNichePoints, row 0 holding x and row 1 holding y of four corners,
	 * transformed in place.
	 */
	private double[][] nicheCoords = new double[2][4];
	/**
	 * Each getter converts into its own cached UnitValue and returns it, so a returned value is
	 * overwritten by the next call to the same getter.
	 */
	private UnitValue positionXValue = new UnitValue(LengthUnits.getSymbols());
	private UnitValue positionYValue = new UnitValue(LengthUnits.getSymbols());
	private UnitValue widthValue = new UnitValue(LengthUnits.getSymbols());
	private UnitValue heightValue = new UnitValue(LengthUnits.getSymbols());
	private UnitValue frontNicheValue = new UnitValue(LengthUnits.getSymbols());
	private UnitValue backNicheValue = new UnitValue(LengthUnits.getSymbols());
	private UnitValue nicheHeightValue = new UnitValue(LengthUnits.getSymbols());

	protected WallComponent(double width, double height, Color color) {
		frontShape.width = width;
		frontShape.height = height;
		// Preallocates the corner points so later geometry calls only overwrite them.
		for (int i = 0; i < 4; i++) {
			points.addElement(new Vector2d());
		}
		for (int i = 0; i < 4; i++) {
			nichePoints[0].addElement(new Vector2dNiche(this));
		}
		for (int i = 0; i < 4; i++) {
			nichePoints[1].addElement(new Vector2dNiche(this));
		}
	}

	@Override
	public RoomObject getParent() {
		return wall;
	}

	@Override
	public void processAdd() {
		// If the sign of closedGroupOrientation() flips between positive and non-positive, the two niche
		// depths are swapped. This keeps front and back pointing at the same faces that
		// getFrontNiche and getBackNiche read. The field starts at 0, so a first add to a positive
		// group swaps once.
		double closedGroup;
		if ((closedGroup = wall.closedGroupOrientation()) > 0 && closedGroupValue <= 0 ||
			closedGroup <= 0 && closedGroupValue > 0) {
			// Example: depths {0.1, 0.2} with stored value 0 and new orientation 1 become {0.2,
			// 0.1}; a later add with orientation 2 swaps nothing.
			double small = nicheDepths[0];
			nicheDepths[0] = nicheDepths[1];
			nicheDepths[1] = small;
			closedGroupValue = closedGroup;
		}
	}

	@Override
	public Bounds3D getBounds() {
		double[][] points = getTopPoints(null);
		// Wall-local corners are mapped into plan coordinates in place.
		wall.getTransform().transform(points, 0, points, 0, points[0].length);
		Bounds3D b = toBounds(points);
		// The plan box's second axis becomes z/depth, and the vertical y/height are taken from
		// frontShape instead.
		b.z = b.y;
		b.y = frontShape.y;
		b.depth = b.height;
		b.height = frontShape.height;
		return b;
	}

	public DoubleRectangle getFrontShape() {
		return frontShape;
	}

	/**
	 * Returns the points of the top projection of the shape.
	 * The given depth coords are used instead of the wall's depth coords when not null.
	 */
	public double[][] getTopPoints(double[] depthCoords) {
		if (wall == null) {
			return null;
		}
		if (depthCoords == null) {
			depthCoords = wall.getDepthCoords();
		}
		// Corner order is (x, d1), (x, d0), (right, d0), (right, d1); example x=1, width=0.8,
		// depths {0, 0.3} gives x {1, 1, 1.8, 1.8} and y {0.3, 0, 0, 0.3}, still in wall-local
		// coordinates.
		double right = frontShape.x + frontShape.width;
		return new double[][] {
			{frontShape.x, frontShape.x, right, right},
			{depthCoords[1], depthCoords[0], depthCoords[0], depthCoords[1]}
		};
	}

	public double[][] getTopPointsNiche(int index, double[] depthCoords) {
		if (wall == null) {
			return null;
		}
		if (depthCoords == null) {
			depthCoords = wall.getDepthCoords();
		}
		double right = frontShape.x + frontShape.width;
		double y1 = depthCoords[0];
		double y2 = depthCoords[1];
		// Any index other than 0 is treated as niche 1. Example depths {0, 0.3}, nicheDepths {0.1,
		// 0.05}: index 0 spans y 0.2 to 0.3, index 1 spans 0 to 0.05.
		if (index == 0) {
			y1 = depthCoords[1] - nicheDepths[0];
		} else {
			y2 = depthCoords[0] + nicheDepths[1];
		}
		return new double[][] {
			{frontShape.x, frontShape.x, right, right},
			{y2, y1, y1, y2}
		};
	}

	public Vector getNichePoints(int edge, double[] depthCoords) {
		Vector points;
		double[][] nicheCoordsIn = null;
		double y1, y2;
		double right = frontShape.x + frontShape.width;
		if (depthCoords == null) {
			depthCoords = wall.getDepthCoords();
		}
		// Edge 1 is the niche cut from depthCoords[0], any other edge the one cut from
		// depthCoords[1].
		if (edge == 1) {
			y1 = depthCoords[0];
			y2 = depthCoords[0] + nicheDepths[1];
			points = nichePoints[1];
			nicheCoords[0][0] = frontShape.x;
			nicheCoords[1][0] = y1;
			nicheCoords[0][1] = frontShape.x;
			nicheCoords[1][1] = y2;
			nicheCoords[0][2] = right;
			nicheCoords[1][2] = y2;
			nicheCoords[0][3] = right;
			nicheCoords[1][3] = y1;
		} else {
			y1 = depthCoords[1] - nicheDepths[0];
			y2 = depthCoords[1];
			points = nichePoints[0];
			nicheCoords[0][0] = frontShape.x;
			nicheCoords[1][0] = y2;
			nicheCoords[0][1] = frontShape.x;
			nicheCoords[1][1] = y1;
			nicheCoords[0][2] = right;
			nicheCoords[1][2] = y1;
			nicheCoords[0][3] = right;
			nicheCoords[1][3] = y2;
		}
		// Corners go to plan coordinates and into the Vector2dNiche objects of the chosen list,
		// which is returned shared rather than copied.
		wall.getTransform().transform(nicheCoords, 0, nicheCoords, 0, 4);
		for (int i = 0; i < 4; i++) {
			((Vector2d)points.elementAt(i)).set(nicheCoords[0][i], nicheCoords[1][i]);
		}
		return nichePoints[edge];
	}

	public boolean includeNicheInFloor(int index) {
		// A niche counts only when both its own depth and the shared niche height are nonzero.
		return nicheDepths[index] != 0.0
			&& nicheHeight != 0;
	}

	public double[] getNicheParams() {
		// Returns a new array in storage order, not front/back order.
		return new double[] {nicheDepths[0], nicheDepths[1], nicheHeight};
	}

	public Wall getWall() {
		return wall;
	}

	@Override
	public Vector getPoints() {
		double[][] np = getTopPoints(null);
		if (np == null) {
			return null;
		}
		wall.getTransform().transform(np, 0, np, 0, np[0].length);
		for (int i = 0; i < np[0].length; i++) {
			((Vector2d)points.elementAt(i)).set(np[0][i], np[1][i]);
		}
		return points;
	}

	@Override
	public void processRemoval() {
		if (wall != null) {
			wall.remove(this);
		}
	}

	public void setX(double x) {
		// Reuses move so x changes pass the same constraint check and rollback.
		move(x - frontShape.x, 0);
	}

	public void move(double dx, double dy) {
		// store original position
		double oldX = frontShape.x;
		double oldY = frontShape.y;
		// try new position
		frontShape.x += dx;
		frontShape.y += dy;

		// Example: nicheHeight 0.8, y 1.0, dy -0.3 gives y 0.7, which is below the niche, so the
		// old position is restored.
		if (frontShape.y >= nicheHeight // it can't be moved down the nicheheight to the ground
			&& wall.checkComponentConstraints(this)) {
			wall.insertComponent(this);
			updateRepresentations();
			// A nonzero niche makes the wall's geometry depend on the component's position, so the
			// full updateGeometry runs; otherwise refreshing the wall's representations is enough.
			if (nicheDepths[0] != 0 || nicheDepths[1] != 0) {
				wall.updateGeometry(false, false, null);
			} else {
				wall.updateRepresentations();
			}
			updateDimensioningLines();
		} else {
			// restore position
			frontShape.x = oldX;
			frontShape.y = oldY;
		}
	}

	public void resize(double dW, double dH) {
		// store original shape
		double oldWidth = frontShape.width;
		double oldHeight = frontShape.height;
		double oldX = frontShape.x;
		double oldY = frontShape.y;
		// try new shape
		frontShape.width += dW;
		frontShape.height += dH;
		// Keeps the right edge inside the wall by shifting x left. Example: wall width 4, x 3.5,
		// width 0.4 grown by 0.3 gives x 3.3.
		if (frontShape.x + frontShape.width > wall.getWidthInternal()) {
			frontShape.x = wall.getWidthInternal() - frontShape.width;
		}
		if (frontShape.y + frontShape.height > wall.getHeightInternal()) {
			frontShape.y = wall.getHeightInternal() - frontShape.height;
			// If pulling the top down would push the bottom below the niche, y is kept and the
			// wall's constraint check decides alone.
			if (frontShape.y < nicheHeight) { // it cannot intersect niche
				frontShape.y = oldY;
			}
		}
		if (wall.checkComponentConstraints(this)) {
			updateRepresentations();
			if (nicheDepths[0] != 0 || nicheDepths[1] != 0) {
				wall.updateGeometry(false, false, null);
			} else {
				wall.updateRepresentations();
			}
			updateDimensioningLines();
		} else {
			// restore shape
			frontShape.width = oldWidth;
			frontShape.height = oldHeight;
			frontShape.x = oldX;
			frontShape.y = oldY;
		}
	}

	public void setBounds(DoubleRectangle rectangle2) {
		// store old shape
		DoubleRectangle old = new DoubleRectangle(frontShape.x, frontShape.y, frontShape.width, frontShape.height);
		// try new shape
		frontShape.setRect(rectangle2.x, rectangle2.y, rectangle2.width, rectangle2.height);
		// Only the wall's constraints decide here; the nicheHeight floor that move applies is not
		// checked.
		if (wall.checkComponentConstraints(this)) {
			updateRepresentations();
			if (nicheDepths[0] != 0 || nicheDepths[1] != 0) {
				wall.updateGeometry(false, false, null);
			} else {
				wall.updateRepresentations();
			}
			updateDimensioningLines();
		} else {
			// restore old shape
			frontShape.setRect(old.x, old.y, old.width, old.height);
		}
	}

	public void resizeNiches(double nicheSize1, double nicheSize2, double height) {
		double wallDepth = wall.getDepthInternal();
		// Both depths together must be strictly less than the wall depth, and the component bottom
		// must be at or above the new height; otherwise nothing changes. Example: wall depth 0.3
		// with 0.1 + 0.2 is rejected.
		if (wallDepth > nicheSize1 + nicheSize2 && frontShape.y >= height) {
			nicheDepths[0] = nicheSize1;
			nicheDepths[1] = nicheSize2;
			nicheHeight = height;
			wall.updateGeometry(false, false, null);
		}
	}

	public void update() {
		updateRepresentations();
	}

	public void setColor(Color color) {}

	public void setTexture(String texture) {}

	public void setFrontShape(DoubleRectangle frontShape) {
		// Writes frontShape without a constraint check or any refresh, unlike setBounds.
		this.frontShape.copyFrom(frontShape);
	}

	public void setNicheDepth(int index, double depth) {
		// Raw storage-index setter with no check and no geometry update.
		nicheDepths[index] = depth;
	}

	public void setNicheHeightInternal(double height) {
		this.nicheHeight = height;
	}

	@Override
	public void writeAttributes(XMLWriter writer) throws IOException {
		super.writeAttributes(writer);
		writer.writeAttribute("x", Double.toString(frontShape.x));
		writer.writeAttribute("y", Double.toString(frontShape.y));
		writer.writeAttribute("width", Double.toString(frontShape.width));
		writer.writeAttribute("height", Double.toString(frontShape.height));
		// Front is written from index 0 and back from index 1 whatever the orientation, and
		// parseAttributes reads them back the same way, so a save and load keep storage order.
		writer.writeAttribute("nicheDepthFront", Double.toString(nicheDepths[0]));
		writer.writeAttribute("nicheDepthBack", Double.toString(nicheDepths[1]));
		writer.writeAttribute("nicheHeight", Double.toString(nicheHeight));
	}

	@Override
	public boolean parseAttributes(Hashtable attributes) {
		String value;
		// Each attribute is optional and a missing one keeps the current value; a non-numeric
		// value throws NumberFormatException from Double.
		if ((value = (String)attributes.get("x")) != null) {
			frontShape.x = new Double(value).doubleValue();
		}
		if ((value = (String)attributes.get("y")) != null) {
			frontShape.y = new Double(value).doubleValue();
		}
		if ((value = (String)attributes.get("width")) != null) {
			frontShape.width = new Double(value).doubleValue();
		}
		if ((value = (String)attributes.get("height")) != null) {
			frontShape.height = new Double(value).doubleValue();
		}
		if ((value = (String)attributes.get("nicheDepthFront")) != null) {
			nicheDepths[0] = new Double(value).doubleValue();
		}
		if ((value = (String)attributes.get("nicheDepthBack")) != null) {
			nicheDepths[1] = new Double(value).doubleValue();
		}
		if ((value = (String)attributes.get("nicheHeight")) != null) {
			nicheHeight = new Double(value).doubleValue();
		}
		return super.parseAttributes(attributes);
	}

	public UnitValue getPositionX() {
		// The internal double goes through BigDecimal into the display unit held by the cached
		// value.
		LengthUnits.getConverter().convertInPlace(new BigDecimal(frontShape.x), positionXValue);
		return positionXValue;
	}

	public void setPositionX(UnitValue value) {
		double x = LengthUnits.getConverter().convert(value).doubleValue();
		// Converts to the internal unit and moves by the difference, so a rejected move leaves x
		// unchanged.
		move(x - frontShape.x, 0);
	}

	public UnitValue getPositionY() {
		LengthUnits.getConverter().convertInPlace(new BigDecimal(frontShape.y), positionYValue);
		return positionYValue;
	}

	public void setPositionY(UnitValue value) {
		double y = LengthUnits.getConverter().convert(value).doubleValue();
		move(0, y - frontShape.y);
	}

	public UnitValue getWidth() {
		LengthUnits.getConverter().convertInPlace(new BigDecimal(frontShape.width), widthValue);
		return widthValue;
	}

	public void setWidth(UnitValue value) {
		double width = LengthUnits.getConverter().convert(value).doubleValue();
		// Zero or negative widths are ignored, while setHeight lets zero through.
		if (width <= 0) {
			return;
		}
		ReshapeWallComponentUndoableEdit edit = null;
		UndoRedoManager undoManager = getRoom().getUndoManager();
		// An undo edit wraps the change only when the manager's update level is above zero, and it
		// is posted only if something changed, so a rejected resize records nothing.
		if (undoManager.getUpdateLevel() > 0) {
			edit = new ReshapeWallComponentUndoableEdit(this);
			edit.beginEdit();
		}
		resize(width - frontShape.width, 0);
		if (edit != null) {
			edit.endEdit();
			if (edit.changed()) {
				undoManager.postEdit(edit);
			}
		}
	}

	public UnitValue getHeight() {
		LengthUnits.getConverter().convertInPlace(new BigDecimal(frontShape.height), heightValue);
		return heightValue;
	}

	public void setHeight(UnitValue value) {
		double height = LengthUnits.getConverter().convert(value).doubleValue();
		if (height < 0) {
			return;
		}
		ReshapeWallComponentUndoableEdit edit = null;
		UndoRedoManager undoManager = getRoom().getUndoManager();
		if (undoManager.getUpdateLevel() > 0) {
			edit = new ReshapeWallComponentUndoableEdit(this);
			edit.beginEdit();
		}
		resize(0, height - frontShape.height);
		if (edit != null) {
			edit.endEdit();
			if (edit.changed()) {
				undoManager.postEdit(edit);
			}
		}
	}

	public UnitValue getFrontNiche() {
		double nicheValue;
		// Positive orientation reads front from index 0, otherwise from index 1, matching the swap
		// in processAdd.
		if (wall.closedGroupOrientation() > 0) {
			nicheValue = nicheDepths[0];
		} else {
			nicheValue = nicheDepths[1];
		}
		LengthUnits.getConverter().convertInPlace(new BigDecimal(nicheValue), frontNicheValue);
		return frontNicheValue;
	}

	public void setFrontNiche(UnitValue value) {
		double nicheValue = LengthUnits.getConverter().convert(value).doubleValue();
		if (wall.closedGroupOrientation() > 0) {
			// Example: with orientation 1, a front value of 0.1 becomes resizeNiches(0.1,
			// nicheDepths[1], nicheHeight).
			resizeNiches(nicheValue, nicheDepths[1], nicheHeight);
		} else {
			resizeNiches(nicheDepths[0], nicheValue, nicheHeight);
		}
	}

	public UnitValue getBackNiche() {
		double nicheValue;
		if (wall.closedGroupOrientation() > 0) {
			nicheValue = nicheDepths[1];
		} else {
			nicheValue = nicheDepths[0];
		}
		LengthUnits.getConverter().convertInPlace(new BigDecimal(nicheValue), backNicheValue);
		return backNicheValue;
	}

	public void setBackNiche(UnitValue value) {
		double nicheValue = LengthUnits.getConverter().convert(value).doubleValue();
		if (wall.closedGroupOrientation() > 0) {
			resizeNiches(nicheDepths[0], nicheValue, nicheHeight);
		} else {
			resizeNiches(nicheValue, nicheDepths[1], nicheHeight);
		}
	}

	public UnitValue getNicheHeight() {
		LengthUnits.getConverter().convertInPlace(new BigDecimal(nicheHeight), nicheHeightValue);
		return nicheHeightValue;
	}

	public void setNicheHeight(UnitValue value) {
		double nicheValue = LengthUnits.getConverter().convert(value).doubleValue();
		// Negative heights are ignored; depth and position limits are checked in resizeNiches.
		if (nicheValue < 0) {
			return;
		}
		resizeNiches(nicheDepths[0], nicheDepths[1], nicheValue);
	}

	/**
	 * Takes the owning component but stores nothing from it, so each point carries only Vector2d
	 * state.
	 */
	public static class Vector2dNiche extends Vector2d {

		public Vector2dNiche(WallComponent component) {}

	}
}
