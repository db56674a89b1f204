/*
 * Scene node whose geometry lives in an editable PolylineShape path: location and size are read
 * from the path's bounds and changed by transforming the path, then a property change is fired.
 * getProperty and setProperty map string ids onto these accessors and hand unknown ids to the
 * superclass. updateClipArea turns a separate java.awt Shape into a PolygonArea. updateClipAreas
 * then combines the children's areas with one another and with this node's area. copyFields copies
 * state into a duplicate, and remapMaterial repoints the material reference after copying.
 */
package esign;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Shape element outlined by an editable path, with a clip area built from its shape and children.
 */
public abstract class DrawingShape extends CompositeNode implements FurnitureTypes {

	/**
	 * Static, so it is built from the first instance's call and then shared by every DrawingShape.
	 */
	private static NamedId[] propertyDescriptors;

	/**
	 * Source of location and size; it is null until setPath or copyFields sets it, so getLocation
	 * and getSize need it set. The origin and size fields below are not what those getters report.
	 */
	protected PolylineShape path;
	protected Point origin = new Point(0, 0);
	protected Dimension size = new Dimension(50, 50);

	private boolean clipToParent;
	/**
	 * Kept apart from path and used only by updateClipArea; setShape fires no property change.
	 */
	private Shape shape;
	private String objectType;
	private int menuOrderOffset;
	private int contentType;
	private int referenceSegment;
	private double refAngle;
	private boolean automaticAlignment;
	private Vector2d startingPoint;
	private Color defaultColor;
	/**
	 * Holds either the PARENT_ID marker or an object that remapMaterial may replace.
	 */
	private Object materialParent;
	public static String PARENT_ID = "_parent";
	private String id;
	public static String GROUND_ID = "_ground";
	/**
	 * Result of updateClipArea, then reworked by updateClipAreas; null when shape is null.
	 */
	private PolygonArea clipArea;

	public DrawingShape() {
		contentType = 1;
		materialParent = null;
		menuOrderOffset = 0;
		referenceSegment = -1;
		automaticAlignment = false;
	}

	public final String getId() {
		return id;
	}

	public final void setId(final String id) {
		this.id = id;
	}

	public final boolean isGround() {
		return GROUND_ID.equals(id);
	}

	/**
	 * Returns null when the file can't be read, because the IOException is swallowed, or when
	 * ImageIO finds no reader for it.
	 */
	protected static Image createImage(final String filename) {

		BufferedImage img = null;
		try {
			img = ImageIO.read(new File(filename));
		} catch (IOException e) {
		}
		return img;
	}

	public Point getLocation() {
		return path.getBounds().getLocation();
	}

	public void setLocation(final Point value) {
		if (value == null)
			throw new IllegalArgumentException();

		Point old = getLocation();
		// Moves by the difference of the top-left corners: with bounds at (10,20) and a value of
		// (15,20), dx is 5 and the path shifts 5 right. An equal point fires nothing.
		int dx = value.x - old.x;
		int dy = value.y - old.y;
		if (dx != 0 || dy != 0) {
			AffineTransform t = AffineTransform.getTranslateInstance(dx, dy);
			path.transform(t);
			firePropertyChange("Shape.Location", old, value);
		}
	}

	public Dimension getSize() {
		return path.getBounds().getSize();
	}

	public void setSize(final Dimension value) {
		if (value == null)
			throw new IllegalArgumentException();

		Dimension old = getSize();
		int dx = value.width - old.width;
		int dy = value.height - old.height;
		if (dx != 0 || dy != 0) {
			Point p = getLocation();
			AffineTransform t = new AffineTransform();
			// Builds T(p)·S·T(-p), so the bounds' top-left corner stays fixed while the shape
			// scales: width 50 to 100 gives scaleX 2.0 with the corner unchanged.
			t.setToTranslation(p.x, p.y);
			double scaleX = (double) value.width / old.width;
			double scaleY = (double) value.height / old.height;
			t.scale(scaleX, scaleY);
			t.translate(-p.x, -p.y);
			path.transform(t);
			firePropertyChange("Shape.Size", old, value);
		}
	}

	public final PolylineShape getPath() {
		return path;
	}

	public final void setPath(final PolylineShape value) {
		if (value == null)
			throw new IllegalArgumentException();
		path = value;
		// The old value is passed as null here and in most setters below, so listeners can't read
		// the previous value from the event; setObjectType is the exception.
		firePropertyChange("curves", null, value);
	}

	public final boolean isClipToParent() {
		return clipToParent;
	}

	public final void setClipToParent(final boolean value) {
		clipToParent = value;
		firePropertyChange("Shape.ClipToParent", null, Boolean.valueOf(value));
	}

	public final String getObjectType() {
		return objectType;
	}

	public final void setObjectType(final String value) {
		String old = objectType;
		objectType = value;
		firePropertyChange("Shape.ObjectType", old, value);
	}

	public final Object getMaterialParent() {
		return materialParent;
	}

	public final void setMaterialParent(final Object value) {
		materialParent = value;
		firePropertyChange("Shape.MaterialInheritance", null, value);
	}

	public final int getMenuOrderOffset() {
		return menuOrderOffset;
	}

	public final void setMenuOrderOffset(final int value) {
		menuOrderOffset = value;
		firePropertyChange("Shape.MenuOrderOffset", null, Integer.valueOf(value));
	}

	public final int getContentType() {
		return contentType;
	}

	public final void setContentType(final int value) {
		contentType = value;
		firePropertyChange("Shape.ContentType", null, Integer.valueOf(contentType));
	}

	public final int getReferenceSegment() {
		return referenceSegment;
	}

	public final void setReferenceSegment(final int value) {
		referenceSegment = value;
		firePropertyChange("Shape.RefSegment", null, Integer.valueOf(referenceSegment));
	}

	public final double getRefAngle() {
		return refAngle;
	}

	public final void setRefAngle(final double value) {
		refAngle = value;
		firePropertyChange("Shape.RefAngle", null, Double.valueOf(refAngle));
	}

	public final boolean isAutomaticAlignment() {
		return automaticAlignment;
	}

	public final void setAutomaticAlignment(final boolean value) {
		automaticAlignment = value;
		firePropertyChange("Shape.AutoAlignment", null, Boolean.valueOf(automaticAlignment));
	}

	public final Vector2d getStartingPoint() {
		return startingPoint;
	}

	public final void setStartingPoint(final Vector2d value) {
		startingPoint = value;
		firePropertyChange("Shape.StartingPoint", null, value);
	}

	public final Color getDefaultColor() {
		return defaultColor;
	}

	public final void setDefaultColor(final Color value) {
		defaultColor = value;
		firePropertyChange("Shape.Color", null, value);
	}

	@Override
	public final NamedId[] getPropertyDescriptors() {
		// Built on the first call by appending this class's six descriptors to the superclass's
		// list with concat.
		if (propertyDescriptors == null) {
			NamedId[] pd = { new ClassProperty("Shape.xPos", "X", Integer.class),
					new ClassProperty("Shape.yPos", "Y", Integer.class),
					new ClassProperty("Shape.Width", "Width", Integer.class),
					new ClassProperty("Shape.Height", "Height", Integer.class),
					new ClassProperty("Shape.RefSegment", "Reference Segment", Integer.class),

					new BooleanCheckBoxProperty("Shape.AutoAlignment", "Automatic Alignment") };
			propertyDescriptors = concat(super.getPropertyDescriptors(), pd);
		}
		return propertyDescriptors;
	}

	@Override
	public Object getProperty(final Object id) {
		if ("Shape.Location".equals(id)) {
			return getLocation();

		} else if ("Shape.Size".equals(id)) {
			return getSize();

		} else if ("Shape.xPos".equals(id)) {
			// Component ids are derived from the same path bounds as Shape.Location and
			// Shape.Size, so both kinds always agree.
			return Integer.valueOf(getLocation().x);

		} else if ("Shape.yPos".equals(id)) {
			return Integer.valueOf(getLocation().y);

		} else if ("Shape.Width".equals(id)) {
			return Integer.valueOf(getSize().width);

		} else if ("Shape.Height".equals(id)) {
			return Integer.valueOf(getSize().height);

		} else if ("curves".equals(id))
			return path;

		else if ("Shape.ClipToParent".equals(id))
			return Boolean.valueOf(clipToParent);

		else if ("Shape.ObjectType".equals(id))
			return objectType;

		else if ("Shape.MaterialInheritance".equals(id))
			return materialParent;

		else if ("Shape.MenuOrderOffset".equals(id))
			return Integer.valueOf(menuOrderOffset);

		else if ("Shape.ContentType".equals(id))
			return Integer.valueOf(contentType);

		else if ("Shape.RefSegment".equals(id))
			return Integer.valueOf(referenceSegment);

		else if ("Shape.RefAngle".equals(id))
			return Double.valueOf(refAngle);

		else if ("Shape.AutoAlignment".equals(id))
			return Boolean.valueOf(automaticAlignment);

		else if ("Shape.StartingPoint".equals(id))
			return startingPoint;

		else if ("Shape.Color".equals(id))
			return defaultColor == null ? null : new Color(defaultColor.getRed(), defaultColor.getGreen(),
					defaultColor.getBlue());

		else
			return super.getProperty(id);
	}

	@Override
	public void setProperty(final Object id, final Object value) {
		if ("Shape.Location".equals(id))
			setLocation((Point) value);

		else if ("Shape.Size".equals(id))
			setSize((Dimension) value);

		else if ("Shape.xPos".equals(id))
			setLocation(new Point(((Number) value).intValue(), getLocation().y));

		else if ("Shape.yPos".equals(id))
			setLocation(new Point(getLocation().x, ((Number) value).intValue()));

		else if ("Shape.Width".equals(id))
			setSize(new Dimension(((Number) value).intValue(), getSize().height));

		else if ("Shape.Height".equals(id))
			setSize(new Dimension(getSize().width, ((Number) value).intValue()));

		else if ("curves".equals(id))
			setPath((PolylineShape) value);

		else if ("Shape.ClipToParent".equals(id))
			setClipToParent(((Boolean) value).booleanValue());

		else if ("Shape.ObjectType".equals(id))
			setObjectType((String) value);

		else if ("Shape.MaterialInheritance".equals(id))
			setMaterialParent(value);

		else if ("Shape.MenuOrderOffset".equals(id))
			setMenuOrderOffset(((Number) value).intValue());

		else if ("Shape.ContentType".equals(id))
			setContentType(((Number) value).intValue());

		else if ("Shape.RefSegment".equals(id))
			setReferenceSegment(((Number) value).intValue());

		else if ("Shape.RefAngle".equals(id))
			setRefAngle(((Number) value).doubleValue());

		else if ("Shape.AutoAlignment".equals(id))
			setAutomaticAlignment(((Boolean) value).booleanValue());

		else if ("Shape.StartingPoint".equals(id))
			setStartingPoint((Vector2d) value);

		else if ("Shape.Color".equals(id)) {
			Color c = (Color) value;
			// Stored as a new color built from red, green and blue only, so any alpha is dropped;
			// null stays null.
			setDefaultColor(c == null ? c : new Color(c.getRed(), c.getGreen(), c.getBlue()));

		} else
			super.setProperty(id, value);
	}

	public final Shape getShape() {
		return shape;
	}

	public final void setShape(final Shape shape) {
		this.shape = shape;
	}

	public final PolygonArea getClipArea() {
		return clipArea;
	}

	public final void updateClipArea() {
		PolygonArea area = null;
		if (shape != null) {
			// A rectangular shape goes straight to fromRect using its frame; only other shapes are
			// walked segment by segment.
			if (shape instanceof RectangularShape) {
				RectangularShape rect = (RectangularShape) shape;
				area = PolygonArea.fromRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());

			} else {
				// The iterator is not flattened, so only straight segments are accepted; quadratic
				// and cubic segments throw.
				PathIterator iterator = shape.getPathIterator(null);
				double[] coords = new double[6];
				// One-element arrays serve as out parameters for PolygonContour.addVertex and
				// PolygonArea.includeContour.
				PolygonContour[] addPolygon = { null };
				PolygonArea[] addArea = { null };
				ArrayList<PolygonArea> additionalAreas = null;
				ArrayList<PolygonArea> subtractionalAreas = null;
				while (!iterator.isDone()) {
					switch (iterator.currentSegment(coords)) {
					case PathIterator.SEG_MOVETO:
						// Each subpath must be closed before the next moveTo, or an
						// IllegalStateException is thrown.
						if (addPolygon[0] != null)
							throw new IllegalStateException("Path is already open");
						PolygonContour.addVertex(addPolygon, PolygonArea.toScaled(coords[0]), PolygonArea.toScaled(coords[1]));
						break;
					case PathIterator.SEG_LINETO:
						if (addPolygon[0] == null)
							throw new IllegalStateException("Missing moveTo");
						PolygonContour.addVertex(addPolygon, PolygonArea.toScaled(coords[0]), PolygonArea.toScaled(coords[1]));
						break;
					case PathIterator.SEG_QUADTO:
						throw new IllegalStateException("quadTo is not supported");
					case PathIterator.SEG_CUBICTO:
						throw new IllegalStateException("cubeTo is not supported");
					case PathIterator.SEG_CLOSE: {
						if (addPolygon[0] == null)
							throw new IllegalStateException("Missing moveTo");
						// A contour is used only if simplify returns true; either way addPolygon
						// is reset at the end of this case.
						boolean add = addPolygon[0].simplify();
						if (add)
						{
							// Even-odd rule: each contour is made clockwise and folded into one
							// running area with combine op 3.
							if (iterator.getWindingRule() == PathIterator.WIND_EVEN_ODD) {
								if (addPolygon[0].isClockwise() == false)
									addPolygon[0].invert();
								if (addArea[0] == null) {
									PolygonArea.includeContour(addArea, addPolygon[0]);
								} else {
									PolygonArea[] aa = new PolygonArea[1];
									PolygonArea.includeContour(aa, addPolygon[0]);
									addArea[0] = PolygonArea.combine(addArea[0], aa[0], 3);
								}
							} else {
								// Non-zero rule: addArea is cleared so includeContour builds a
								// fresh area. Counter-clockwise contours are inverted and
								// collected in subtractionalAreas, clockwise ones in
								// additionalAreas.
								addArea[0] = null;
								if (addPolygon[0].isClockwise() == false) {
									addPolygon[0].invert();
									add = PolygonArea.includeContour(addArea, addPolygon[0]);
									if (add) {
										if (subtractionalAreas == null)
											subtractionalAreas = new ArrayList<>();
										subtractionalAreas.add(addArea[0]);
									}
								} else {
									add = PolygonArea.includeContour(addArea, addPolygon[0]);
									if (add) {
										if (additionalAreas == null)
											additionalAreas = new ArrayList<>();
										additionalAreas.add(addArea[0]);
									}
								}
							}
						}
					}
						// Reset after every close, so the next subpath must start with a moveTo.
						addPolygon[0] = null;
						break;
					default:
						throw new Error();
					}
					iterator.next();
				}
				// The two lists exist only under the non-zero rule and are merged here; under
				// even-odd, addArea already holds the result.
				if (iterator.getWindingRule() == PathIterator.WIND_NON_ZERO) {
					// Combine each additional area with each subtractional area,
					// in both directions
					if (subtractionalAreas != null && additionalAreas != null) {
						for (int i = 0; i < additionalAreas.size(); i++) {
							PolygonArea a = additionalAreas.get(i);
							for (int j = 0; j < subtractionalAreas.size(); j++) {
								// Once a combine yields null, the rest of the list is not paired
								// with that area.
								if (a == null)
									break;
								PolygonArea b = subtractionalAreas.get(j);
								if (b != null) {
									// Both directions are computed from the same a and b before
									// either is replaced; the new a carries forward to the next b.
									PolygonArea x = PolygonArea.combine(a, b, 2);
									PolygonArea y = PolygonArea.combine(b, a, 2);
									a = x;
									subtractionalAreas.set(j, y);
								}
							}
							additionalAreas.set(i, a);
						}
					}

					// combine all additional areas
					PolygonArea area2 = null;
					// Additions are merged with op 0 first, then the subtraction list is merged
					// the same way. If both lists are null, area2 and the result stay null.
					if (additionalAreas != null) {
						for (int i = 0; i < additionalAreas.size(); i++) {
							PolygonArea b = additionalAreas.get(i);
							if (area2 == null)
								area2 = b;
							else
								area2 = PolygonArea.combine(area2, b, 0);
						}
					}

					// then the subtractional areas
					if (subtractionalAreas != null) {
						for (int i = 0; i < subtractionalAreas.size(); i++) {
							PolygonArea c = subtractionalAreas.get(i);
							if (area2 == null)
								area2 = c;
							else
								area2 = PolygonArea.combine(area2, c, 0);
						}
					}
					addArea[0] = area2;
				}
				// Null when the path produced no usable contour.
				area = addArea[0];
			}
		}
		clipArea = area;
	}

	/**
	 * Recomputes only this node's area; each child's clipArea is used as already computed and is
	 * not refreshed here.
	 */
	public final void updateClipAreas() {
		updateClipArea();
		if (children.size() == 0)
			return;
		// Each later sibling's area is combined with op 2 against each earlier sibling's area.
		// area1 already reflects that sibling's own earlier predecessors, so list order matters.
		for (int i = 0; i < children.size() - 1; i++) {
			SceneGraphNode node1 = (SceneGraphNode) children.get(i);
			if (node1 instanceof DrawingShape) {
				DrawingShape shape1 = (DrawingShape) node1;
				PolygonArea area1 = shape1.clipArea;
				for (int j = i + 1; j < children.size(); j++) {
					SceneGraphNode node2 = (SceneGraphNode) children.get(j);
					if (node2 instanceof DrawingShape) {
						DrawingShape shape2 = (DrawingShape) node2;
						PolygonArea area2 = shape2.clipArea;
						area2 = PolygonArea.combine(area2, area1, 2);
						shape2.clipArea = area2;
					}
				}
			}
		}
		PolygonArea area = clipArea;
		// The running area starts from this node's area and grows child by child. A child with
		// clipToParent is combined with it using op 1, and every non-null child area is then
		// combined into it using op 2.
		for (SceneGraphNode node : (List<SceneGraphNode>) children) {
			if (node instanceof DrawingShape) {
				DrawingShape shape = (DrawingShape) node;
				PolygonArea area2 = shape.clipArea;
				if (area2 != null) {
					if (shape.clipToParent) {
						area2 = PolygonArea.combine(area, area2, 1);
						shape.clipArea = area2;
					}
				}
				// This uses area2 after the optional clip, so a clipped child contributes its
				// clipped area.
				if (area2 != null)
					area = PolygonArea.combine(area, area2, 2);
			}
		}
		clipArea = area;
	}

	@Override
	public void copyFields(final ElementCopy newPart, final Map context) {
		super.copyFields(newPart, context);

		if (newPart instanceof DrawingShape) {
			DrawingShape shape = (DrawingShape) newPart;
			shape.id = id;
			// Point, Dimension, clip area, shape, path and starting point get new instances. The
			// object type, material parent and color are shared references, and path must be
			// non-null here.
			shape.origin = new Point(origin);
			shape.size = new Dimension(size);
			shape.clipArea = (clipArea != null) ? clipArea.copy() : null;
			shape.shape = (this.shape != null) ? ShapeUtils.cloneShape(this.shape) : null;

			shape.path = new PolylineShape(path);
			shape.clipToParent = clipToParent;
			shape.objectType = objectType;
			shape.materialParent = materialParent;
			shape.menuOrderOffset = menuOrderOffset;
			shape.referenceSegment = referenceSegment;
			shape.refAngle = refAngle;
			shape.automaticAlignment = automaticAlignment;
			shape.startingPoint = (startingPoint != null) ? new Vector2d(startingPoint) : null;
			shape.contentType = contentType;
			shape.defaultColor = defaultColor;
		}
	}

	@Override
	public final void remapMaterial(final Map map) {
		super.remapMaterial(map);
		// PARENT_ID is compared by reference, so only that same string instance counts as the
		// marker; any other object is replaced when the map has an entry for it.
		if (materialParent != null && materialParent != PARENT_ID) {
			ElementCopy m = (ElementCopy) map.get((ElementCopy) materialParent);
			if (m != null)
				materialParent = m;
		}
	}

}
