/*
 * Converts an ExpansionJoint to and from XML. marshal writes the common room object fields through
 * RoomObjectConverter, then p1, p2 and depth. unmarshal builds a fresh joint with its
 * representations, reads those three names in any order and hands every other child to
 * unmarshalCommon.
 */
package com.belretra.eroom.xml;

import com.belretra.eroom.ExpansionJoint;
import com.belretra.eroom.RepresentationFactory;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import esign.CoordinateText;
import esign.Vector2d;

public class ExpansionJointConverter extends RoomObjectConverter
{
	public boolean canConvert(Class type)
	{
		return type.equals(ExpansionJoint.class);
	}

	@Override
	public void marshal(Object source, HierarchicalStreamWriter writer,
		MarshallingContext context)
	{
		// Add attributes and elements
		super.marshal(source,writer,context);

		// Adds children depending on class
		ExpansionJoint join = (ExpansionJoint)source;
		// Point 0 goes to p1 and point 1 to p2, written with CoordinateText.formatPoint2d and read
		// back with parsePoint2d.
		Vector2d point = join.getPoint(0);
		writer.startNode("p1");
		writer.setValue(CoordinateText.formatPoint2d(point));
		writer.endNode();

		point = join.getPoint(1);
		writer.startNode("p2");
		writer.setValue(CoordinateText.formatPoint2d(point));
		writer.endNode();

		writer.startNode("depth");
		// Double.toString and Double.parseDouble round-trip the depth exactly.
		writer.setValue(Double.toString(join.getDepthInternal()));
		writer.endNode();
	}

	public Object unmarshal(HierarchicalStreamReader reader,
		UnmarshallingContext context)
	{
		// Create the object
		ExpansionJoint target = new ExpansionJoint();
		// Representations are created before any field is set; a missing p1, p2 or depth node
		// leaves the joint's initial value.
		RepresentationFactory.getInstance().createRepresentations(target);

		// Parse out the attributes
		while (reader.hasMoreChildren()) {
			reader.moveDown();

			boolean found = true;
			String name = reader.getNodeName();
			if (name.equals("p1")) {
				String value = reader.getValue();
				if (value != null)
					target.setPoint(0,CoordinateText.parsePoint2d(value));
			}
			else if (name.equals("p2")) {
				String value = reader.getValue();
				if (value != null)
					target.setPoint(1,CoordinateText.parsePoint2d(value));
			}
			else if (name.equals("depth")) {
				String value = reader.getValue();
				if (value != null)
					target.setDepthInternal(Double.parseDouble(value));
			}
			else
				found = unmarshalCommon(target,name,reader);

			reader.moveUp();
		}

		return target;
	}
}
