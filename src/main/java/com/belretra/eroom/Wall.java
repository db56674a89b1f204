package com.belretra.eroom;

import com.belretra.eroom.command.AddFloorCmd;
import com.belretra.unit.AngleUnits;
import com.belretra.unit.LengthUnits;
import com.belretra.unit.UnitValue;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.KeyValuePair;
import com.belretra.util.Log;
import com.belretra.xml.XMLWriter;

import esign.AxisAngle2;
import esign.Bounds3D;
import esign.Matrix;
import esign.DoubleRectangle;
import esign.RegionShape;
import esign.Vector2d;
import esign.Vector32;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Models walls, similar to the physical objects in a room. One Wall object has
 * a start and end spatial points, an associated height and other properties,
 * and it may contain {@link WallComponent}s.
 * Connected Walls form a closed polygon and within a polygon they may share a
 * common {@link Floor}.
 */
public class Wall extends RoomObject implements Standalone {

	/** Start and end point. */
	private Vector2d[] points = new Vector2d[2];
	
	/** Reusable vector used by getPoints(). */
	private Vector pointCache = new Vector();
	
	/** Direction calculated from the start and end point. Not normalized. */
	private Vector2d direction = new Vector2d();

	/** Conected neighbour Walls. */
	Wall[] neighbours = new Wall[2];

	/** Temporary ID for linking this wall with the left neighbour Wall during
	 * loading. */
	private int leftNeighbourId = -1;

	/** Temporary ID for linking this wall with the right neighbour Wall during
	 * loading. */
	private int rightNeighbourId = -1;
	
	/** The wall's polygon (rectangle) resulting from intersecting it's left and
	 * right neighbours. The array has 2 rows: the first row contains x
	 * coordinates, the second row contains y coordinates. */
	private double[][] wallPolygon;

	/** The wall's polygon in the local coordinate system of the wall. The
	 * array has 2 rows: the first row contains x coordinates, the second row
	 * contains y coordinates. */
	private double[][] localPolygon = new double[2][4];

	/** The transform matrix that transforms a point from the local coordinate
	 * system of the wall to world coordinates. Values is calculated and
	 * cached in updateGeometry(). */
	private Matrix transform = new Matrix();

	/** Inverse of the transform matrix above. */
	private Matrix inverseTransform = new Matrix();

	/** The rotation of this Wall, accounting for the angle of the wall in
	 * the room. */
	private AxisAngle2 rotation = new AxisAngle2(0.0f, 1.0f, 0.0f, 0.0f);

	/** The translation of this Wall, accounting for the offset of the
	 * wall. */
	private Vector32 translation = new Vector32(0.0f, 0.0f, 0.0f);

	/** The wall's angle between the previous wall. */
	private double angle;

	/** The wall's height. */
	private double height = 2.3;
	
	/**
	 * The wall's depth. Determines how much are the points of the wall offset
	 * in one direction from the room center line.
	 */
	private double depth = 0.2;

	/** Pre-calculated length of the wall. */
	private double length = -1;

	/** If this flag is set to true, this Wall cannot be moved by user actions. */
	private boolean fixed = false;

	/** The front texture. */
	private String frontTexture = null;
	
	/** The front color. */
	private Color frontColor = Color.white;

	/** Contains contained WallCompoenents like door and windows. */
	private Vector components = new Vector();

	/** The floor attached to this wall. */
	Floor floor;

	/** The command that gets started when this wall closes a wall group and
	 * that allows to add a corresponding floor. See {@link AddFloorCmd}. */
	private AddFloorCmd addFloorCmd = new AddFloorCmd(this);
	
	/** The list of available front textures. */
	private Vector frontTextures = new Vector();
	
	/** The object that receives events related to this wall. */
	private WallListener wallListener = null;
	
	/** The currently selected point of the wall, which is used by the parameter
	 * dialog and by the move-point operation. */
	private int selectedPoint = 0;

	/** A two-element array, that we return by {@link #getDepthCoords()}. */
	private double[] depthCoords = new double[2];

	/** The x value of the currently selected wall point. */
	private UnitValue positionXValue = new UnitValue(
			LengthUnits.getSymbols());

	/** The y value of the currently selected wall point. */
	private UnitValue positionYValue = new UnitValue(
			LengthUnits.getSymbols());

	/** The wall width. */
	private UnitValue widthValue = new UnitValue(LengthUnits.getSymbols());

	/** Array reused by {@link #setWidth(UnitValue)}. */
	private double[][] scratch = new double[2][1];
	
	/** The angle setting. */
	private UnitValue angleValue =
			new UnitValue(AngleUnits.getSymbols());
	
	/** The height setting. */
	private UnitValue heightValue = new UnitValue(LengthUnits.getSymbols());

	/** The depth setting. */
	private UnitValue depthValue = new UnitValue(LengthUnits.getSymbols());

	/** Initializes a Wall by reading some values from the application
	 * properties. */
	public Wall() {
		String val;
		// A non-numeric value makes Double.valueOf throw NumberFormatException.
		if ((val = ApplicationConfig.getProperty("Wall.height")) != null) {
			height = Double.valueOf(val).doubleValue();
		}
		if ((val = ApplicationConfig.getProperty("Wall.depth")) != null) {
			depth = Double.valueOf(val).doubleValue();
		}
		if ((val = ApplicationConfig.getProperty("Wall.frontTexture")) != null) {
			frontTexture = new String(val);
		}
		Color c;
		if ((c = ApplicationConfig.getColorProperty("Wall.frontColor"))
				!= null) {
			frontColor = c;
		}

		// Default start and end point.
		points[0] = new Vector2d(0.0, 0.0);
		points[1] = new Vector2d(0.0, 10.0);

		// Runs before anything reads wallPolygon, such as getBounds.
		updateGeometry(false, false, null);

		// Initialize the front textures.
		addTextures("media/wall/finery", getLocalizedString("Finery"));
		addTextures("media/wall/wallpaper", getLocalizedString("Wallpaper"));
		addTextures("media/wall/clinker", getLocalizedString("Clinker"));

		// Needs at least one texture file in the three directories, or elementAt(0) throws.
		if (frontTexture == null) {
			frontTexture = ((KeyValuePair) frontTextures.elementAt(0))
					.getKey()
					.toString();
		}

		// Create the parameter groups.
		ParameterGroup sizeGroup =
				new ParameterGroup("SizeGroup", 1);
		sizeGroup.setPrefix("Wall.param.");
		sizeGroup.setControllType(2);
		parameters.add(sizeGroup);

		sizeGroup.add(new Parameter("PositionX"));
		sizeGroup.add(new Parameter("PositionY"));
		sizeGroup.add(new Parameter("Width"));
		sizeGroup.add(new Parameter("Angle"));
		sizeGroup.add(new Parameter("Height"));
		sizeGroup.add(new Parameter("Depth"));
		sizeGroup.add(new Parameter("Fixed"));

		ParameterGroup lookGroup =
				new ParameterGroup("LookGroup", 1);
		lookGroup.setPrefix("Wall.param.");
		lookGroup.setControllType(1);
		parameters.add(lookGroup);

		lookGroup.add(new Parameter("FrontTextures"));
		lookGroup.add(new Parameter("FrontColor"));
	}

	/** Adds textures from a directory that is given as the first parameter
	 * to this wall's list of textures. */
	private void addTextures(String fileName, String label) {
		String[] files = (new File(fileName)).list();
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			KeyValuePair p =
					new KeyValuePair(fileName + "/" + files[i], label);
			frontTextures.addElement(p);
		}
	}
	
	/** Returns the XML tag this object is serialized to. */
	@Override
	public String getXMLTagName() {
		return "Wall";
	}
	
	/** Returns the bounds of the wall. The dimensions are returned in 3D
	 * coordinates. */
	@Override
	public Bounds3D getBounds() {
		Bounds3D b = toBounds(wallPolygon);
		
		// Move the horizontal y extent to z and use the wall height as y
		// extent.
		b.z = b.y;
		b.y = 0;
		b.depth = b.height;
		b.height = height;
		
		return b;
	}
	
	/** Returns the listener to wall events. */
	public WallListener getWallListener() {
		return wallListener;
	}
	
	/** Sets the object that will receive wall events. */
	public void setWallListener(WallListener wallListener) {
		this.wallListener = wallListener;
	}
	
	/** Returns the command for adding a floor to this wall. */
	public AddFloorCmd getAddFloorCmd() {
		return addFloorCmd;
	}
	
	/** Replaces the command that adds floor to the current wall. */
	public void setAddFloorCmd(AddFloorCmd addFloorCmd) {
		this.addFloorCmd = addFloorCmd;
	}

	/**
	 * Updates every Wall in the associated wall group and its components.
	 * 
	 * @param side
	 *            positive value if the wall group is right-handed, negative
	 *            value if the wall group is left-handed
	 */
	public void convertWallGroup(double side) {
		Wall w = this;
		// Walks rightwards until the chain ends or comes back to this wall.
		do {
			w.updateGeometry(true, false, null);
			for (Enumeration e = w.components.elements(); e.hasMoreElements();) {
				WallComponent c = (WallComponent) e.nextElement();
				c.update();
			}
			
			// See if we need to correct the dimension lines.
			if (side != 0) {
				double hordisp;
				for (Enumeration en = w.dimensioningLines.elements();
						en.hasMoreElements();) {
					DimensioningLine dl = (DimensioningLine) en.nextElement();
					hordisp = dl.getDistanceInternal();
					if (hordisp == -0.4) {
						if (hordisp < 0.0 && side > 0.0
								|| hordisp > 0.0 && side < 0.0) {
							dl.setDistanceInternal(-hordisp);
						}
					}
				}
			}

		} while ((w = w.getNeighbour(1)) != null && w != this);
	}

	/**
	 * Calculates and returns a wall polygon without trimming corners.
	 */
	public double[][] createSimpleWallPolygon() {
		// Offset the wall sides from the center line depending on the
		// orientation of the closed group.
		double closedGroup = closedGroupOrientation();
		// Side offsets are the unit normal scaled by the depth. An open chain splits the depth
		// evenly. A closed group puts the whole depth on one side, picked by its orientation. With
		// length 0 all offsets stay 0, which avoids dividing by zero.
		double leftY = 0.0;
		double rightY = 0.0;
		double rightX = 0.0;
		double leftX = 0.0;
		double l = depth;
		if (length != 0.0) {
			if (closedGroup == 0.0) {
				// Example: direction (0,10), length 10, depth 0.2 gives leftX = rightX = 0.1 and
				// leftY = rightY = 0, so the sides lie at x = -0.1 and x = 0.1.
				double l2 = l / 2;
				rightY = leftY = l2 * direction.x / length;
				leftX = rightX = l2 * direction.y / length;
			} else if (closedGroup > 0.0) {
				leftY = l * direction.x / length;
				leftX = l * direction.y / length;
			} else {
				rightY = l * direction.x / length;
				rightX = l * direction.y / length;
			}
		}

		// Create a shallow polygon.
		double[][] polygon = {{points[0].x - leftX, points[0].x + rightX,
				points[1].x + rightX, points[1].x - leftX},
				{points[0].y + leftY, points[0].y - rightY, points[1].y - rightY,
				points[1].y + leftY}};
		// Vertex order is start-left, start-right, end-right, end-left. getWallBottomPolygon
		// relies on corners 0 and 1 being at the start and corners 2 and 3 at the end.
		return polygon;
	}

	/** 
	 * Updates the various cached geometrical values (e.g. orientation,
	 * neighbour polygons).
	 *  
	 * @param useLeft
	 *            whether to update the left neighbour or not
	 * @param useRight
	 *            whether to update the right neighbour or not
	 * @param previousWall
	 *            the wall that triggered this update, or null
	 */
	final void updateGeometry(boolean useLeft, boolean useRight,
			Wall previousWall) {
		// Compute the length of the wall, avoiding a negative square root.
		direction.x = points[1].x - points[0].x;
		direction.y = points[1].y - points[0].y;
		double d = direction.x * direction.x + direction.y * direction.y;
		if (d < 0.0) {
			length = 0.0;
		} else {
			length = Math.sqrt(d);
		}

		// Calculate the rotation and transform matrices.
		if (length != 0.0) {
			// Normalize direction.
			double dx = direction.x / length;
			// Only reached for a non-zero length. A zero-length wall keeps the transform, inverse
			// and rotation from the previous update.
			double dy = direction.y / length;

			// Set the tranform matrix so that it includes the rotation and
			// translation.
			transform.setTransform(dx, dy, -dy, dx, points[0].x, points[0].y);

			// Cache the inverse transform.
			inverseTransform = transform.inverse();

			// Create axis-angle.
			if (dy < 0) {
				// The result equals minus atan2(dy, dx). The default wall (0,0) to (0,10) has dx =
				// 0 and dy = 1, which gives -PI/2.
				rotation.angle = (float) Math.acos(dx);
			} else {
				rotation.angle = (float) -Math.acos(dx);
			}
		}
		// Plan y becomes 3D z, matching getBounds.
		translation.x = (float) points[0].x;
		translation.z = (float) points[0].y;

		// Get the simple wall polygon without regard to the neighboor walls.
		wallPolygon = createSimpleWallPolygon();

		// Join the polygon with the polygons of the neighbour walls.
		if (neighbours[0] != null) {
			// The recursive calls pass false, false so an update spreads only one wall to each
			// side and cannot travel round a closed group forever.
			if (useLeft) {
				neighbours[0].updateGeometry(false, false, this);
			}

			// Now recompute the polygons of both walls.
			double[][][] pp = RegionShape.computeJoin(neighbours[0]
					.getWallPolygon(), wallPolygon);
			// The neighbour's simple polygon is rebuilt first so the join trims both fresh
			// polygons. The right join below starts from the left-trimmed result, so wallPolygon
			// ends up with both corners trimmed.
			neighbours[0].wallPolygon = pp[0];
			wallPolygon = pp[1];

			// Skips the wall that started this update, since that wall refreshes its own local
			// polygon and representations after all joins are done.
			if (neighbours[0] != previousWall) {
				// Now compute the polygons in relation to the local geometry.
				neighbours[0].recomputeLocalPolygon();

				// Update the geometry of the representations.
				neighbours[0].updateRepresentations();
			}
			
			// Update the angle to the wall on the left.
			updateAngle();
		}
		if (neighbours[1] != null) {
			if (useRight) {
				neighbours[1].updateGeometry(false, false, this);
			}

			// Now recompute the polygons of both walls.
			double[][][] pp = RegionShape.computeJoin(wallPolygon, neighbours[1]
					.getWallPolygon());
			wallPolygon = pp[0];
			neighbours[1].wallPolygon = pp[1];

			if (neighbours[1] != previousWall) {
				neighbours[1].recomputeLocalPolygon();
				neighbours[1].updateRepresentations();
			}
		}

		// A non-null previousWall leaves this wall's local polygon, representations and floor to
		// the caller.
		if (previousWall == null) {
			// Now compute the polygons in relation to the local geometry.
			recomputeLocalPolygon();

			// Update the geometry of the representations.
			updateRepresentations();

			// Let the floor update its geometry.
			if (floor != null) {
				floor.update();
			}
		}

		// Update the dimensioning lines.
		updateDimensioningLines();

		// Update the respective wall components.
		for (int i = 0; i < components.size(); i++) {
			WallComponent wc = (WallComponent) components.elementAt(i);
			wc.updateDimensioningLines();
		}
	}

	/** Updates the angle of the current wall. We store the angle to the wall on
	 * the left, but we update it when this wall moves. */
	private void updateAngle() {
		// The dot product divided by both lengths is the cosine between the two directions.
		double d =
			neighbours[0].direction.x * direction.x
			+ neighbours[0].direction.y * direction.y;
		double l = neighbours[0].length * length;
		if (l != 0.0) {
			d /= l;
			// Rounding can push the cosine slightly past 1 or -1, where acos returns NaN.
			if (d > 1.0) {
				d = 1.0;
			} else if (d < -1.0) {
				d = -1.0;
			}
			// The sign of the cross product picks the turn direction. Left direction (1,0) and
			// this direction (0,1) give cosine 0 and determinant -1, so angle = -PI + PI/2 =
			// -PI/2. Walls continuing straight give PI or -PI. If either length is zero, the angle
			// is left unchanged.
			double determinant = neighbours[0].direction.y * direction.x
					- neighbours[0].direction.x * direction.y;
			if (determinant > 0.0) {
				angle = Math.PI - Math.acos(d);
			} else {
				angle = - Math.PI + Math.acos(d);
			}
		}
	}

	/** Calculates the local polygon from the wall polygon and assigns the
	 * result to {@link #localPolygon}. */
	public void recomputeLocalPolygon() {
		// localPolygon has four columns, so wallPolygon must not hold more than four points.
		inverseTransform.transformPoints(wallPolygon, 0, localPolygon, 0,
				wallPolygon[0].length);
	}

	/** Returns the matrix that transforms local to world coordinates. */
	public Matrix getTransform() {
		return transform;
	}
	
	/** Transforms a global coordinate to the local coordinate system of the
	 * wall. */
	public double[][] getLocalPoint(double x, double y) {
		double[][] p = {{x}, {y}};
		inverseTransform.transformPoints(p, 0, p, 0, 1);
		return p;
	}

	// ############################ Wall properties ###########################

	/**
	 * Queries whether the Wall is fixed, i.e. whether it may be moved by user
	 * actions.
	 * 
	 * @param endIndex
	 *            either the start (0) or the end index (1) of the wall
	 * @return true if this Wall is fixed, false otherwise
	 */
	public boolean isFixed(int endIndex) {
		// A point counts as fixed when this wall or the neighbour sharing that point is fixed,
		// because moving a shared point drags the neighbour along.
		if (fixed || neighbours[endIndex] != null
				&& neighbours[endIndex].fixed) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the Wall's rotation or angle.
	 * 
	 * @param angle true to return the rotation angle, false to return the
	 *        angle to the left neighbour
	 * @return the angle in radians
	 */
	public double getAngle(boolean angle) {
		double a;
		if (angle) {
			a = rotation.angle;
		} else {
			a = this.angle;
			// Wraps into [0, 2PI). A negatively oriented group maps it into (-2PI, 0] instead.
			if (a < 0) {
				a += 2 * Math.PI;
			}
			if (closedGroupOrientation() < 0) {
				a = -(2 * Math.PI - a);
			}
		}
		return a;
	}

	/** Returns the wall's rotation. */
	public AxisAngle2 getRotation() {
		return rotation;
	}

	/** Returns the wall's translation. */
	public Vector32 getTranslation() {
		return translation;
	}

	/**
	 * Returns the wall width. The width of the wall is the horizontal distance
	 * between its start and end point.
	 * 
	 * @return the width
	 */
	public double getWidthInternal() {
		return length;
	}

	/**
	 * Returns this wall's height.
	 * 
	 * @return the height
	 */
	public double getHeightInternal() {
		return height;
	}

	/**
	 * Returns this wall's depth.
	 * 
	 * @return the depth
	 */
	public double getDepthInternal() {
		return depth;
	}

	/**
	 * Calculates the offsets of the wall sides from the wall's center line.
	 * Depending on the orientation of the closed group, the result is a couple
	 * of numbers, one negative and one positive, or one of them is zero.
	 * 
	 * @return an array of two values, the offset of the one side and the
	 *         offset of the other side
	 */
	public double[] getDepthCoords() {
		double left = closedGroupOrientation();
		// The same array is returned on every call, so callers must copy it if they keep it. Depth
		// 0.2 gives [-0.1, 0.1] for an open chain, [0, 0.2] for a positive group and [-0.2, 0] for
		// a negative one.
		depthCoords[0] = 0.0;
		depthCoords[1] = 0.0;
		double l = depth;
		if (left == 0.0) {
			double l2 = l / 2;
			depthCoords[0] = -l2;
			depthCoords[1] = l2;
		} else if (left > 0.0) {
			depthCoords[1] = l;
		} else {
			depthCoords[0] = -l;
		}
		return depthCoords;
	}

	/**
	 * Returns the path to the back texture.
	 * 
	 * @return always null
	 */
	public String getBackTexture() {
		return null;
	}

	/**
	 * Returns the path to the front texture.
	 * 
	 * @return the path, or null if no texture exists
	 */
	public String getFrontTexture() {
		return frontTexture;
	}

	/** Returns the floor that is attached to this wall. */
	public Floor getFloor() {
		return floor;
	}

	/**
	 * Sets a floor to this wall and all it's neighbours.
	 * 
	 * @param f
	 *            the new floor, or null if the existing floor has been
	 *            discarded
	 */
	public void setFloor(Floor f) {
		Wall w = this;
		// Walks right neighbours only. On an open chain, walls to the left of this one keep their
		// floor.
		do {
			w.floor = f;
		} while ((w = w.getNeighbour(1)) != null && w != this);
	}

	/**
	 * Adds a wall component to this wall.
	 * 
	 * @param wc
	 *            the component to add
	 * @param hpos
	 *            the horizontal position at which to attach the component
	 * @return true if the component fits into this wall, false otherwise
	 */
	public boolean add(WallComponent wc, double hpos) {
		// area.x is set before the check, so it stays changed even when the add is refused.
		wc.frontShape.x = hpos;
		if (!checkComponentConstraints(wc)) {
			// We are out of space.
			Log.write(2L,
					"Wall.add() failed: two WallComponents must not overlap");
			return false;
		}
		insertComponent(wc);
		wc.wall = this;
		if (room != null) {
			room.addObjectWithParent(wc, this);
		}

		if (floor != null) {
			// Invoke update() so that a possibly colliding floor is updated.
			updateGeometry(false, false, null);
		}
		return true;
	}

	/**
	 * Removes a wall component from this wall.
	 * 
	 * @param wc
	 *            the component to remove
	 */
	public void remove(WallComponent wc) {
		components.removeElement(wc);
		wc.wall = null;
		if (floor != null) {
			// Invoke update() so that a possibly colliding floor is updated.
			updateGeometry(false, false, null);
		} else {
			updateRepresentations();
		}
	}

	/**
	 * Adjusts a rectangular area on the wall so that it does not intersect with
	 * other {@link WallComponent}s attached to this Wall and the area lies
	 * within the wall.
	 * 
	 * @param area
	 *            the initial area to be adjusted, and returned
	 */
	public void adjustToFreeSpace(DoubleRectangle area) {
		// Keeps a gap of 0.01 between neighbouring components.
		double xmyd = 0.01;
		double left = area.x;
		double right = left + area.width;
		double top = area.y;
		double bottom = top + area.height;
		double prevRight = 0;
		double nextLeft = length;

		// Components are sorted by x, so the first one whose right edge is not left of the area is
		// the obstacle to the right, and prevRight is the last edge before it.
		for (int i = 0; i < components.size(); i++) {
			WallComponent comp = (WallComponent) components.elementAt(i);
			double r = comp.frontShape.x + comp.frontShape.width;
			if (r < left) {
				prevRight = r;
			} else {
				nextLeft = comp.frontShape.x;
				break;
			}
		}

		// The right edge is clamped first and the left edge second, so when the gap is narrower
		// than the area, the width shrinks. Example: length 5, a component at [1,2] and an area at
		// x 1.5 with width 1 end up as x 0.01 with width 0.98.
		if (right > nextLeft - xmyd) {
			right = nextLeft - xmyd;
			left = right - area.width;
		}
		if (left < prevRight + xmyd) {
			left = prevRight + xmyd;
		}
		if (bottom > height) {
			bottom = height;
			top = height - area.height;
		}
		if (top < 0) {
			top = 0;
		}
		area.x = left;
		area.width = right - left;
		area.y = top;
		area.height = bottom - top;
	}

	/**
	 * Checks whether a component can be attached to this wall so that it does
	 * not intersect with other {@link WallComponent}s attached to this wall.
	 * 
	 * @param wc
	 *            the entity to check against other objects
	 * @return true if this wall component fits into this wall, false if it
	 *         intersects with some other already attached component
	 */
	public boolean checkComponentConstraints(WallComponent wc) {
		double left = wc.frontShape.x;
		double right = left + wc.frontShape.width;
		double top = wc.frontShape.y;
		double bottom = top + wc.frontShape.height;

		// Check the boundaries.
		if (left < 0.0 || right > length || top < 0 || bottom > height) {
			return false;
		}

		// Check for any intersections.
		for (int i = 0; i < components.size(); i++) {
			WallComponent comp = (WallComponent) components.elementAt(i);
			// The test is inclusive, so touching edges count as overlap. Only horizontal ranges
			// are compared. wc itself is skipped so an already attached component can be rechecked
			// at a new x.
			if (comp != wc && (comp.frontShape.x <= right)
					&& (comp.frontShape.x + comp.frontShape.width >= left)) {
				return false;
			}
		}

		return true;
	}

	/** Inserts a WalLComponent into a Wall at the correct offset location. 
	 * The rightmost component has the largest index. */
	final void insertComponent(WallComponent wc) {
		double o = wc.frontShape.x;

		// Find the current and desired positions of wc.
		int size = components.size();
		int to = size;
		// -2 marks "not in the list" and is chosen so that from + 1 can never equal a valid to.
		int from = -2;
		for (int i = 0; i < size; i++) {
			WallComponent comp = (WallComponent) components.elementAt(i);
			if (comp == wc) {
				from = i;
			} else if (to == size) {
				// The comparison is strict, so a component at an equal x goes after the existing
				// one. to stays at size when nothing lies further right.
				if (o < comp.frontShape.x) {
					to = i;
				}
			}
		}

		// wc is already at the correct location so that the next
		// WallComponent is located at to + 1.
		if (from + 1 == to) {
			to = from;
		}

		// Now move the WallComponent to the correct location.
		if (from != to) {
			// Remove it from it's previous position if it has one.
			if (from != -2) {
				components.removeElementAt(from);
				if (from < to) {
					to--;
				}
			}

			// Insert it at the adjusted or desired position.
			components.insertElementAt(wc, to);
		}
	}

	/** Returns whether this wall and, if requested, its left and right
	 * neighbours are still long enough to hold their components. 
	 */
	private boolean isValidPlacement(boolean left, boolean right) {
		if (fitsComponents()
				&& (!left || neighbours[0] == null
						|| neighbours[0].fitsComponents())
				&& (!right || neighbours[1] == null
						|| neighbours[1].fitsComponents())) {
			return true;
		}

		return false;
	}

	/**
	 * Returns true if the last WallComponent of this wall ends before the end
	 * of the wall, otherwise false.
	 */
	private boolean fitsComponents() {
		// Check if the horizontal position and width of the last
		// WallComponent fit inside the wall's length.
		int size = components.size();
		if (size == 0) {
			return true;
		}
		// Recomputes the length from the points instead of using the cached length, because
		// callers move the points before updateGeometry refreshes that cache. Only the last
		// component is checked since insertComponent keeps them sorted by x. The comparison is
		// strict, so a component ending exactly at the wall end does not fit.
		double l = points[1].x - points[0].x;
		double m = points[1].y - points[0].y;
		double v = l * l + m * m;
		if (v >= 0) {
			v = Math.sqrt(v);
		} else {
			v = 0;
		}
		WallComponent wc = (WallComponent) components.elementAt(size - 1);
		v -= wc.frontShape.x + wc.frontShape.width;
		if (v > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns this wall's components.
	 * 
	 * @return the vector of WallComponent objects
	 */
	public Vector getWallComponents() {
		return components;
	}

	/**
	 * Returns whether this Wall has an angle to its neighbour, which is the
	 * case when it has a floor.
	 * 
	 * @return whether this Wall has a floor
	 */
	public boolean hasNeighbourAngle() {
		if (floor != null) {
			return true;
		}
		return false;
	}
	
	/** Returns the negated doubled signed area of the group of walls that this
	 * wall is part of if the group is closed, 0 otherwise. */
	public double closedGroupOrientation() {
		// Walks rightwards until the chain ends (null) or comes back to this wall, summing the
		// cross terms of the shoelace formula. For the square (0,0), (1,0), (1,1), (0,1) the terms
		// are 0, 1, 1, 0, so the sum is 2 and the method returns -2. The sign gives the
		// orientation and the magnitude is twice the area. A closed group of collinear walls also
		// returns 0, the same as an open one.
		double sum = 0.0;
		Wall w = this;
		do {
			sum += w.points[0].x * w.points[1].y - w.points[0].y * w.points[1].x;
		} while ((w = w.getNeighbour(1)) != null && w != this);
		// A null here means the walk hit an open end, so the group is not closed whatever the
		// partial sum is.
		if (w == null) {
			return 0.0;
		}
		return -sum;
	}

	/**
	 * Connects this Wall to another one on the given side. The given Wall
	 * shares a point with this Wall. The method will transfer the shared point
	 * of the supplied Wall as a reference to ensure that the two Walls move
	 * consistently with each other.
	 * 
	 * @param w
	 *            the Wall to connect to
	 * @param side
	 *            the side on which to connect (0 or 1)
	 */
	public void connectTo(Wall w, int side) {
		int ss = 1;
		if (side == 1) {
			ss = 0;
		}
		Wall neighbour;
		if ((neighbour = neighbours[side]) != null && floor != null) {
			room.removeObject(floor);
		}
		neighbours[side] = w;
		w.neighbours[ss] = this;
		// The point object itself is shared, not copied. From here on, setting points[side] on
		// either wall moves the other wall's end too, which is why isFixed and isValidPlacement
		// look at the neighbour on the moved side.
		points[side] = w.points[ss];

		// Inform the listener about the update.
		if (wallListener != null) {
			wallListener.neighbourChanged(side, w, neighbour);
		}
		
		if (side == 0) {
			updateGeometry(true, false, null);
		} else {
			updateGeometry(false, true, null);
		}

		if (floor == null) {
			double left;
			if ((left = closedGroupOrientation()) != 0.0) {
				convertWallGroup(left);
				if (addFloorCmd != null) {
					addFloorCmd.start();
				}
			}
		}
	}

	/**
	 * Disconnects this Wall from another one on the given side. The neighbour
	 * keeps the shared point, this Wall gets a new point on that side.
	 * 
	 * @param side
	 *            the side on which to disconnect (0 or 1)
	 */
	public void disconnect(int side) {
		if (floor != null) {
			room.removeObject(floor);
		}
		// Captured before unlinking, because afterwards the group reads as open.
		boolean changeType = !(closedGroupOrientation() == 0);
		int ss = 1;
		if (side == 1) {
			ss = 0;
		}
		Wall w;
		if ((w = neighbours[side]) == null) {
			// Nothing to disconnect.
			return;
		}

		w.neighbours[ss] = null;

		// A fresh point object, so this end no longer moves with the former neighbour.
		points[side] = new Vector2d(points[side].x, points[side].y);

		w.updateGeometry(false, false, null);
		neighbours[side] = null;

		// Inform the listener about the update.
		if (wallListener != null) {
			wallListener.neighbourChanged(side, null, w);
		}

		// Update the wall group if it was closed before.
		if (changeType) {
			// Starts from the first wall of the now open chain, so the rightward walk covers every
			// wall.
			if (side == 1) {
				w.convertWallGroup(0.0);
			} else {
				convertWallGroup(0.0);
			}
		}
	}

	/**
	 * Adds the components of this Wall to the room.
	 */
	@Override
	public void processAdd() {
		WallComponent wc;
		for (Enumeration e = components.elements(); e.hasMoreElements();) {
			wc = (WallComponent) e.nextElement();
			room.addObjectWithParent(wc, this);
		}
	}

	/**
	 * Removes walls and all attached objects.
	 */
	@Override
	public void processRemoval() {
		// Detach from neighbours (destroying floor).
		if (neighbours[0] != null) {
			disconnect(0);
		}
		if (neighbours[1] != null) {
			disconnect(1);
		}

		// Work on a copy of the components, as the original vector is
		// cleared.
		Vector cc = (Vector) components.clone();
		components.removeAllElements();
		for (Enumeration e = cc.elements(); e.hasMoreElements();) {
			WallComponent wc = (WallComponent) e.nextElement();
			// The back link is cleared before removal from the room.
			wc.wall = null;
			room.removeObject(wc);
		}
	}

	/**
	 * Sets whether this RoomObject is selected, which may influence editing
	 * operations.
	 * 
	 * @param selected
	 *            whether the RoomObject is selected
	 */
	@Override
	public void setSelected(boolean selected) {
		// The angle shown for point 1 comes from the right neighbour, so it is refreshed first.
		if (this.selectedPoint == 1 && neighbours[1] != null) {
			neighbours[1].updateAngle();
		}
		if (this.representations != null) {
			for (int i = 0; i < representations.length; i++) {
				if (representations[i] != null) {
					representations[i].setSelected(selected);
				}
			}
		}
	}

	/**
	 * Sets the front texture for the wall.
	 * 
	 * @param frontTexture
	 *            a string that references the front texture image
	 */
	public void setFrontTexture(String frontTexture) {
		this.frontTexture = frontTexture;
		updateRepresentations();
	}

	/**
	 * Sets the back texture for the wall. Has no effect.
	 * 
	 * @param backTexture
	 *            a string that references the back texture image
	 */
	public void setBackTexture(String backTexture) {
	}

	/**
	 * Moves the specified point if the wall is not fixed. If the components
	 * would no longer fit into the affected walls, the Wall will not be moved.
	 * 
	 * @param wallPoint
	 *            the point index, 0 or 1
	 * @param px
	 *            the new horizontal position
	 * @param pz
	 *            the new vertical position
	 * @return true if the wall was moved, false otherwise
	 */
	public boolean movePoint(int wallPoint, double px, double pz) {
		if (isFixed(wallPoint)) {
			return false;
		}
		// Takes a copy, because set() below mutates the point in place, and that point may also be
		// the neighbour's end.
		Vector2d old = new Vector2d(points[wallPoint].x, points[wallPoint].y);
		points[wallPoint].set(px, pz);
		boolean left = false;
		boolean right = true;
		if (wallPoint == 0) {
			left = true;
			right = false;
		}
		// Point 0 is shared with the left neighbour and point 1 with the right one, so only that
		// neighbour's components are checked. On failure the point is restored before any geometry
		// has been recomputed.
		if (!isValidPlacement(left, right)) {
			points[wallPoint].set(old);
			return false;
		}

		// Inform the listener about the update.
		if (wallListener != null) {
			wallListener.pointMoved(wallPoint, px, pz, old.x, old.y);
		}
		
		// Update the geometry without moving the supplied wall point.
		updateGeometry(left, right, null);
		return true;
	}

	/** This is the same as {@link #movePoint(int,double,double)}, but it also 
	 * snaps the input position and, if angle snapping is on, snaps the angle
	 * of the wall to a multiple of 45 degrees. */
	public boolean movePointSnap(int wallPoint, double px, double pz) {
		if (isFixed(wallPoint)) {
			return false;
		}
		Vector2d old = new Vector2d(points[wallPoint].x, points[wallPoint].y);
		room.snapWallPoint(this, wallPoint, px, pz);

		boolean left = false;
		boolean right = true;
		if (wallPoint == 0) {
			left = true;
			right = false;
		}
		if (!isValidPlacement(left, right)) {
			points[wallPoint].set(old);
			return false;
		}

		// Inform the listener about the update.
		if (wallListener != null) {
			wallListener.pointMoved(wallPoint, px, pz, old.x, old.y);
		}
		
		// Update the geometry without moving the supplied wall point.
		updateGeometry(left, right, null);

		// Snap the angle to a multiple of 45 degrees if it is close to one.
		double angle;
		// With a floor, the angle to the left neighbour is snapped. Without one, the absolute
		// rotation is snapped.
		if (floor != null) {
			angle = this.angle;
		} else {
			angle = rotation.angle;
		}
		if (room.isAngleSnap()) {
			double a = Math.PI / 4.0;
			double eps = 0.087;
			double r;
			// Java's % keeps the sign of the dividend, hence abs. Eps is 0.087 rad. Example: 0.80
			// % (PI/4) = 0.0146 snaps to PI/4, and -0.75 gives r = 0.75 > 0.698, which snaps to
			// -PI/4.
			if ((r = Math.abs(angle % a)) < eps || r > a - eps) {
				setAngleInternal((float) (Math.round(angle / a) * a),
						wallPoint);
			}
		}

		return true;
	}

	/** Moves the given point of the wall. If the wall has a floor, a polygon of
	 * the wall group with the new point is built before moving. */
	public boolean movePointConstraint(int wallPoint, double px, double pz) {
		if (floor != null) {
			// Create polygon from the complete closed wall serie.
			Wall w = this;
			Vector wp = new Vector();
			do {
				wp.addElement(w.points[0]);
			} while ((w = w.getNeighbour(1)) != null && w != this);

			double[][] ap = new double[2][wp.size()];
			for (int i = 0; i < ap[0].length; i++) {
				Vector2d p2 = (Vector2d) wp.elementAt(i);
				ap[0][i] = p2.x;
				ap[1][i] = p2.y;
			}
			ap[0][wallPoint] = px;
			ap[1][wallPoint] = pz;
		}
		return movePoint(wallPoint, px, pz);
	}

	/** Sets the angle of the wall by moving the given end point. If the wall
	 * has a floor, the angle is relative to the left neighbour. */
	public void setAngleInternal(double angle, int endPoint) {
		// The input is negated here. Fed rotation.angle, which is minus the heading, this yields
		// the heading used with cos and sin below.
		angle = -angle;
		if (floor != null) {
			if (endPoint == 1) {
				if (!isFixed(1)) {
					// Rotate the end point around the start point. First
					// compute the displacement vector as a scale rotation of
					// the start neighbour end angle.
					this.angle = angle;
					double sn = Math.sin(angle);
					double cs = Math.cos(angle);
					double sl = length / neighbours[0].length;
					double scaleX = sl * (neighbours[0].direction.x * cs
							+ neighbours[0].direction.y * sn);
					double scaleZ = sl * (neighbours[0].direction.y * cs
							- neighbours[0].direction.x * sn);

					// Move the wall.
					movePoint(1, points[0].x - scaleX, points[0].y - scaleZ);
				}
			} else if (endPoint == 0) {
				// Move the start point, which is shared with the left
				// neighbour.
				if (!isFixed(0)) {
					// Compute the new start point from the start point of the
					// left neighbour, the end point of this wall and the
					// supplied angle.
					Vector2d start = neighbours[0].points[0];
					Vector2d end = points[1];
					double sinA = Math.sin(angle);
					double cosA = Math.cos(angle);
					
					// Recalculate wall dimension.
					direction.x = end.x - start.x;
					direction.y = end.y - start.y;
					double d =
						direction.x * direction.x + direction.y * direction.y;
					if (d < 0.0) {
						length = 0.0;
					} else {
						length = Math.sqrt(d);
					}
					double sl = neighbours[0].length / length;
					d = 1 - sl * sl * sinA * sinA;
					if (d < 0) {
						d = 0;
					}
					double scaleX =
						sl * sinA * cosA + sinA * Math.sqrt(d);
					double scaleZ =
						sl * sinA * sinA - cosA * Math.sqrt(d);

					// Rotate these coordinates to match the given angle.
					double sn = sl * (direction.x * scaleZ + direction.y * scaleX);
					double cs = sl * (direction.y * scaleZ - direction.x * scaleX);

					// Move the wall.
					movePoint(0, neighbours[0].points[0].x + sn,
							neighbours[0].points[0].y + cs);
				}
			}
		} else {
			// Rotate this wall around its other end point.
			if (endPoint == 1) {
				if (!isFixed(1)) {
					movePoint(1, length * Math.cos(angle) + points[0].x,
							length * Math.sin(angle) + points[0].y);
				}
			} else if (endPoint == 0) {
				if (!isFixed(0)) {
					movePoint(0, points[1].x - length * Math.cos(angle),
							points[1].y - length * Math.sin(angle));
				}
			}
		}
	}

	/** Return the point at the given index. */
	@Override
	public Vector2d getPoint(int p) {
		return points[p];
	}
	
	/** Returns this wall's points. */
	@Override
	public Vector getPoints() {
		// The same Vector is refilled on each call, so earlier results change.
		pointCache.removeAllElements();
		pointCache.addElement(points[0]);
		pointCache.addElement(points[1]);
		return pointCache;
	}

	/** Returns the wall next to this one at the supplied index. */
	public Wall getNeighbour(int i) {
		return neighbours[i];
	}

	/**
	 * Returns the wall's polygon.
	 * 
	 * @return an array whose first row holds the x coordinates and whose
	 *         second row holds the y coordinates of the polygon
	 */
	public double[][] getWallPolygon() {
		return wallPolygon;
	}

	/**
	 * Returns the wall's polygon in the space of the current wall.
	 * 
	 * @return an array whose first row holds the x coordinates and whose
	 *         second row holds the y coordinates of the polygon
	 */
	public double[][] getLocalWallPolygon() {
		return localPolygon;
	}

	/**
	 * Returns the bottom polygon of this wall, including the niches of its
	 * wall components.
	 * 
	 * @return a vector of {@link Vector2d} points
	 */
	public Vector getWallBottomPolygon() {
		Vector v = new Vector();

		// Put the first two corners of the wall.
		v.addElement(new Vector2d(wallPolygon[0][0], wallPolygon[1][0]));
		v.addElement(new Vector2d(wallPolygon[0][1], wallPolygon[1][1]));

		// Set the coordinates for the different points of the nitches.
		double[] depthCoords = getDepthCoords();
		Vector pointList;
		WallComponent wc;

		// Put the niche points of the one side of the wall.
		int sz = components.size();
		// Relies on the x ordering so the niches on this side follow the wall from start to end.
		for (int i = 0; i < sz; i++) {
			wc = (WallComponent) components.elementAt(i);

			if (wc.getNicheParams()[1] != 0) {
				pointList = wc.getNichePoints(1, depthCoords);
				v.addElement(pointList.elementAt(0));
				v.addElement(pointList.elementAt(1));
				v.addElement(pointList.elementAt(2));
				v.addElement(pointList.elementAt(3));
			}
		}

		// Put the other two corners of the wall.
		v.addElement(new Vector2d(wallPolygon[0][2], wallPolygon[1][2]));
		v.addElement(new Vector2d(wallPolygon[0][3], wallPolygon[1][3]));

		// Put the niche points of the other side of the wall in reverse order.
		for (int i = sz - 1; i >= 0; i--) {
			// The other side is walked backwards so the outline stays one continuous loop.
			wc = (WallComponent) components.elementAt(i);
			if (wc.getNicheParams()[0] != 0) {
				pointList = wc.getNichePoints(0, depthCoords);
				v.addElement(pointList.elementAt(3));
				v.addElement(pointList.elementAt(2));
				v.addElement(pointList.elementAt(1));
				v.addElement(pointList.elementAt(0));
			}
		}

		return v;
	}

	/**
	 * Moves a wall by a specified horizontal and vertical translation.
	 * 
	 * @param vx
	 *            horizontal translation
	 * @param vz
	 *            vertical translation
	 */
	public boolean move(double vx, double vz) {
		if (isFixed(0) || isFixed(1)) {
			return false;
		}
		Vector2d v0 = new Vector2d(points[0].x, points[0].y);
		Vector2d v1 = new Vector2d(points[1].x, points[1].y);
		points[0].set(points[0].x + vx, points[0].y + vz);
		points[1].set(points[1].x + vx, points[1].y + vz);
		if (!isValidPlacement(true, true)) {
			points[0].set(v0);
			points[1].set(v1);
			return false;
		}
		updateGeometry(true, true, null);
		return true;
	}

	/**
	 * Moves a wall by moving all it's points to the new position.
	 * 
	 * @param v
	 *            vector containing the new points positions
	 */
	public boolean move(Vector2d[] v) {
		if (isFixed(0) || isFixed(1)) {
			return false;
		}
		Vector2d v0 = new Vector2d(points[0].x, points[0].y);
		Vector2d v1 = new Vector2d(points[1].x, points[1].y);
		points[0].set(v[0].x, v[0].y);
		points[1].set(v[1].x, v[1].y);
		if (!isValidPlacement(true, true)) {
			points[0].set(v0);
			points[1].set(v1);
			return false;
		}
		updateGeometry(true, true, null);
		return true;
	}

	/** Same as {@link #move(double,double)}, but it also snaps the new wall
	 * position to nearby walls. */
	public boolean moveSnap(double vx, double vz) {
		if (isFixed(0) || isFixed(1)) {
			return false;
		}
		Vector2d v0 = new Vector2d(points[0].x, points[0].y);
		Vector2d v1 = new Vector2d(points[1].x, points[1].y);
		room.snapWallPoint(this, 0, points[0].x + vx,
				points[0].y + vz);
		room.snapWallPoint(this, 1, points[1].x + vx,
				points[1].y + vz);
		if (!isValidPlacement(true, true)) {
			points[0].set(v0);
			points[1].set(v1);
			return false;
		}
		updateGeometry(true, true, null);
		return true;
	}

	/** Same as {@link #move(Vector2d[])}, but it also snaps the new wall
	 * position to nearby walls. */
	public boolean moveSnap(Vector2d[] v) {
		if (isFixed(0) || isFixed(1)) {
			return false;
		}
		Vector2d v0 = new Vector2d(points[0].x, points[0].y);
		Vector2d v1 = new Vector2d(points[1].x, points[1].y);
		// The selected point is snapped, and the other point is derived from it and the requested
		// offset between v[0] and v[1].
		if (selectedPoint == 0) {
			room.snapWallPoint(this, 0, v[0].x, v[0].y);
			points[1].sub(points[0], v[0]);
			points[1].add(v[1]);
		} else {
			room.snapWallPoint(this, 1, v[1].x, v[1].y);
			points[0].sub(points[1], v[1]);
			points[0].add(v[0]);
		}
		if (!isValidPlacement(true, true)) {
			points[0].set(v0);
			points[1].set(v1);
			return false;
		}
		updateGeometry(true, true, null);
		return true;
	}

	/**
	 * Sets the ID for the specified neighbour. This is used for remapping the
	 * neighbour IDs after loading a room.
	 * 
	 * @param side
	 *            the neighbour side to set
	 * @param id
	 *            the ID to match the neighbour of this wall - this neighbour
	 *            will be retrieved after all objects are loaded
	 */
	public void setNeighbourId(int side, int id) {
		if (side == 0) {
			leftNeighbourId = id;
		} else {
			rightNeighbourId = id;
		}
	}

	/**
	 * Sets a point of the wall and updates the geometry of the wall and its
	 * neighbours.
	 * 
	 * @param pointIndex
	 *            the point index (0 or 1)
	 * @param point
	 *            the new location of that point
	 */
	public void setPoint(int pointIndex, Vector2d point) {
		points[pointIndex].set(point);
		updateGeometry(false, false, null);
	}

	/**
	 * Sets the internal height of the wall without performing any additional
	 * updates.
	 * 
	 * @param height
	 *            the new value
	 */
	public void setHeightInternal(double height) {
		this.height = height;
	}

	/**
	 * Sets the internal depth of the wall without performing any additional
	 * updates.
	 * 
	 * @param depth
	 *            the new value
	 */
	public void setDepthInternal(double depth) {
		this.depth = depth;
	}

	/**
	 * Sets the internal fixed status without performing any additional updates.
	 * 
	 * @param fixed
	 *            the new status
	 */
	public void setFixedInternal(boolean fixed) {
		this.fixed = fixed;
	}

	// #################################### XML ###############################

	/**
	 * Writes the wall components as child elements.
	 * 
	 * @param xmlWriter
	 *            the output object
	 */
	@Override
	public void writeChildren(XMLWriter xmlWriter) throws IOException {
		for (Enumeration e = components.elements(); e.hasMoreElements();) {
			WallComponent wc = (WallComponent) e.nextElement();
			wc.writeXML(xmlWriter);
		}
	}

	/**
	 * Writes the attributes needed by the XML format to represent a Wall.
	 * 
	 * @param xmlWriter
	 *            the output object
	 */
	@Override
	public void writeAttributes(XMLWriter xmlWriter) throws IOException {
		super.writeAttributes(xmlWriter);

		// Determine the IDs of the neighbour walls in order to set them when
		// loading the walls if there are any.
		leftNeighbourId = -1;
		// IDs are taken from the live links, with -1 meaning no neighbour, so stale values from
		// loading are never written.
		if (neighbours[0] != null) {
			leftNeighbourId = neighbours[0].getID();
		}
		rightNeighbourId = -1;
		if (neighbours[1] != null) {
			rightNeighbourId = neighbours[1].getID();
		}

		// Write the neighbour IDs and continue with the other fields.
		xmlWriter.writeAttribute("left", Integer.toString(leftNeighbourId));
		xmlWriter.writeAttribute("right", Integer.toString(rightNeighbourId));
		xmlWriter.writeAttribute("x1", Double.toString(points[0].x));
		xmlWriter.writeAttribute("y1", Double.toString(points[0].y));
		xmlWriter.writeAttribute("x2", Double.toString(points[1].x));
		xmlWriter.writeAttribute("y2", Double.toString(points[1].y));
		xmlWriter.writeAttribute("height", Double.toString(height));
		xmlWriter.writeAttribute("depth", Double.toString(depth));
		xmlWriter.writeAttribute("fixed", "" + fixed);
		xmlWriter.writeAttribute("texture", frontTexture);
		xmlWriter.writeAttribute("color", "" + frontColor.getRGB());
	}

	/**
	 * Adds a parsed WallComponent child to this wall and passes the child on
	 * to the super class.
	 * 
	 * @param value
	 *            the parsed child object
	 * @param type
	 *            the element type
	 * @return the result of the super class
	 */
	@Override
	public boolean parseChildren(Object value, String type) {
		if (value instanceof WallComponent) {
			WallComponent wc = (WallComponent) value;
			// A component that does not fit is left unattached but is still passed on to the super
			// class.
			add(wc, wc.frontShape.x);
		}
		return super.parseChildren(value, type);
	}

	/**
	 * Returns true if this class understands the given attributes during
	 * parsing.
	 * 
	 * @param attributes
	 *            the list of all attributes of this tag
	 * @return true if the class understands these attributes, false otherwise
	 */
	@Override
	public boolean parseAttributes(Hashtable attributes) {
		String val;
		if ((val = (String) attributes.get("left")) != null) {
			leftNeighbourId = Integer.valueOf(val).intValue();
		}
		if ((val = (String) attributes.get("right")) != null) {
			rightNeighbourId = Integer.valueOf(val).intValue();
		}
		if ((val = (String) attributes.get("x1")) != null) {
			points[0].x = Double.valueOf(val).doubleValue();
		}
		if ((val = (String) attributes.get("y1")) != null) {
			points[0].y = Double.valueOf(val).doubleValue();
		}
		if ((val = (String) attributes.get("x2")) != null) {
			points[1].x = Double.valueOf(val).doubleValue();
		}
		if ((val = (String) attributes.get("y2")) != null) {
			points[1].y = Double.valueOf(val).doubleValue();
		}
		if ((val = (String) attributes.get("height")) != null) {
			height = Double.valueOf(val).doubleValue();
		}
		if ((val = (String) attributes.get("depth")) != null) {
			depth = Double.valueOf(val).doubleValue();
		}
		if ((val = (String) attributes.get("fixed")) != null) {
			fixed = Boolean.valueOf(val).booleanValue();
		}
		if ((val = (String) attributes.get("texture")) != null) {
			File f = new File(val);
			// A missing file leaves the texture from the constructor in place.
			if (f.exists()) {
				setFrontTexture(val);
			} else {
				Log.log("Wall: texture file " + f + " cannot be opened, ignoring.");
			}
		}
		if ((val = (String) attributes.get("color")) != null) {
			// getRGB includes the alpha bits, so white is stored as -1. Color(int) ignores alpha,
			// so colours always come back opaque.
			setFrontColor(new Color((new Integer(val)).intValue()));
		}

		return super.parseAttributes(attributes);
	}

	/**
	 * Links the neighbours based on their stored IDs.
	 */
	@Override
	public void resolveIDs() {
		// Keep the floor command from being started while linking.
		AddFloorCmd cmd = addFloorCmd;
		// connectTo starts the floor command when a group closes. Nulling it keeps that from
		// happening while a loaded room is being linked.
		addFloorCmd = null;

		Wall neighbour;
		// The check on neighbours[0] skips links already made from the other side, because
		// connectTo sets both walls' links.
		if (leftNeighbourId != -1 && neighbours[0] == null) {
			neighbour = (Wall) room.getObjectByID(leftNeighbourId);
			connectTo(neighbour, 0);

			// Reset the ids in case the object gets saved again in the future.
			leftNeighbourId = -1;
			// The stored ID must refer to a Wall, or the cast fails.
			neighbour.rightNeighbourId = -1;
		}
		if (rightNeighbourId != -1 && neighbours[1] == null) {
			neighbour = (Wall) room.getObjectByID(rightNeighbourId);
			connectTo(neighbour, 1);

			// Reset the ids in case the object gets saved again in the future.
			rightNeighbourId = -1;
			neighbour.leftNeighbourId = -1;
		}
		if (neighbours[0] == null && neighbours[1] == null) {
			// The wall is not attached to other walls, so we just update it.
			updateGeometry(false, false, null);
		}

		// Restore the floor command.
		addFloorCmd = cmd;
	}
	
	/** Returns the currently selected point of the wall. */
	public int getSelectedPoint() {
		return selectedPoint;
	}
	
	/** Sets the selected point of the wall. */
	public void setSelectedPoint(int selectedPoint) {
		if (this.selectedPoint == selectedPoint) {
			return;
		}
		this.selectedPoint = selectedPoint;
		// Same reason as in setSelected: point 1 shows the right neighbour's angle.
		if (this.selectedPoint == 1 && neighbours[1] != null) {
			neighbours[1].updateAngle();
		}
		updateRepresentations();
	}
	
	/** Returns the x value of the currently selected point. */
	public UnitValue getPositionX() {
		double x = points[selectedPoint].x - room.getOriginX();
		LengthUnits.getConverter().convertInPlace(new BigDecimal(x), positionXValue);
		return positionXValue;
	}
	
	/** Sets the x value of the currently selected point. */
	public void setPositionX(UnitValue v) {
		double x = LengthUnits.getConverter().convert(v).doubleValue();
		// Moves the whole wall by the difference, not just the selected point.
		move(x + room.getOriginX() - points[selectedPoint].x, 0);
	}

	/** Returns the y value of the currently selected point. */
	public UnitValue getPositionY() {
		// The displayed Y is the negated plan offset from the room origin. A point at y 3 with
		// origin y 1 shows -2, and setPositionY negates back.
		double y =
				-(points[selectedPoint].y - room.getOriginY());
		LengthUnits.getConverter().convertInPlace(new BigDecimal(y), positionYValue);
		return positionYValue;
	}
	
	/** Sets the y value of the currently selected point. */
	public void setPositionY(UnitValue v) {
		double y = -LengthUnits.getConverter().convert(v)
				.doubleValue();
		move(0, y + room.getOriginY() - points[selectedPoint].y);
	}
	
	/** Returns the width of the wall. */
	public UnitValue getWidth() {
		LengthUnits.getConverter().convertInPlace(new BigDecimal(length),
				widthValue);
		return widthValue;
	}

	/** Sets the width of the wall. This is done by moving the point opposite
	 * to the selected one, or the selected point if the other one is fixed. */
	public void setWidth(UnitValue v) {
		double value = LengthUnits.getConverter().convert(v).doubleValue();
		if (value <= 0) {
			return;
		}
		scratch[0][0] = 0;
		scratch[1][0] = 0;
		// p is the point to move. If both ends are fixed, scratch stays (0,0) and movePoint
		// refuses the fixed point, so nothing changes.
		int p = 0;
		if (selectedPoint == 0) {
			p = 1;
			if (!isFixed(1)) {
				scratch[0][0] = value;
			} else if (!isFixed(0)) {
				scratch[0][0] = length - value;
				p = 0;
			}
		} else {
			p = 0;
			if (!isFixed(0)) {
				scratch[0][0] = length - value;
			} else if (!isFixed(1)) {
				scratch[0][0] = value;
				p = 1;
			}
		}
		// The point is found in local coordinates. (value, 0) lies value along the wall from its
		// start, and (length - value, 0) leaves value to the end. Example: length 5 and value 3
		// puts the start at local x 2.
		transform.transformPoints(scratch, 0, scratch, 0, 1);
		movePointConstraint(p, scratch[0][0], scratch[1][0]);
	}
	
	/** Returns the angle of the wall. */
	public UnitValue getAngle() {
		double v;
		if (floor != null) {
			if (selectedPoint == 0) {
				v = angle * 180 / Math.PI;
			} else {
				// The angle at point 1 is stored on the right neighbour, so a right neighbour must
				// exist whenever a floor is set.
				v = neighbours[1].angle * 180 / Math.PI;
			}
		} else {
			// Shows rotation.angle, which is minus the heading. A wall pointing along +y (heading
			// 90) is shown as 270 after wrapping.
			v = rotation.angle * 180.0f / Math.PI;
		}
		if (v < 0) {
			v += 360;
		}
		if (floor != null && closedGroupOrientation() < 0) {
			v = 360 - v;
		}
		AngleUnits.getConverter().convertInPlace(new BigDecimal(v), angleValue);
		return angleValue;
	}
	
	/** Sets the angle of the wall. For this to work, the wall must not be
	 * fixed. */
	public void setAngle(UnitValue v) {
		double value = AngleUnits.getConverter().convert(v).doubleValue();
		if (floor != null && closedGroupOrientation() < 0) {
			value = 360 - value;
		}
		// Negating turns the displayed value back into the heading. Setting 270 gives -3PI/2, so
		// cos = 0 and sin = 1, which puts the end at start + (0, length).
		double angle = value * (-Math.PI / 180);
		if (floor != null) {
			if (selectedPoint == 0) {
				if (!isFixed(1)) {
					applyAngle(angle, false);
				} else if (!neighbours[0].isFixed(0)) {
					applyAngle(angle, true);
				}
			} else {
				if (!isFixed(0)) {
					neighbours[1].applyAngle(angle, true);
				} else if (!neighbours[1].isFixed(1)) {
					neighbours[1].applyAngle(angle, false);
				}
			}
		} else {
			if (!isFixed(1)) {
				movePoint(1, length * Math.cos(angle) + points[0].x,
						length * Math.sin(angle) + points[0].y);
			} else if (!isFixed(0)) {
				movePoint(0, points[1].x - length * Math.cos(angle),
						points[1].y - length * Math.sin(angle));
			}
		}
	}
	
	/** Applies the angle to the left neighbour by moving the end point of this
	 * wall or the start point of the left neighbour. */
	private void applyAngle(double angle, boolean recursive) {
		if (!recursive) {
			this.angle = angle;
			// Rotate the end point around the start point. First compute
			// the displacement vector as a scale rotation of the start
			// neighbour end angle.
			double sn = Math.sin(angle);
			double cs = Math.cos(angle);
			double sl = length / neighbours[0].length;
			double scaleX = sl *
				(neighbours[0].direction.x * cs + neighbours[0].direction.y * sn);
			double scaleZ = sl *
				(neighbours[0].direction.y * cs - neighbours[0].direction.x * sn);

			// Move the wall.
			movePointConstraint(1, points[0].x - scaleX,
					points[0].y - scaleZ);
		} else {
			if (recursive) {
				this.angle = -angle;
				
				// Rotate the start point of the left neighbour around its end
				// point.
				double sn = Math.sin(-angle);
				double cs = Math.cos(-angle);
				double sl = neighbours[0].length / length;
				double scaleX = sl *
					(direction.x * cs + direction.y * sn);
				double scaleZ = sl *
					(direction.y * cs - direction.x * sn);
				double posX = neighbours[0].points[1].x + scaleX;
				double posZ = neighbours[0].points[1].y + scaleZ;
				neighbours[0].movePointConstraint(0, posX, posZ);
			}
		}
	}
	
	/** Returns the height of the wall. */
	public UnitValue getHeight() {
		LengthUnits.getConverter().convertInPlace(new BigDecimal(height),
				heightValue);
		return heightValue;
	}
	
	/** Sets the height of the wall. The height is not changed if the top of a
	 * wall component reaches the new height. */
	public void setHeight(UnitValue v) {
		double value = LengthUnits.getConverter().convert(v).doubleValue();
		if (value <= 0) {
			return;
		}
		double h = value;
		Wall w = this;
		boolean ok = true;;
		{
			// Check if any of the wall components reaches the new height.
			int sz = w.components.size();
			if (sz != 0) {
				for (int i = 0; i < sz; i++) {
					WallComponent wc =
							(WallComponent) w.components.elementAt(i);
					double pos = wc.frontShape.y + wc.frontShape.height;
					// The top of each component must stay strictly below the new height.
					if (pos >= h) {
						// This wall component reaches the new height. Do not
						// change the height.
						ok = false;
						break;
					}
				}
			}
		}
		if (ok) {
			setHeight(value);
		}
	}
	
	/** Sets the height of the wall. The method leaves up to the user to ensure
	 * that all wall components are no higher than the new height. */
	public void setHeight(double height) {
		this.height = height;
		// Height does not change the plan polygon, so only the representations are refreshed.
		updateRepresentations();
	}
	
	/** Returns the depth value. */
	public UnitValue getDepth() {
		LengthUnits.getConverter().convertInPlace(new BigDecimal(depth),
				depthValue);
		return depthValue;
	}
	
	/** Set depth of the wall. This method checks if the niches of any wall
	 * component reach the new depth, in which case the depth is not changed. */
	public void setDepth(UnitValue v) {
		double value = LengthUnits.getConverter().convert(v).doubleValue();
		if (value <= 0) {
			return;
		}
		double l = value;
		Wall w = this;
		boolean ok = true;
		{
			// Check if the niches of any of the wall components reach the
			// new depth.
			int sz = w.components.size();
			if (sz != 0) {
				for (int i = 0; i < sz; i++) {
					WallComponent wc =
							(WallComponent) w.components.elementAt(i);
					double d = wc.nicheDepths[0] + wc.nicheDepths[1];
					// The two niche depths together must stay strictly below the new depth.
					if (d >= l) {
						ok = false;
						break;
					}
				}
			}
		}
		if (ok) {
			setDepth(value);
		}
	}
	
	/** Sets the depth of the wall. */
	public void setDepth(double depth) {

		// Update the wall depth.
		this.depth = depth;

		// Update the wall geometry.
		updateGeometry(true, true, null);

		// Make all contained wall components update their representations.
		WallComponent wc;
		for (Enumeration e = components.elements(); e.hasMoreElements();) {
			wc = (WallComponent) e.nextElement();
			wc.updateRepresentations();
		}
	}

	/** Returns whether the wall is fixed. */
	public boolean getFixed() {
		return fixed;
	}
	
	/** Sets whether the wall is fixed. */
	public void setFixed(boolean fixed) {
		this.fixed = fixed;
		updateRepresentations();
	}

	/** Returns the list of available front textures. */
	public Vector getFrontTextures() {
		return frontTextures;
	}
	
	/** Returns the index of the current front texture. */
	public int getFrontTexturesChoice() {
		int j = -1;
		for (int i = 0, sz = frontTextures.size(); i < sz; i++) {
			KeyValuePair kv = (KeyValuePair) frontTextures.elementAt(i);
			if (kv.getKey().equals(frontTexture)) {
				j = i;
				break;
			}
		}
		// Returns -1 when the current texture is not in the list, for example a configured path
		// outside the scanned directories.
		return j;
	}
	
	/** Chooses a new front texture. The supplied index must not be -1. */
	public void setFrontTexturesChoice(int index) {
		// An index of -1 throws ArrayIndexOutOfBoundsException.
		KeyValuePair kv =
				(KeyValuePair) frontTextures.elementAt(index);
		setFrontTexture((String) kv.getKey());
	}
	
	/** Returns the color that has been assigned to the front of this wall. */
	public Color getFrontColor() {
		return frontColor;
	}
	
	/** Sets the front color of this wall. */
	public void setFrontColor(Color color) {
		frontColor = color;
		updateRepresentations();
	}
}
