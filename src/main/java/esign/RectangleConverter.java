/*
 * Turns a Rectangle into four integer attributes on one node and back. marshal and unmarshal must
 * use the same four attribute names, or a round trip loses that field.
 */
package esign;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.awt.Rectangle;

/**
 * Converter storing a java.awt.Rectangle (an interior's crop area, "tile-data") as the attributes
 * x, y, width and height.
 */
public final class RectangleConverter implements Converter {
	/**
	 * Only the exact class matches, so subclasses of Rectangle are left to other converters.
	 */
	public final boolean canConvert(Class type) {
		return type.equals(Rectangle.class);
	}

	public final void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		Rectangle r = (Rectangle) source;
		// For example, new Rectangle(10, 20, 30, 40) is written as x="10" y="20" width="30"
		// height="40".
		writer.addAttribute("x", Integer.toString(r.x));
		writer.addAttribute("y", Integer.toString(r.y));
		writer.addAttribute("width", Integer.toString(r.width));
		writer.addAttribute("height", Integer.toString(r.height));
	}

	public final Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		// A missing attribute leaves that field 0.
		Rectangle r = new Rectangle();
		String s;
		// A present but non-numeric value makes Integer.parseInt throw NumberFormatException,
		// which ends this unmarshal.
		if ((s = reader.getAttribute("x")) != null)
			r.x = Integer.parseInt(s);
		if ((s = reader.getAttribute("y")) != null)
			r.y = Integer.parseInt(s);
		if ((s = reader.getAttribute("width")) != null)
			r.width = Integer.parseInt(s);
		if ((s = reader.getAttribute("height")) != null)
			r.height = Integer.parseInt(s);
		return r;
	}
}
