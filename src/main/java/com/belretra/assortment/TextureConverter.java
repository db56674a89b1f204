/*
 * Converts a Texture to and from XStream nodes. marshal writes the id, a non-empty previewFileName
 * and a non-null owner as attributes. It then writes a List node named fileNames and a Map node
 * named properties, each holding one Entry per element. unmarshal reads these back into a new
 * Texture and passes each property key and value through the inherited canonicalize. Null file
 * names, null property keys and unknown child nodes are not restored on reading.
 */
package com.belretra.assortment;

import com.belretra.xml.CachingConverter;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <b>Title:</b>
 * TextureConverter
 */
public class TextureConverter extends CachingConverter implements Converter {

	/////////////////////////////////////////////////////////////////////////
	// Converter Interface
	/////////////////////////////////////////////////////////////////////////

	/**
	 * <p>canConvert.</p>
	 *
	 * @param  type a {@link java.lang.Class} object.
	 * @return a boolean.
	 */
	public boolean canConvert(Class type) {
		// Matches only the exact Texture class, so subclasses of Texture are not handled here.
		return type.equals(Texture.class);
	}

	/**
	 * <p>marshal.</p>
	 *
	 * @param  source  a {@link java.lang.Object} object.
	 * @param  writer  a {@link com.thoughtworks.xstream.io.HierarchicalStreamWriter} object.
	 * @param  context a {@link com.thoughtworks.xstream.converters.MarshallingContext} object.
	 */
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		Texture tex = (Texture)source;

		writer.addAttribute("id", tex.getId());

		// A null or empty preview name writes no attribute, so the texture read back keeps the
		// null previewFileName left by the no-argument constructor.
		if ((tex.previewFileName != null) && (tex.previewFileName.length() > 0))
			writer.addAttribute("previewFileName", tex.previewFileName);

		if (tex.getOwner() != null)
			writer.addAttribute("owner", tex.getOwner());

		// Add all file names
		writer.startNode("List");
		writer.addAttribute("name", "fileNames");
		Iterator it = tex.fileNames.iterator();
		while (it.hasNext()) {
			Object value = it.next();

			writer.startNode("Entry");
			// A null file name yields an Entry without a value attribute, and unmarshal skips such
			// entries, so the null is lost on reading.
			if (value != null)
				writer.addAttribute("value", value.toString());
			writer.endNode();
		}
		writer.endNode();

		// Add all properties
		writer.startNode("Map");
		writer.addAttribute("name", "properties");
		it = tex.properties.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();

			writer.startNode("Entry");
			Object key = entry.getKey();
			// Keys and values are written through toString, so a non-string property comes back
			// from its text form; an Entry without a key is ignored when reading.
			if (key != null)
				writer.addAttribute("key", key.toString());
			Object value = entry.getValue();
			if (value != null)
				writer.addAttribute("value", value.toString());
			writer.endNode();
		}
		writer.endNode();
	}

	/**
	 * <p>unmarshal.</p>
	 *
	 * @param  reader  a {@link com.thoughtworks.xstream.io.HierarchicalStreamReader} object.
	 * @param  context a {@link com.thoughtworks.xstream.converters.UnmarshallingContext} object.
	 * @return a {@link java.lang.Object} object.
	 */
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		Texture tex = new Texture();

		String val = reader.getAttribute("id");
		if (val != null)
			tex.setId(val);

		val = reader.getAttribute("previewFileName");
		if (val != null)
			tex.setPreviewFileName(val);

		val = reader.getAttribute("owner");
		if (val != null)
			tex.setOwner(val);

		// Each child entered with moveDown is left by the moveUp at the end of the loop, so the
		// reader returns to the texture level even for nodes it does not recognise.
		while (reader.hasMoreChildren()) {
			reader.moveDown();

			boolean handled = true;
			String node = reader.getNodeName();
			if (node.equals("List")) {
				String name = reader.getAttribute("name");
				if ("fileNames".equals(name)) {
					ArrayList fileNames = tex.getFileNames();

					while (reader.hasMoreChildren()) {
						reader.moveDown();

						if ("Entry".equals(reader.getNodeName())) {
							name = reader.getAttribute("value");
							if (name != null)
								fileNames.add(name);
						}

						reader.moveUp();
					}
				}
			} else if (node.equals("Map")) {
				String name = reader.getAttribute("name");
				if ("properties".equals(name)) {
					// Entries go into the LinkedHashMap in document order, and TextureDatabase
					// compares that key order against tree columns; a repeated key overwrites the
					// value but keeps its first position.
					LinkedHashMap properties = tex.properties;
					String strkey, strval;

					while (reader.hasMoreChildren()) {
						reader.moveDown();

						if ("Entry".equals(reader.getNodeName())) {
							strkey = reader.getAttribute("key");
							strval = reader.getAttribute("value");
							// Canonicalize key and value.
							if (strkey != null)
								properties.put(
									canonicalize(strkey),
									canonicalize(strval));
						}

						reader.moveUp();
					}
				}
			} else {
				handled = false;
			}

			reader.moveUp();
		}

		return tex;
	}
}
