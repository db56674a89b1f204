/*
 * Serializes a DimensioningLine to XML through XStream and back. The two targets are written as
 * their IDs with -1 for none, each with a point index. The two end points, the distance and the
 * text position follow, points as CoordinateText strings and the distance as a double string.
 * unmarshal builds a new line with its representations and stores target IDs through setTargetId
 * rather than objects. It sets each field whose node is present, in any order, and unknown nodes
 * go to RoomObjectConverter.unmarshalCommon.
 */
package com.belretra.eroom.xml;

import com.belretra.eroom.DimensioningLine;
import com.belretra.eroom.RepresentationFactory;
import com.belretra.eroom.RoomObject;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import esign.CoordinateText;
import esign.DoublePoint;

public class DimensioningLineConverter extends RoomObjectConverter {

	public boolean canConvert(Class type) {
		return type.equals(DimensioningLine.class);
	}
	
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		super.marshal(source, writer, context);
		DimensioningLine dl = (DimensioningLine)source;
		
		// left-target
		RoomObject target = dl.getTarget(0);
		// -1 is written when the side has no target; it is read back unchanged through
		// setTargetId.
		int targetID = -1;
		if (target != null) {
			targetID = target.getID();
		}
			
		writer.startNode("left-target");
		writer.setValue(Integer.toString(targetID));
		writer.endNode();
		
		writer.startNode("left-target-point");
		// Index 0 is the left side and 1 the right side, for targets and points alike.
		writer.setValue(Integer.toString(dl.getTargetPointsIndex(0)));
		writer.endNode();
		
		// right-target
		target = dl.getTarget(1);
		targetID = -1;
		if (target != null) {
			targetID = target.getID();
		}
			
		writer.startNode("right-target");
		writer.setValue(Integer.toString(targetID));
		writer.endNode();
		
		writer.startNode("right-target-point");
		writer.setValue(Integer.toString(dl.getTargetPointsIndex(1)));
		writer.endNode();
		
		// p1
		writer.startNode("p1");
		// formatPoint2d output is what parsePoint2d reads back on load.
		writer.setValue(CoordinateText.formatPoint2d(dl.getPoint(0)));
		writer.endNode();
		
		// p2
		writer.startNode("p2");
		writer.setValue(CoordinateText.formatPoint2d(dl.getPoint(1)));
		writer.endNode();
		
		// distance
		writer.startNode("distance");
		// Double.toString and Double.parseDouble round-trip exactly, e.g. 2.5 is written as "2.5"
		// and read back as 2.5.
		double distance = dl.getDistanceInternal();
		writer.setValue(Double.toString(distance));
		writer.endNode();
		
		// text-position
		writer.startNode("text-position");
		writer.setValue(CoordinateText.formatPoint2d(dl.getTextPosition()));
		writer.endNode();
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		DimensioningLine dl = new DimensioningLine();
		RepresentationFactory.getInstance().createRepresentations(dl);

		while (reader.hasMoreChildren()) {
			reader.moveDown();
			
			boolean ok = true;
			String field = reader.getNodeName();
			if (field.equals("left-target")) {
				String value = reader.getValue();
				if (value != null) {
					// Only the ID is stored here; no target object is looked up while reading.
					dl.setTargetId(0, Integer.parseInt(value));
				}
			}
			else if (field.equals("left-target-point")) {
				String value = reader.getValue();
				if (value != null) {
					dl.setTargetPointsIndex(0, Integer.parseInt(value));
				}
			}
			else if (field.equals("right-target")) {
				String value = reader.getValue();
				if (value != null) {
					dl.setTargetId(1, Integer.parseInt(value));
				}
			}
			else if (field.equals("right-target-point")) {
				String value = reader.getValue();
				if (value != null) {
					dl.setTargetPointsIndex(1, Integer.parseInt(value));
				}
			}
			else if (field.equals("p1")) {
				String value = reader.getValue();
				if (value != null) {
					DoublePoint p = CoordinateText.parsePoint2d(value);
					dl.setPoint(0, p);
				}
			}
			else if (field.equals("p2")) {
				String value = reader.getValue();
				if (value != null) {
					DoublePoint p = CoordinateText.parsePoint2d(value);
					dl.setPoint(1, p);
				}
			}
			else if (field.equals("distance")) {
				String value = reader.getValue();
				if (value != null) {
					dl.setDistanceInternal(Double.parseDouble(value));
				}
			}
			else if (field.equals("text-position")) {
				String value = reader.getValue();
				if (value != null) {
					DoublePoint tp = CoordinateText.parsePoint2d(value);
					// The parsed point is passed to setTextPosition as separate x and y.
					dl.setTextPosition(tp.x, tp.y);
				}
			}
			else {
				ok = RoomObjectConverter.unmarshalCommon(dl, field, reader);
			}
			reader.moveUp();
		}
		return dl;
	}
}
