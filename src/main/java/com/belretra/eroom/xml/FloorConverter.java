/*
 * Converts a Floor to and from XML on top of RoomObjectConverter. It writes the common fields,
 * then its wall as an ID number and its regions under floor-regions, each only when present.
 * Reading stores the raw wall ID and the region Vector on the floor without linking them.
 */
package com.belretra.eroom.xml;

import com.belretra.eroom.Floor;
import com.belretra.eroom.RepresentationFactory;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.Vector;

public class FloorConverter extends RoomObjectConverter
{
	public boolean canConvert(Class type)
	{
		return type.equals(Floor.class);
	}

	@Override
	public void marshal(Object source, HierarchicalStreamWriter writer,
		MarshallingContext context)
	{
		// Add attributes and elements
		super.marshal(source,writer,context);

		// Adds children depending on class
		Floor floor = (Floor)source;
		if (floor.getWall() != null) {
			writer.startNode("wall");
			writer.setValue(Integer.toString(floor.getWall().getID()));
			writer.endNode();
		}
		if (floor.getFloorRegions().size() > 0) {
			writer.startNode("floor-regions");
			context.convertAnother(floor.getFloorRegions());
			writer.endNode();
		}
	}

	public Object unmarshal(HierarchicalStreamReader reader,
		UnmarshallingContext context)
	{
		// Create the object
		Floor target = new Floor(null,false);
		// Representations exist before any child is read, and unknown children go to
		// unmarshalCommon.
		RepresentationFactory.getInstance().createRepresentations(target);

		// Parse out the attributes
		while (reader.hasMoreChildren()) {
			reader.moveDown();

			boolean found = true;
			String name = reader.getNodeName();
			// wallId and pendingRegions hold unresolved values, and EroomViewerConverter calls
			// resolveIDs after all objects are read; a non-integer wall value throws
			// NumberFormatException.
			if (name.equals("wall")) {
				String value = reader.getValue();
				if (value != null)
					target.wallId = Integer.parseInt(value);
			}
			else if (name.equals("floor-regions"))
				target.pendingRegions = (Vector)context.convertAnother(target,Vector.class);
			else
				found = unmarshalCommon(target,name,reader);

			reader.moveUp();
		}

		return target;
	}
}
