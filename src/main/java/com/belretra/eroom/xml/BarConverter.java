/*
 * Writes a Bar to XML through XStream and reads it back. marshal writes the common room object
 * fields through the superclass, then index, material (the item number), type and, when present,
 * bounds. unmarshal builds a new Bar with its representations, then reads child nodes in any order
 * and hands unknown names to RoomObjectConverter.unmarshalCommon.
 */
package com.belretra.eroom.xml;

import com.belretra.eroom.Bar;
import com.belretra.eroom.RepresentationFactory;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import esign.ShapeUtils;

public class BarConverter extends RoomObjectConverter {

	public boolean canConvert(Class type) {
		return type.equals(Bar.class);
	}
	
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		super.marshal(source, writer, context);
		Bar bar = (Bar)source;
		
		writer.startNode("index");
		writer.setValue(Integer.toString(bar.getIndex()));
		writer.endNode();

		writer.startNode("material");
		writer.setValue(bar.getItemnumber());
		writer.endNode();

		writer.startNode("type");
		writer.setValue(Integer.toString(bar.getType()));
		writer.endNode();

		// No bounds node is written when the bar has no bounds, so reading leaves the new Bar's
		// default.
		if (bar.getBarBounds() != null) {		
			writer.startNode("bounds");
			String s = ShapeUtils.formatRectangle2D(bar.getBarBounds());
			writer.setValue(s);
			writer.endNode();
		}
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		Bar bar = new Bar();
		// Representations are created before any field is set from the XML.
		RepresentationFactory.getInstance().createRepresentations(bar);
		
		while (reader.hasMoreChildren()) {
			reader.moveDown();
			
			boolean ok = true;
			String field = reader.getNodeName();
			// Each child is entered with moveDown and left with moveUp, so every branch reads only
			// the current node's value.
			if (field.equals("index")) {
				String value = reader.getValue();
				if (value != null) {
					// Integer.parseInt throws NumberFormatException on a non-numeric value, ending
					// the read.
					bar.setIndex(Integer.parseInt(value));
				}
			} else if (field.equals("material")) {
				bar.setItemnumber(reader.getValue());
			} else if (field.equals("type")) {
				String value = reader.getValue();
				if (value != null) {
					bar.setType(Integer.parseInt(value));
				}
			} else if (field.equals("bounds")) {
				String value = reader.getValue();
				if (value != null) {
					// Written by formatRectangle2D and read back through parseRectangle2D.
					bar.setBarBounds(ShapeUtils.parseRectangle2D(value));
				}
			} else {
				ok = RoomObjectConverter.unmarshalCommon(bar, field, reader);
			}
			reader.moveUp();
		}
		return bar;
	}
}
