package com.belretra.parkettstudio;

import com.belretra.eroom.Door;
import com.belretra.eroom.EroomViewer;
import com.belretra.eroom.Floor;
import com.belretra.eroom.FloorRegion;
import com.belretra.eroom.Niche;
import com.belretra.eroom.RepresentationFactory;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.Wall;
import com.belretra.eroom.Window;
import com.belretra.eroom.geom.Path;
import com.belretra.eroom.geom.PathUtilities;
import com.belretra.eroom.undoable.DeleteObjectAction;
import com.belretra.util.Log;
import com.belretra.util.UndoableActionGroup;
import com.belretra.xml.Attr;
import com.belretra.xml.Document;
import com.belretra.xml.Element;
import com.belretra.xml.Node;
import com.belretra.xml.Parser;

import esign.PolygonArea;
import esign.Vector2d;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Imports an OptiAufmass XML file.
 * 
 */
public final class OptiAufmassImporter {

	/** Client. */
	private ParkettstudioClient client;

	/** Walls that form the outline of the room. */
	private Wall[] walls;

	/** Floor region of the currently imported room. */
	private FloorRegion floorRegion;

	/**
	 * Contains double[][] arrays which specify points of objects to
	 * cut out of the initial floor region.
	 */
	private Vector objectShapes;

	/**
	 * Creates a new OptiAufmassImporter object.
	 * @param client  the client
	 */
	public OptiAufmassImporter(ParkettstudioClient client) {
		this.client = client;
	}

	/**
	 * Imports the specified XML file.
	 * 
	 * @param file  the file to import
	 * @param keepExistingObjects  if true, the existing deletable objects 
	 * of the viewer are kept
	 * @return true, if the import was successful, false otherwise
	 */
	public final boolean importFile(File file, boolean keepExistingObjects) {
		Parser parser = new Parser();
		Document doc = parser.parse(file.getPath());
		// A null document means the file could not be parsed, and the method returns before the
		// viewer is changed.
		if(doc == null) {
			return false;
		}
		Element rootElem = doc.getRootElement();
		// Only a <flat> root is accepted. Element names here and below are compared ignoring case.
		if(!rootElem.getNodeName().equalsIgnoreCase("flat")) {
			return false;
		}

		// Everything from here to endGroup forms one undoable step, so a single undo also brings
		// back the objects deleted below.
		UndoableActionGroup actionGroup = new UndoableActionGroup(ParkettstudioClient.getString("ImportOptiAufmassAction.undo"));
		actionGroup.beginGroup();

		EroomViewer eroomViewer = client.getEroomViewer();
		// Old objects are deleted inside the group and before the import, so the new room does not
		// mix with them.
		if(!keepExistingObjects) {
			RoomObject[] objects = eroomViewer.getDeletableObjects(false);
			DeleteObjectAction.deleteObjects(objects);    	
		}

		importElement(rootElem);
		eroomViewer.setDefaultCursorPosition();
		eroomViewer.rescaleViews();

		actionGroup.endGroup();
		// A failure in execute is only logged, and the method still returns true.
		try {
			actionGroup.execute(true);
		}
		catch(Exception e) {
			Log.logDebug(e);
		}

		// release arrays and objects
		walls = null;
		floorRegion = null;

		return true;
	}

	/**
	 * Imports the specified XML element and its children. 
	 * The documentation is intended as a description of the format that is
	 * taken as input by this importer (not as full XML schema).
	 * 
	 * <p>
	 * Structure:
	 * 
	 * <pre>
	 * &lt;flat&gt;    root element, its children are imported
	 * 
	 *  &lt;room&gt;  outline of a room, 
	 *          contains &lt;door&gt;, &lt;window&gt;, &lt;niche&gt;, &lt;object&gt; elements
	 *          attributes:
	 *          points:          list of room points
	 *          height:          wall height
	 *          depth:           list of wall depths, one per edge
	 *                           (-1 keeps the wall's depth)
	 * 
	 *  &lt;door&gt;  door in a wall, requires 'edge' attribute,
	 *          the other attributes are passed to the door
	 *          attributes:
	 *          edge:            number of wall that contains the object
	 *          type:            door type choice
	 *  
	 *  &lt;window&gt; window in a wall, requires 'edge' attribute,
	 *          the other attributes are passed to the window
	 *  
	 *  &lt;niche&gt; niche in a wall, requires 'edge' attribute,
	 *          the other attributes are passed to the niche
	 * 
	 *  &lt;object&gt; object that creates a hole in the room's floor region
	 *          attributes:
	 *          points:          list of object points
	 * </pre>
	 * 
	 * @param node  the currently processed element
	 */
	private void importElement(Element node) {
		String elementName = node.getNodeName();

		if (elementName.equalsIgnoreCase("flat")) {
			importChildren(node);
		}

		else if (elementName.equalsIgnoreCase("room")) {
			// A fresh region per room. Its parsers read the points and depths here, and
			// importObject reads hole points through it.
			floorRegion = new FloorRegion();
			Vector points = null;
			double[] depths = null;
			double height = -1;

			String pointsAttr = node.getAttribute("points");
			if (pointsAttr != null && pointsAttr.length() > 0)
				points = floorRegion.constructPointListV(pointsAttr);

			// A room without points is skipped together with all of its children.
			if (points == null || points.size() == 0) {
				Log.log("OptiAufmassImporter: <room> has no points");
				return;
			}

			String depthsAttr = node.getAttribute("depth");
			if (depthsAttr != null && depthsAttr.length() > 0)
				depths = floorRegion.constructList(depthsAttr);

			// Depths are given per edge, and a closed outline has as many edges as points. For
			// example, 4 points need exactly 4 depths, and any other count drops the room.
			if (depths != null && depths.length != points.size()) {
				Log.log("OptiAufmassImporter: <room> specified different number " 
						+ "of edges for points (" + points.size() + ") and " +
				"depths (" + depths.length + ")");
				return;
			}

			String heightAttr = node.getAttribute("height");
			// A height that fails to parse stays -1. Only a positive height is applied, so 0 or
			// less keeps each wall's own height.
			if (heightAttr != null && heightAttr.length() > 0) {
				try {
					height = Double.parseDouble(heightAttr);
				}
				catch (NumberFormatException e) {
					// ignored
				}
			}

			// RoomWalls gets the outline as two rows, with x values in poly[0] and y values in
			// poly[1]. For example, (0,0),(4,0),(4,3) becomes {{0,4,4},{0,0,3}}.
			double[][] poly = new double[2][points.size()];
			for (int i = 0; i < points.size(); ++i) {
				Vector2d point = (Vector2d) points.get(i);
				poly[0][i] = point.x;
				poly[1][i] = point.y;
			}
			RoomWalls rw = new RoomWalls(client, poly);
			rw.start();
			walls = rw.walls;

			// walls[i] is edge i, in step with depths[i]. A depth of -1 keeps that wall's depth.
			for (int i = 0; i < walls.length; ++i) {
				if (depths != null && depths[i] != -1) {
					walls[i].setDepth(depths[i]);
				}
				if (height > 0) {
					walls[i].setHeight(height);
				}
			}

			// holes to cut out from the initial floor region
			objectShapes = new Vector();

			// import children (doors, windows, niches, objects)
			importChildren(node);

			// note: importChildren is called before the holes are cut
			// because the children's importers make use of floorRegion

			// cut holes for objects into floor region
			if (objectShapes.size() > 0) {
				// One slot more than there are holes: index 0 holds the room outline, and indices
				// 1..n hold the hole polygons.
				double[][][] polys = new double[objectShapes.size() + 1][][];

				// first polygon is the room outline
				Vector floorPoints = walls[0].getFloor().getPoints();
				// Unlike the room poly above, this uses one [x,y] pair per point, the same layout
				// as the hole arrays from importObject.
				polys[0] = new double[floorPoints.size()][2];
				for (int i = 0; i < floorPoints.size(); ++i) {
					Vector2d point = (Vector2d) floorPoints.get(i);
					polys[0][i][0] = point.x;
					polys[0][i][1] = point.y;
				}

				// rest of polygons are hole shapes
				for (int i = 0; i < objectShapes.size(); ++i)
					polys[i + 1] = (double[][]) objectShapes.get(i);

				PolygonArea initialShape = PolygonArea.fromPolygons(polys);

				// The region is looked up again on the floor the walls belong to. If that floor
				// has no region, no holes are cut.
				floorRegion = null;
				Floor floor = walls[0].getFloor();
				Vector regions;
				if(floor != null && (regions = floor.getFloorRegions()) != null &&
						regions.size() > 0) {
					// assume that initial region exists only once
					floorRegion = (FloorRegion) regions.get(0);
				}
				if(floorRegion != null && initialShape != null) {
					// Only the first path of the combined area is applied to the region.
					Path[] p = PathUtilities.fromArea(initialShape);
					Path p2 = p[0];
					floorRegion.setPath(p2);
					floorRegion.update();
				}
			}
		}

		else if (elementName.equalsIgnoreCase("object")) {
			importObject(node);
		}

		else if (elementName.equalsIgnoreCase("door")) {
			Wall wall = findEdgeWall(node);
			if (wall != null) {
				Door door = new Door();
				RepresentationFactory.getInstance().createRepresentations(door);
				// Attributes are parsed before the door is added, because the x of its front shape
				// sets the position along the wall.
				door.parseAttributes(attributesOf(node));
				wall.add(door, door.getFrontShape().x);

				// The type is only set once the door belongs to a wall. A type that fails to parse
				// is ignored.
				String typeAttr = node.getAttribute("type");
				if (typeAttr != null && typeAttr.length() > 0)
					if ((door.getWall()) != null) {
						try {
							door.setDoorTypesChoice(Integer.parseInt(typeAttr));
						}
						catch (NumberFormatException e) {
							// ignored
						}
					}
			}
		}

		else if (elementName.equalsIgnoreCase("window")) {
			Wall wall = findEdgeWall(node);
			if (wall != null) {
				Window window = new Window();
				RepresentationFactory.getInstance().createRepresentations(window);
				window.parseAttributes(attributesOf(node));
				wall.add(window, window.getFrontShape().x);
			}
		}

		else if (elementName.equalsIgnoreCase("niche")) {
			Wall wall = findEdgeWall(node);
			if (wall != null) {
				Niche niche = new Niche();
				RepresentationFactory.getInstance().createRepresentations(niche);

				// defaults for the niche attributes, overridden by the
				// attributes of the element
				Hashtable atts = new Hashtable();
				atts.put("nicheDepthFront", "0");
				atts.put("nicheDepthBack", "0");
				atts.put("nicheHeight", "0");
				atts.putAll(attributesOf(node));

				// the niche height is also passed as 'y'
				atts.put("y", atts.get("nicheHeight"));
				niche.parseAttributes(atts);

				wall.add(niche, niche.getFrontShape().x);
			}
		}
	}

	/**
	 * Imports the children of the specified XML node. 
	 * 
	 * @param node  parent node
	 */
	private void importChildren(Element node) {
		for (int c = 0; c < node.getChildCount(); ++c) {
			// Node type 1 is the DOM element node.
			Node child = node.getChild(c);
			// only element nodes are imported
			if (child.getNodeType() == 1)
				importElement((Element) child);
		}
	}

	/**
	 * Imports the <code>&lt;object&gt;</code> element at the position of XML 
	 * node. Specifies a hole within the room's floor region.
	 * 
	 * @param node  node that represents the object.
	 */
	private void importObject(Element node) {
		Vector points = null;

		String pointsAttr = node.getAttribute("points");
		if (pointsAttr != null && pointsAttr.length() > 0)
			points = floorRegion.constructPointListV(pointsAttr);

		if (points == null || points.size() == 0) {
			Log.log("OptiAufmassImporter: <object> has no points");
			return;
		}

		// add hole shape to list
		double[][] poly = new double[points.size()][2];
		// Each hole point is stored as an [x,y] pair so the hole can sit beside the outline in
		// polys.
		for (int i = 0; i < points.size(); ++i) {
			Vector2d point = (Vector2d) points.get(i);
			poly[i][0] = point.x;
			poly[i][1] = point.y;
		}
		// Holes are only collected here. They are cut once, after all children of the room have
		// been read.
		objectShapes.add(poly);
	}

	/**
	 * Returns the <code>Wall</code> object for the specified XML 
	 * node with an <code>edge</code> attribute.
	 * 
	 * @param node  XML node
	 * @return wall object, null if no wall for edge could be found
	 */
	private Wall findEdgeWall(Element node) {
		// A missing, unparsable or out-of-range edge all lead to null. With 4 walls, for example,
		// only edges 0 to 3 are valid.
		int edge = -1;
		String edgeAttr = node.getAttribute("edge");
		if (edgeAttr != null && edgeAttr.length() > 0)
			try {
				edge = Integer.parseInt(edgeAttr);
			}
		catch (NumberFormatException e) {
			// ignored
		}

		if (edge < 0 || edge >= walls.length) {
			Log.log("OptiAufmassImporter: \"edge\" attribute is missing or invalid");
			return null;
		}

		return walls[edge];
	}

	/**
	 * Returns a map containing the attributes of the specified XML node.
	 *
	 * @param node  XML node
	 * @return  the attributes of the specified XML node 
	 */
	private static Hashtable attributesOf(Element node) {
		// The parsed map holds Attr nodes. The result maps each name to its plain string value.
		Hashtable attrHashtable = node.getAttributes();
		Hashtable result = new Hashtable(attrHashtable.size());
		for (Iterator it = attrHashtable.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Attr attr = (Attr) entry.getValue();
			result.put(entry.getKey(), attr.getNodeValue());
		}
		return result;
	}
}
