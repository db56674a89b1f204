/*
 * Converts a DrawingShape to and from XStream's hierarchical XML, pairing writeAttributes with
 * readAttributes and writeChildren with readItem so that each attribute or child element written
 * can be read back. Attributes that hold their default value are usually left out, and the reader
 * then restores that same default. Geometry is written as child text in one of three forms:
 * "shape", "curves" or "shape2d". Material inheritance depends on the shared marshalling context.
 * Writing looks the parent up in a "knownObjects" map, while reading queues a MapEntryBinder in
 * the "unmarshalActionQueue" registry so the parent is bound later.
 */
package esign;

import com.belretra.util.ColorUtilities;
import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.awt.Color;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.util.Map;
import java.util.StringTokenizer;

public abstract class AbstractShapeConverter extends SceneNodeConverter {

	/**
	 * These three tokens name the content-type bits 1, 2 and 4, and the writer and the reader must
	 * use the same spelling.
	 */
	private static String INSTALLATION_TOKEN = "installation";
	private static String TEXTURE_TOKEN = "texture";
	private static String COLOR_TOKEN = "color";
	

	public AbstractShapeConverter(Mapper mapper) {
		super(mapper);
	}

	protected final void writeAttributes(DrawingShape element,
			HierarchicalStreamWriter writer, MarshallingContext context) {

		super.writeAttributes(element, writer, context);

		if (element.getId() != null) {
			writer.addAttribute("id", element.getId());
		}

		if (element.getObjectType() != null) {
			writer.addAttribute("object-type", element.getObjectType());
		}

		if (element.getMaterialParent() != null) {

			String materialInheritance = null;

			// PARENT_ID is written as it stands; any other parent is written as the string key
			// found in the context's "knownObjects" map, and the attribute is left out when the
			// parent has no entry there.
			if (element.getMaterialParent() == DrawingShape.PARENT_ID) {
				materialInheritance = DrawingShape.PARENT_ID;
			} else {

				Map knownObjects = (Map) context.get("knownObjects");

				materialInheritance = (String) knownObjects.get(element
						.getMaterialParent());
			}

			if (materialInheritance != null)
				writer.addAttribute("material-inheritance",
						materialInheritance);
		}

		if (element.getMenuOrderOffset() != 0) {

			writer.addAttribute("menu-order-offset", Integer.toString(element
					.getMenuOrderOffset()));
		}

		// A content type of 1 (installation only) is the default, so it is not written. Other
		// values list one token per set bit, separated by ", ": for example, 6 = 2|4 gives
		// "texture, color". A value of 0 sets no bits, so no attribute is written, and
		// readAttributes then turns it back into 1.
		if (element.getContentType() != 1) {

			StringBuffer value = null;
			int contentType = element.getContentType();

			if ((contentType & 1) != 0) {

				if (value != null)
					value.append(", ").append(INSTALLATION_TOKEN);
				else
					value = new StringBuffer(INSTALLATION_TOKEN);
			}

			if ((contentType & 2) != 0) {
				if (value != null)
					value.append(", ").append(TEXTURE_TOKEN);
				else
					value = new StringBuffer(TEXTURE_TOKEN);
			}

			if ((contentType & 4) != 0) {
				if (value != null)
					value.append(", ").append(COLOR_TOKEN);
				else
					value = new StringBuffer(COLOR_TOKEN);
			}

			if (value != null)
				writer.addAttribute("content-type", value.toString());
		}

		// A reference segment of -1 means none is set, and readAttributes restores -1 when the
		// attribute is absent.
		if (element.getReferenceSegment() != -1)
			writer.addAttribute("reference-segment", Integer.toString(element
					.getReferenceSegment()));

		if (element.getRefAngle() != 0.0)
			writer.addAttribute("reference-angle", Double.toString(element
					.getRefAngle()));

		// This attribute is always written, because when it is missing on read the value defaults
		// to true rather than false.
		writer.addAttribute("automatic-alignment", Boolean.toString(element
				.isAutomaticAlignment()));

		if (element.getStartingPoint() != null)
			writer.addAttribute("starting-point", CoordinateText
					.formatPoint2d(element.getStartingPoint()));

		if(element.getDefaultColor() != null) {
			
			Color color = element.getDefaultColor();
			StringBuffer attr = new StringBuffer();

			attr.append("rgb(");
			
			attr.append(color.getRed()).append(", ");
			attr.append(color.getGreen()).append(", ");
			attr.append(color.getBlue());
			
			// Alpha is appended only for colors that are not opaque: for example, (10, 20, 30,
			// alpha 128) gives "rgb(10, 20, 30, 128)", and an opaque color gives "rgb(10, 20,
			// 30)".
			if(color.getAlpha() != 255)
				attr.append(", ").append(color.getAlpha());
			
			attr.append(')');
			
			writer.addAttribute("default-color", attr.toString());
		}
			
		// Only true is written; when the attribute is absent, readAttributes leaves the element's
		// clip flag unchanged.
		if(element.isClipToParent())
			writer.addAttribute("clip-to-parent", Boolean.toString(element.isClipToParent()));
	}

	protected final void writeChildren(DrawingShape element,
			HierarchicalStreamWriter writer, MarshallingContext context) {
		if (element.getShape() != null) {
			writer.startNode("shape");
			writer.setValue(ShapeUtils.shapeToPathString(element.getShape()));
			writer.endNode();
		}
		if(element.getPath() != null) {
			
			// a single curve without quadratic or cubic segments is stored as a point list
			boolean osa = false;
			
			PolylineShape line = element.getPath();
			
			// A path with at most one curve is scanned segment by segment. The first quadratic or
			// cubic segment clears osa and stops the loop without advancing the iterator. If only
			// line and move segments are found, osa stays true, so the path is stored as a plain
			// integer point list.
			if(line.getCurveCount() <= 1) {
				
				PathIterator pi = line.getPathIterator(null);
				double[] crds = new double[6];
				
				osa = true;
				
				while(!pi.isDone()) {
					switch (pi.currentSegment(crds)) {
					case PathIterator.SEG_QUADTO:
					case PathIterator.SEG_CUBICTO:
						osa = false;
						break;
					default:
						pi.next();
					}
					if(!osa)
						break;
				}
			}
				
			// The shape2d form goes through formatPoints, which writes only integer coordinates;
			// the curves form keeps the full path string.
			if(osa) {
				writer.startNode("shape2d");
				writer.setValue(formatPoints(ShapeComponent.shapeToPath(element.getPath())));
				writer.endNode();
			} else {
				writer.startNode("curves");
				writer.setValue(ShapeUtils.shapeToPathString(element.getPath()));
				writer.endNode();
			}
		}
		super.writeChildren(element, writer, context);
	}

	protected final void readAttributes(DrawingShape element,
			HierarchicalStreamReader reader, UnmarshallingContext context) {

		SceneNodeConverter.readAttributes(element, reader, context);

		String attribute;

		if ((attribute = reader.getAttribute("id")) != null) {
			element.setId(attribute);
		}

		// An element with no object-type attribute that reports itself as ground gets the type
		// "floor"; any other element keeps its current type.
		if ((attribute = reader.getAttribute("object-type")) != null) {
			element.setObjectType(attribute);
		} else if (element.isGround()) {
			element.setObjectType("floor");
		}

		if ((attribute = reader.getAttribute("material-inheritance")) != null) {

			if (DrawingShape.PARENT_ID.equals(attribute)) {
				element.setMaterialParent(DrawingShape.PARENT_ID);
			} else {
				// Any parent other than PARENT_ID is resolved after reading, by an action queued
				// in the context's "unmarshalActionQueue" registry rather than here; the context
				// must hold that registry.
				ActionRegistry registry = (ActionRegistry) context
						.get("unmarshalActionQueue");

				registry.addAction(new MapEntryBinder(this, attribute, element));
			}
		}

		if ((attribute = reader.getAttribute("menu-order-offset")) != null) {

			element.setMenuOrderOffset(Integer.parseInt(attribute));
		}

		// Tokens are split on spaces and commas, and unknown tokens are ignored. For example,
		// "texture, color" gives 2|4 = 6. If no token is recognised, or the attribute is missing,
		// the result is 0 and the type falls back to 1.
		int contentType = 0;

		if ((attribute = reader.getAttribute("content-type")) != null) {

			if (attribute != null) {
				StringTokenizer tokenizer = new StringTokenizer(attribute, " ,",
						false);
				while (tokenizer.hasMoreTokens()) {

					String token = tokenizer.nextToken();

					if (token.equals(INSTALLATION_TOKEN)) {
						contentType |= 1;
					} else if (token.equals(TEXTURE_TOKEN)) {
						contentType |= 2;
					} else if (token.equals(COLOR_TOKEN)) {
						contentType |= 4;
					}
				}
			}
		}

		if (contentType != 0) {
			element.setContentType(contentType);
		} else {
			element.setContentType(1);
		}

		if ((attribute = reader.getAttribute("reference-segment")) != null) {
			element.setReferenceSegment(Integer.parseInt(attribute));
		} else {
			element.setReferenceSegment(-1);
		}

		if ((attribute = reader.getAttribute("reference-angle")) != null)
			element.setRefAngle(Double.parseDouble(attribute));

		if ((attribute = reader.getAttribute("automatic-alignment")) != null)
			element.setAutomaticAlignment(Boolean.parseBoolean(attribute));
		else
			element.setAutomaticAlignment(true);
		
		if((attribute = reader.getAttribute("starting-point")) != null) {
			
			element.setStartingPoint(CoordinateText.parsePoint2d(attribute));
		}
		if((attribute = reader.getAttribute("default-color")) != null) {
			
			element.setDefaultColor(ColorUtilities.parseColor(attribute));
		}
		
		if((attribute = reader.getAttribute("clip-to-parent")) != null)
			element.setClipToParent(Boolean.parseBoolean(attribute));
	}

	
	/**
	 * Child elements are handled by name. Parse failures are wrapped in a ConversionException, and
	 * any name not handled here is passed to super.readChild.
	 */
	protected final void readItem(DrawingShape element, String name,
			HierarchicalStreamReader reader, UnmarshallingContext context) {

		if (name.equals("shape")) {
			String value = reader.getValue();
			if (value != null) {
				Path2D s = null;
				try {
					s = SvgPathParser.parse(value);

				} catch (Exception e) {
					throw new ConversionException(e);
				}
				// If the parser returns null, the element's existing shape is kept.
				if (s != null)
					element.setShape(s);
			}
			
		} else if(name.equals("curves")) {
			
			String value = reader.getValue();
			if(value != null) {
				PolylineShape curves = null;
				
				try {
					Path2D s = SvgPathParser.parse(value);
					curves = new PolylineShape(s);
				}catch(Exception e) {
					throw new ConversionException(e);
				}
				element.setPath(curves);
			}
			
		} else if(name.equals("shape2d")) {
			
			String value = reader.getValue();
			if(value != null) {
				PolylineShape curves = null;
				
				try {
					// shape2d text is read back with parsePoints, mirroring formatPoints in
					// writeChildren.
					PointList crds = parsePoints(value);
					curves = new PolylineShape(ShapeComponent.pathToShape(crds));
				}catch(Exception e) {
					throw new ConversionException(e);
				}
				element.setPath(curves);
			}
							
		} else {
			super.readChild(element, name, reader, context);
		}
	}

	/**
	 * Points are written as "x y" pairs joined by ", ": for example, (1,2),(3,4) gives "1 2, 3 4".
	 * An empty list gives an empty string.
	 */
	public static String formatPoints(PointList crds) {
		
		StringBuffer buf = new StringBuffer();
		
		if(crds.size() > 0) {
			
			// A single IntPoint is reused, and getPoint fills it in for each index.
			IntPoint point = new IntPoint();
			for(int i = 0; i < crds.size(); i++) {
				if(i > 0)
					buf.append(", ");
				crds.getPoint(point, i);
				buf.append(point.x).append(" ").append(point.y);
			}
		}
		return buf.toString();
	}
	
	/**
	 * Tokens split on spaces and commas are taken in pairs as x then y, so "1 2, 3 4" yields two
	 * points. A token that is not an integer throws NumberFormatException.
	 */
	public static PointList parsePoints(String text) {
		
		PointList retVal = new PointList();
		
		StringTokenizer tkn = new StringTokenizer(text, " ,", false);
		
		while(tkn.hasMoreTokens()) {
			
			int x = Integer.parseInt(tkn.nextToken());
			int y = Integer.parseInt(tkn.nextToken());
			
			retVal.addPoint(x, y);
		}
		return retVal;
	}

}
