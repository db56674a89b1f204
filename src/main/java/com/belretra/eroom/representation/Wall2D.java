/*
 * Draws a wall in the plan view and turns mouse drags on its handles into wall edits kept for
 * undo. update builds the group node on its first call, then syncs the transform, fill colour and
 * end markers for unconnected ends, and, while editing, the handle positions. setEditing creates
 * or removes the handles in rootNode and then calls update. processActivePart opens an undoable
 * group on press and, on release, records changed end points and executes the group; processDrag
 * moves one end or both ends in between. A neighbour change reported during a drag first records
 * any pending point moves, so the undo history keeps their order.
 */
package com.belretra.eroom.representation;

import com.belretra.eroom.Wall;
import com.belretra.eroom.WallListener;
import com.belretra.eroom.undoable.ChangeWallNeighbourAction;
import com.belretra.eroom.undoable.ChangeWallSelectedPointAction;
import com.belretra.eroom.undoable.MoveWallPointAction;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;
import com.belretra.util.UndoableActionGroup;

import esign.GraphicElement;
import esign.GroupNode;
import esign.HandleElement;
import esign.PolygonElement;
import esign.ShapeElement;
import esign.Vector2d;

import java.awt.Color;
import java.awt.event.MouseEvent;

/**
 * Plan view of a wall. The wall polygon and end markers sit under node in wall-local
 * coordinates. While editing, a whole-wall handle, two end-point handles and an optional angle
 * handle sit in rootNode, and each drag is recorded as one undoable group.
 */
public class Wall2D extends Representation2D implements WallListener, WallRepresentation
{
	private Wall wall;

	// 0..1: start, end
	private HandleElement[] pointHandles = new HandleElement[2];
	/**
	 * Created only if the wall reports a neighbour angle when editing starts, and null otherwise,
	 * which update and applyScale check before using it.
	 */
	private HandleElement angleHandle;
	/**
	 * Index 0 marks an unconnected start and index 1 an unconnected end; an entry is null while
	 * that end has a neighbour.
	 */
	private PolygonElement[] neighbourMarkers = new PolygonElement[2];

	/**
	 * Non-null only between a handle press and its release; the release branch of
	 * processActivePart uses this to skip a release that had no press.
	 */
	private UndoableActionGroup moveAction = null;
	/**
	 * End points captured on press. commitPointMoves compares the wall against these and moves
	 * each one forward after recording it, so a later commit records only further change.
	 */
	private Vector2d[] pointsAtPress =
	{
		new Vector2d(), new Vector2d()};

	// temporary points used to implement movements of the whole component
	private Vector2d[] dragPoints =
	{
		new Vector2d(), new Vector2d()};

	private static Color wallColor = new Color(70, 70, 160);
	private static Color fixedWallColor = Color.lightGray;
	private static Color whiteColor = Color.white;
	private static Color greyColor = new Color(0.75f, 0.75f, 0.75f);

	public Wall2D(Wall wall)
	{
		super(wall);
		this.wall = wall;
		layerIndex = 1;
	}

	@Override
	public void unregisterUse()
	{
		// Markers are dropped from node and forgotten, so a later update rebuilds them if the ends
		// are still free.
		for (int i = 0; i < 2; i++)
		{
			if (neighbourMarkers[i] != null)
			{
				node.removeChild(neighbourMarkers[i]);
				neighbourMarkers[i] = null;
			}
		}
		super.unregisterUse();
	}

	@Override
	public void update()
	{
		// The first call creates the group, attaches it and adds the wall polygon as child 0;
		// every later call reads that slot back.
		if (node == null)
		{
			// create wall groups
			node = new GroupNode(null, viewer.getDocument());
			node.setUserData(this);
			attachNode();

			PolygonElement wallSquare = new PolygonElement(null, viewer.getDocument());
			wallSquare.setStrokeWidth(0);
			wallSquare.setStrokeColor(new Color(40, 40, 150));
			node.insertChild(wallSquare, -1);
		}
		// Child 0 stays the wall polygon because markers are only ever inserted after it.
		PolygonElement wallElement = (PolygonElement) node.getChild(0);
		// set matrix
		node.setTransform(wall.getTransform());
		// set shape
		wallElement.setPoints(wall.getLocalWallPolygon());
		// set color
		if (wall.getFixed())
		{
			wallElement.setFillColor(fixedWallColor);
		} else
		{
			wallElement.setFillColor(wallColor);
		}

		// Length along local x comes from the width; the plan thickness comes from the depth and
		// sets the marker's half-height.
		double wallWidth = wall.getWidthInternal();
		double wallHeight = wall.getDepthInternal();

		for (int i = 0; i < 2; i++)
		{
			if (wall.getNeighbour(i) == null)
			{
				// create marker if it doesn't already exist
				if (neighbourMarkers[i] == null)
				{
					PolygonElement marker = new PolygonElement(null, viewer.getDocument());
					marker.setStrokeColor(Color.black);
					marker.setStrokeWidth(0);
					if (i == 0)
					{
						marker.setFillColor(whiteColor);
					} else
					{
						marker.setFillColor(greyColor);
					}

					node.insertChild(marker, -1);
					neighbourMarkers[i] = marker;
				}
				// update marker shape
				if (i == 0)
				{
					// outline of the marker shown at the unconnected start of the wall
					double connectionWidth = 0.080;
					// Start marker outline in wall-local coordinates: row 0 holds x and row 1
					// holds y. For a wall 0.2 deep, y is 0.1, giving (0,0), (0.08,0.1), (0.1,0.1),
					// (0.1,-0.1), (0.08,-0.1).
					double markerWidth = 0.1;
					double y = wallHeight / 2.0;
					startNeighbourOutline[0][0] = 0;
					startNeighbourOutline[1][0] = 0;
					startNeighbourOutline[0][1] = connectionWidth;
					startNeighbourOutline[1][1] = y;
					startNeighbourOutline[0][2] = markerWidth;
					startNeighbourOutline[1][2] = y;
					startNeighbourOutline[0][3] = markerWidth;
					startNeighbourOutline[1][3] = -y;
					startNeighbourOutline[0][4] = connectionWidth;
					startNeighbourOutline[1][4] = -y;

					neighbourMarkers[i].setPoints(startNeighbourOutline);
				} else
				{
					// End marker built at the far end, x = wallWidth. For width 3 and y 0.1 the
					// points are (2.92,0), (3,-0.1), (2.9,-0.1), (2.9,0.1), (3,0.1).
					double tx = wallWidth;
					double connectionWidth = 0.080;
					double markerWidth = 0.1;

					double y = wallHeight / 2.0;
					endNeighbourOutline[0][0] = tx - connectionWidth;
					endNeighbourOutline[1][0] = 0;
					endNeighbourOutline[0][1] = tx;
					endNeighbourOutline[1][1] = -y;
					endNeighbourOutline[0][2] = tx - markerWidth;
					endNeighbourOutline[1][2] = -y;
					endNeighbourOutline[0][3] = tx - markerWidth;
					endNeighbourOutline[1][3] = y;
					endNeighbourOutline[0][4] = tx;
					endNeighbourOutline[1][4] = y;

					neighbourMarkers[i].setPoints(endNeighbourOutline);
				}
			} else
			{
				// remove the marker if it exists
				if (neighbourMarkers[i] != null)
				{
					node.removeChild(neighbourMarkers[i]);
					neighbourMarkers[i] = null;
				}
			}
		}

		// Handles exist only while editing, so a non-empty list means that pointHandles and handle
		// are set.
		if (handles.size() > 0)
		{
			// Rescale before moving the handles so their sizes match the current zoom.
			applyScale(viewer.getScale());

			// update handles
			Vector2d point = wall.getPoint(0);
			pointHandles[0].setCenterX(point.x);
			pointHandles[0].setCenterY(point.y);

			point = wall.getPoint(1);
			pointHandles[1].setCenterX(point.x);
			pointHandles[1].setCenterY(point.y);

			if (angleHandle != null)
			{
				// When the end point is selected, the arc comes from the neighbour attached at
				// index 1, not from this wall.
				int selectedPoint = wall.getSelectedPoint();
				point = wall.getPoint(selectedPoint);
				angleHandle.setCenterX(point.x);
				angleHandle.setCenterY(point.y);

				Wall activeWall = wall;
				if (selectedPoint == 1)
				{
					activeWall = wall.getNeighbour(1);
				}
				angleHandle.setStartAngle(activeWall.getAngle(true));
				angleHandle.setSweepAngle(activeWall.getAngle(false));
			}

			// Handles are placed with getPoint and getWallPolygon, not the local polygon used
			// under node.
			PolygonElement wallHandle = (PolygonElement) handle;
			double[][] wallPolygon = wall.getWallPolygon();
			wallHandle.setPoints(wallPolygon);
		}

		viewer.getDocument().setFormatted(true);
		viewer.getGraphicsManager().repaint();
	}

	/**
	 * Start handle is white and end handle grey, the same colours as the markers. Each handle
	 * always joins handles, but it joins the scene only when geometry controls are enabled.
	 */
	private void createPointHandle(ShapeElement root, int index)
	{
		pointHandles[index] = new HandleElement(null, viewer.getDocument());
		pointHandles[index].setStrokeColor(Color.black);
		if (index == 0)
		{
			pointHandles[index].setFillColor(whiteColor);
		} else
		{
			pointHandles[index].setFillColor(greyColor);
		}
		if (isGeometryControllsEnabled())
		{
			root.insertChild(pointHandles[index], -1);
		}
		handles.addElement(pointHandles[index]);
	}

	/**
	 * Reused outline buffers, five points each: row 0 holds x and row 1 holds y. Each update
	 * overwrites them.
	 */
	private double[][] startNeighbourOutline = new double[2][5];
	private double[][] endNeighbourOutline = new double[2][5];

	/**
	 * Establish or disestablish handles to manage the wall.
	 */
	@Override
	protected final void setEditing(boolean enable)
	{
		// The whole-wall handle and both point handles must exist before the final update, which
		// positions them and casts handle to a polygon.
		if (enable)
		{
			double[][] wallPolygon = wall.getWallPolygon();

			PolygonElement wallHandle = new PolygonElement(null, viewer.getDocument());
			wallHandle.setPoints(wallPolygon);
			wallHandle.setStrokeColor(Color.red);
			wallHandle.setFillColor(new Color(90, 90, 180));
			handle = wallHandle;
			if (isGeometryControllsEnabled())
			{
				rootNode.insertChild(handle, -1);
			}
			handles.addElement(handle);

			createPointHandle(rootNode, 0);
			createPointHandle(rootNode, 1);

			// The angle handle is left out of handles, so only the whole-wall and point handles
			// are in that list.
			if (wall.hasNeighbourAngle())
			{
				angleHandle = new HandleElement(null, viewer.getDocument());
				double angleRadius = 0.252;
				angleHandle.setWidth(angleRadius);
				angleHandle.setHeight(angleRadius);
				angleHandle.setStrokeColor(Color.red);
				angleHandle.setStrokeWidth(0.0002);
				angleHandle.setFillColor(null);
				if (isGeometryControllsEnabled())
				{
					rootNode.insertChild(angleHandle, -1);
				}
			}

			// Without geometry controls nothing starts active.
			if (isGeometryControllsEnabled())
			{
				activeHandle = handle;
			} else
			{
				activeHandle = null;
			}

			rootNode.setUserData(this);

			viewer.addScaleListener(this);
		} else
		{
			// The scale listener goes first, so no rescale reaches handles that are about to be
			// removed.
			viewer.removeScaleListener(this);
			if (angleHandle != null)
			{
				rootNode.removeChild(angleHandle);
				angleHandle = null;
			}
			rootNode.removeChild(pointHandles[0]);
			rootNode.removeChild(pointHandles[1]);
			rootNode.removeChild(handle);
			rootNode.setUserData(null);
			handles.removeAllElements();
		}

		update();
	}

	/**
	 * Scale the handles so that they are always of the same size.
	 */
	@Override
	protected final void applyScale(double scale)
	{
		// Sizes are divided by the view scale to keep a constant on-screen size. At scale 2, point
		// handles are 0.001 wide with a 0.0001 stroke, and the angle handle is 0.005 wide.
		double size = 0.002 / scale;
		double stroke = 0.0002 / scale;
		if (angleHandle != null)
		{
			double angleSize = size * 5;
			angleHandle.setWidth(angleSize);
			angleHandle.setHeight(angleSize);
			angleHandle.setStrokeWidth(stroke);
		}

		pointHandles[0].setWidth(size);
		pointHandles[0].setHeight(size);
		pointHandles[0].setStrokeWidth(stroke);

		pointHandles[1].setWidth(size);
		pointHandles[1].setHeight(size);
		pointHandles[1].setStrokeWidth(stroke);

		((GraphicElement) handle).setStrokeWidth(0.002 / scale);
	}

	/**
	 * Called to toggle the activity of a handle.
	 */
	@Override
	public void processActivePart(ShapeElement handle, boolean active, double x, double y)
	{
		// The base call runs first, and the selection below reads activeHandle after it.
		super.processActivePart(handle, active, x, y);

		if (active)
		{
			int selectSide = -1;
			if (activeHandle == pointHandles[0])
			{
				selectSide = 0;
			} else if (activeHandle == pointHandles[1])
			{
				selectSide = 1;
			}

			// Pressing an end handle selects that end through an action, only when it is not
			// already selected. The whole-wall handle leaves the selection alone.
			if ((selectSide != -1) && (wall.getSelectedPoint() != selectSide))
			{
				ChangeWallSelectedPointAction action = new ChangeWallSelectedPointAction(wall, selectSide);
				try
				{
					action.execute(true);
				} catch (Exception ex)
				{
					Log.logDebug(ex);
				}
			}

			// On press the ends are captured twice: pointsAtPress for recording moves, and
			// dragPoints as the running target for whole-wall drags.
			moveAction = new UndoableActionGroup(
					ApplicationConfig.getLocalizedString("UndoableActionGroup.moveWall"));
			moveAction.beginGroup();

			pointsAtPress[0].set(wall.getPoint(0));
			pointsAtPress[1].set(wall.getPoint(1));
			// While registered, neighbourChanged records neighbour changes the wall makes during
			// this drag; the release clears it.
			wall.setWallListener(this);

			dragPoints[0].set(wall.getPoint(0));
			dragPoints[1].set(wall.getPoint(1));
		} else
		{
			if (moveAction != null)
			{
				// Point moves are recorded before the group is closed, so they fall inside it.
				commitPointMoves();
				moveAction.endGroup();
				try
				{
					moveAction.execute(true);
				} catch (Exception ex)
				{
					// dont care
				}
				wall.setWallListener(null);
				moveAction = null;
			}
		}
	}

	@Override
	public void processDrag(MouseEvent e, double x, double y)
	{
		// Holding Control moves the end without snapping; otherwise the snapping variant is used.
		if (activeHandle == pointHandles[0])
		{
			if (e.isControlDown())
			{
				wall.movePoint(0, x, y);
			} else
			{
				wall.movePointSnap(0, x, y);
			}
		} else if (activeHandle == pointHandles[1])
		{
			if (e.isControlDown())
			{
				wall.movePoint(1, x, y);
			} else
			{
				wall.movePointSnap(1, x, y);
			}
		} else if (activeHandle == handle)
		{
			// Each event adds its raw delta to both accumulated points, so snapping does not eat
			// motion. A pointer going from 1.0 to 1.3 shifts both targets by 0.3 even if the wall
			// snapped elsewhere.
			double moveX = x - lastDragX;
			double moveY = y - lastDragY;
			dragPoints[0].x += moveX;
			dragPoints[0].y += moveY;

			dragPoints[1].x += moveX;
			dragPoints[1].y += moveY;

			if (e.isControlDown())
			{
				wall.move(dragPoints);
			} else
			{
				wall.moveSnap(dragPoints);
			}
			lastDragX = x;
			lastDragY = y;
		}

	}

	/**
	 * Records one move action per end that differs from its snapshot, with new and old
	 * coordinates; unchanged ends record nothing.
	 */
	private void commitPointMoves()
	{
		int[] selectedPoints =
		{
			0, 1};
		for (int i = 0; i < selectedPoints.length; i++)
		{
			Vector2d newPoint = wall.getPoint(selectedPoints[i]);
			Vector2d oldPoint = pointsAtPress[selectedPoints[i]];
			if (!oldPoint.equals(newPoint))
			{
				MoveWallPointAction action = new MoveWallPointAction(
						wall, selectedPoints[i], newPoint.x, newPoint.y, oldPoint.x, oldPoint.y);
				try
				{
					action.execute(true);
				} catch (Exception ex)
				{
					Log.logDebug(ex);
				}
				oldPoint.set(newPoint);
			}
		}
	}

	@Override
	public void pointMoved(int point, double x, double y, double oldX, double oldY)
	{
		// doing nothing here, commit action at the end of drag (or begining if we
		// switch to another element)
	}

	@Override
	public void neighbourChanged(int point, Wall newNeighbour, Wall oldNeighbour)
	{
		// Pending point moves are recorded first, so the history holds the geometry from before
		// the neighbour switch.
		commitPointMoves();

		// we have changed a neighbour, commit this to undo buffer
		ChangeWallNeighbourAction action = new ChangeWallNeighbourAction(wall, point, newNeighbour, oldNeighbour);
		try
		{
			action.execute(true);
		} catch (Exception ex)
		{
			Log.logDebug(ex);
		}
	}
}
