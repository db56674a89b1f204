/*
 * Rewrites a legacy eroom element tree into the current layout by re-emitting each known element
 * through an XStream hierarchical writer, turning camel-case attributes into hyphenated child
 * nodes. transform runs the base transform and then writes the EroomConfiguration element as
 * eroom, while transformElement overrides the base hook and dispatches on the legacy node name.
 * Floor regions need the most work: their points are parsed into a Path, their per-edge lists are
 * realigned to its edges, and their design and frieze keys are resolved through the map from
 * setPatternReferences. Rewritten values go back onto the element before its attributes are
 * written.
 */
package com.belretra.eroom.xml;

import com.belretra.eroom.geom.Path;
import com.belretra.xml.AbstractTransformer;
import com.belretra.xml.Document;
import com.belretra.xml.Element;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import esign.Vector2d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Transforms the legacy eroom XML format into the current format.
 */
public class EroomLegacyFormatTransformer extends AbstractTransformer
{
	/**
	 * Only the FloorRegion branch reads this map, and it must be set before a region with a design
	 * or frieze attribute is transformed, since get on a null map throws.
	 */
	private HashMap patternReferences;

	public void setPatternReferences(HashMap patternReferences)
	{
		this.patternReferences = patternReferences;
	}

	@Override
	public void transform(Document document, HierarchicalStreamWriter writer)
	{
		super.transform(document, writer);

		Element root = null;
		// Without an EroomConfiguration element under the root, findElement returns null and
		// writeEroom is skipped entirely.
		if ((root = findElement(document.getRootElement(), "EroomConfiguration")) != null)
			writeEroom(root);
	}

	@Override
	protected final void transformElement(Element element)
	{
		String nodeName = element.getNodeName();
		// EroomConfiguration, Wall, Window, Door and Niche match ignoring case, while the other
		// names must match exactly, and an unknown name writes nothing.
		if (nodeName.equalsIgnoreCase("EroomConfiguration"))
			writeEroom(element);
		else if (nodeName.equalsIgnoreCase("Wall")) {
			writer.startNode("wall");
			writeNamedFields(element);
			writeAttributeNode(element,"left","left-wall");
			writeAttributeNode(element,"right","right-wall");
			writeJoinedAttributes(element, new String[] {"x1","y1"},"p1");
			writeJoinedAttributes(element, new String[] {"x2","y2"},"p2");
			writeAttributeNode(element,"height","height");
			writeAttributeNode(element,"depth","depth");
			writeAttributeNode(element,"fixed","fixed");
			writeAttributeNode(element,"texture","texture");
			writeAttributeNode(element,"color","color");
			writeChildList(element,null,"wall-components");
			writer.endNode();
		}
		else if (nodeName.equalsIgnoreCase("Window")) {
			writer.startNode("window");
			writeRoomObjectFields(element);
			writeAttributeNode(element,"windowTexture","window-texture");
			writeAttributeNode(element,"windowColor","window-color");
			writeAttributeNode(element,"frameTexture","frame-texture");
			writeAttributeNode(element,"frameColor","frame-color");
			writer.endNode();
		}
		else if (nodeName.equalsIgnoreCase("Door")) {
			writer.startNode("door");
			writeRoomObjectFields(element);
			writeAttributeNode(element,"innerDoor","inner-door");
			writeAttributeNode(element,"rightDoor","right-door");
			writeAttributeNode(element,"doorTexture","door-texture");
			writeAttributeNode(element,"doorColor","door-color");
			writeAttributeNode(element,"frameTexture","frame-texture");
			writeAttributeNode(element,"frameColor","frame-color");
			writer.endNode();
		}
		else if (nodeName.equalsIgnoreCase("Niche")) {
			writer.startNode("niche");
			writeRoomObjectFields(element);
			writer.endNode();
		}
		else if (nodeName.equals("Floor")) {
			writer.startNode("floor");
			writeNamedFields(element);
			writeAttributeNode(element,"wall","wall");
			writeChildList(element,null,"floor-regions");
			writer.endNode();
		}
		else if (nodeName.equals("DimensioningLine")) {
			writer.startNode("dimensioning-line");
			writeNamedFields(element);
			writeAttributeNode(element,"left","left-target");
			writeAttributeNode(element,"leftPoint","left-target-point");
			writeAttributeNode(element,"right","right-target");
			writeAttributeNode(element,"rightPoint","right-target-point");
			writeJoinedAttributes(element, new String[] {"x1","y1"},"p1");
			writeJoinedAttributes(element, new String[] {"x2","y2"},"p2");
			writeAttributeNode(element,"distance","distance");
			writeJoinedAttributes(element,new String[] {"textx","texty"},"text-position");
			writer.endNode();
		}
		else if (nodeName.equals("FloorRegion")) {
			writer.startNode("floor-region");
			writeNamedFields(element);

			String points = element.getAttribute("points");
			// Only a non-empty points attribute triggers the rebuild; otherwise the existing path,
			// fixed and borders attributes are written unchanged.
			if (points != null && points.length() > 0) {
				ArrayList vertices = parsePoints(points);
				Element e = element;

				int reference = -1;
				String attrValue = e.getAttribute("reference");
				if (attrValue != null && attrValue.length() > 0)
					reference = Integer.valueOf(attrValue).intValue();

				ArrayList fixed = splitList(e.getAttribute("fixed"));
                ArrayList borders = splitList(e.getAttribute("borders"));
                // accessories may be defined based on the index number
                ArrayList accessories = splitList(e.getAttribute("accessories"));
				ArrayList vertexIndices = new ArrayList();

				Path p = new Path();

				int size = vertices.size();
				boolean start = false;
				// Splits the vertices into closed contours by object identity: a contour ends
				// where its first Vector2d object reappears. For points 0,0 4,0 4,4 0,4 0,0 1,1
				// 2,1 2,2 1,1 0,0, parsePoints gives A B C D A E F G E A, so the contours are
				// A-B-C-D and E-F-G and vertexIndices becomes 4, 8, 9. The first closing index is
				// recorded on entering the next contour, and later contours record both their
				// closing index and the one after it.
				for (int i = 0; i < size;) {
					if (start) {
						vertexIndices.add(new Integer(i));
						++i;
						if (i >= size)
							break;
					}

					Vector2d t0 = (Vector2d)vertices.get(i++);
					p.moveTo(new Vector2d(t0.x, t0.y));

					Vector2d t1 = null;
					for (; i < size; ++i) {
						t1 = (Vector2d)vertices.get(i);
						// This tests identity, not coordinate equality, so a repeated point that
						// parsePoints did not replace by the start object is drawn as an ordinary
						// line.
						if (t0 != t1) {
							p.lineTo(new Vector2d(t1.x, t1.y));
						}
						else {
							if (start) {
								vertexIndices.add(new Integer(i));
								++i;
							}
							break;
						}
					}
					p.closePath();

					start = true;
				}

				if (vertexIndices.size() > 0) {
					int iBorders = borders.size();
					// Math.max keeps the capacity non-negative, since ArrayList rejects a negative
					// initial capacity.
					ArrayList newBorders = new ArrayList(Math.max(0, iBorders - vertexIndices.size()));
					iBorders = fixed.size();
					ArrayList newFixed = new ArrayList(Math.max(0, iBorders - vertexIndices.size()));
					iBorders = accessories.size();
					ArrayList newAccessories = new ArrayList(Math.max(0, iBorders - vertexIndices.size()));
					int iOffset = 0;

					// Adjust for missing references
					if (reference != -1) {
						// referenceNew counts the removed indices at or before the reference edge,
						// or all of them if none lies past it. With vertexIndices 4, 8, 9,
						// reference 6 stops at 8 after one removal and becomes 5, reference 4
						// matches and becomes 3, and reference 2 stays 2.
						int referenceNew = vertexIndices.size();
						for (int i=0; i<vertexIndices.size(); ++i) {
							int index = ((Integer)vertexIndices.get(i)).intValue();
							if (index < reference)
								continue;
							else if (index == reference)
								referenceNew = i+1;
							else
								referenceNew = i;
							break;
						}
						reference -= referenceNew;
					}

					// Drops the entries at recorded indices so the rest line up with the rebuilt
					// path's edges; fixed and accessories are read at every borders index, so they
					// need at least as many entries.
					for (int i=0; i<borders.size(); ++i) {
						if (!vertexIndices.contains(new Integer(i))) {
							newBorders.add(borders.get(i));
							newFixed.add(fixed.get(i));
							newAccessories.add(accessories.get(i));
						}
					}
					borders = newBorders;
					fixed = newFixed;
					accessories = newAccessories;
				}

				e.setAttribute("path", p.toString());

				if (reference != -1)
					e.setAttribute("reference", Integer.toString(reference));

				// The size checks keep empty lists away from joinList, which needs at least one
				// entry.
				if (fixed.size() > 0)
					e.setAttribute("fixed", joinList(fixed));
				if (borders.size() > 0)
					e.setAttribute("borders", joinList(borders));
				if (accessories.size() > 0)
					e.setAttribute("accessories", joinList(accessories));
			}

			writeAttributeNode(element,"reference","reference-edge");
			writeAttributeNode(element,"referenceAngle","reference-angle");
			writeAttributeNode(element,"automaticAlignment","automatic-alignment");
			writeJoinedAttributes(element, new String[] {"startx","starty"},"start-point");

			String designRef = element.getAttribute("design");
			String friezeRef = element.getAttribute("frieze");
			// An unmapped key yields null and leaves out that pattern layer; floor-installation is
			// still written when both are null, and is then empty.
			if (designRef != null)
				designRef = (String)patternReferences.get(designRef);
			if (friezeRef != null)
				friezeRef = (String)patternReferences.get(friezeRef);

			if (designRef != null)
				designRef = "../../../../../../../../../" + designRef;
			if (friezeRef != null)
				friezeRef = "../../../../../../../../../" + friezeRef;

			writer.startNode("floor-installation");
			if (designRef != null) {
				writer.startNode("main-pattern-Layers");
				writer.startNode("pattern-layer");
				writer.startNode("pattern");
				writer.addAttribute("reference", designRef);
				writer.endNode();
				writer.endNode();
				writer.endNode();
			}
			if (friezeRef != null) {
				writer.startNode("frieze-pattern-Layers");
				writer.startNode("pattern-layer");
				writer.startNode("pattern");
				writer.addAttribute("reference", friezeRef);
				writer.endNode();
				writer.endNode();
				writer.endNode();
			}
			writer.endNode();

			writeAttributeNode(element,"friezeWidth","frieze-width");
			writeAttributeNode(element,"friezeWidthStrict","frieze-width-strict");
			writeAttributeNode(element,"path","path");
			writeAttributeNode(element,"fixed","fixed");
			writeAttributeNode(element,"borders","borders");
			writeChildList(element,"Bar","bars");
			// Existing Part children take precedence; otherwise the accessories attribute, already
			// realigned above, becomes Part children that edge-accessories then writes.
			ArrayList partNodes = childElements(element,"Part");
			if (partNodes.size() == 0)
				writeAccessories(element); // convert the accessories attribute into Part elements
			writeChildList(element,"Part","edge-accessories");
			writer.endNode();
		}
		else if (nodeName.equals("Bar")) {
			writer.startNode("bar");
			writeNamedFields(element);
			writeAttributeNode(element,"index","index");
			writeAttributeNode(element,"material","material");
			writeAttributeNode(element,"type","type");
			writeJoinedAttributes(element, new String[] {"x","y","width","height"},"bounds");
			writer.endNode();
		}
		else if (nodeName.equals("Part")) {
			writer.startNode("part");
			writeNamedFields(element);
			writeAttributeNode(element,"identifier","identifier");
			writeAttributeNode(element,"edge","edge");
			writer.endNode();
		}
		else if (nodeName.equals("ExpansionJoint")) {
			writer.startNode("expansion-joint");
			writeNamedFields(element);
			// p1, p2 and depth are the node names ExpansionJointConverter reads back.
			writeJoinedAttributes(element, new String[] {"x1","y1"},"p1");
			writeJoinedAttributes(element, new String[] {"x2","y2"},"p2");
			writeAttributeNode(element,"depth","depth");
			writer.endNode();
		}
	}

	/**
	 * origin and objects are the two child names EroomViewerConverter reads back.
	 */
	private void writeEroom(Element element)
	{
		writer.startNode("eroom");
		writeJoinedAttributes(element, new String[] {"x","y"},"origin");
		writeChildList(element,null,"objects");
		writer.endNode();
	}

	private void writeNamedFields(Element element)
	{
		writeAttributeNode(element,"id","id");
		writeAttributeNode(element,"name","name");
	}

	private void writeRoomObjectFields(Element element)
	{
		writeNamedFields(element);
		writeJoinedAttributes(element, new String[] {"x","y","width","height"},"shape");
		writeAttributeNode(element,"nicheDepthFront","niche-depth-front");
		writeAttributeNode(element,"nicheDepthBack","niche-depth-back");
		writeAttributeNode(element,"nicheHeight","niche-height");
	}

	/**
	 * Spaces and commas both separate tokens; consecutive separators yield no empty token, and
	 * null or empty input gives an empty list.
	 */
	private static ArrayList splitList(String s)
	{
		ArrayList a = new ArrayList();
		if (s != null && s.length() != 0) {
			StringTokenizer st = new StringTokenizer(s, " ,", false);
			while (st.hasMoreTokens())
				a.add(st.nextToken());
		}
		return a;
	}

	/**
	 * Joins with a comma and a space, so a and b give "a, b"; the buffer is created on the first
	 * entry, so the list must not be empty.
	 */
	private static String joinList(ArrayList a)
	{
		StringBuffer sb = null;
		for (int i=0; i<a.size(); ++i) {
			if (sb != null)
				sb.append(", ");
			else
				sb = new StringBuffer();
			sb.append(a.get(i));
		}
		return sb.toString();
	}

	/**
	 * Reads x,y pairs and shares objects so that contours can be found by identity. A point
	 * matching the first vertex is replaced by that first object and marks the next point as a
	 * contour start, and a later point matching that start is replaced by the start object. An x
	 * without a y makes nextToken throw NoSuchElementException, which is caught so the lone value
	 * is dropped; a non-numeric token throws NumberFormatException to the caller.
	 */
	private static ArrayList parsePoints(String points)
	{
		Vector2d endIVertex = null;
		Vector2d startCVertex = null;
		boolean swapped = false;

		ArrayList verts = new ArrayList();
		StringTokenizer st = new StringTokenizer(points, " ,", false);
		while (st.hasMoreTokens()) {
			try {
				double x = (Double.valueOf(st.nextToken())).doubleValue();
				double y = (Double.valueOf(st.nextToken())).doubleValue();
				Vector2d vertex = new Vector2d(x, y);

				if (startCVertex != null && startCVertex.x == vertex.x && startCVertex.y == vertex.y) {
					vertex = startCVertex;
					startCVertex = null;
				}
				if (swapped) {
					startCVertex = vertex;
					swapped = false;
				}
				if (endIVertex == null)
					endIVertex = vertex;
				else if (endIVertex.x == vertex.x && endIVertex.y == vertex.y) {
					vertex = endIVertex;
					startCVertex = null;
					swapped = true;
				}

				verts.add(vertex);
			}
			catch (NoSuchElementException e) {}
		}
		return verts;
	}

	/**
	 * Creates one Part per accessories entry, with the entry's position as its edge; "null"
	 * entries are skipped but still use up a position, so "12, null, 7" gives part 12 on edge 0
	 * and part 7 on edge 2.
	 */
	private void writeAccessories(Element element)
	{
		ArrayList a = splitList(element.getAttribute("accessories"));
		for (int i=0; i<a.size(); ++i) {
			String id = (String)a.get(i);
			if (id == null || id.equals("null"))
				continue;
			Element partNode = document.createElement("Part");
			partNode.setAttribute("identifier",id);
			partNode.setAttribute("edge",Integer.toString(i));
			element.insertChild(partNode,-1);
		}
	}
}
