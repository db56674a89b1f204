/*
 * Writes a Door to XML through XStream and reads it back. marshal first writes the wall component
 * fields through the superclass, then the inner and right flags and, when set, door and frame
 * textures and colors. unmarshal builds a new Door with its representations and reads child nodes
 * in any order. Texture paths are kept only if the file exists. Unknown nodes go to
 * WallComponentConverter.unmarshalField.
 */
package com.belretra.eroom.xml;

import com.belretra.eroom.Door;
import com.belretra.eroom.RepresentationFactory;
import com.belretra.util.Log;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.awt.Color;
import java.io.File;

public class DoorConverter extends WallComponentConverter {

	public boolean canConvert(Class type) {
		return type.equals(Door.class);
	}
	
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		super.marshal(source, writer, context);
		
		Door door = (Door)source;
		
		writer.startNode("inner-door");
		writer.setValue(Boolean.toString(door.isInner()));
		writer.endNode();				

		writer.startNode("right-door");
		writer.setValue(Boolean.toString(door.isRight()));
		writer.endNode();				

		if (door.getDoorTexture() != null) {
			writer.startNode("door-texture");
			writer.setValue(door.getDoorTexture());
			writer.endNode();				
		}

		if (door.getDoorColor() != null) {
			writer.startNode("door-color");
			// getRGB packs alpha, red, green and blue into one int, e.g. opaque red becomes
			// "-65536"; new Color(int) on load takes only red, green and blue and makes the color
			// opaque.
			writer.setValue(Integer.toString(door.getDoorColor().getRGB()));
			writer.endNode();				
		}

		if (door.getFrameTexture() != null) {
			writer.startNode("frame-texture");
			writer.setValue(door.getFrameTexture());
			writer.endNode();				
		}

		if (door.getFrameColor() != null) {
			writer.startNode("frame-color");
			writer.setValue(Integer.toString(door.getFrameColor().getRGB()));
			writer.endNode();				
		}
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		Door door = new Door();
		RepresentationFactory.getInstance().createRepresentations(door);
		
		while (reader.hasMoreChildren()) {
			reader.moveDown();
			
			boolean ok = true;
			String field = reader.getNodeName();
			if (field.equals("inner-door")) {
				String value = reader.getValue();
				if (value != null) {
					// Boolean.valueOf yields true only for "true" in any case; any other text
					// gives false.
					door.setInnerInternal(Boolean.valueOf(value));
				}
			}
			else if (field.equals("right-door")) {
				String value = reader.getValue();
				if (value != null) {
					door.setRightInternal(Boolean.valueOf(value));
				}
			}
			else if (field.equals("door-texture")) {
				String value = reader.getValue();
				if (value != null) {
					// A texture path is applied only if the file exists when the XML is read;
					// otherwise the node is logged and skipped.
					File file = new File(value);
					if (file.exists()) {
						door.setDoorTexture(value);
					} else {
						Log.log("Door: doorTexture file " + file + " cannot be opened, ignoring.");
					}
				}
			}
			else if (field.equals("door-color")) {
				String value = reader.getValue();
				if (value != null) {
					int i = Integer.parseInt(value);
					door.setDoorColor(new Color(i));
				}
			}
			else if (field.equals("frame-texture")) {
				String value = reader.getValue();
				if (value != null) {
					File file = new File(value);
					if (file.exists()) {
						door.setFrameTexture(value);
					} else {
						Log.log("Door: frameTexture file " + file + " cannot be opened, ignoring.");
					}
				}
			}
			else if (field.equals("frame-color")) {
				String value = reader.getValue();
				if (value != null) {
					int i = Integer.parseInt(value);
					door.setFrameColor(new Color(i));
				}
			}
			else {
				// Unlike the other converters, unknown nodes go through the wall component
				// handler, which also receives the context.
				ok = unmarshalField(door, field, reader, context);
			}
			reader.moveUp();
		}
		return door;
	}
}
