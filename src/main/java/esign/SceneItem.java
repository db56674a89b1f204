package esign;

import com.belretra.parquet.pattern.PatternModel;

import java.awt.Color;
import java.util.List;

/**
 * One node of a NodeTree: a scene element (its source) with the floor installation laid into it,
 * or the colour it is painted with. Layers link their members (next/members), style parts their
 * children (parent/children), and items sharing another item's material are its clones.
 */
public final class SceneItem {
	SceneItem next;
	List members;
	SceneItem parent;
	List children;
	List clones;

	private SceneGraphNode source;
	private String name;
	private PatternModel floorInstallation;
	private Color color;
	private FloorLayout boden;

	public SceneItem(SceneGraphNode source) {
		this.source = source;
	}

	public final SceneGraphNode getSource() {
		return source;
	}

	public final void setSource(SceneGraphNode source) {
		this.source = source;
	}

	public final boolean hasSource() {
		return source != null;
	}

	public final String getSourceName() {
		return source == null ? null : source.getName();
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final Object getShape() {
		return source;
	}

	/**
	 * The shape that defines this item's floor, or null for an item without a shape.
	 */
	public final DrawingShape getFloorStyle() {
		return source instanceof DrawingShape ? (DrawingShape) source : null;
	}

	public final SceneItem getNext() {
		return next;
	}

	public final List getMembers() {
		return members;
	}

	public final List getChildren() {
		return children;
	}

	public final List getClones() {
		return clones;
	}

	public final PatternModel getFloorInstallation() {
		return floorInstallation;
	}

	public final void setFloorInstallation(PatternModel floorInstallation) {
		this.floorInstallation = floorInstallation;
	}

	public final boolean hasFloorInstallation() {
		return floorInstallation != null;
	}

	public final void setColor(Color color) {
		this.color = color;
	}

	public final FloorLayout getBoden() {
		return boden;
	}

	/**
	 * Gives target this item's floor installation and colour. False when this item has neither.
	 */
	public final boolean tryInheritStyle(SceneItem target) {
		if (floorInstallation == null && color == null)
			return false;
		target.floorInstallation = floorInstallation;
		target.color = color;
		return true;
	}

	public final void applyToClones() {
		if (clones != null)
			for (int i = 0; i < clones.size(); i++)
				tryInheritStyle((SceneItem) clones.get(i));
	}

	/**
	 * The colour as six hex digits (e.g. "ff8000"), the shape's default colour when none is set,
	 * or null.
	 */
	public final String toHexColor() {
		Color c = color;
		if (c == null && getFloorStyle() != null)
			c = getFloorStyle().getDefaultColor();
		return c == null ? null : String.format("%06x", c.getRGB() & 0xffffff);
	}

	/**
	 * True when the shape has a clip area and holds a floor (content bit 1, with an installation)
	 * or a colour (content bit 4).
	 */
	public final boolean hasContent() {
		DrawingShape shape = getFloorStyle();
		if (shape == null || shape.getClipArea() == null)
			return false;
		return (shape.getContentType() & 1) != 0 && floorInstallation != null || (shape.getContentType() & 4) != 0;
	}

	/**
	 * Makes the floor layout of a floor item and gives it the shape's clip area as base polygon.
	 */
	public final void updateFloor() {
		DrawingShape shape = getFloorStyle();
		if (shape == null || (shape.getContentType() & 1) == 0 || shape.getClipArea() == null)
			return;
		if (boden == null) {
			boden = new FloorLayout();
			boden.setDirectory(null);
			boden.setOutputCallback(new SeededRandomSource());
		}
		boden.setBasePolygon(shape.getClipArea());
	}

	/**
	 * Hands the shape's alignment settings to the floor layout.
	 */
	public final void updateFloorFromMembers() {
		DrawingShape shape = getFloorStyle();
		if (boden == null || shape == null)
			return;
		boden.setAlternate(shape.isAutomaticAlignment());
		if (shape.getReferenceSegment() == -1)
			boden.clearReference();
		else
			boden.setReferenceSegment(shape.getReferenceSegment());
		boden.setShift(shape.getRefAngle());
		boden.setStartPoint(shape.isAutomaticAlignment() ? null : shape.getStartingPoint(), false);
	}

	/**
	 * The render data of this item: the built floor, or a flat colour area; null without content.
	 * withItems also hands on the laid items (the RenderMan writer reads their sizes).
	 */
	public final RenderData createRenderable(boolean withItems) {
		if (!hasContent())
			return null;
		DrawingShape shape = getFloorStyle();
		RenderData data = new RenderData();
		if ((shape.getContentType() & 1) != 0 && boden != null) {
			MeshData mesh = boden.buildData();
			data.vertices = mesh.uvs;
			data.indices = mesh.faces;
			data.textureNames = mesh.textureNames;
			data.barTextureIndex = mesh.indices;
			if (withItems)
				data.items = boden.getItemRows();
		} else if ((shape.getContentType() & 4) != 0)
			data.setColor(color != null ? color : shape.getDefaultColor());
		else
			return null;
		data.outline = new ShapeArea(shape.getClipArea());
		data.setTransform(shape.getWorldMatrix());
		return data;
	}
}
