/*
 * Fills a TabLayout with four property tabs and the 25 sections shown in them, all in one call.
 * Each ViewSection gives its own id, the id of its tab, the id of the section registered just
 * before it in that tab (or "top" for the first), a class for the section itself, and one or more
 * element classes it applies to. The tabs are added before any section, and each tab's sections
 * form one unbroken chain starting from top.
 */
package esign;

/**
 * The tabs of the photo editor's property page and the sections (property editors) each tab
 * shows for the selected kind of element.
 */
public final class PropertySectionRegistry {

	/**
	 * These tab ids are the same strings the sections below pass as their second argument.
	 */
	public final void populate(TabLayout layout) {
		layout.addTab(new TreeItem("general", "General", "default", null));
		layout.addTab(new TreeItem("shape", "Shape", "default", null));
		layout.addTab(new TreeItem("plane", "Plane", "default", null));
		layout.addTab(new TreeItem("transform", "Transform", "default", null));

		// General tab: only the name section applies to SceneGraphNode and the five after it apply
		// to DrawingShape. Each section names the one before it, so the order is name, objectType,
		// contentType, color, material, menuOrder.
		layout.addSection(new ViewSection("name", "general", "top", NameField.class, SceneGraphNode.class));
		layout.addSection(new ViewSection("objectType", "general", "name", ObjectTypeSelector.class,
				DrawingShape.class));
		layout.addSection(new ViewSection("contentType", "general", "objectType", ContentTypeModel.class,
				DrawingShape.class));
		layout.addSection(new ViewSection("color", "general", "contentType", ColorAction.class,
				DrawingShape.class));
		layout.addSection(new ViewSection("material", "general", "color", MaterialInheritanceOption.class,
				DrawingShape.class));
		layout.addSection(new ViewSection("menuOrder", "general", "material", MenuOrderEditor.class,
				DrawingShape.class));

		// Shape tab: location and size apply to DrawingShape, and the chain continues from size.
		layout.addSection(new ViewSection("location", "shape", "top", LocationProperty.class,
				DrawingShape.class));
		layout.addSection(new ViewSection("size", "shape", "location", SizeProperties.class,
				DrawingShape.class));
		// xCenter through orientation apply only to CurvedShape.
		layout.addSection(new ViewSection("xCenter", "shape", "size", XCoordinateField.class,
				CurvedShape.class));
		layout.addSection(new ViewSection("yCenter", "shape", "xCenter", YCoordinateParameter.class,
				CurvedShape.class));
		layout.addSection(new ViewSection("width", "shape", "yCenter", WidthProperty.class, CurvedShape.class));
		layout.addSection(new ViewSection("orientation", "shape", "width", OrientationProperty.class,
				CurvedShape.class));
		// refSegment is the only section given two classes, CurvedShape and CurveEditor.
		layout.addSection(new ViewSection("refSegment", "shape", "orientation", RefSegmentProperty.class,
				CurvedShape.class, CurveEditor.class));
		// From refAngle on, the chain returns to DrawingShape and ends with clipToParent.
		layout.addSection(new ViewSection("refAngle", "shape", "refSegment", ReferenceAngleProperty.class,
				DrawingShape.class));
		layout.addSection(new ViewSection("autoAlignment", "shape", "refAngle", AutoAlignmentProperty.class,
				DrawingShape.class));
		layout.addSection(new ViewSection("startingPoint", "shape", "autoAlignment",
				StartingPointEditor.class, DrawingShape.class));
		layout.addSection(new ViewSection("clipToParent", "shape", "startingPoint", ClipToParentAction.class,
				DrawingShape.class));

		// Plane tab: five sections, all for ObjectPlane, chained from orientationMode to
		// fixedHeading.
		layout.addSection(new ViewSection("orientationMode", "plane", "top", OrientationModeSelector.class,
				ObjectPlane.class));
		layout.addSection(new ViewSection("adjustDistance", "plane", "orientationMode",
				AdjustDistanceTool.class, ObjectPlane.class));
		layout.addSection(new ViewSection("adjustHeading", "plane", "adjustDistance",
				AdjustHeadingAction.class, ObjectPlane.class));
		layout.addSection(new ViewSection("adjustPitch", "plane", "adjustHeading", AdjustPitchAction.class,
				ObjectPlane.class));
		layout.addSection(new ViewSection("fixedHeading", "plane", "adjustPitch",
				FixedHeadingProperty.class, ObjectPlane.class));

		// Transform tab: translation, rotation and scale in that order, also for ObjectPlane.
		layout.addSection(new ViewSection("translation", "transform", "top", TranslationEditor.class,
				ObjectPlane.class));
		layout.addSection(new ViewSection("rotation", "transform", "translation", RotationEulerEditor.class,
				ObjectPlane.class));
		layout.addSection(new ViewSection("scale", "transform", "rotation", ScalePropertySection.class,
				ObjectPlane.class));
	}
}
