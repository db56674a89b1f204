package esign;

import com.belretra.parquet.pattern.PatternConstraints;
import com.belretra.parquet.pattern.PatternDefinition;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSegment;
import com.belretra.parquet.pattern.RegionItem;
import com.belretra.parquet.pattern.SegmentedPattern;
import com.belretra.util.AppFolders;
import com.belretra.util.MessageResources;
import com.belretra.util.Utilities;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

public final class PatternFactory {

	/** Katalog der manuell verwalteten Musterdefinitionen */
	private static PatternType[] patternTypes = new PatternType[] {
		new PatternType("herringbone", 1),
		new PatternType("double_herringbone", 2),
		new PatternType("tripple_herringbone", 3),
		new PatternType("irregular"),
		null, // nicht besetzt
		new PatternType("regular_1_2"),
		new PatternType("regular_1_3"),
		new PatternType("regular_1_4"),
		new PatternType("boxed"),
		new PatternType("ladder_2", 1)
	};

	/** Einzelinstanz des Factoryobjekts */
	public static PatternFactory instance;

	/** Liefert den Index eines Musterschlüssels */
	public static int indexOfKey(String code) {
		// A null code never matches the table and goes straight to the FloorLayout lookup, as does
		// any key not listed here. The first matching entry wins.
		if (code != null) {
			for (int i = 0; i < patternTypes.length; i++) {
				PatternType pattern = patternTypes[i];
				if (pattern != null && code.equals(pattern.key))
					return i;
			}
		}
		return FloorLayout.indexOfPattern(code);
	}

	/** Liefert den Schlüssel zum Index und trägt das Muster in die Liste ein */
	public static String resolveKey(int index, String pattern, ArrayList keys) {
		PatternType type = null;
		// An index outside the table or on an empty slot falls back to the FloorLayout name. The
		// pattern is added to keys only if that name is not null, and otherwise null is returned.
		if (index >= 0 && index < patternTypes.length) {
			type = patternTypes[index];
		}
		if (type != null) {
			keys.add(pattern);
			if (type.index > 0) {
				// Each extra slot becomes a null placeholder, then the pattern is added again.
				// Example: index 1 adds [p, p], index 2 adds [p, null, p], index 3 adds [p, null,
				// null, p]. A type index of zero or less adds only the single leading entry.
				for (int j = type.index - 1; j > 0; j--) {
					keys.add(null);
				}
				keys.add(pattern);
			}
			return type.key;
		}
		String name = FloorLayout.patternName(index);
		if (name != null) {
			keys.add(pattern);
		}
		return name;
	}

	/**
	 * Erzeugt eine neue Musterdefinition mit Standardeigenschaften.
	 */
	public static PatternDefinition buildDefinition(String id, String title) {
		PatternDefinition definition = new PatternDefinition();
		definition.setKey(id);
		definition.setPreview("esign");
		definition.setImage(title);
		if (!FloorLayout.isAllowedPattern(id)) {
			definition.setSideEnabled(1, false);
		}
		// The type comes from FloorLayout, not from this class's own table, so its numbers follow
		// the FloorLayout order.
		int type = FloorLayout.indexOfPattern(id);
		PatternElement element = new PatternElement();
		// Type 4 gets a larger constraint box of 0.64 by 0.32. All other types use 0.49 by 0.07.
		if (type == 4) {
			element.setConstraintWidth(0.64);
			element.setConstraintHeight(0.32);
		} else {
			element.setConstraintWidth(0.49);
			element.setConstraintHeight(0.07);
		}
		element.resetConstraints();
		element.clearConstraintState();
		element.setItemEnabled(0, true);
		element.setItemSelected(0, true);
		switch (type) {
			// Types 0 to 2 enable item 3 but leave item 1 disabled.
			case 0:
			case 1:
			case 2:
				element.setItemEnabled(3, true);
				break;
			// Type 4 deliberately falls through, so it also selects item 1 and enables items 1 and
			// 3.
			case 4:
				element.setItemSelected(1, true);
				// weiter mit den Standardeinstellungen
			default:
				element.setItemEnabled(1, true);
				element.setItemEnabled(3, true);
				break;
		}
		switch (type) {
			// Only types 8 and 9 set the constraint flag. Every other type explicitly clears it.
			case 8:
			case 9:
				element.setConstraintFlag(true);
				break;
			default:
				element.setConstraintFlag(false);
				break;
		}
		definition.addElement(element);
		return definition;
	}

	/** Validiert alle Segmente des übergebenen Musters */
	public final boolean checkPattern(SegmentedPattern pattern, PatternManager manager, ErrorReporter reporter,
			MessageResources messages) {
		boolean retval = true;
		int i, size = pattern.leadingCount();
		for (i = 0; i < size; i++) {
			// &= rather than && makes every segment validate even after one fails, so the reporter
			// gets every error, not just the first.
			retval &= checkElement(pattern.leadingSegment(i), 0, manager, reporter, messages);
		}
		for (i = 0, size = pattern.trailingCount(); i < size; i++) {
			retval &= checkElement(pattern.trailingSegment(i), 1, manager, reporter, messages);
		}
		return retval;
	}

	private static boolean checkElement(PatternSegment element, int column, PatternManager manager,
			ErrorReporter reporter, MessageResources messages) {
		boolean trans = true;
		RegionItem region = element.getRegion();
		// A segment without a region counts as valid.
		if (region != null) {
			trans &= manager.getMatcher(region).validate(region, column, reporter, messages);
		}
		return trans;
	}

	/**
	 * Überprüft ein Muster anhand des übergebenen Layouts, um eine Aussage zu treffen,
	 * ob die Elemente überlappend sind.
	 * 
	 * @param manager Muster-Manager zum Ermitteln des Layouts
	 * @param pattern Musterdefinition, die überprüft werden soll
	 */
	public final boolean fitPattern(PatternManager manager, PatternDefinition pattern) {
		RegionItem[] regions = new RegionItem[2];
		ArrayList[] batches;
		RegionItem element = regions[0] = new RegionItem();
		element.setLayout(pattern);
		PatternManager.prepare(element);
		// A definition with a category is always marked as intersecting and accepted without any
		// geometric test.
		if (element.getLayout().getCategory() != null) {
			pattern.setIntersect(true);
			return true;
		}
		// A layout without the intersect flag returns false right away, and the pattern's own flag
		// is left unchanged.
		if (!element.getLayout().isIntersect()) return false;
		// If the definition cannot be resolved, it counts as overlapping and no layout is
		// attempted.
		if (!pattern.resolve((ErrorReporter) null)) return true;
		if (pattern.evaluate(element.copyItems(), null)) {
			double len = 0;
			double width = 0;
			for (int i = 0, size = element.getLayout().getElements()
					.size(); i < size; i++) {
				double v1 = element.itemAt(i).getLength() > element.itemAt(i)
						.getWidth() ? element.itemAt(i).getLength()
						: element.itemAt(i).getWidth();
				len = (len > v1 ? len : v1);
			}
			// Width is taken from len before len is doubled, so both end up at twice the largest
			// item dimension. Swapping these two lines would make the width four times that
			// dimension. Example: a largest dimension of 0.49 gives a test box from -0.98 to 0.98
			// on both axes.
			width = len * 2.0D;
			len = len * 2.0D;
			double[][] points = {{-len, -width}, {-len, width}, {len, width},
					{len, -width}};
			PolygonArea basePolygon = PolygonArea.fromPolygon(points);
			FloorLayout floorLayout = new FloorLayout();
			floorLayout.setBasePolygon(basePolygon);
			floorLayout.setAlternate(true);
			floorLayout.setReferenceSegment(1);
			PatternLayout layout = new PatternLayout(null, floorLayout);
			layout.setBoundary(basePolygon);
			regions[1] = new RegionItem();
			// The layout runs on a copy, so the region prepared above keeps its items unchanged.
			element.copyTo(regions[1], true);
			batches = new ArrayList[regions[1].getLayout().getElements().size()];
			for (int i = 0; i < batches.length; i++) {
				PatternElement constraints = (((PatternElement)regions[1].getLayout()
						.getElements().get(i)));
				// The definition must have at least as many elements as the copied layout, because
				// each index is read from both.
				PatternElement elementsi = pattern.getElement(i);
				elementsi.copyResolvedTo(constraints);
				batches[i] = layout.layoutPattern(pattern,
						constraints, regions[1].itemAt(i), i);
			}
			// The result is stored in the definition as well as returned.
			boolean intersect = layout.hasOverlap(batches);
			pattern.setIntersect(intersect);
			return intersect;
		}
		return true;
	}

	/**
	 * Erzeugt aus dem Muster ein Vorschaubild und legt dieses neben der
	 * Musterdefinition als PNG-Datei ab. Der Pfad des Bildes wird in der
	 * Musterdefinition hinterlegt.
	 *
	 * @param manager Muster-Manager
	 * @param definition Musterdefinition, aus der das Vorschaubild erzeugt wird
	 * @param file Datei der Musterdefinition
	 * @return <code>true</code>, wenn die Datei erfolgreich erstellt werden konnte,
	 *         andernfalls <code>false</code>.
	 */
	public static boolean exportPreview(PatternManager manager,
			PatternDefinition definition, File file) {
		RegionItem element = new RegionItem();
		element.setLayout(definition);
		// If prepare fails, no file is written and the definition's image is left unchanged.
		if (!PatternManager.prepare(element)) {
			return false;
		}
		Canvasdraw canvas = new Canvasdraw();
		// The 2:1 page matches the 80 by 40 pixel image below.
		canvas.setPageSize(1.816, 0.908);
		canvas.addItem(element);
		canvas.setAlignment(0);
		canvas.setShowLabels(false);
		canvas.setMode(Canvasdraw.MODE_FILL);
		canvas.setColors(Canvasdraw.GRAYSCALE_COLORS);
		canvas.setLabels(Canvasdraw.numberItems(element));
		canvas.layout(false);
		// Muster zeichnen
		int imageWidth = 80;
		int imageHeight = 40;
		BufferedImage img = new BufferedImage(imageWidth, imageHeight,
				BufferedImage.TYPE_INT_ARGB);
		canvas.renderToImage(img);
		// Dateiendung durch .png ersetzen
		String name = file.getName();
		int idx = name.lastIndexOf('.');
		// Only the part after the last dot is replaced. Example: "a.b.xml" becomes "a.b.png", and
		// "plan" becomes "plan.png".
		if (idx != -1) {
			name = name.substring(0, idx) + ".png";
		} else {
			name = name + ".png";
		}
		File preview = new File(file.getParent(), name);
		try {
			ImageIO.write(img, "png", preview);
		} catch (IOException e) {
			// If the write fails, the definition keeps its previous image path.
			return false;
		}
		name = null;
		// The stored path is relative to the base folder when one can be derived. Otherwise the
		// full preview path is kept.
		if (preview.isAbsolute() && AppFolders.isPathResolved()) {
			name = Utilities.relativeSubpath(new File(AppFolders.getBasePath(35)), preview);
		}
		if (name == null) {
			name = preview.getPath();
		}
		definition.setImage(name);
		return true;
	}

	/**
	 * Überprüft die übergebene Musterdefinition auf Korrektheit und wirft bei
	 * ungültigen Elementen einen {@link AssertionError}.
	 * 
	 * @param pattern Musterobjekt, das überprüft werden soll
	 */
	public static void assertValid(PatternDefinition pattern) {
		// Elements are checked from last to first, so the reported error belongs to the
		// highest-index invalid element.
		for (int i = pattern.getElementCount() - 1; i >= 0; i--) {
			PatternElement e = pattern.getElement(i);
			// A zero or negative constraint size is rejected for every element, category or not.
			// The error is thrown explicitly, so it happens whether or not assertions are enabled.
			if (e.getConstraintWidth() <= 0.0D || e.getConstraintHeight() <= 0.0D) {
				throw new AssertionError(
						"PatternDefinition must have a valid size");
			}
			DoublePoint v = e.getEndPoint();
			// Patterns with a category skip both offset checks. Category patterns such as the
			// irregular one therefore pass with a zero end point or control point.
			if (v.x == 0.0D && pattern.getCategory() == null) {
				throw new AssertionError(
						"PatternElement must have a valid x value for offset P1");
			}
			DoublePoint ctrl = e.getControlPoint();
			if (ctrl.y == 0.0D && pattern.getCategory() == null) {
				throw new AssertionError(
						"PatternElement must have a valid y value for offset P2");
			}
			// A locked element without a shape is rejected even when the pattern has a category.
			if (e.isLocked() && e.getShape() == null) {
				throw new AssertionError(
						"PatternElement must have a shape in order to be tailored");
			}
		}
	}

	/**
	 * Erzeugt ein Musterobjekt mit programmierten Definitionsbausteinen.
	 * 
	 * @param category Schlüssel des zu erzeugenden Musters
	 */
	public static PatternDefinition createBarPattern(String category) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(category);
		pattern.setPreview("esign");
		PatternConstraints constraints = new PatternConstraints();
		constraints.setHorizontalScale(0.305);
		constraints.setVerticalScale(0.305);
		constraints.setKeepAspect(true);
		// Both elements share one constraints object, so changing the scale on one changes it for
		// the other.
		PatternElement element = new PatternElement();
		element.setConstraints(constraints);
		element.setStartPoint(new DoublePoint(0.0, 0.0));
		element.setEndPoint(new DoublePoint(element.parseValue("2*length"), 0.0));
		element.setControlPoint(element.parsePoint("length", "width"));
		pattern.addElement(element);
		element = new PatternElement();
		element.setConstraints(constraints);
		// The second element starts one length to the left of the first, with the same end and
		// control offsets.
		element.setStartPoint(new DoublePoint(element.parseValue("-length"), 0.0));
		element.setEndPoint(new DoublePoint(element.parseValue("2*length"), 0.0));
		element.setControlPoint(element.parsePoint("length", "width"));
		pattern.addElement(element);
		return pattern;
	}

	/**
	 * Erzeugt ein Musterobjekt mit programmierten Definitionsbausteinen.
	 *
	 * @param category Schlüssel des zu erzeugenden Musters
	 */
	public static PatternDefinition createAngledPattern(String category) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(category);
		pattern.setPreview("esign");
		PatternConstraints constraints = new PatternConstraints();
		constraints.setHorizontalScale(0.305);
		constraints.setVerticalScale(0.305);
		constraints.setKeepAspect(true);
		constraints.clearPrimaryFlags();
		constraints.setPrimaryFlag(0, true);
		PatternElement element = new PatternElement();
		element.setConstraints(constraints);
		element.setStartPoint(new DoublePoint(0.0, 0.0));
		element.setEndPoint(new DoublePoint(element.parseValue("2*length"), 0.0));
		element.setControlPoint(element.parsePoint("length", "width"));
		pattern.addElement(element);
		element = new PatternElement();
		element.setConstraints(constraints);
		element.setVisible(true);
		// The second element is rotated 90 degrees. No start point is set here.
		element.setRotation(Math.PI / 2.0);
		element.setEndPoint(new DoublePoint(element.parseValue("2*length"), 0.0));
		element.setControlPoint(element.parsePoint("length", "width"));
		pattern.addElement(element);
		return pattern;
	}

	/**
	 * Erzeugt ein Musterobjekt mit programmierten Definitionsbausteinen.
	 * 
	 * @param category Schlüssel des zu erzeugenden Musters
	 */
	public static PatternDefinition createDoubleAnglePattern(String category) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(category);
		pattern.setPreview("esign");
		pattern.setIntersect(false);
		PatternElement element = new PatternElement();
		element.setConstraintWidth(0.49);
		element.setConstraintHeight(0.1);
		element.resetConstraints();
		element.setItemEnabled(1, true);
		element.setItemEnabled(3, true);
		element.setItemEnabled(0, true);
		// Rotation by 45 degrees is why sqrt(2) scales the offsets. Example: a length of 1 gives
		// an end x of about 1.414.
		element.setRotation(Math.PI / 4.0);
		element.setEndPoint(new DoublePoint(element.parseValue("length*sqrt(2)"),
				0.0));
		element.setControlPoint(new DoublePoint(0.0, element.parseValue(
				"width*sqrt(2)")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setConstraintWidth(0.49);
		element.setConstraintHeight(0.1);
		// This formula ties element 1's length and width to element 0, so both arms stay the same
		// size.
		element.getConstraints().setSecondaryFormula(
				"length==e0.length && width==e0.width");
		element.resetConstraints();
		element.setItemEnabled(2, true);
		element.setItemEnabled(3, true);
		element.setItemEnabled(0, true);
		element.setRotation(3.0D * Math.PI / 4.0D);
		element.setEndPoint(new DoublePoint(element.parseValue("length*sqrt(2)"),
				0.0));
		element.setControlPoint(new DoublePoint(0.0, element.parseValue(
				"width*sqrt(2)")));
		pattern.addElement(element);
		return pattern;
	}

	/**
	 * Erzeugt ein Musterobjekt mit programmierten Definitionsbausteinen.
	 * 
	 * @param category Schlüssel des zu erzeugenden Musters
	 */
	public static PatternDefinition createTripleAnglePattern(String category) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(category);
		pattern.setPreview("esign");
		pattern.setIntersect(false);
		// Elements 0 and 1 share this constraints object. Elements 2 and 3 share the second one
		// created below.
		PatternConstraints ctrl = new PatternConstraints();
		ctrl.setHorizontalScale(0.49);
		ctrl.setVerticalScale(0.1);
		ctrl.clearPrimaryFlags();
		ctrl.setPrimaryFlag(1, true);
		ctrl.setPrimaryFlag(3, true);
		ctrl.setPrimaryFlag(0, true);
		PatternElement element = new PatternElement();
		element.setConstraints(ctrl);
		element.setRotation(Math.PI / 4.0D);
		element.setEndPoint(new DoublePoint(element.parseValue("length*sqrt(2)"),
				0.0));
		element.setControlPoint(new DoublePoint(0.0, element.parseValue(
				"2*width*sqrt(2)")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setConstraints(ctrl);
		// The hidden companion elements act only as layout rows and are not drawn.
		element.setVisible(false);
		element.setRotation(Math.PI / 4.0D);
		// Each hidden row is shifted by width*cos(pi/4) along both axes. Example: a width of 0.1
		// gives about 0.0707 per step.
		element.setStartPoint(element.parsePoint("width*cos(pi/4)",
				"width*cos(pi/4)"));
		element.setEndPoint(new DoublePoint(element.parseValue("length*sqrt(2)"),
				0.0));
		element.setControlPoint(new DoublePoint(0.0, element.parseValue(
				"2*width*sqrt(2)")));
		pattern.addElement(element);
		ctrl = new PatternConstraints();
		ctrl.setHorizontalScale(0.49);
		ctrl.setVerticalScale(0.1);
		ctrl.clearPrimaryFlags();
		ctrl.setPrimaryFlag(2, true);
		ctrl.setPrimaryFlag(3, true);
		ctrl.setPrimaryFlag(0, true);
		ctrl.setSecondaryFormula("length==e0.length && width==e0.width");
		element = new PatternElement();
		element.setConstraints(ctrl);
		element.setRotation(3.0D * Math.PI / 4.0D);
		element.setStartPoint(element.parsePoint("width*cos(pi/4)",
				"3*width*cos(pi/4)"));
		element.setEndPoint(new DoublePoint(element.parseValue("length*sqrt(2)"),
				0.0));
		element.setControlPoint(new DoublePoint(0.0, element.parseValue(
				"2*width*sqrt(2)")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setConstraints(ctrl);
		element.setVisible(false);
		element.setRotation(3.0D * Math.PI / 4.0D);
		element.setStartPoint(new DoublePoint(0.0, element.parseValue(
				"4*width*cos(pi/4)")));
		element.setEndPoint(new DoublePoint(element.parseValue("length*sqrt(2)"),
				0.0));
		element.setControlPoint(new DoublePoint(0.0, element.parseValue(
				"2*width*sqrt(2)")));
		pattern.addElement(element);
		return pattern;
	}

	/**
	 * Erzeugt ein Musterobjekt mit programmierten Definitionsbausteinen.
	 * 
	 * @param category Schlüssel des zu erzeugenden Musters
	 */
	public static PatternDefinition createSextupleAnglePattern(String category) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(category);
		pattern.setPreview("esign");
		pattern.setIntersect(false);
		PatternConstraints ctrl = new PatternConstraints();
		ctrl.setHorizontalScale(0.49);
		ctrl.setVerticalScale(0.1);
		ctrl.clearPrimaryFlags();
		ctrl.setPrimaryFlag(1, true);
		ctrl.setPrimaryFlag(3, true);
		ctrl.setPrimaryFlag(0, true);
		PatternElement element = new PatternElement();
		element.setConstraints(ctrl);
		element.setRotation(Math.PI / 4.0D);
		element.setEndPoint(new DoublePoint(element.parseValue("length*sqrt(2)"),
				0.0));
		element.setControlPoint(new DoublePoint(0.0, element.parseValue(
				"3*width*sqrt(2)")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setConstraints(ctrl);
		element.setVisible(false);
		element.setRotation(Math.PI / 4.0D);
		element.setStartPoint(element.parsePoint("width*cos(pi/4)",
				"width*cos(pi/4)"));
		element.setEndPoint(new DoublePoint(element.parseValue("length*sqrt(2)"),
				0.0));
		element.setControlPoint(new DoublePoint(0.0, element.parseValue(
				"3*width*sqrt(2)")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setConstraints(ctrl);
		element.setVisible(false);
		element.setRotation(Math.PI / 4.0D);
		element.setStartPoint(element.parsePoint("2*width*cos(pi/4)",
				"2*width*cos(pi/4)"));
		element.setEndPoint(new DoublePoint(element.parseValue("length*sqrt(2)"),
				0.0));
		element.setControlPoint(new DoublePoint(0.0, element.parseValue(
				"3*width*sqrt(2)")));
		pattern.addElement(element);
		ctrl = new PatternConstraints();
		ctrl.setHorizontalScale(0.49);
		ctrl.setVerticalScale(0.1);
		ctrl.clearPrimaryFlags();
		ctrl.setPrimaryFlag(2, true);
		ctrl.setPrimaryFlag(3, true);
		ctrl.setPrimaryFlag(0, true);
		ctrl.setSecondaryFormula("length==e0.length && width==e0.width");
		element = new PatternElement();
		element.setConstraints(ctrl);
		element.setRotation(3.0D * Math.PI / 4.0D);
		// Rows at 135 degrees start at y steps of 4, 5 and 6 times width*cos(pi/4), while x runs
		// 2, 1, 0. This places them above the 45 degree rows.
		element.setStartPoint(element.parsePoint("2*width*cos(pi/4)",
				"4*width*cos(pi/4)"));
		element.setEndPoint(new DoublePoint(element.parseValue("length*sqrt(2)"),
				0.0));
		element.setControlPoint(new DoublePoint(0.0, element.parseValue(
				"3*width*sqrt(2)")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setConstraints(ctrl);
		element.setVisible(false);
		element.setRotation(3.0D * Math.PI / 4.0D);
		element.setStartPoint(element.parsePoint("width*cos(pi/4)",
				"5*width*cos(pi/4)"));
		element.setEndPoint(new DoublePoint(element.parseValue("length*sqrt(2)"),
				0.0));
		element.setControlPoint(new DoublePoint(0.0, element.parseValue(
				"3*width*sqrt(2)")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setConstraints(ctrl);
		element.setVisible(false);
		element.setRotation(3.0D * Math.PI / 4.0D);
		element.setStartPoint(new DoublePoint(0.0, element.parseValue(
				"6*width*cos(pi/4)")));
		element.setEndPoint(new DoublePoint(element.parseValue("length*sqrt(2)"),
				0.0));
		element.setControlPoint(new DoublePoint(0.0, element.parseValue(
				"3*width*sqrt(2)")));
		pattern.addElement(element);
		return pattern;
	}

	/**
	 * Erzeugt ein Musterobjekt mit programmierten Definitionsbausteinen.
	 * 
	 * @param category Schlüssel des zu erzeugenden Musters
	 */
	public static PatternDefinition createIrregularPattern(String category) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(category);
		// Setting a category makes fitPattern accept this pattern without any overlap test, and
		// makes assertValid skip the offset checks.
		pattern.setCategory("irregular");
		pattern.setPreview("esign");
		pattern.setIntersect(false);
		PatternElement element = new PatternElement();
		// Constraints are locked, so assertValid will require a shape on this element.
		element.getConstraints().setLocked(true);
		element.setConstraintWidth(0.49);
		element.setConstraintHeight(0.07);
		element.setStartPoint(new DoublePoint(0.0, 0.0));
		element.setEndPoint(new DoublePoint(element.parseValue("length"), 0.0));
		// A control x of 0 stacks rows without offset.
		element.setControlPoint(element.parsePoint("0", "width"));
		pattern.addElement(element);
		return pattern;
	}

	/**
	 * Erzeugt ein Musterobjekt mit programmierten Definitionsbausteinen.
	 * 
	 * @param category Schlüssel des zu erzeugenden Musters
	 */
	public static PatternDefinition createBrickPattern2(String category) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(category);
		pattern.setPreview("esign");
		PatternElement element = new PatternElement();
		element.setConstraintWidth(0.49);
		element.setConstraintHeight(0.07);
		element.setStartPoint(new DoublePoint(0.0, 0.0));
		element.setEndPoint(new DoublePoint(element.parseValue("length"), 0.0));
		element.setControlPoint(new DoublePoint(0.0, element.parseValue("width")));
		pattern.addElement(element);
		return pattern;
	}

	/**
	 * Erzeugt ein Musterobjekt mit programmierten Definitionsbausteinen.
	 * 
	 * @param category Schlüssel des zu erzeugenden Musters
	 */
	public static PatternDefinition createHalfBrickPattern(String category) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(category);
		pattern.setPreview("esign");
		PatternElement element = new PatternElement();
		element.setConstraintWidth(0.49);
		element.setConstraintHeight(0.07);
		element.setStartPoint(new DoublePoint(0.0, 0.0));
		element.setEndPoint(new DoublePoint(element.parseValue("length"), 0.0));
		// Each row is offset by half a length. Example: a length of 0.49 gives 0.245.
		element.setControlPoint(element.parsePoint("length/2", "width"));
		pattern.addElement(element);
		return pattern;
	}

	/**
	 * Erzeugt ein Musterobjekt mit programmierten Definitionsbausteinen.
	 * 
	 * @param category Schlüssel des zu erzeugenden Musters
	 */
	public static PatternDefinition createThirdBrickPattern(String category) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(category);
		pattern.setPreview("esign");
		PatternElement element = new PatternElement();
		element.setConstraintWidth(0.49);
		element.setConstraintHeight(0.07);
		element.setStartPoint(new DoublePoint(0.0, 0.0));
		element.setEndPoint(new DoublePoint(element.parseValue("length"), 0.0));
		// The third-brick offset is length/3. Example: a length of 0.49 gives about 0.163.
		element.setControlPoint(element.parsePoint("length/3", "width"));
		pattern.addElement(element);
		return pattern;
	}

	/**
	 * Erzeugt ein Musterobjekt mit programmierten Definitionsbausteinen.
	 * 
	 * @param category Schlüssel des zu erzeugenden Musters
	 */
	public static PatternDefinition createQuarterBrickPattern(String category) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(category);
		pattern.setPreview("esign");
		PatternElement element = new PatternElement();
		element.setConstraintWidth(0.49);
		element.setConstraintHeight(0.07);
		element.setStartPoint(new DoublePoint(0.0, 0.0));
		element.setEndPoint(new DoublePoint(element.parseValue("length"), 0.0));
		// The quarter-brick offset is length/4. Example: a length of 0.49 gives 0.1225.
		element.setControlPoint(element.parsePoint("length/4", "width"));
		pattern.addElement(element);
		return pattern;
	}

	/**
	 * Erzeugt ein Leitermuster aus zwei Elementen.
	 * 
	 * @param category Schlüssel des zu erzeugenden Musters
	 */
	public static PatternDefinition createLadderPattern(String category) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(category);
		pattern.setPreview("esign");
		PatternElement element = new PatternElement();
		element.setConstraintWidth(0.49);
		element.setConstraintHeight(0.07);
		element.resetConstraints();
		element.setItemEnabled(1, true);
		element.setItemEnabled(3, true);
		element.setItemEnabled(0, true);
		// Element 0 starts after element 1's width, so the two elements refer to each other and
		// both must be present.
		element.setStartPoint(new DoublePoint(element.parseValue("e1.width"), 0.0));
		element.setEndPoint(new DoublePoint(element.parseValue("length+e1.width"),
				0.0));
		element.setControlPoint(new DoublePoint(0.0, element.parseValue("width")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setConstraintWidth(0.49);
		element.setConstraintHeight(0.07);
		element.resetConstraints();
		element.setItemEnabled(1, true);
		element.setItemEnabled(3, true);
		element.setItemEnabled(0, true);
		element.setRotation(Math.PI / 2.0D);
		element.setStartPoint(new DoublePoint(0.0, 0.0));
		// The rotated rung spans element 0's length plus its own width.
		element.setEndPoint(new DoublePoint(element.parseValue("e0.length+width"),
				0.0));
		element.setControlPoint(new DoublePoint(0.0, element.parseValue("length")));
		pattern.addElement(element);
		return pattern;
	}

	/**
	 * Erzeugt ein Leitermuster aus drei Elementen.
	 * 
	 * @param category Schlüssel des zu erzeugenden Musters
	 */
	public static PatternDefinition createTripleLadderPattern(String category) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(category);
		pattern.setPreview("esign");
		PatternElement element = new PatternElement();
		element.setConstraintWidth(0.49);
		element.setConstraintHeight(0.07);
		element.resetConstraints();
		element.setItemEnabled(1, true);
		element.setItemEnabled(3, true);
		element.setItemEnabled(0, true);
		// The start leaves room for the widths of both side elements.
		element.setStartPoint(new DoublePoint(element
				.parseValue("e1.width+e2.width"), 0.0));
		element.setEndPoint(new DoublePoint(element
				.parseValue("length+e1.width+e2.width"), 0.0));
		element.setControlPoint(new DoublePoint(0.0, element.parseValue("width")));
		pattern.addElement(element);
		// Elements 1 and 2 share these smaller constraints.
		PatternConstraints constraints = new PatternConstraints();
		constraints.setHorizontalScale(0.25);
		constraints.setVerticalScale(0.125);
		constraints.clearPrimaryFlags();
		constraints.setPrimaryFlag(1, true);
		constraints.setPrimaryFlag(3, true);
		constraints.setPrimaryFlag(0, true);
		element = new PatternElement();
		element.setConstraints(constraints);
		element.setRotation(Math.PI / 2.0D);
		element.setStartPoint(new DoublePoint(0.0, 0.0));
		element.setEndPoint(new DoublePoint(element
				.parseValue("e0.length+e1.width+e2.width"), 0.0));
		element.setControlPoint(new DoublePoint(0.0, element.parseValue("length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setConstraints(constraints);
		element.setRotation(Math.PI / 2.0D);
		// The third element sits one side width in and is shifted back by half its length.
		element.setStartPoint(element.parsePoint("e1.width", "-length/2"));
		element.setEndPoint(new DoublePoint(element
				.parseValue("e0.length+e1.width+e2.width"), 0.0));
		element.setControlPoint(new DoublePoint(0.0, element.parseValue("length")));
		pattern.addElement(element);
		return pattern;
	}

}
