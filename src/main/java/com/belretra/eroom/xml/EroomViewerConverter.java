/*
 * Reads and writes an EroomViewer through XStream. setupXStream registers this converter plus one
 * converter and element alias per room object type, so it must run before any marshalling. Writing
 * emits the origin and only the Standalone objects. Reading fills the viewer passed to the
 * constructor instead of creating one, appends objects to what it already holds, and calls
 * resolveIDs once every object has been added.
 */
package com.belretra.eroom.xml;

import com.belretra.eroom.Bar;
import com.belretra.eroom.DimensioningLine;
import com.belretra.eroom.Door;
import com.belretra.eroom.EroomViewer;
import com.belretra.eroom.ExpansionJoint;
import com.belretra.eroom.Floor;
import com.belretra.eroom.FloorRegion;
import com.belretra.eroom.Niche;
import com.belretra.eroom.Part;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.Standalone;
import com.belretra.eroom.Wall;
import com.belretra.eroom.Window;
import com.belretra.xml.AbstractConverter;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import esign.CoordinateText;
import esign.PatternXmlConverter;
import esign.Vector2d;

import java.util.ArrayList;
import java.util.List;

public class EroomViewerConverter extends AbstractConverter
{
	private EroomViewer viewer;

	public EroomViewerConverter(EroomViewer viewer)
	{
		this.viewer = viewer;
	}

	public void setupXStream(XStream xstream)
	{
		// Setup self
		xstream.registerConverter(this);
		xstream.alias("eroom",EroomViewer.class);
		// Setup other converters
		xstream.registerConverter(new WallConverter());
		xstream.alias("wall",Wall.class);
		xstream.registerConverter(new WindowConverter());
		xstream.alias("window",Window.class);
		xstream.registerConverter(new DoorConverter());
		xstream.alias("door",Door.class);
		xstream.registerConverter(new NicheConverter());
		xstream.alias("niche",Niche.class);
		xstream.registerConverter(new FloorConverter());
		xstream.alias("floor",Floor.class);
		xstream.registerConverter(new DimensioningLineConverter());
		xstream.alias("dimensioning-line",DimensioningLine.class);
		xstream.registerConverter(new FloorRegionConverter());
		xstream.alias("floor-region",FloorRegion.class);
		xstream.registerConverter(new BarConverter());
		xstream.alias("bar",Bar.class);
		xstream.registerConverter(new PartConverter());
		xstream.alias("part",Part.class);
		xstream.registerConverter(new ExpansionJointConverter());
		xstream.alias("expansion-joint",ExpansionJoint.class);
		// the floor installation of a region, as the legacy transformer writes it
		xstream.registerConverter(new PatternXmlConverter());
	}

	public boolean canConvert(Class type)
	{
		// This is an exact class match, so subclasses of EroomViewer are not handled here.
		return type.equals(EroomViewer.class);
	}

	public void marshal(Object source, HierarchicalStreamWriter writer,
		MarshallingContext context)
	{
		// Get viewer and write out location
		EroomViewer viewer = (EroomViewer)source;
		// A null origin leaves the origin node out.
		if (viewer.getOrigin() != null) {
			writer.startNode("origin");
			writer.setValue(CoordinateText.formatPoint2d(viewer.getOrigin()));
			writer.endNode();
		}

		// Only standalone items are serialized in EroomViewer
		List l = viewer.getObjects();
		// Non-Standalone objects are left out, and the objects node is written only when at least
		// one object remains.
		ArrayList list = new ArrayList(l.size());
		for (int i=0; i<l.size(); ++i) {
			RoomObject obj = (RoomObject)l.get(i);
			if (obj instanceof Standalone)
				list.add(obj);
		}

		// Serialize the objects
		if (list.size() > 0) {
			writer.startNode("objects");
			context.convertAnother(list);
			writer.endNode();
		}
	}

	public Object unmarshal(HierarchicalStreamReader reader,
		UnmarshallingContext context)
	{
		// Without a viewer from the constructor there is nothing to fill, so the element yields
		// null.
		if (viewer == null)
			return null;

		// Parse out the content
		EroomViewer target = viewer;
		while (reader.hasMoreChildren()) {
			reader.moveDown();

			boolean found = true;
			String name = reader.getNodeName();
			if (name.equals("origin")) {
				String value = reader.getValue();
				if (value != null) {
					Vector2d p = CoordinateText.parsePoint2d(value);
					// Copies the parsed point into the viewer's existing origin object rather than
					// replacing it, so getOrigin must not return null.
					target.getOrigin().set(p);
				}
			}
			else if (name.equals("objects")) {
				// Each converted object is appended through addObject; child names other than
				// origin and objects are passed over.
				ArrayList list = (ArrayList)context.convertAnother(target,ArrayList.class);
				for (int i=0; i<list.size(); ++i)
					target.addObject((RoomObject)list.get(i));
			}
			else
				found = false;

			reader.moveUp();
		}

		// Runs after the loop, so every object read is already added when IDs are resolved.
		viewer.resolveIDs();
		return viewer;
	}
}
