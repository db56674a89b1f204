/*
 * XStream converter for RenderProject. marshal writes the name, description and template as child
 * nodes, leaving out any that are null. unmarshal reads them back into context.currentObject()
 * rather than creating a new instance, so the caller must supply an existing RenderProject as the
 * root, as RenderProject.loadFile does with fromXML(reader, this). The template list of strings is
 * stored as one text value with line separators between the lines, and on reading it is split into
 * lines, each trimmed, with an empty first line dropped.
 */
package com.belretra.parkettstudio;

import com.belretra.xml.MappingConverter;
import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * An Xstream converter to read/write a <code>com.belretra.parkettstudio.RenderProject</code> object.
 */
public final class ProjectConverter extends MappingConverter {
	
	/* (non-Javadoc)
	 * @see com.thoughtworks.xstream.converters.ConverterMatcher#canConvert(java.lang.Class)
	 */
	public final boolean canConvert(Class type) {
		// The match is on the exact class, so subclasses of RenderProject are not converted here.
		return type.equals(RenderProject.class);
	}
	
	/* (non-Javadoc)
	 * @see com.thoughtworks.xstream.converters.Converter#marshal(java.lang.Object,
	 *      com.thoughtworks.xstream.io.HierarchicalStreamWriter, com.thoughtworks.xstream.converters.MarshallingContext)
	 */
	public final void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		RenderProject project = (RenderProject) source;
		// A null field writes no node, and when such a node is missing on reading, the field is
		// left as it is.
		if (project.getName() != null) {
			writer.startNode("name");
			writer.setValue(project.getName());
			writer.endNode();
		}
		if (project.getDescription() != null) {
			writer.startNode("description");
			writer.setValue(project.getDescription());
			writer.endNode();
		}
		// the template is saved as one text, one template line per line
		if (project.template != null) {
			writer.startNode("template");
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			for (String line : (List<String>) project.template) {
				// The separator is written before each line only once the buffer is non-empty, so
				// leading empty lines add nothing: ["a", "b"] gives "a", separator, "b", while
				// ["", "a"] gives just "a".
				if (sw.getBuffer().length() > 0) {
					pw.println();
				}
				pw.print(line);
			}
			pw.close();
			writer.setValue(sw.toString());
			writer.endNode();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.thoughtworks.xstream.converters.Converter#unmarshal(com.thoughtworks.xstream.io.HierarchicalStreamReader,
	 *      com.thoughtworks.xstream.converters.UnmarshallingContext)
	 */
	public final Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		// This is non-null only when a root object was passed to the XStream call.
		RenderProject project = (RenderProject) context.currentObject();
		while (reader.hasMoreChildren()) {
			reader.moveDown();
			String name = reader.getNodeName();
			if (name.equals("name")) {
				project.setName(reader.getValue());
			} else if (name.equals("description")) {
				project.setDescription(reader.getValue());
			// the template is read linewise, each line is trimmed,
			// and an empty first line is dropped
			} else if (name.equals("template")) {
				String template = reader.getValue();
				List lines = new ArrayList();
				try {
					BufferedReader br = new BufferedReader(new StringReader(template));
					String line;
					for (int i = 0; (line = br.readLine()) != null; i++) {
						String trimmed = line.trim();
						// Only the line at index 0 is dropped, and only when it is empty after
						// trimming: "\n  a\n\n" is read as "", "  a", "" and becomes ["a", ""].
						if (i > 0 || trimmed.length() > 0) {
							lines.add(trimmed);
						}
					}
					br.close();
				} catch (IOException e) {
					// An IOException from reading the in-memory string is rethrown as XStream's
					// ConversionException.
					throw new ConversionException(e);
				}
				project.setTemplate(lines);
			}
			// moveUp runs after every child, including children with unknown names, which are
			// skipped.
			reader.moveUp();
		}
		return project;
	}
	
}
