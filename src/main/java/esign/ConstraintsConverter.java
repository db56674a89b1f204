/*
 * Writes a CurvedShape to XStream as attributes plus child nodes, and reads one back. marshal
 * writes the inherited attributes, then each non-null constraint as a decimal string, then the
 * children. unmarshal mirrors that order: it reads the same attribute names, walks each child
 * through readItem, and finally rebuilds the clip areas. The five attribute names must stay
 * identical in both methods, or saved values are silently dropped on load.
 */
package esign;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

/**
 * XStream converter for CurvedShape. Each constraint is written as an optional attribute and
 * left out when it is null.
 */
public final class ConstraintsConverter extends AbstractShapeConverter {

	public ConstraintsConverter(final Mapper mapper) {
		super(mapper);
	}

	@Override
	public final boolean canConvert(final Class classType) {
		return classType.equals(CurvedShape.class);
	}

	@Override
	public final void marshal(final Object object,
			final HierarchicalStreamWriter writer,
			final MarshallingContext context) {
		CurvedShape shape = (CurvedShape) object;
		// XStream needs all attributes of a node added before any child node is started, so the
		// inherited and constraint attributes come first and writeChildren stays last.
		super.writeAttributes(shape, writer, context);
		if (shape.getXCenter() != null)
			writer.addAttribute("x-constraint", Double.toString(shape
					.getXCenter().doubleValue()));
		if (shape.getYCenter() != null)
			writer.addAttribute("y-constraint", Double.toString(shape
					.getYCenter().doubleValue()));
		if (shape.getOrientation() != null)
			writer.addAttribute("orientation-constraint", Double
					.toString(shape.getOrientation().doubleValue()));
		if (shape.getWidth() != null)
			writer.addAttribute("width-constraint", Double.toString(shape
					.getWidth().doubleValue()));
		if (shape.getHeight() != null)
			writer.addAttribute("height-constraint", Double.toString(shape
					.getHeight().doubleValue()));
		writeChildren(shape, writer, context);
	}

	@Override
	public final Object unmarshal(final HierarchicalStreamReader reader,
			final UnmarshallingContext context) {
		CurvedShape shape = new CurvedShape();
		super.readAttributes(shape, reader, context);
		String value;
		// A missing attribute leaves the property as a new CurvedShape has it. A malformed
		// number throws NumberFormatException.
		if ((value = reader.getAttribute("x-constraint")) != null)
			shape.setXCenter(Double.valueOf(Double.parseDouble(value)));
		if ((value = reader.getAttribute("y-constraint")) != null)
			shape.setYCenter(Double.valueOf(Double.parseDouble(value)));
		if ((value = reader.getAttribute("orientation-constraint")) != null)
			shape.setOrientation(Double.valueOf(Double.parseDouble(value)));
		if ((value = reader.getAttribute("width-constraint")) != null)
			shape.setWidth(Double.valueOf(Double.parseDouble(value)));
		if ((value = reader.getAttribute("height-constraint")) != null)
			shape.setHeight(Double.parseDouble(value));

		while (reader.hasMoreChildren()) {
			// moveDown enters one child element and moveUp leaves it, so readItem sees a single
			// node by its name; without moveUp the reader would stay inside the child.
			reader.moveDown();
			readItem(shape, reader.getNodeName(), reader, context);
			reader.moveUp();
		}

		// Runs only after every constraint and child has been read, so the clip areas come from
		// the complete shape.
		shape.updateClipAreas();
		return shape;
	}
}
