/*
 * Builds the shape editor palette: a root holding a "Tools" drawer and then a "Shapes" drawer. The
 * tools drawer supplies the palette's active default entry, a marquee entry and a point tool; each
 * shape entry pairs a label, description and model class with a NamedElementFactory and an
 * optional icon. Labels come from localized strings with built-in English fallbacks, and icons are
 * read from file paths, so a missing file is logged and gives a null icon.
 */
package esign;

import com.belretra.util.ApplicationConfig;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

/**
 * Factory which creates palettes for a Shape Diagram.
 */
public final class ShapesPaletteFactory {

	/**
	 * Used by loadImage to report image read failures.
	 */
	private static Logger log=Logger.getLogger("com.belretra.photo_fx.ShapesEditorPaletteFactory");

	/**
	 * Utility class; should not be instantiated
	 */
	private ShapesPaletteFactory() {
		// utility class; should not be instantiated
	}

	/**
	 * Creates the palette with a tools drawer and a shapes drawer.
	 */
	public static PaletteRoot createShapesPalette() {
		// The tools drawer is added first, so it appears before the shapes drawer.
		PaletteRoot root = new PaletteRoot();
		root.add(createToolsGroup(root));
		PaletteDrawer elementsDrawer = new PaletteDrawer("Shapes");

		// The first two entries use fixed, unlocalized labels and pass null for both icons.
		elementsDrawer.add(
			new ValueTreeNode(
				"EllipseOverlay",
				"Create an elliptical overlay shape",
				EllipseModel.class,
				new NamedElementFactory(EllipseModel.class),
				null,
				null));

		elementsDrawer.add(
			new ValueTreeNode(
				"RectangleOverlay",
				"Create a rectangular overlay shape",
				RectangleShape2.class,
				new NamedElementFactory(RectangleShape2.class),
				null,
				null));

		// The path entry is a DefaultElement with SpacePanTool as editor class, unlike the other
		// shape entries.
		DefaultElement pathSFG = new DefaultElement(getString("PhotoEditor.PathTool_Label", "Path"),
		getString("PhotoEditor.PathTool_Desc", "Create a path"), new NamedElementFactory(
		CurveEditor.class), loadImage("media/actions/polygon.gif"));

		pathSFG.setEditorClass(SpacePanTool.class);
		elementsDrawer.add(pathSFG);
		
		elementsDrawer.add(
			new ValueTreeNode(
			getString("PhotoEditor.RectangleTool_Label", "Rectangle"),
			getString("PhotoEditor.RectangleTool_Desc", "Create a rectangular shape"),
			CurvedShape.class,
			new NamedElementFactory(CurvedShape.class),
			loadImage("media/actions/rectangle.gif"),
			null));

		elementsDrawer.add(
			new ValueTreeNode(
			getString("PhotoEditor.EllipseTool_Label", "Ellipse"),
			getString("PhotoEditor.EllipseTool_Desc", "Create an elliptical shape"),
			ProfileShape.class,
			new NamedElementFactory(ProfileShape.class),
			loadImage("media/actions/ellipse.gif"),
			null));

		elementsDrawer.add(
			new ValueTreeNode(
			getString("PhotoEditor.GroupTool_Label", "Group"),
			getString("PhotoEditor.GroupTool_Desc", "Create a group"),
			CompositeNode.class,
			new NamedElementFactory(CompositeNode.class),
			loadImage("media/actions/group.gif"),
			null));

			elementsDrawer.add(
				new ValueTreeNode(
				getString("PhotoEditor.ObjectPlaneTool_Label", "Plane"),
				getString("PhotoEditor.ObjectPlaneTool_Desc", "Create a plane"),
				ObjectPlane.class,
				new NamedElementFactory(ObjectPlane.class),
				loadImage("media/actions/plane.gif"),
				null));

		root.add(elementsDrawer);
		return root;
	}
	/**
	 * Creates and returns the default group of Tools in a Palette.
	 * The group holds the default tool, which becomes the palette's default
	 * entry, a marquee tool and the point tool.
	 */
	private static PaletteDrawer createToolsGroup(PaletteRoot palette) {
		PaletteDrawer toolGroup = new PaletteDrawer("Tools");
		// This entry is both added to the drawer and made the palette's active tool.
		ConfiguredCollection defaultTool = new ConfiguredCollection();
		toolGroup.add(defaultTool);
		palette.setActiveTool(defaultTool);
		toolGroup.add(new MarqueeToolEntry());
		toolGroup.add(
			new ImageObject(
				getString("PhotoEditor.PointTool_Label", "Point Tool"),
				getString("PhotoEditor.PointTool_Desc", "Edit Points"),
				loadImage("media/actions/point_edit.gif")));
		return toolGroup;
	}
	/**
	 * The default is used when no localisation is configured or when the key lookup returns null.
	 */
	private static String getString(String key, String def) {
		if (ApplicationConfig.instance.getLocalisation() == null) {
			return def;
		}
		String ret = ApplicationConfig.getLocalizedString(key, true);
		if (ret == null)
			ret = def;
		return ret;
	}
	/**
	 * Reads from a file path, resolved against the working directory when relative; ImageIO.read
	 * returns null for an unrecognized format, and an IOException is logged at SEVERE and also
	 * yields null.
	 */
	public static Image loadImage(String action) {
		BufferedImage img = null;

			try {
				img = ImageIO.read(new File(action));
			} catch (IOException ex) {
				log.log(Level.SEVERE, "error loading image " + action, ex);
			}
			return img;
		}
}
