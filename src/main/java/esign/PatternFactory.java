package esign;

import com.belretra.parquet.pattern.PatternSettings;
import com.belretra.parquet.pattern.PatternDefinition;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSegment;
import com.belretra.parquet.pattern.ItemSlots;
import com.belretra.parquet.pattern.PatternModel;
import com.belretra.util.AppFolders;
import com.belretra.util.MessageResources;
import com.belretra.util.Utilities;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import java.util.List;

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

	/** Eintrag der Mustertabelle: Schlüssel und Anzahl der Wiederholungen */
	private static final class PatternType {
		final String key;
		final int repeats;

		PatternType(String key) {
			this(key, 0);
		}

		PatternType(String key, int repeats) {
			this.key = key;
			this.repeats = repeats;
		}
	}

	/** Erzeugt die Factory und hinterlegt sie als Einzelinstanz */
	public PatternFactory() {
		instance = this;
	}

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
			if (type.repeats > 0) {
				// Each extra slot becomes a null placeholder, then the pattern is added again.
				// Example: repeats 1 adds [p, p], repeats 2 adds [p, null, p], repeats 3 adds [p, null,
				// null, p]. A repeats value of zero or less adds only the single leading entry.
				for (int j = type.repeats - 1; j > 0; j--) {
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
		definition.setSupplierGroup("esign");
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
			element.setBarLength(0.64);
			element.setBarWidth(0.32);
		} else {
			element.setBarLength(0.49);
			element.setBarWidth(0.07);
		}
		element.resetToPlainStack();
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
	public final boolean checkPattern(PatternModel pattern, PatternManager manager, ErrorReporter reporter,
			MessageResources messages) {
		boolean retval = true;
		int i, size = pattern.leadingCount();
		for (i = 0; i < size; i++) {
			// &= rather than && makes every segment validate even after one fails, so the reporter
			// gets every error, not just the first.
			retval &= checkSegment(pattern.leadingSegment(i), 0, manager, reporter, messages);
		}
		for (i = 0, size = pattern.trailingCount(); i < size; i++) {
			retval &= checkSegment(pattern.trailingSegment(i), 1, manager, reporter, messages);
		}
		return retval;
	}

	private static boolean checkSegment(PatternSegment element, int column, PatternManager manager,
			ErrorReporter reporter, MessageResources messages) {
		boolean trans = true;
		ItemSlots region = element.getSlots();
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
		ItemSlots[] regions = new ItemSlots[2];
		ArrayList[] batches;
		ItemSlots element = regions[0] = new ItemSlots();
		element.setLayout(pattern);
		PatternManager.prepareItems(element);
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
			PlainTile layout = new PlainTile(null, floorLayout);
			layout.setBoundary(basePolygon);
			regions[1] = new ItemSlots();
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
		ItemSlots element = new ItemSlots();
		element.setLayout(definition);
		// If prepare fails, no file is written and the definition's image is left unchanged.
		if (!PatternManager.prepareItems(element)) {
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
			if (e.getBarLength() <= 0.0D || e.getBarWidth() <= 0.0D) {
				throw new AssertionError(
						"Pattern2 must have a valid size");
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
		pattern.setSupplierGroup("esign");
		PatternSettings constraints = new PatternSettings();
		constraints.setBarLength(0.305);
		constraints.setBarWidth(0.305);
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
		pattern.setSupplierGroup("esign");
		PatternSettings constraints = new PatternSettings();
		constraints.setBarLength(0.305);
		constraints.setBarWidth(0.305);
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
		pattern.setSupplierGroup("esign");
		pattern.setIntersect(false);
		PatternElement element = new PatternElement();
		element.setBarLength(0.49);
		element.setBarWidth(0.1);
		element.resetToPlainStack();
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
		element.setBarLength(0.49);
		element.setBarWidth(0.1);
		// This formula ties element 1's length and width to element 0, so both arms stay the same
		// size.
		element.getConstraints().setSecondaryFormula(
				"length==e0.length && width==e0.width");
		element.resetToPlainStack();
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
		pattern.setSupplierGroup("esign");
		pattern.setIntersect(false);
		// Elements 0 and 1 share this constraints object. Elements 2 and 3 share the second one
		// created below.
		PatternSettings ctrl = new PatternSettings();
		ctrl.setBarLength(0.49);
		ctrl.setBarWidth(0.1);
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
		ctrl = new PatternSettings();
		ctrl.setBarLength(0.49);
		ctrl.setBarWidth(0.1);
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
		pattern.setSupplierGroup("esign");
		pattern.setIntersect(false);
		PatternSettings ctrl = new PatternSettings();
		ctrl.setBarLength(0.49);
		ctrl.setBarWidth(0.1);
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
		ctrl = new PatternSettings();
		ctrl.setBarLength(0.49);
		ctrl.setBarWidth(0.1);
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
		pattern.setSupplierGroup("esign");
		pattern.setIntersect(false);
		PatternElement element = new PatternElement();
		// Constraints are locked, so assertValid will require a shape on this element.
		element.getConstraints().setVariableLengthAllowed(true);
		element.setBarLength(0.49);
		element.setBarWidth(0.07);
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
	public static PatternDefinition createStackedBrickPattern(String category) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(category);
		pattern.setSupplierGroup("esign");
		PatternElement element = new PatternElement();
		element.setBarLength(0.49);
		element.setBarWidth(0.07);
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
		pattern.setSupplierGroup("esign");
		PatternElement element = new PatternElement();
		element.setBarLength(0.49);
		element.setBarWidth(0.07);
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
		pattern.setSupplierGroup("esign");
		PatternElement element = new PatternElement();
		element.setBarLength(0.49);
		element.setBarWidth(0.07);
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
		pattern.setSupplierGroup("esign");
		PatternElement element = new PatternElement();
		element.setBarLength(0.49);
		element.setBarWidth(0.07);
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
		pattern.setSupplierGroup("esign");
		PatternElement element = new PatternElement();
		element.setBarLength(0.49);
		element.setBarWidth(0.07);
		element.resetToPlainStack();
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
		element.setBarLength(0.49);
		element.setBarWidth(0.07);
		element.resetToPlainStack();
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
		pattern.setSupplierGroup("esign");
		PatternElement element = new PatternElement();
		element.setBarLength(0.49);
		element.setBarWidth(0.07);
		element.resetToPlainStack();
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
		PatternSettings constraints = new PatternSettings();
		constraints.setBarLength(0.25);
		constraints.setBarWidth(0.125);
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

	//boxed
	
	public static PatternDefinition boxedPattern(String key)
	{
		// Builds two elements on the same settings; the second is turned by π/2, a quarter turn.
		PatternDefinition result = new PatternDefinition();
		
		result.setKey(key);
		result.setSupplierGroup("esign");
		result.setCategory("boxed");
		
		// Both elements below receive this one settings instance.
		PatternSettings settings = new PatternSettings();
		// Horizontal scale is twice the vertical: 0.25 against 0.125.
		settings.setBarLength(0.25);
		settings.setBarWidth(0.125);
		settings.setWholeNumberedSize(true);
		
		// Clearing must come before the three set calls, or it would undo them.
		settings.clearPrimaryFlags();
		settings.setPrimaryFlag(1, true);
		settings.setPrimaryFlag(3, true);
		settings.setPrimaryFlag(0, true);
		
		PatternElement element = new PatternElement();
		element.setConstraints(settings);
		result.addElement(element);
		
		element = new PatternElement();
		element.setConstraints(settings);
		element.setRotation(Math.PI/2.0);
		result.addElement(element);
		
		return result;
	}
	
	/**
	 * Unlike the other builders this one is not static, so callers need a PatternFactory instance.
	 * Its formulas refer to e0 and e2, and exactly three elements are added, in this order.
	 */
	public final PatternDefinition ladderPattern(String key)
	{
		PatternDefinition result = new PatternDefinition();
		
		result.setKey(key);
		result.setSupplierGroup("esign");
		
		PatternSettings settings = new PatternSettings();
		settings.setBarLength(0.56);
		settings.setBarWidth(0.14);
		
		PatternElement element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(new DoublePoint(0.0, 0.0));
		// Worked example: with e0.length 1.0 and e2.width 0.14 the end x is 1.14 and the control x
		// is 0.57.
		element.setEndPoint(new DoublePoint(element.parseValue("e0.length+e2.width"), 0.0));
		element.setControlPoint(element.parsePoint("0.5*(e0.length+e2.width)", "2*e0.width"));

		result.addElement(element);

		element = new PatternElement();
		element.setConstraints(settings);
		
		// Same end and control formulas as the first element, but it starts at height e0.width and
		// is hidden.
		element.setVisible(false);
		
		element.setStartPoint(new DoublePoint(0.0, element.parseValue("e0.width")));
		element.setEndPoint(new DoublePoint(element.parseValue("e0.length+e2.width"), 0.0));
		element.setControlPoint(element.parsePoint("0.5*(e0.length+e2.width)", "2*e0.width"));

		result.addElement(element);
		
		// A new settings object, so the scales and formula set below leave the one shared by the
		// first two elements untouched.
		settings = new PatternSettings();
		settings.setBarLength(0.28);
		settings.setBarWidth(0.14);
		
		// The minimum length 2*e0.width is the same expression passed to addStripShape and used as
		// the control-point height.
		settings.setPrimaryFormula("length>=2*e0.width");

		element = new PatternElement();
		element.setConstraints(settings);
		
		addStripShape(element, "2*e0.width");
		
		element.setLocked(true);
		
		// 3π/2 is a 270° turn, where the second boxed element uses π/2, a 90° turn.
		element.setRotation(3*Math.PI/2.0);

		// The start x uses this element's own width, while the end x uses e2.width.
		element.setStartPoint(new DoublePoint(element.parseValue("e0.length+width"), 0.0));
		element.setEndPoint(new DoublePoint(element.parseValue("e0.length+e2.width"), 0.0));
		element.setControlPoint(element.parsePoint("0.5*(e0.length+e2.width)", "2*e0.width"));
		
		result.addElement(element);
		
		return result;
	}
	
	//Albers
	
	public static PatternDefinition albersWidths09To17Three(String key)
	{
		// Builds three stacked elements. Each gets its own settings, all allowing the same five
		// widths, 0.09 to 0.17 in steps of 0.02. Every element ends at (length, 0) and shares the
		// control point (length/3, e0.width+e1.width+e2.width). Each start height is the summed
		// widths of the elements added before it. The formulas name e0 up to e2, one less than the
		// element count, and the same holds in every Albers builder.
		PatternDefinition result = new PatternDefinition();

		result.setKey(key);
		result.setSupplierGroup("Albers");
		result.setCategory("irregular");
		// Intersection is switched off in every Albers builder.
		result.setIntersect(false);
		
		PatternSettings settings = new PatternSettings();
		settings.setBarLength(0.45);
		settings.setBarWidth(0.15);
		// Only the listed widths satisfy this formula; 0.10, for example, matches none of them.
		settings.setPrimaryFormula("width==0.09 || width==0.110 || width==0.130 || width==0.150 || width==0.170");
		settings.setVariableLengthAllowed(true);

		PatternElement element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(new DoublePoint(0.0, 0.0));
		element.setEndPoint(element.parsePoint("length", "0"));
		// Worked example: with length 1.2 the control point's x is 0.4, and the three elements
		// start at x 0, 0.24 and 0.3.
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setBarLength(0.45);
		// Vertical scale drops from element to element: 0.15, 0.13, then 0.11.
		settings.setBarWidth(0.13);
		settings.setPrimaryFormula("width==0.09 || width==0.110 || width==0.130 || width==0.150 || width==0.170");
		settings.setVariableLengthAllowed(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/5", "e0.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setBarLength(0.45);
		settings.setBarWidth(0.11);
		settings.setPrimaryFormula("width==0.09 || width==0.110 || width==0.130 || width==0.150 || width==0.170");
		settings.setVariableLengthAllowed(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/4", "e0.width+e1.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width"));
		result.addElement(element);
		
		return result;
	}
	
	/**
	 * Same three-element layout as albersWidths09To17Three; only the allowed widths differ: 0.138,
	 * 0.160 and 0.182, steps of 0.022.
	 */
	public static PatternDefinition albersWidths138To182Three(String key)
	{
		PatternDefinition result = new PatternDefinition();

		result.setKey(key);
		result.setSupplierGroup("Albers");
		result.setCategory("irregular");
		result.setIntersect(false);
		
		PatternSettings settings = new PatternSettings();
		settings.setBarLength(0.45);
		settings.setBarWidth(0.15);
		settings.setPrimaryFormula("width==0.138 || width==0.160 || width==0.182");
		settings.setVariableLengthAllowed(true);

		PatternElement element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(new DoublePoint(0.0, 0.0));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setBarLength(0.45);
		settings.setBarWidth(0.13);
		settings.setPrimaryFormula("width==0.138 || width==0.160 || width==0.182");
		settings.setVariableLengthAllowed(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/5", "e0.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setBarLength(0.45);
		settings.setBarWidth(0.11);
		settings.setPrimaryFormula("width==0.138 || width==0.160 || width==0.182");
		settings.setVariableLengthAllowed(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/4", "e0.width+e1.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width"));
		result.addElement(element);
		
		return result;
	}
	
	/**
	 * Same three-element layout with six allowed widths, 0.080 to 0.180 in steps of 0.02.
	 */
	public static PatternDefinition albersWidths08To18Three(String key)
	{
		PatternDefinition result = new PatternDefinition();

		result.setKey(key);
		result.setSupplierGroup("Albers");
		result.setCategory("irregular");
		result.setIntersect(false);
		
		PatternSettings settings = new PatternSettings();
		settings.setBarLength(0.45);
		settings.setBarWidth(0.15);
		settings.setPrimaryFormula("width==0.080 || width==0.100 || width==0.120 || width==0.140 || width==0.160 || width==0.180");
		settings.setVariableLengthAllowed(true);

		PatternElement element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(new DoublePoint(0.0, 0.0));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setBarLength(0.45);
		settings.setBarWidth(0.13);
		settings.setPrimaryFormula("width==0.080 || width==0.100 || width==0.120 || width==0.140 || width==0.160 || width==0.180");
		settings.setVariableLengthAllowed(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/5", "e0.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setBarLength(0.45);
		settings.setBarWidth(0.11);
		settings.setPrimaryFormula("width==0.080 || width==0.100 || width==0.120 || width==0.140 || width==0.160 || width==0.180");
		settings.setVariableLengthAllowed(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/4", "e0.width+e1.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width"));
		result.addElement(element);
		
		return result;
	}
	
	/**
	 * Four-element form of albersWidths09To17Three. The shared control height now sums e0 to e3,
	 * and a fourth element is added with vertical scale 0.09.
	 */
	public static PatternDefinition albersWidths09To17Four(String key)
	{
		PatternDefinition result = new PatternDefinition();

		result.setKey(key);
		result.setSupplierGroup("Albers");
		result.setCategory("irregular");
		result.setIntersect(false);
		
		PatternSettings settings = new PatternSettings();
		settings.setBarLength(0.45);
		settings.setBarWidth(0.15);
		settings.setPrimaryFormula("width==0.09 || width==0.110 || width==0.130 || width==0.150 || width==0.170");
		settings.setVariableLengthAllowed(true);

		PatternElement element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(new DoublePoint(0.0, 0.0));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setBarLength(0.45);
		settings.setBarWidth(0.13);
		settings.setPrimaryFormula("width==0.09 || width==0.110 || width==0.130 || width==0.150 || width==0.170");
		settings.setVariableLengthAllowed(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/5", "e0.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setBarLength(0.45);
		settings.setBarWidth(0.11);
		settings.setPrimaryFormula("width==0.09 || width==0.110 || width==0.130 || width==0.150 || width==0.170");
		settings.setVariableLengthAllowed(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/4", "e0.width+e1.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setBarLength(0.45);
		settings.setBarWidth(0.09);
		settings.setPrimaryFormula("width==0.09 || width==0.110 || width==0.130 || width==0.150 || width==0.170");
		settings.setVariableLengthAllowed(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		// This start x, length/3, is the same as the control point's x. With length 1.2 both are
		// 0.4.
		element.setStartPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width"));
		result.addElement(element);
		
		return result;
	}
	
	/**
	 * Four-element layout with the six widths 0.080 to 0.180.
	 */
	public static PatternDefinition albersWidths08To18Four(String key)
	{
		PatternDefinition result = new PatternDefinition();

		result.setKey(key);
		result.setSupplierGroup("Albers");
		result.setCategory("irregular");
		result.setIntersect(false);
		
		PatternSettings settings = new PatternSettings();
		settings.setBarLength(0.45);
		settings.setBarWidth(0.15);
		settings.setPrimaryFormula("width==0.080 || width==0.100 || width==0.120 || width==0.140 || width==0.160 || width==0.180");
		settings.setVariableLengthAllowed(true);

		PatternElement element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(new DoublePoint(0.0, 0.0));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setBarLength(0.45);
		settings.setBarWidth(0.13);
		settings.setPrimaryFormula("width==0.080 || width==0.100 || width==0.120 || width==0.140 || width==0.160 || width==0.180");
		settings.setVariableLengthAllowed(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/5", "e0.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setBarLength(0.45);
		settings.setBarWidth(0.11);
		settings.setPrimaryFormula("width==0.080 || width==0.100 || width==0.120 || width==0.140 || width==0.160 || width==0.180");
		settings.setVariableLengthAllowed(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/4", "e0.width+e1.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setBarLength(0.45);
		settings.setBarWidth(0.09);
		settings.setPrimaryFormula("width==0.080 || width==0.100 || width==0.120 || width==0.140 || width==0.160 || width==0.180");
		settings.setVariableLengthAllowed(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width"));
		result.addElement(element);
		
		return result;
	}
	
	/**
	 * Five elements with start x at 0, length/5, length/4, length/4 and length/3, and vertical
	 * scales 0.15, 0.13, 0.12, 0.11 and 0.09. The control height sums e0 to e4.
	 */
	public static PatternDefinition albersWidths09To17Five(String key)
	{
		PatternDefinition result = new PatternDefinition();

		result.setKey(key);
		result.setSupplierGroup("Albers");
		result.setCategory("irregular");
		result.setIntersect(false);
		
		PatternSettings settings = new PatternSettings();
		settings.setBarLength(0.45);
		settings.setBarWidth(0.15);
		settings.setPrimaryFormula("width==0.09 || width==0.110 || width==0.130 || width==0.150 || width==0.170");
		settings.setVariableLengthAllowed(true);

		PatternElement element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(new DoublePoint(0.0, 0.0));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width+e4.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setBarLength(0.45);
		settings.setBarWidth(0.13);
		settings.setPrimaryFormula("width==0.09 || width==0.110 || width==0.130 || width==0.150 || width==0.170");
		settings.setVariableLengthAllowed(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/5", "e0.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width+e4.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setBarLength(0.45);
		settings.setBarWidth(0.12);
		settings.setPrimaryFormula("width==0.09 || width==0.110 || width==0.130 || width==0.150 || width==0.170");
		settings.setVariableLengthAllowed(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/4", "e0.width+e1.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width+e4.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setBarLength(0.45);
		settings.setBarWidth(0.11);
		settings.setPrimaryFormula("width==0.09 || width==0.110 || width==0.130 || width==0.150 || width==0.170");
		settings.setVariableLengthAllowed(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		// Shares x length/4 with the previous element's start and sits one width, e2.width,
		// higher.
		element.setStartPoint(element.parsePoint("length/4", "e0.width+e1.width+e2.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width+e4.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setBarLength(0.45);
		settings.setBarWidth(0.09);
		settings.setPrimaryFormula("width==0.09 || width==0.110 || width==0.130 || width==0.150 || width==0.170");
		settings.setVariableLengthAllowed(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width+e4.width"));
		result.addElement(element);
		
		return result;
	}
	
	/**
	 * Five-element layout with the six widths 0.080 to 0.180.
	 */
	public static PatternDefinition albersWidths08To18Five(String key)
	{
		PatternDefinition result = new PatternDefinition();

		result.setKey(key);
		result.setSupplierGroup("Albers");
		result.setCategory("irregular");
		result.setIntersect(false);
		
		PatternSettings settings = new PatternSettings();
		settings.setBarLength(0.45);
		settings.setBarWidth(0.15);
		settings.setPrimaryFormula("width==0.080 || width==0.100 || width==0.120 || width==0.140 || width==0.160 || width==0.180");
		settings.setVariableLengthAllowed(true);

		PatternElement element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(new DoublePoint(0.0, 0.0));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width+e4.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setBarLength(0.45);
		settings.setBarWidth(0.13);
		settings.setPrimaryFormula("width==0.080 || width==0.100 || width==0.120 || width==0.140 || width==0.160 || width==0.180");
		settings.setVariableLengthAllowed(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/5", "e0.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width+e4.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setBarLength(0.45);
		settings.setBarWidth(0.12);
		settings.setPrimaryFormula("width==0.080 || width==0.100 || width==0.120 || width==0.140 || width==0.160 || width==0.180");
		settings.setVariableLengthAllowed(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/4", "e0.width+e1.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width+e4.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setBarLength(0.45);
		settings.setBarWidth(0.11);
		settings.setPrimaryFormula("width==0.080 || width==0.100 || width==0.120 || width==0.140 || width==0.160 || width==0.180");
		settings.setVariableLengthAllowed(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		// As in the 09To17 five-element form, this start repeats the previous x and adds e2.width
		// to the height.
		element.setStartPoint(element.parsePoint("length/4", "e0.width+e1.width+e2.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width+e4.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setBarLength(0.45);
		settings.setBarWidth(0.09);
		settings.setPrimaryFormula("width==0.080 || width==0.100 || width==0.120 || width==0.140 || width==0.160 || width==0.180");
		settings.setVariableLengthAllowed(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width+e4.width"));
		result.addElement(element);
		
		return result;
	}


	/*
	 * A pattern factory of predefined patterns
	 */

	
	/**
	 * Creates an Albers pattern of a top shape, its roofing and two side shapes
	 */
	public final PatternDefinition createAlbersHerringbone(String key) {
		PatternDefinition patternA = new PatternDefinition();
		patternA.setKey(key);
		patternA.setSupplierGroup("Albers");
		patternA.setIntersect(false);
		PatternSettings sharedConstraints = new PatternSettings();
		sharedConstraints.setBarLength(0.45);
		sharedConstraints.setBarWidth(0.16); 
		// The formula is an OR over five exact widths, so an element matches when its width equals
		// any one of them.
		sharedConstraints.setPrimaryFormula("width==0.09 || width==0.11 || width==0.12 || width==0.13 || width==0.15");
		
		/* Top shape */
		PatternElement patternElement = new PatternElement();
		patternElement.setConstraints(sharedConstraints);
		// All four elements below use the same end and control expressions; keep them in step when
		// editing one. With e0.length 0.56 and e2.width 0.14, the end x is 0.56 + 2*0.14 = 0.84,
		// and the control point is (0.42, 0.28).
		patternElement.setEndPoint(patternElement.parsePoint("e0.length+2*e2.width", "0"));
		patternElement.setControlPoint(patternElement.parsePoint("0.5*(e0.length+2*e2.width)", "2*e0.width"));
		patternA.addElement(patternElement);
		
		/* Roofing */
		patternElement = new PatternElement();
		patternElement.setConstraints(sharedConstraints);
		patternElement.setVisible(false);
		// The roofing starts one e0.width above the origin, so it sits directly on top of the
		// first element.
		patternElement.setStartPoint(patternElement.parsePoint("0", "e0.width"));
		patternElement.setEndPoint(patternElement.parsePoint("e0.length+2*e2.width", "0"));
		patternElement.setControlPoint(patternElement.parsePoint("0.5*(e0.length+2*e2.width)", "2*e0.width"));
		patternA.addElement(patternElement);
		
		/* Side shape (left) */
		patternElement = new PatternElement();
		patternElement.setConstraints(sharedConstraints);
		patternElement.setVisible(false);
		addRectShape(patternElement, "e0.width", " 2*e0.width");
		// A 270° turn swaps the rect's axes, so its 2*e0.width side runs along y.
		patternElement.setRotation(3*Math.PI/2);
		// The left side shape starts one own width past e0.length, and the right one two widths
		// past it. Side by side they span the 2*e2.width that the end x adds to e0.length.
		patternElement.setStartPoint(patternElement.parsePoint("e0.length+width", "0"));
		patternElement.setEndPoint(patternElement.parsePoint("e0.length+2*e2.width", "0"));
		patternElement.setControlPoint(patternElement.parsePoint("0.5*(e0.length+2*e2.width)", "2*e0.width"));
		patternA.addElement(patternElement);

		/* Side shape (right) */
		patternElement = new PatternElement();
		patternElement.setConstraints(sharedConstraints);
		patternElement.setVisible(false);
		addRectShape(patternElement, "e0.width", " 2*e0.width");
		patternElement.setRotation(3*Math.PI/2);
		patternElement.setStartPoint(patternElement.parsePoint("e0.length+2*width", "0"));
		patternElement.setEndPoint(patternElement.parsePoint("e0.length+2*e2.width", "0"));
		patternElement.setControlPoint(patternElement.parsePoint("0.5*(e0.length+2*e2.width)", "2*e0.width"));
		patternA.addElement(patternElement);
		return patternA;
	}
	
	public final PatternDefinition createAlbersSixty(String key) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setSupplierGroup("Albers");
		pattern.setIntersect(false);
		PatternSettings sharedConstraints = new PatternSettings();
		sharedConstraints.setBarLength(0.45);
		sharedConstraints.setBarWidth(0.16);
		sharedConstraints.setPrimaryFormula("width==0.071 || width==0.08 || width==0.09 || width==0.120 || width==0.140");
		
		/* Top shape */
		PatternElement patternElement = new PatternElement();
		patternElement.setConstraints(sharedConstraints);
		// This is the 60° variant. Every offset below divides the width by tan(pi/3), the
		// horizontal run of a 60° cut.
		patternElement.setRotation(Math.PI/6);
		// For width 0.09 the start offset is (-0.045, about -0.078), which pulls the rotated
		// element back by its own width along the 30° tilt.
		patternElement.setStartPoint(patternElement.parsePoint("-width*cos(pi/3)", "-width*cos(pi/6)"));
		patternElement.setEndPoint(patternElement.parsePoint("2*((length-(width/tan(pi/3)))*sin(pi/3))", "0"));
		// (width/tan(pi/3))/sin(pi/6) equals 2*width/tan(pi/3). For width 0.09 that is about
		// 0.104.
		patternElement.setControlPoint(patternElement.parsePoint("0", "(width/tan(pi/3))/sin(pi/6)"));
		patternElement.setLocked(true);
		
		// The four corners form a parallelogram with both ends cut at 60°. The cut run is
		// width/tan(pi/3), about 0.577*width, so length must exceed that run or the shape folds
		// over.
		addQuadShape(patternElement, patternElement.parsePoint("width/tan(pi/3)", "0"), patternElement.parsePoint("0", "width"),  patternElement.parsePoint("length - width/tan(pi/3)", "width"), patternElement.parsePoint("length", "0"));
		pattern.addElement(patternElement);
		
		patternElement = new PatternElement();
		patternElement.setVisible(false);
		patternElement.setLocked(true);
		patternElement.setConstraints(sharedConstraints);
		patternElement.setRotation(2.6179834060159823);
		patternElement.setEndPoint(patternElement.parsePoint("2*((length-(width/tan(pi/3)))*sin(pi/3))", "0"));
		patternElement.setControlPoint(patternElement.parsePoint("0", "(width/tan(pi/3))/sin(pi/6)"));
		
		// This quad mirrors the first one. Its slant leans the other way, so the two halves meet
		// along their cut ends.
		addQuadShape(patternElement, new DoublePoint(0, 0), patternElement.parsePoint("width/tan(pi/3)", "width"),  patternElement.parsePoint("length", "width"), patternElement.parsePoint("length - width/tan(pi/3)", "0"));
		pattern.addElement(patternElement);
		
		return pattern;
	}
	
	public final PatternDefinition createAlbersFortyFive(String key) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setSupplierGroup("Albers");
		pattern.setIntersect(false);
		PatternSettings sharedConstraints = new PatternSettings();
		sharedConstraints.setBarLength(0.45);
		sharedConstraints.setBarWidth(0.16);
		sharedConstraints.setPrimaryFormula("width==0.071 || width==0.08 || width==0.09 || width==0.120 || width==0.140");
		
		/* Up shape */
		PatternElement patternElement = new PatternElement();
		patternElement.setConstraints(sharedConstraints);
		patternElement.setLocked(true);
		patternElement.setRotation(Math.PI/4);
		// For width 0.09 both offsets are about -0.064, since cos(pi/4) is about 0.707.
		patternElement.setStartPoint(patternElement.parsePoint("-width*cos(pi/4)", "-width*cos(pi/4)"));
		// 2*(length-width)*sin(pi/4) equals √2*(length-width), so length must stay above width to
		// keep the end x positive.
		patternElement.setEndPoint(patternElement.parsePoint("2*((length-width)*sin(pi/4))", "0"));
		patternElement.setControlPoint(patternElement.parsePoint("0", "width/sin(pi/4)"));
		// tan(pi/4) is 1, so the 45° cut run equals the width itself, and the ends are cut at 45°.
		addQuadShape(patternElement, patternElement.parsePoint("width", "0"),  patternElement.parsePoint("0", "width"), patternElement.parsePoint("length - width", "width"), patternElement.parsePoint("length", "0"));
		pattern.addElement(patternElement);
		
		patternElement = new PatternElement();
		patternElement.setVisible(false);
		patternElement.setLocked(true);
		patternElement.setConstraints(sharedConstraints);
		// π - π/4 is 135°, a quarter turn beyond the first element's 45°.
		patternElement.setRotation(Math.PI-Math.PI/4);
		patternElement.setEndPoint(patternElement.parsePoint("2*((length-width)*sin(pi/4))", "0"));
		patternElement.setControlPoint(patternElement.parsePoint("0", "width/sin(pi/4)"));
		
		// This is the mirrored parallelogram. It starts at the origin and slants opposite to the
		// first quad.
		addQuadShape(patternElement,  new DoublePoint(0, 0), patternElement.parsePoint("width", "width"), patternElement.parsePoint("length", "width"), patternElement.parsePoint("length - width", "0"));
		pattern.addElement(patternElement);
		
		return pattern;
	}
	
	public static PatternDefinition createJasoStaggered(String key) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setSupplierGroup("Jaso");
		
		double width = 0.14;
		// Length is always four widths here, so changing width rescales the whole pattern.
		double length = width*4;
		
		PatternSettings layerA = new PatternSettings();
		layerA.setBarLength(length);
		layerA.setBarWidth(width);
		// The formula is built by concatenating Double.toString of the computed values. Its
		// literal text therefore follows width, but length shows whatever floating-point result
		// width*4 produces.
		layerA.setPrimaryFormula("length==" + length + " && " + "width==" + width);
		
		PatternElement patternElement = new PatternElement();
		patternElement.setConstraints(layerA);
		patternElement.setStartPoint(new DoublePoint(0, width));
		// The end point is length + 2*width and the control point is (length - width, 3*width).
		// With width 0.14 these are about (0.84, 0) and (0.42, 0.42).
		patternElement.setEndPoint(new DoublePoint(length+width*2, 0));
		patternElement.setControlPoint(new DoublePoint(length-width, width*3));
		pattern.addElement(patternElement);
		
		patternElement = new PatternElement();
		patternElement.setConstraints(layerA);
		patternElement.setVisible(true);
		// The second row starts one width above the first row's start at y = width.
		patternElement.setStartPoint(new DoublePoint(0, width*2));
		patternElement.setEndPoint(new DoublePoint(length+width*2, 0));
		patternElement.setControlPoint(new DoublePoint(length-width, width*3));
		pattern.addElement(patternElement);

		patternElement = new PatternElement();
		patternElement.setConstraints(layerA);
		patternElement.setVisible(true);
		// The two rotated elements stand at x = width and x = 2*width, one width apart, filling
		// the 2*width that the end point adds beyond length.
		patternElement.setRotation(Math.PI/2);
		patternElement.setStartPoint(new DoublePoint(width, width));
		patternElement.setEndPoint(new DoublePoint(length+width*2, 0));
		patternElement.setControlPoint(new DoublePoint(width*3, width*3));
		pattern.addElement(patternElement);
		
		patternElement = new PatternElement();
		patternElement.setConstraints(layerA);
		patternElement.setVisible(true);
		patternElement.setRotation(Math.PI/2);
		patternElement.setStartPoint(new DoublePoint(width*2, width));
		patternElement.setEndPoint(new DoublePoint(length+width*2, 0));
		patternElement.setControlPoint(new DoublePoint(width*3, width*3));
		pattern.addElement(patternElement);
		
		PatternSettings corn = new PatternSettings();
		corn.setBarLength(width);
		corn.setBarWidth(width);
		corn.setKeepAspect(true);
		// The corner piece is a width-by-width square with its aspect kept. Only its length is
		// constrained, since keepAspect ties the other side.
		corn.setPrimaryFormula("length==" + width);

		/* Reference corner */
		patternElement = new PatternElement();
		patternElement.setConstraints(corn);
		patternElement.setStartPoint(new DoublePoint(0, 0));
		// The corner's end x and control point are 3*width, about 0.42, matching the control y of
		// the four long elements.
		patternElement.setEndPoint(new DoublePoint(width*3, 0));
		patternElement.setControlPoint(new DoublePoint(width*3, width*3));
		pattern.addElement(patternElement);
		
		return pattern;
	}

	public static PatternDefinition createJasoCorner(String key) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setSupplierGroup("Jaso");
		
		PatternSettings reference = new PatternSettings();
		reference.setBarLength(0.28);
		reference.setBarWidth(0.14);
		
		/* First */
		PatternElement lastAdded = new PatternElement();
		lastAdded.setConstraints(reference);
		// The first element is shifted right by e1.width, which names the element added after it.
		lastAdded.setStartPoint(new DoublePoint(lastAdded.parseValue("e1.width"), 0));
		lastAdded.setEndPoint(new DoublePoint(lastAdded.parseValue("length+e1.width"), 0));
		lastAdded.setControlPoint(new DoublePoint(0, lastAdded.parseValue("width")));
		pattern.addElement(lastAdded);
		
		PatternSettings params = new PatternSettings();
		params.setBarLength(0.28);
		params.setBarWidth(0.14);
		/* Second */
		lastAdded = new PatternElement();
		// Unlike the first element, this one gets its size from setConstraintWidth and
		// setConstraintHeight rather than a PatternSettings object.
		lastAdded.setBarLength(0.56);
		lastAdded.setBarWidth(0.07);
		lastAdded.setRotation(Math.PI/2);
		lastAdded.setStartPoint(new DoublePoint(0, 0));
		// The end x is e0.length plus this element's own width.
		lastAdded.setEndPoint(new DoublePoint(lastAdded.parseValue("e0.length+width"), 0));
		lastAdded.setControlPoint(new DoublePoint(0, lastAdded.parseValue("length")));
		pattern.addElement(lastAdded);
		
		return pattern;
	}
	
	public static PatternDefinition createJasoPairs(String key) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setSupplierGroup("Jaso");
		
		double width = 0.14;
		// Length is two widths. The scales and formula below are literals, so they must be kept in
		// step with these locals by hand.
		double length = width*2;
		
		PatternSettings settings = new PatternSettings();
		settings.setBarLength(0.28);
		settings.setBarWidth(0.14);
		settings.setPrimaryFormula("length==0.280 && width==0.140");
		
		PatternElement firstElem = new PatternElement();
		firstElem.setConstraints(settings);
		firstElem.setStartPoint(new DoublePoint(width, 0));
		firstElem.setEndPoint(new DoublePoint(width+length, 0));
		// Every element in this method uses the end x and control values width + length, which is
		// 0.42 with the values above.
		firstElem.setControlPoint(new DoublePoint(width+length, width+length));
		pattern.addElement(firstElem);


		PatternElement firstLeftA = new PatternElement();
		firstLeftA.setConstraints(settings);
		// This one starts at y = length (0.28), directly above the first element's span.
		firstLeftA.setStartPoint(new DoublePoint(0, length));
		firstLeftA.setEndPoint(new DoublePoint(width+length, 0));
		firstLeftA.setControlPoint(new DoublePoint(width+length, width+length));
		pattern.addElement(firstLeftA);
		
		PatternElement firstRightA = new PatternElement();
		firstRightA.setConstraints(settings);
		firstRightA.setRotation(Math.PI/2);
		// The negative y offset moves the rotated element back by one width.
		firstRightA.setStartPoint(new DoublePoint(0, -width));
		firstRightA.setEndPoint(new DoublePoint(length+width, 0));
		firstRightA.setControlPoint(new DoublePoint(length+width, length+width));
		pattern.addElement(firstRightA);
		
		PatternElement firstRightB = new PatternElement();
		firstRightB.setConstraints(settings);
		firstRightB.setRotation(Math.PI/2);
		firstRightB.setStartPoint(new DoublePoint(width*2, 0));
		firstRightB.setEndPoint(new DoublePoint(length+width, 0));
		firstRightB.setControlPoint(new DoublePoint(length+width, length+width));
		pattern.addElement(firstRightB);
		
		settings = new PatternSettings();
		// The core piece is a 0.14 square, with scales and formula matching width only.
		settings.setBarLength(width);
		settings.setBarWidth(width);
		settings.setPrimaryFormula("length==0.140 && width==0.140");
		
		PatternElement firstCoreRight = new PatternElement();
		firstCoreRight.setConstraints(settings);
		firstCoreRight.setStartPoint(new DoublePoint(width, width));
		firstCoreRight.setEndPoint(new DoublePoint(length+width , 0));
		firstCoreRight.setControlPoint(new DoublePoint(length+width, length+width));
		pattern.addElement(firstCoreRight);
		
		return pattern;
	}
	
	/**
	 * Creates a Jaso pattern of a long element, its hidden roofing and a side strip
	 */
	public final PatternDefinition createJasoSingle(String key) {
		PatternDefinition patternA = new PatternDefinition();
		patternA.setKey(key);
		patternA.setSupplierGroup("Jaso");
		
		PatternSettings constraintsA = new PatternSettings();
		constraintsA.setBarLength(0.56);
		constraintsA.setBarWidth(0.14);
		constraintsA.setPrimaryFormula("length==0.560 && width==0.140");
		
		/* Top shape */
		PatternElement patternElement = new PatternElement();
		patternElement.setConstraints(constraintsA);
		patternElement.setStartPoint(new DoublePoint(0, 0));
		// Only one side strip follows, so e2.width is added once here, while the boxed variant
		// adds it twice. With 0.56 and 0.14 the end point is (0.70, 0) and the control point is
		// (0.35, 0.28).
		patternElement.setEndPoint(new DoublePoint(patternElement.parseValue("e0.length+e2.width"), 0));
		patternElement.setControlPoint(patternElement.parsePoint("0.5*(e0.length+e2.width)", "2*e0.width"));
		patternA.addElement(patternElement);
	
		/* Roofing, hidden */
		patternElement = new PatternElement();
		patternElement.setConstraints(constraintsA);
		patternElement.setVisible(false);
		// The hidden roofing starts one e0.width up, directly on top of the first element.
		patternElement.setStartPoint(new DoublePoint(0, patternElement.parseValue("e0.width")));
		patternElement.setEndPoint(new DoublePoint(patternElement.parseValue("e0.length+e2.width"), 0));
		patternElement.setControlPoint(patternElement.parsePoint("0.5*(e0.length+e2.width)", "2*e0.width"));
		patternA.addElement(patternElement);

		/* Side shape */
		PatternSettings constraintsB = new PatternSettings();
		constraintsB.setBarLength(0.28);
		constraintsB.setBarWidth(0.14);
		constraintsB.setPrimaryFormula("length==0.280 && width==0.140");
		patternElement = new PatternElement();
		patternElement.setConstraints(constraintsB);
		// The strip spans 2*e0.width, the same two-row height that the control y of 2*e0.width
		// covers.
		addStripShape(patternElement, "2*e0.width");
		patternElement.setRotation(3*Math.PI/2);
		patternElement.setStartPoint(new DoublePoint(patternElement.parseValue("e0.length+width"), 0));
		patternElement.setEndPoint(new DoublePoint(patternElement.parseValue("e0.length+e2.width"), 0));
		patternElement.setControlPoint(patternElement.parsePoint("0.5*(e0.length+e2.width)", "2*e0.width"));
		patternA.addElement(patternElement);

		return patternA;
	}
	
	/**
	 * Creates a Jaso pattern of a long element, its hidden roofing and two side shapes
	 */
	public final PatternDefinition createJasoBoxed(String key) {
		PatternDefinition patternA = new PatternDefinition();
		patternA.setKey(key);
		patternA.setSupplierGroup("Jaso");
		patternA.setIntersect(false);
		PatternSettings constraintsA = new PatternSettings();
		constraintsA.setBarLength(0.56);
		constraintsA.setBarWidth(0.14);
		constraintsA.setPrimaryFormula("width==0.140 && length==0.560 ");
		
		/* Top shape */
		PatternElement patternElement = new PatternElement();
		patternElement.setConstraints(constraintsA);
		
		// No start point is set for the top shape, so it keeps the element's initial start point.
		patternElement.setEndPoint(patternElement.parsePoint("e0.length+2*e2.width", "0"));
		patternElement.setControlPoint(patternElement.parsePoint("0.5*(e0.length+2*e2.width)", "2*e0.width"));
		patternA.addElement(patternElement);
	
		/* Roofing */
		patternElement = new PatternElement();
		patternElement.setConstraints(constraintsA);
		patternElement.setVisible(false);
		patternElement.setStartPoint(patternElement.parsePoint("0", "e0.width"));
		patternElement.setEndPoint(patternElement.parsePoint("e0.length+2*e2.width", "0"));
		patternElement.setControlPoint(patternElement.parsePoint("0.5*(e0.length+2*e2.width)", "2*e0.width"));
		patternA.addElement(patternElement);

		PatternSettings constraintsB = new PatternSettings();
		constraintsB.setBarLength(0.28);
		constraintsB.setBarWidth(0.14);
		constraintsB.setPrimaryFormula("width==0.140 && length==0.280 ");
		/* Side shape (left) */
		patternElement = new PatternElement();
		patternElement.setConstraints(constraintsB);
		addRectShape(patternElement, "e0.width", " 2*e0.width");
		patternElement.setRotation(3*Math.PI/2);
		// The left shape starts at e0.length + width and the right one at e0.length + 2*width,
		// side by side after the long element.
		patternElement.setStartPoint(patternElement.parsePoint("e0.length+width", "0"));
		patternElement.setEndPoint(patternElement.parsePoint("e0.length+2*e2.width", "0"));
		patternElement.setControlPoint(patternElement.parsePoint("0.5*(e0.length+2*e2.width)", "2*e0.width"));
		patternA.addElement(patternElement);

		/* Side shape (right) */
		patternElement = new PatternElement();
		patternElement.setConstraints(constraintsB);
		patternElement.setVisible(false);
		addRectShape(patternElement, "e0.width", " 2*e0.width");
		patternElement.setRotation(3*Math.PI/2);
		patternElement.setStartPoint(patternElement.parsePoint("e0.length+2*width", "0"));
		patternElement.setEndPoint(patternElement.parsePoint("e0.length+2*e2.width", "0"));
		patternElement.setControlPoint(patternElement.parsePoint("0.5*(e0.length+2*e2.width)", "2*e0.width"));
		patternA.addElement(patternElement);

		return patternA;
	}
	
	/**
	 * Creates a Jaso pattern of four long elements and four side shapes
	 */
	public final PatternDefinition createJasoDiamond(String key) {
		PatternDefinition patternA = new PatternDefinition();
		patternA.setKey(key);
		patternA.setSupplierGroup("Jaso");
		patternA.setIntersect(false);
		PatternSettings constraintsA = new PatternSettings();
		constraintsA.setBarLength(0.56);
		constraintsA.setBarWidth(0.14);
		constraintsA.setPrimaryFormula("width==0.140 && length==0.560 ");
		
		/* Up shape */
		PatternElement patternElement = new PatternElement();
		patternElement.setConstraints(constraintsA);
		// The long elements start at y = 0, e0.width, 2*e0.width and 3*e0.width, giving four
		// stacked rows. The control y of 4*e0.width is 0.56 with width 0.14.
		patternElement.setStartPoint(patternElement.parsePoint("2*e2.width", "0"));
		patternElement.setEndPoint(patternElement.parsePoint("e0.length+2*e2.width", "0"));
		patternElement.setControlPoint(patternElement.parsePoint("0", "4*e0.width"));
		patternA.addElement(patternElement);
	
		/* Roofing */
		patternElement = new PatternElement();
		patternElement.setConstraints(constraintsA);
		patternElement.setVisible(false);
		patternElement.setStartPoint(patternElement.parsePoint("2*e2.width", "e0.width"));
		patternElement.setEndPoint(patternElement.parsePoint("e0.length+2*e2.width", "0"));
		patternElement.setControlPoint(patternElement.parsePoint("0", "4*e0.width"));
		patternA.addElement(patternElement);
		
		/* Middle */
		patternElement = new PatternElement();
		patternElement.setConstraints(constraintsA);
		patternElement.setVisible(false);
		patternElement.setStartPoint(patternElement.parsePoint("0", "2*e0.width"));
		patternElement.setEndPoint(patternElement.parsePoint("e0.length+2*e2.width", "0"));
		patternElement.setControlPoint(patternElement.parsePoint("0", "4*e0.width"));
		patternA.addElement(patternElement);
		
		/* Bottom shape */
		patternElement = new PatternElement();
		patternElement.setConstraints(constraintsA);
		patternElement.setVisible(false);
		patternElement.setStartPoint(patternElement.parsePoint("0", "3*e0.width"));
		patternElement.setEndPoint(patternElement.parsePoint("e0.length+2*e2.width", "0"));
		patternElement.setControlPoint(patternElement.parsePoint("0", "4*e0.width"));
		patternA.addElement(patternElement);
		
		PatternSettings constraintsB = new PatternSettings();
		constraintsB.setBarLength(0.28);
		constraintsB.setBarWidth(0.14);
		constraintsB.setPrimaryFormula("width==0.140 && length==0.280 ");
		
		/* Left shape */
		patternElement = new PatternElement();
		patternElement.setConstraints(constraintsB);
		addRectShape(patternElement, "e0.width", " 2*e0.width");
		patternElement.setRotation(3*Math.PI/2);
		// The first pair of side shapes starts at width and 2*width, to the left of the long rows.
		// The lower pair repeats them past e0.length, shifted down by 2*e0.width.
		patternElement.setStartPoint(patternElement.parsePoint("width", "0"));
		patternElement.setEndPoint(patternElement.parsePoint("e0.length+2*e2.width", "0"));
		patternElement.setControlPoint(patternElement.parsePoint("0", "4*e0.width"));
		patternA.addElement(patternElement);

		/* Middle left shape */
		patternElement = new PatternElement();
		patternElement.setConstraints(constraintsB);
		patternElement.setVisible(false);
		addRectShape(patternElement, "e0.width", " 2*e0.width");
		patternElement.setRotation(3*Math.PI/2);
		patternElement.setStartPoint(patternElement.parsePoint("2*width", "0"));
		patternElement.setEndPoint(patternElement.parsePoint("e0.length+2*e2.width", "0"));
		patternElement.setControlPoint(patternElement.parsePoint("0", "4*e0.width"));
		patternA.addElement(patternElement);
		
		/* Left lower shape */
		patternElement = new PatternElement();
		patternElement.setConstraints(constraintsB);
		patternElement.setVisible(false);
		addRectShape(patternElement, "e0.width", " 2*e0.width");
		patternElement.setRotation(3*Math.PI/2);
		patternElement.setStartPoint(patternElement.parsePoint("e0.length+width", "2*e0.width"));
		patternElement.setEndPoint(patternElement.parsePoint("e0.length+2*e2.width", "0"));
		patternElement.setControlPoint(patternElement.parsePoint("0", "4*e0.width"));
		patternA.addElement(patternElement);

		/* Right lower shape */
		patternElement = new PatternElement();
		patternElement.setConstraints(constraintsB);
		patternElement.setVisible(false);
		addRectShape(patternElement, "e0.width", " 2*e0.width");
		patternElement.setRotation(3*Math.PI/2);
		patternElement.setStartPoint(patternElement.parsePoint("e0.length+2*width", "2*e0.width"));
		patternElement.setEndPoint(patternElement.parsePoint("e0.length+2*e2.width", "0"));
		patternElement.setControlPoint(patternElement.parsePoint("0", "4*e0.width"));
		patternA.addElement(patternElement);

		return patternA;
	}
	
	public static PatternDefinition createMonolithic(String key) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setName("Monolithic");
		pattern.setSupplierGroup("heuga");
		
		double size = 0.5;
		
		PatternSettings equalElements = new PatternSettings();
		equalElements.setBarLength(size);
		equalElements.setBarWidth(size);

		PatternElement element = new PatternElement();
		element.setConstraints(equalElements);
		element.setStartPoint(new DoublePoint(0, 0));
		// With size 0.5 the end point is (0.5, 0) and the control point is (0, 0.5), one square
		// per step in each direction.
		element.setEndPoint(new DoublePoint(element.parseValue("length"), 0));
		element.setControlPoint(new DoublePoint(0, element.parseValue("width")));
		pattern.addElement(element);
		
		return pattern;
	}
	
	public static PatternDefinition createQuarterTurn(String key) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setName("Quarter Turn");
		pattern.setSupplierGroup("heuga");
		
		double size = 0.5;
		PatternSettings settings = new PatternSettings();
		settings.setBarLength(size);
		settings.setBarWidth(size);
		// Aspect is kept, so the expressions below can use length for both axes.
		settings.setKeepAspect(true);

		PatternElement element = new PatternElement();
		element.setConstraints(settings);
		element.setStartPoint(new DoublePoint(0, 0));
		// The end x of 2*length is 1.0 and the control point is (0.5, 0.5).
		element.setEndPoint(new DoublePoint(element.parseValue("2*length"), 0));
		element.setControlPoint(element.parsePoint("length", "length"));
		pattern.addElement(element);
		

		element = new PatternElement();
		element.setConstraints(settings);
		// The second element is turned a quarter turn. No start point is set, so it keeps the
		// element's initial start point.
		element.setRotation(Math.PI/2);
		element.setEndPoint(new DoublePoint(element.parseValue("2*length"), 0));
		element.setControlPoint(element.parsePoint("length", "length"));
		pattern.addElement(element);
		
		return pattern;
	}


	/*
	 * Builders for preset PatternDefinition layouts. Each element gets an origin, a row offset and a column
	 * offset, mostly as expressions over the settings' length and width or over earlier elements (e0,
	 * e1).
	 */

    public static PatternDefinition createAshlar(String key) {
        PatternDefinition pattern = new PatternDefinition();
        pattern.setKey(key);
        pattern.setName("Ashlar");
        pattern.setVendor("heuga");
        PatternSettings ps = new PatternSettings();
        ps.setLength(0.5);
        ps.setWidth(0.5);
        PatternElement pe = new PatternElement();
        pe.setSettings(ps);
        pe.setOrigin(new DoublePoint(0, 0));
        pe.setRowOffset(new DoublePoint(pe.evaluate("2*length"), 0));
        pe.setColumnOffset(pe.evaluatePoint("2*length", "width"));
        pattern.addElement(pe);
        pe = new PatternElement();
        pe.setSettings(ps);
        // The second element sits at (-0.5, -0.25) for 0.5 settings, half a width below the first.
        // Both repeat every (1.0, 0) along a row and (1.0, 0.5) between rows.
        pe.setOrigin(pe.evaluatePoint("-length", "-width/2"));
        pe.setRowOffset(new DoublePoint(pe.evaluate("2*length"), 0));
        pe.setColumnOffset(pe.evaluatePoint("2*length", "width"));
        pattern.addElement(pe);
        return pattern;
    }

    public static PatternDefinition createBrick(String key) {
        PatternDefinition pattern = new PatternDefinition();
        pattern.setKey(key);
        pattern.setName("Brick");
        pattern.setVendor("heuga");
        PatternSettings ps = new PatternSettings();
        ps.setLength(0.5);
        ps.setWidth(0.5);
        PatternElement pe = new PatternElement();
        pe.setSettings(ps);
        pe.setRotation(Math.PI / 2);
        pe.setOrigin(new DoublePoint(0, 0));
        pe.setRowOffset(new DoublePoint(pe.evaluate("width"), 0));
        // Each row moves back half a width, so the quarter-turned tiles stagger like bricks: the
        // step is (-0.25, 0.5) for 0.5 settings.
        pe.setColumnOffset(pe.evaluatePoint("-width/2", "length"));
        pattern.addElement(pe);
        return pattern;
    }

    public static PatternDefinition createNonDirectional(String key) {
        PatternDefinition pattern = new PatternDefinition();
        pattern.setKey(key);
        pattern.setName("Non-directional");
        pattern.setVendor("heuga");
        PatternSettings ps = new PatternSettings();
        ps.setLength(0.5);
        ps.setWidth(0.5);
        ps.setSquare(true);
        PatternElement pe = new PatternElement();
        pe.setSettings(ps);
        pe.setOrigin(new DoublePoint(0, 0));
        pe.setRowOffset(new DoublePoint(pe.evaluate("2*length"), 0));
        pe.setColumnOffset(new DoublePoint(0, pe.evaluate("length")));
        pattern.addElement(pe);
        pe = new PatternElement();
        pe.setSettings(ps);
        pe.setRotation(Math.PI / 2);
        // The second tile is turned a quarter and starts one length to the right. With the
        // 2*length row step, unturned and turned tiles alternate along a row.
        pe.setOrigin(new DoublePoint(pe.evaluate("length"), 0));
        pe.setRowOffset(new DoublePoint(pe.evaluate("2*length"), 0));
        pe.setColumnOffset(new DoublePoint(0, pe.evaluate("length")));
        pattern.addElement(pe);
        return pattern;
    }

    public static PatternDefinition createOldGerman(String key) {
        PatternDefinition pattern = new PatternDefinition();
        pattern.setKey(key);
        pattern.setTemplate("old_german_1");
        pattern.setVendor("esign");
        PatternElement pe = new PatternElement();
        // Both elements get the same 0.49 by 0.07 size and edge flags 0, 1 and 3; edge 2 is left
        // unset. Only the first element is given a quarter turn.
        pe.setLength(0.49);
        pe.setWidth(0.07);
        pe.initShape();
        pe.setEdgeFlag(1, true);
        pe.setEdgeFlag(3, true);
        pe.setEdgeFlag(0, true);
        pe.setRotation(Math.PI / 2);
        pattern.addElement(pe);
        pe = new PatternElement();
        pe.setLength(0.49);
        pe.setWidth(0.07);
        pe.initShape();
        pe.setEdgeFlag(1, true);
        pe.setEdgeFlag(3, true);
        pe.setEdgeFlag(0, true);
        pattern.addElement(pe);
        return pattern;
    }

    public static PatternDefinition createAmstrongStaggered(String key) {
        PatternDefinition pattern = new PatternDefinition();
        pattern.setKey(key);
        pattern.setVendor("amstrong");
        PatternSettings ps = new PatternSettings();
        ps.setLength(0.9144);
        ps.setWidth(0.1524);
        ps.setConstraint("length==0.9144 && width==0.1524");
        PatternElement pe = new PatternElement();
        pe.setSettings(ps);

        pe.setOrigin(new DoublePoint(0, 0));
        pe.setRowOffset(new DoublePoint(pe.evaluate("e0.length"), 0));
        // Three rows stack inside one column step. With length 0.9144 and width 0.1524 the step is
        // (0.4572, 0.4572), so each group of three rows shifts half a length.
        pe.setColumnOffset(pe.evaluatePoint("0.5*(e0.length)", "3*e0.width"));
        pattern.addElement(pe);

        pe = new PatternElement();
        pe.setSettings(ps);
        pe.setVisible(false);
        pe.setOrigin(new DoublePoint(0, pe.evaluate("e0.width")));
        pe.setRowOffset(new DoublePoint(pe.evaluate("e0.length"), 0));
        pe.setColumnOffset(pe.evaluatePoint("0.5*(e0.length)", "3*e0.width"));
        pattern.addElement(pe);

        pe = new PatternElement();
        pe.setSettings(ps);
        pe.setVisible(false);
        // The third row starts after the first two widths: 0.1524 + 0.1524 = 0.3048.
        pe.setOrigin(new DoublePoint(0, pe.evaluate("e0.width+e1.width")));
        pe.setRowOffset(new DoublePoint(pe.evaluate("e0.length"), 0));
        pe.setColumnOffset(pe.evaluatePoint("0.5*(e0.length)", "3*e0.width"));
        pattern.addElement(pe);
        return pattern;
    }

    public static PatternDefinition createAmstrongNonDirectional(String key) {
        PatternDefinition pattern = new PatternDefinition();
        pattern.setKey(key);
        pattern.setVendor("amstrong");
        double d = 0.4572;
        PatternSettings ps = new PatternSettings();
        ps.setLength(d);
        ps.setWidth(d);
        ps.setSquare(true);
        // Double.toString builds this text, so d = 0.4572 gives "length==0.4572". A value that
        // prints in exponent form would change the constraint's shape.
        ps.setConstraint("length==" + d);
        PatternElement pe = new PatternElement();
        pe.setSettings(ps);
        pe.setOrigin(new DoublePoint(0, 0));
        pe.setRowOffset(new DoublePoint(pe.evaluate("2*length"), 0));
        pe.setColumnOffset(new DoublePoint(0, pe.evaluate("length")));
        pattern.addElement(pe);
        pe = new PatternElement();
        pe.setSettings(ps);
        pe.setOrigin(new DoublePoint(pe.evaluate("length"), 0));
        pe.setRowOffset(new DoublePoint(pe.evaluate("2*length"), 0));
        pe.setColumnOffset(new DoublePoint(0, pe.evaluate("length")));
        pattern.addElement(pe);
        return pattern;
    }

    public final PatternDefinition createAmstrongOffset(String key) {
        PatternDefinition pattern = new PatternDefinition();
        pattern.setKey(key);
        pattern.setVendor("amstrong");
        PatternSettings ps = new PatternSettings();
        ps.setLength(0.9144);
        ps.setWidth(0.6096);
        ps.setConstraint("length==0.9144 && width==0.6096");
        PatternElement pe = new PatternElement();
        pe.setSettings(ps);
        pe.setOrigin(new DoublePoint(0, 0));
        pe.setRowOffset(new DoublePoint(pe.evaluate("length"), 0));
        // The 0.0060 term adds a gap between rows. The column step is (0.4572, 0.6156), half a
        // length sideways per row.
        pe.setColumnOffset(new DoublePoint(pe.evaluatePoint("0.5*length", "0.0060+width")));
        pattern.addElement(pe);

        ps = new PatternSettings();
        ps.setLength(0.4572);
        ps.setWidth(0.4572);
        ps.setConstraint("length==0.4572 && width==0.4572");
        pe = new PatternElement();
        pe.setSettings(ps);
        addSpanShape(pe, 0.0060, 0.4570);
        pe.setUseShape(true);
        // The second element starts one first-element width up (0.6096). Its own 0.4572 length is
        // half of the first element's 0.9144.
        pe.setOrigin(new DoublePoint(0, pe.evaluate("e0.width")));
        pe.setRowOffset(new DoublePoint(pe.evaluate("length"), 0));
        pe.setColumnOffset(new DoublePoint(0, pe.evaluate("0.0060+e0.width")));
        pattern.addElement(pe);
        return pattern;
    }

    public final PatternDefinition createAmstrongInterlocked(String key) {
        PatternDefinition pattern = new PatternDefinition();
        pattern.setKey(key);
        pattern.setVendor("amstrong");
        PatternElement pe;
        PatternSettings ps = new PatternSettings();
        ps.setLength(0.4572);
        ps.setWidth(0.4572);
        ps.setSquare(true);
        pe = new PatternElement();
        pe.setSettings(ps);
        pe.setOrigin(new DoublePoint(0, 0));
        // Each step adds 0.006 to the 0.4572 side, giving a pitch of 0.4632 in x. The column step
        // moves the same amount diagonally.
        pe.setRowOffset(new DoublePoint(pe.evaluate("length+ 0.006"), 0));
        pe.setColumnOffset(new DoublePoint(pe.evaluate("length+ 0.006"), pe.evaluate("e0.width+0.006")));
        pattern.addElement(pe);

        ps = new PatternSettings();
        ps.setLength(0.4572);
        ps.setWidth(0.4572);
        ps.setSquare(true);
        pe = new PatternElement();
        addSpanShape(pe, pe.evaluate("0.006"), pe.evaluate("e0.width"));
        pe.setSettings(ps);
        pe.setOrigin(new DoublePoint(0, pe.evaluate("e0.width")));
        pe.setRowOffset(new DoublePoint(pe.evaluate("length"), 0));
        pe.setColumnOffset(new DoublePoint(0, pe.evaluate("e0.width+0.006")));
        pattern.addElement(pe);

        // hidden element, rotated by 90 degrees
        pe = new PatternElement();
        pe.setSettings(ps);
        pe.setVisible(false);
        addSpanShape(pe, pe.evaluate("0.006"), pe.evaluate("e0.width"));
        pe.setRotation(Math.PI / 2);
        // This origin is set after the quarter-turn rotation and is pulled back by the 0.006 gap
        // on both axes.
        pe.setOrigin(new DoublePoint(pe.evaluatePoint("-0.006", "-0.006")));
        pe.setRowOffset(new DoublePoint(pe.evaluate("e0.width +0.006"), 0));
        pe.setColumnOffset(new DoublePoint(pe.evaluatePoint("e0.length+ 0.006", "e0.width+0.006")));
        pattern.addElement(pe);
        return pattern;
    }

    public final PatternDefinition createAmstrongPanelled(String key) {
        PatternDefinition pattern = new PatternDefinition();
        pattern.setKey(key);
        pattern.setVendor("amstrong");
        PatternSettings ps = new PatternSettings();
        ps.setLength(0.9144);
        ps.setWidth(0.1524);
        ps.setConstraint("length==0.9144 && width==0.1524");
        PatternElement pe = new PatternElement();
        pe.setSettings(ps);
        pe.setOrigin(new DoublePoint(0, 0));
        pe.setRowOffset(new DoublePoint(pe.evaluate("length"), 0));
        // The vertical repeat covers two 0.1524-wide rows plus four 0.07 steps: 2*0.1524 + 4*0.07
        // = 0.5848. The origins below climb 0, 0.1524, 0.2224, 0.2924, 0.4448, 0.5148 within that
        // repeat.
        pe.setColumnOffset(new DoublePoint(0, 0.5848));
        pattern.addElement(pe);
        pe = new PatternElement();
        pe.setSettings(ps);
        pe.setVisible(false);
        addSpanShape(pe, 0.07, 0.9144);
        pe.setUseShape(true);
        pe.setOrigin(new DoublePoint(pe.evaluate("0.5*length"), 0.1524));
        pe.setRowOffset(new DoublePoint(pe.evaluate("length"), 0));
        pe.setColumnOffset(new DoublePoint(pe.evaluate("length"), 0.5848));
        pattern.addElement(pe);
        pe = new PatternElement();
        pe.setSettings(ps);
        pe.setVisible(false);
        addSpanShape(pe, 0.07, 0.9144);
        pe.setUseShape(true);
        // This literal is the double result of 0.1524 + 0.07, one 0.07 step above the element
        // before it.
        pe.setOrigin(new DoublePoint(pe.evaluate("length"), 0.22240000000000001));
        pe.setRowOffset(new DoublePoint(pe.evaluate("length"), 0));
        pe.setColumnOffset(new DoublePoint(pe.evaluate("length"), 0.5848));
        pattern.addElement(pe);
        pe = new PatternElement();
        pe.setSettings(ps);
        pe.setVisible(false);
        pe.setOrigin(new DoublePoint(pe.evaluate("0.5*length"), 0.2924));
        pe.setRowOffset(new DoublePoint(pe.evaluate("length"), 0));
        pe.setColumnOffset(new DoublePoint(0, 0.5848));
        pattern.addElement(pe);
        pe = new PatternElement();
        pe.setSettings(ps);
        pe.setVisible(false);
        addSpanShape(pe, 0.07, 0.9144);
        pe.setUseShape(true);
        pe.setOrigin(new DoublePoint(pe.evaluate("length"), 0.4448));
        pe.setRowOffset(new DoublePoint(pe.evaluate("length"), 0));
        pe.setColumnOffset(new DoublePoint(pe.evaluate("length"), 0.5848));
        pattern.addElement(pe);
        pe = new PatternElement();
        pe.setSettings(ps);
        pe.setVisible(false);
        addSpanShape(pe, 0.07, 0.9144);
        // This literal is the double result of 0.4448 + 0.07. The remaining 0.07 up to 0.5848
        // closes the column repeat.
        pe.setOrigin(new DoublePoint(pe.evaluate("0.5*length"), 0.5147999999999999));
        pe.setRowOffset(new DoublePoint(pe.evaluate("length"), 0));
        pe.setColumnOffset(new DoublePoint(pe.evaluate("length"), 0.5848));
        pattern.addElement(pe);
        return pattern;
    }

    public final PatternDefinition createAmstrongCornered(String key) {
        PatternDefinition pattern = new PatternDefinition();
        pattern.setKey(key);
        pattern.setVendor("amstrong");
        PatternElement pe;
        PatternSettings ps = new PatternSettings();
        ps.setLength(0.6096);
        ps.setWidth(0.6096);
        ps.setSquare(true);
        pe = new PatternElement();
        pe.setSettings(ps);
        pe.setOrigin(new DoublePoint(0, 0));
        pe.setRowOffset(new DoublePoint(pe.evaluate("length"), 0));
        pe.setColumnOffset(new DoublePoint(0, pe.evaluate("width")));
        pattern.addElement(pe);
        ps = new PatternSettings();
        ps.setLength(0.4572);
        ps.setWidth(0.4572);
        ps.setSquare(true);
        pe = new PatternElement();
        pe.setSettings(ps);
        addSpanShape(pe, pe.evaluate("0.33*e0.length"), pe.evaluate("0.33*e0.length"));
        pe.setUseShape(true);
        // The inset 0.1524 is 0.6096 - 0.4572, so the small square ends flush with the far corner
        // of the 0.6096 cell. The span argument 0.33*0.6096 is about 0.2012.
        pe.setOrigin(new DoublePoint(0.1524, 0.1524));
        pe.setRowOffset(new DoublePoint(pe.evaluate("e0.length"), 0));
        pe.setColumnOffset(new DoublePoint(0, pe.evaluate("e0.width")));
        pattern.addElement(pe);
        return pattern;
    }

    public static PatternDefinition createAmstrongSimple(String key) {
        PatternDefinition pattern = new PatternDefinition();
        pattern.setKey(key);
        pattern.setVendor("amstrong");
        PatternSettings ps = new PatternSettings();
        ps.setLength(0.9144);
        ps.setWidth(0.1524);
        ps.setConstraint("length==0.9144 && width==0.1524");
        PatternElement pe = new PatternElement();
        pe.setSettings(ps);
        pe.setOrigin(new DoublePoint(0, 0));
        pe.setRowOffset(new DoublePoint(pe.evaluate("length"), 0));
        // Each row shifts right by one width, giving the step (0.1524, 0.1524).
        pe.setColumnOffset(new DoublePoint(pe.evaluatePoint("width", "width")));
        pattern.addElement(pe);
        return pattern;
    }

    public static PatternDefinition createAmstrongRotated(String key) {
        PatternDefinition pattern = new PatternDefinition();
        pattern.setKey(key);
        pattern.setVendor("amstrong");
        PatternSettings ps = new PatternSettings();
        ps.setLength(0.9144);
        ps.setWidth(0.1524);
        ps.setConstraint("length==0.9144 && width==0.1524");
        PatternElement pe = new PatternElement();
        pe.setRotation(Math.PI);
        pe.setSettings(ps);
        pe.setOrigin(new DoublePoint(0, 0));
        pe.setRowOffset(new DoublePoint(pe.evaluate("length"), 0));
        // With the half turn, each row shifts by length - width: (0.762, 0.1524) for these
        // settings.
        pe.setColumnOffset(new DoublePoint(pe.evaluatePoint("length-width", "width")));
        pattern.addElement(pe);
        return pattern;
    }

    public static PatternDefinition createAmstrongStepped(String key) {
        PatternDefinition pattern = new PatternDefinition();
        pattern.setKey(key);
        pattern.setVendor("amstrong");
        PatternSettings ps = new PatternSettings();
        ps.setLength(0.9144);
        ps.setWidth(0.1524);
        ps.setConstraint("length==0.9144 && width==0.1524");
        PatternElement pe = new PatternElement();
        pe.setSettings(ps);
        pe.setOrigin(new DoublePoint(0, 0));
        pe.setRowOffset(new DoublePoint(pe.evaluate("length"), 0));
        // The column step covers both element widths, 0.1524 + 0.6096 = 0.762.
        pe.setColumnOffset(new DoublePoint(pe.evaluatePoint("0", "width+e1.width")));
        pattern.addElement(pe);
        ps = new PatternSettings();
        ps.setLength(0.9144);
        ps.setWidth(0.6096);
        ps.setConstraint("length==0.9144 && width==0.6096");
        pe = new PatternElement();
        pe.setSettings(ps);
        // The wide element starts half a length across and one narrow width up: (0.4572, 0.1524).
        pe.setOrigin(new DoublePoint(pe.evaluatePoint("0.5*e0.length", "e0.width")));
        pe.setRowOffset(new DoublePoint(pe.evaluate("length"), 0));
        pe.setColumnOffset(new DoublePoint(pe.evaluatePoint("0", "width+ e0.width")));
        pattern.addElement(pe);
        return pattern;
    }


	/*
	 * Each create method builds a new PatternDefinition on every call. It sets the caller's key and the same
	 * preview name, then adds elements in a fixed order. Nothing is cached between calls.
	 */

	public final PatternDefinition createSmallTilePattern(String key) {
		final double TILE_THIN = 0.0762D;
		final double TILE_LONG = 0.1524D;
		final double TILE_BIG = 0.3048D;
		// TILE_LONG is twice TILE_THIN and TILE_BIG is four times it. SPACING is added once for
		// every tile a position steps past, so all offsets stay on one grid.
		final double SPACING = 0.003D;

		PatternDefinition pattern;
		(pattern = new PatternDefinition()).setKey(key);
		pattern.setSupplierGroup("amstrong");
		PatternSettings settings;
		(settings = new PatternSettings()).setBarLength(TILE_LONG);
		settings.setBarWidth(TILE_THIN);
		// The formula strings repeat the constant values as text and do not read TILE_THIN,
		// TILE_LONG or TILE_BIG, so changing a constant means editing every formula that quotes
		// it. Throughout, the horizontal scale pairs with length and the vertical scale with
		// width.
		settings.setPrimaryFormula("length==0.1524 && width==0.0762");
		PatternElement element;
		(element = new PatternElement()).setConstraints(settings);
		element.setStartPoint(new DoublePoint(0.0D, 0.0D));
		// Every element in this method gets this same end point and control point: TILE_LONG +
		// TILE_BIG + TILE_THIN + 3 * SPACING = 0.1524 + 0.3048 + 0.0762 + 0.009 = 0.5424. That
		// value is along x for the end point and along y for the control point. Keep all copies
		// equal when a constant changes.
		element.setEndPoint(new DoublePoint(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new DoublePoint(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		(settings = new PatternSettings()).setBarLength(TILE_LONG);
		settings.setBarWidth(TILE_LONG);
		settings.setPrimaryFormula("length==0.1524 && width==0.1524");

		(element = new PatternElement()).setConstraints(settings);
		// Start y = TILE_THIN + SPACING = 0.0792, one gap above the first tile's top edge.
		element.setStartPoint(new DoublePoint(0.0D, TILE_THIN + SPACING));
		element.setEndPoint(new DoublePoint(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new DoublePoint(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		(settings = new PatternSettings()).setBarLength(TILE_THIN);
		settings.setBarWidth(TILE_BIG);
		settings.setPrimaryFormula("length==0.0762 && width==0.3048");

		(element = new PatternElement()).setConstraints(settings);
		// (0, 0.0762 + 0.1524 + 0.006) = (0, 0.2346), past two tiles and two gaps.
		element.setStartPoint(new DoublePoint(0.0D, TILE_THIN + TILE_LONG
				+ SPACING * 2.0D));
		element.setEndPoint(new DoublePoint(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new DoublePoint(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		(settings = new PatternSettings()).setBarLength(TILE_BIG);
		settings.setBarWidth(TILE_LONG);
		settings.setPrimaryFormula("length==0.3048 && width==0.1524");

		(element = new PatternElement()).setConstraints(settings);
		element.setStartPoint(new DoublePoint(TILE_LONG + SPACING, 0.0D));
		element.setEndPoint(new DoublePoint(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new DoublePoint(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		(settings = new PatternSettings()).setBarLength(TILE_THIN);
		settings.setBarWidth(TILE_LONG);
		settings.setPrimaryFormula("length==0.0762 && width==0.1524");

		(element = new PatternElement()).setConstraints(settings);
		// x = 0.1524 + 0.3048 + 0.006 = 0.4632, so this tile sits right of the TILE_LONG and
		// TILE_BIG columns, with a gap after each.
		element.setStartPoint(new DoublePoint(TILE_LONG + TILE_BIG + SPACING * 2.0D, 0.0D));
		element.setEndPoint(new DoublePoint(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new DoublePoint(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		(settings = new PatternSettings()).setBarLength(TILE_THIN);
		settings.setBarWidth(TILE_THIN);
		settings.setPrimaryFormula("length==0.0762 && width==0.0762");

		(element = new PatternElement()).setConstraints(settings);
		element.setStartPoint(new DoublePoint(TILE_LONG + SPACING, TILE_LONG + SPACING));

		element.setEndPoint(new DoublePoint(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new DoublePoint(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		(settings = new PatternSettings()).setBarLength(TILE_LONG);
		settings.setBarWidth(TILE_BIG);
		settings.setPrimaryFormula("length==0.1524 && width==0.3048");

		(element = new PatternElement()).setConstraints(settings);
		element.setStartPoint(new DoublePoint(TILE_THIN + SPACING, TILE_THIN
				+ TILE_LONG + SPACING * 2.0D));
		element.setEndPoint(new DoublePoint(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new DoublePoint(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		(settings = new PatternSettings()).setBarLength(TILE_BIG);
		settings.setBarWidth(TILE_BIG);
		settings.setPrimaryFormula("length==0.3048 && width==0.3048");

		(element = new PatternElement()).setConstraints(settings);
		element.setStartPoint(new DoublePoint(TILE_LONG + TILE_THIN + SPACING * 2.0D,
				TILE_LONG + SPACING));

		element.setEndPoint(new DoublePoint(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new DoublePoint(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		(settings = new PatternSettings()).setBarLength(TILE_BIG);
		settings.setBarWidth(TILE_THIN);
		settings.setPrimaryFormula("length==0.3048 && width==0.0762");

		(element = new PatternElement()).setConstraints(settings);
		element.setStartPoint(new DoublePoint(TILE_THIN + TILE_LONG + SPACING * 2.0D,
				TILE_LONG + TILE_BIG + SPACING * 2.0D));
		element.setEndPoint(new DoublePoint(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new DoublePoint(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		// thin joint strips between the tiles
		(settings = new PatternSettings()).setBarLength(0.4572D);
		settings.setBarWidth(SPACING);
		settings.setPrimaryFormula("length==0.4572 && width==0.003");

		// This strip and every strip after it reuse the settings object built just above, so
		// editing its scales or formula changes every strip at once. Its 0.4572 equals TILE_LONG +
		// TILE_BIG (0.1524 + 0.3048) but is written as a literal and will not follow those
		// constants.
		element = new PatternElement();
		applySpan(element, SPACING, TILE_LONG);

		element.setConstraints(settings);

		// This is the only strip left visible. It starts at y = TILE_THIN, right on the top edge
		// of the first tile.
		element.setStartPoint(new DoublePoint(0.0D, TILE_THIN));

		element.setEndPoint(new DoublePoint(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new DoublePoint(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		element = new PatternElement();
		applySpan(element, SPACING, TILE_LONG + TILE_THIN + SPACING);

		element.setVisible(false);

		element.setConstraints(settings);
		element.setStartPoint(new DoublePoint(0.0D, TILE_THIN + TILE_LONG + SPACING));

		element.setEndPoint(new DoublePoint(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new DoublePoint(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		element = new PatternElement();
		applySpan(element, SPACING, TILE_THIN + TILE_BIG + SPACING);

		element.setVisible(false);

		element.setConstraints(settings);

		element.setStartPoint(new DoublePoint(TILE_LONG + SPACING, TILE_LONG));

		element.setEndPoint(new DoublePoint(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new DoublePoint(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		element = new PatternElement();
		applySpan(element, SPACING, TILE_BIG);

		element.setVisible(false);

		element.setConstraints(settings);

		element.setStartPoint(new DoublePoint(TILE_LONG + TILE_THIN + SPACING * 2.0D,
				TILE_LONG + TILE_BIG + SPACING));
		element.setEndPoint(new DoublePoint(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new DoublePoint(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		element = new PatternElement();
		applySpan(element, SPACING, TILE_BIG);

		element.setConstraints(settings);
		element.setVisible(false);

		// three quarter turn
		element.setRotation(4.71238898038469D);

		element.setStartPoint(new DoublePoint(TILE_THIN + SPACING, TILE_THIN
				+ TILE_LONG + SPACING * 2.0D));
		element.setEndPoint(new DoublePoint(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new DoublePoint(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		element = new PatternElement();
		applySpan(element, SPACING, TILE_LONG + TILE_THIN + SPACING);

		element.setVisible(false);

		element.setRotation(4.71238898038469D);

		element.setConstraints(settings);
		element.setStartPoint(new DoublePoint(TILE_LONG + SPACING, 0.0D));

		element.setEndPoint(new DoublePoint(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new DoublePoint(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		element = new PatternElement();
		applySpan(element, SPACING, TILE_BIG + TILE_THIN + SPACING);

		element.setRotation(4.71238898038469D);
		element.setVisible(false);

		element.setConstraints(settings);

		element.setStartPoint(new DoublePoint(TILE_LONG + TILE_THIN + SPACING * 2.0D,
				TILE_LONG + SPACING));
		element.setEndPoint(new DoublePoint(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new DoublePoint(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		element = new PatternElement();
		applySpan(element, SPACING, TILE_LONG);

		element.setVisible(false);

		element.setRotation(4.71238898038469D);

		element.setConstraints(settings);

		element.setStartPoint(new DoublePoint(TILE_LONG + TILE_BIG + SPACING * 2.0D, 0.0D));

		element.setEndPoint(new DoublePoint(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new DoublePoint(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		element = new PatternElement();
		applySpan(element, SPACING, TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 2.0D);

		element.setVisible(false);

		element.setConstraints(settings);

		// The negative y puts this strip one SPACING below the origin, along the lower edge of the
		// 0.5424 extent. Its span argument is 0.1524 + 0.3048 + 0.0762 + 0.006 = 0.5394.
		element.setStartPoint(new DoublePoint(0.0D, -SPACING));
		element.setEndPoint(new DoublePoint(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new DoublePoint(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		element = new PatternElement();
		applySpan(element, SPACING, TILE_THIN + TILE_LONG + TILE_BIG
				+ SPACING * 4.0D);

		element.setVisible(false);

		element.setRotation(4.71238898038469D);

		element.setConstraints(settings);
		// The span argument here is 0.5334 + 0.012 = 0.5454, one SPACING more than the 0.5424
		// extent used for the end and control points.
		element.setStartPoint(new DoublePoint(0.0D, 0.0D));
		element.setEndPoint(new DoublePoint(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new DoublePoint(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		return pattern;
	}

	/**
	 * Unlike the other create methods, this one is static. Both settings objects use 0.4572 for
	 * both scales with keepAspect set and no formula. If length and width resolve to those scales,
	 * "6*length" is 2.7432 and ("3*length", "3*width") is (1.3716, 1.3716).
	 */
	public static PatternDefinition createLargeTilePattern(String key) {
		PatternDefinition pattern;
		(pattern = new PatternDefinition()).setKey(key);
		pattern.setSupplierGroup("amstrong");
		PatternSettings settings;
		(settings = new PatternSettings()).setBarLength(0.4572D);
		settings.setBarWidth(0.4572D);

		settings.setKeepAspect(true);

		PatternElement element;
		(element = new PatternElement()).setConstraints(settings);

		element.setStartPoint(new DoublePoint(0.0D, 0.0D));

		// Every block in this method sets constraints before calling parseValue or parsePoint. The
		// expressions name length and width, so keep that order in new blocks.
		element.setEndPoint(new DoublePoint(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new DoublePoint(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setConstraints(settings);

		element.setVisible(false);

		element.setStartPoint(new DoublePoint(element.parseValue("length"), 0.0D));

		element.setEndPoint(new DoublePoint(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new DoublePoint(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setVisible(false);

		element.setConstraints(settings);

		element.setStartPoint(new DoublePoint(element.parseValue("2*length"), 0.0D));

		element.setEndPoint(new DoublePoint(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new DoublePoint(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setVisible(false);

		element.setConstraints(settings);

		element.setStartPoint(new DoublePoint(0.0D, 0.0D));

		element.setEndPoint(new DoublePoint(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new DoublePoint(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setVisible(false);

		element.setConstraints(settings);

		element.setStartPoint(new DoublePoint(0.0D, element.parseValue("width")));

		element.setEndPoint(new DoublePoint(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new DoublePoint(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setVisible(false);

		element.setConstraints(settings);

		element.setStartPoint(new DoublePoint(0.0D, element.parseValue("2*width")));

		element.setEndPoint(new DoublePoint(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new DoublePoint(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setVisible(false);

		element.setConstraints(settings);

		// Here the x expression uses width and the y expression uses length, the reverse of most
		// other points. The results only line up with the length-based points while keepAspect
		// keeps both scales equal.
		element.setStartPoint(new DoublePoint(element.parsePoint("2*width", "length")));

		element.setEndPoint(new DoublePoint(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new DoublePoint(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setVisible(false);

		element.setConstraints(settings);

		element.setStartPoint(new DoublePoint(element.parsePoint("2*width",
				"2*length")));

		element.setEndPoint(new DoublePoint(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new DoublePoint(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setVisible(false);

		element.setConstraints(settings);

		element.setStartPoint(new DoublePoint(element.parsePoint("width", "2*length")));

		element.setEndPoint(new DoublePoint(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new DoublePoint(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		// This second settings object holds the same values as the first, so the elements built
		// with it can be given other scales apart from the first group.
		PatternSettings secondSettings = new PatternSettings();
		secondSettings.setBarLength(0.4572D);
		secondSettings.setBarWidth(0.4572D);

		secondSettings.setKeepAspect(true);

		(element = new PatternElement()).setConstraints(secondSettings);

		// Only the first element of each settings group is visible; the rest are added hidden.
		element.setStartPoint(new DoublePoint(element.parsePoint("width", "length")));

		element.setEndPoint(new DoublePoint(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new DoublePoint(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setConstraints(secondSettings);

		element.setVisible(false);

		element.setStartPoint(new DoublePoint(element.parseValue("3*length"), 0.0D));

		element.setEndPoint(new DoublePoint(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new DoublePoint(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setConstraints(secondSettings);

		element.setVisible(false);

		element.setStartPoint(new DoublePoint(element.parseValue("4*length"), 0.0D));

		element.setEndPoint(new DoublePoint(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new DoublePoint(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setConstraints(secondSettings);

		element.setVisible(false);

		element.setStartPoint(new DoublePoint(element.parseValue("5*length"), 0.0D));

		element.setEndPoint(new DoublePoint(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new DoublePoint(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setConstraints(secondSettings);

		element.setVisible(false);

		element.setStartPoint(new DoublePoint(element.parsePoint("3*length", "width")));

		element.setEndPoint(new DoublePoint(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new DoublePoint(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setConstraints(secondSettings);

		element.setVisible(false);

		element.setStartPoint(new DoublePoint(element.parsePoint("3*length", "2*width")));

		element.setEndPoint(new DoublePoint(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new DoublePoint(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setConstraints(secondSettings);

		element.setVisible(false);

		element.setStartPoint(new DoublePoint(element.parsePoint("4*length", "2*width")));

		element.setEndPoint(new DoublePoint(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new DoublePoint(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setConstraints(secondSettings);

		element.setVisible(false);

		element.setStartPoint(new DoublePoint(element.parsePoint("5*length", "2*width")));

		element.setEndPoint(new DoublePoint(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new DoublePoint(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setConstraints(secondSettings);

		element.setVisible(false);

		element.setStartPoint(new DoublePoint(element.parsePoint("5*length", "width")));

		element.setEndPoint(new DoublePoint(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new DoublePoint(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setConstraints(settings);

		element.setVisible(false);

		element.setStartPoint(new DoublePoint(element.parsePoint("4*length", "width")));

		element.setEndPoint(new DoublePoint(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new DoublePoint(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		return pattern;
	}

	public final PatternDefinition createWidthTilePattern(String key) {
		PatternDefinition pattern;
		(pattern = new PatternDefinition()).setKey(key);
		pattern.setSupplierGroup("amstrong");
		PatternSettings settings;
		(settings = new PatternSettings()).setBarLength(0.4572D);
		settings.setBarWidth(0.4572D);

		settings.setKeepAspect(true);
		// The first element carries the width rule as its primary formula; the second element
		// carries it as its secondary formula.
		settings.setPrimaryFormula("width==0.4572");

		PatternElement element;
		(element = new PatternElement()).setConstraints(settings);

		element.setStartPoint(new DoublePoint(0.0D, 0.0D));

		// If e0.length comes to 0.4572, the end point is (0.5334, 0.3810) and the control point
		// below is (0.0762, 0.4572).
		element.setEndPoint(element.parsePoint(
				"e0.length+0.0762", "e0.length-0.0762"));

		element.setControlPoint(element.parsePoint("0.0762",
				"e0.length"));

		pattern.addElement(element);

		(settings = new PatternSettings()).setBarLength(0.4572D);
		settings.setBarWidth(0.4572D);

		settings.setKeepAspect(true);
		settings.setSecondaryFormula("width==0.4572");

		(element = new PatternElement()).setConstraints(settings);
		applySpan(element, 0.0762D, 0.0762D);

		element.setLocked(true);

		// This element starts at y = e0.length, directly above the first element's origin, and
		// shares its end and control expressions.
		element.setStartPoint(new DoublePoint(0.0D,
				element.parseValue("e0.length")));

		element.setEndPoint(element.parsePoint("e0.length+0.0762",
				"e0.length-0.0762"));

		element.setControlPoint(element.parsePoint("0.0762",
				"e0.length"));

		pattern.addElement(element);

		return pattern;
	}

	public final PatternDefinition createPlankPattern(String key) {
		PatternDefinition pattern;
		(pattern = new PatternDefinition()).setKey(key);
		pattern.setSupplierGroup("amstrong");
		PatternSettings settings;
		(settings = new PatternSettings()).setBarLength(0.9144D);
		settings.setBarWidth(0.1524D);
		settings.setPrimaryFormula("length==0.9144");

		PatternElement element;
		(element = new PatternElement()).setConstraints(settings);
		applySpan(element, 0.1524D, 0.4572D);

		element.setStartPoint(new DoublePoint(0.0D, 0.0D));

		// With these scales, the end x is 0.5 * 0.9144 + 0.1524 = 0.6096 and the control y is
		// 0.1524.
		element.setEndPoint(new DoublePoint(element.parseValue(
				"0.5*length+width"), 0.0D));

		element.setControlPoint(new DoublePoint(0.0D,
				element.parseValue("width")));

		pattern.addElement(element);

		(settings = new PatternSettings()).setBarLength(0.9144D);
		settings.setBarWidth(0.1524D);
		settings.setPrimaryFormula("length==0.9144");

		(element = new PatternElement()).setConstraints(settings);

		// This quarter turn stands the second plank upright against the first.
		element.setRotation(Math.PI / 2D);

		// 0.4572 is half of 0.9144, written as a literal, so it will not follow a changed plank
		// length. The end x, 0.4572 + 0.1524 = 0.6096, matches the first plank's end, while the
		// control y here uses length (0.9144) instead of width.
		element.setStartPoint(new DoublePoint(0.4572D, 0.0D));

		element.setEndPoint(new DoublePoint(element.parseValue("0.4572+width"),
				0.0D));

		element.setControlPoint(new DoublePoint(0.0D,
				element.parseValue("length")));

		pattern.addElement(element);

		return pattern;
	}


      
   /**
    * Three elements start at 0, length and 2*length. Each repeats every 3*length across and every
    * length down. e1 and e2 share ps2, which holds their length equal to e0's, and e2 is hidden.
    */
   public static PatternDefinition buildSquareThirdsPattern(String key)
   {
      PatternDefinition pat = new PatternDefinition();
      pat.setKey(key);
      pat.setSupplierGroup("amstrong");

      final double width = 0.4572;

      PatternSettings ps1 = new PatternSettings();
      ps1.setBarLength(width);
      ps1.setBarWidth(width);
      ps1.setKeepAspect(true);

      PatternElement e0 = new PatternElement();
      e0.setConstraints(ps1);
      e0.setStartPoint(new DoublePoint(0, 0));
      e0.setEndPoint(new DoublePoint(e0.parseValue("3*length"), 0));
      e0.setControlPoint(new DoublePoint(0, e0.parseValue("length")));
      pat.addElement(e0);

      PatternSettings ps2 = new PatternSettings();
      ps2.setBarLength(width);
      ps2.setBarWidth(width);
      ps2.setKeepAspect(true);
      ps2.setPrimaryFormula("length==e0.length");

      PatternElement e1 = new PatternElement();
      e1.setConstraints(ps2);
      e1.setStartPoint(new DoublePoint(e1.parseValue("length"), 0));
      e1.setEndPoint(new DoublePoint(e1.parseValue("3*length"), 0));
      e1.setControlPoint(new DoublePoint(0, e1.parseValue("length")));
      pat.addElement(e1);

      PatternElement e2 = new PatternElement();
      e2.setConstraints(ps2);
      e2.setVisible(false);
      e2.setStartPoint(new DoublePoint(e2.parseValue("2*length"), 0));
      e2.setEndPoint(new DoublePoint(e2.parseValue("3*length"), 0));
      e2.setControlPoint(new DoublePoint(0, e2.parseValue("length")));
      pat.addElement(e2);

      return pat;
   }

   /**
    * Only planks of length 0.9144 by width 0.1524 pass the primary formula, which matches the
    * scales. e0 is the visible row; e1 and e2 are hidden and start at length/5 and length/2 of the
    * plank.
    */
   public final PatternDefinition buildPlankStripPattern(String key)
   {
      PatternDefinition pat = new PatternDefinition();
      pat.setKey(key);
      pat.setSupplierGroup("amstrong");
      pat.setIntersect(false);

      PatternSettings ps = new PatternSettings();
      ps.setBarLength(0.9144);
      ps.setBarWidth(0.1524);
      ps.setPrimaryFormula("length==0.9144 && width==0.1524");

      PatternElement e0 = new PatternElement();
      e0.setConstraints(ps);
      e0.setStartPoint(new DoublePoint(e0.parsePoint("length/3", "0")));
      e0.setEndPoint(e0.parsePoint("length", "0"));
      e0.setControlPoint(new DoublePoint(e0.parseValue("length/3"), 0.29200000000000004));
      pat.addElement(e0);

      PatternElement e1 = new PatternElement();
      e1.setConstraints(ps);
      e1.setVisible(false);

      addSpanShape(e1, 0.07, 0.9144);

      e1.setConstraints(ps);
      e1.setStartPoint(e1.parsePoint("length/5", "e0.width"));
      e1.setEndPoint(e1.parsePoint("length", "0"));
      e1.setControlPoint(new DoublePoint(e1.parseValue("length/4"), 0.29200000000000004));
      pat.addElement(e1);

      PatternElement e2 = new PatternElement();
      e2.setConstraints(ps);
      e2.setVisible(false);

      addSpanShape(e2, 0.07, 0.9144);

      e2.setConstraints(ps);
      // This row sits e0.width plus 0.07 up, the same 0.07 passed to addSpanShape above.
      e2.setStartPoint(e2.parsePoint("length/2", "e0.width+0.07"));
      e2.setEndPoint(e2.parsePoint("length", "0"));
      e2.setControlPoint(new DoublePoint(e2.parseValue("length/2.2"), 0.29200000000000004));
      pat.addElement(e2);

      return pat;
   }

   public final PatternDefinition buildAccentBorderPattern(String key)
   {
      final int[][] idx =
      {
         {0, 1},
         {2, 3},
         {4, 5},
         {6, 7},
         {8, 9},
         {10, 11},
         {12, 13},
         {14, 15},
         {16, 17},
         {18, 19},
         {20, 21},
         {22, 23}
      };

      final float[] trim =
      {
         -0.228F, // 0
         -0.078F, // 1
         -0.110F, // 2
          0.000F, // 3
          0.500F, // 4
          0.400F, // 5
         -0.140F, // 6
          0.000F, // 7
          0.330F, // 8
         -0.260F, // 9
          0.000F, // 10
          0.300F, // 11
          0.450F  // 12
      };

      PatternDefinition pattern = new PatternDefinition();
      pattern.setKey(key);
      pattern.setName("Unregelmäßiger Verband mit Akzentstreifen umlaufend");
      pattern.setSupplierGroup("amtico");

      List<Integer> cache = new ArrayList<Integer>();
      final int rows = idx.length;
      final int cols = idx[0].length;
      List<PatternSettings> settings = new ArrayList<PatternSettings>();

      int index = 0;

      for (int r = 0; r < rows; r++)
      {
         // At this point index equals r*cols, so each settings in row r ties its width to that
         // row's first element. With two columns, row 1 gets "width==e2.width".
         final String shared = "width==e" + index + ".width";

         for (int i = 0; i < cols; i++)
         {
            index++;

            // cache keeps one settings per distinct idx value. A value repeated in idx would reuse
            // the earlier settings instead of getting a new one.
            if (!cache.contains(idx[r][i]))
            {
               cache.add(idx[r][i]);

               PatternSettings ps = new PatternSettings();
               ps.setBarLength(0.49);
               ps.setBarWidth(0.07);

               ps.setSecondaryFormula(shared);

               ps.setPrimaryFlag(3, true);
               settings.add(ps);
            }
         }
      }

      cache.clear();
      String[] sumLengths = new String[rows];
      final String EMPTY = " 0 ";
      final String[] sumWidths = new String[rows];
      int index2 = 0;
      String sumWidth = EMPTY;

      // running sums of element lengths per row and of row widths, as formula text
      for (int r = 0; r < rows; r++)
      {
         sumLengths[r] = "";
         sumWidths[r] = "";

         // sumWidth adds the width of each row's first element. After row 1 of a two-column grid
         // it reads " 0  + e0.width  + e2.width ". sumWidths[r] holds the height through row r.
         sumWidth = sumWidth + " + e" + index2 + ".width ";
         sumWidths[r] = sumWidth;

         for (int i = 0; i < cols; i++)
         {
            sumLengths[r] = sumLengths[r] + " + e" + index2 + ".length";
            index2++;
         }

         // substring(2) drops the leading " +", so row 0 with two columns becomes " e0.length +
         // e1.length". A row with no columns leaves "" here, and substring(2) then throws
         // StringIndexOutOfBoundsException.
         sumLengths[r] = sumLengths[r].substring(2);
      }

      int index3 = 0;
      String baseline = "0";
      String dummy = null;
      boolean odd = false;

      // settings.get(n) returns the settings made for idx value n only because the values first
      // appear in the order 0, 1, 2, …, so list index and value agree. This object is shared by
      // every non-accent element on even rows, so the formula set here applies to all of them.
      PatternSettings rotatable = settings.get(idx[0][0]);
      rotatable.setPrimaryFormula("width>0.030");

      // For this grid idx[1][0] is 2, so shifted is the settings of element 2. Every element on an
      // odd row uses it, so its formula governs those whole rows.
      PatternSettings shifted = settings.get(idx[1][0]);
      shifted.setPrimaryFormula("width==0.003 || width==0.005 || width==0.010 || width==0.030");
      PatternSettings accent = new PatternSettings();
      accent.setBarLength(0.003);
      accent.setBarWidth(0.003);
      accent.setPrimaryFormula("width==0.003 || width==0.005 || width==0.010 || width==0.030");
      accent.setPrimaryFlag(3, true);

      for (int r = 0; r < rows; r++)
      {
         String startLength = "";
         
         // index3 is r*cols here, so the trim is a fraction of the row's first element length. Row
         // 1 gives "-0.078*e2.length ". trim needs at least one entry per row of idx.
         String startTrim = trim[r] + "*e" + index3 + ".length ";
         boolean flipFlop = false;

         for (int c = 0; c < cols; c++)
         {
            PatternElement e = new PatternElement();

            // Odd rows use shifted for every element. Even rows alternate rotatable and accent,
            // and always start with rotatable because flipFlop is reset for each row.
            if (odd)
            {
               e.setConstraints(shifted);
            }
            else
            {
               if (flipFlop)
               {
                  e.setConstraints(accent);
                  addRectShape(e, " e0.width", "e1.width");
               }
               else
               {
                  e.setConstraints(rotatable);
               }

               flipFlop = !flipFlop;
            }

            e.setVisible(false);

            if (r >= 1)
            {
               // The baseline is the summed width of all rows above this one. Row 0 keeps "0".
               baseline = sumWidths[r - 1];
            }

            // The start x is the row trim plus the lengths of the elements already placed in this
            // row. The end x is the whole row length. The control y is sumWidth, which after the
            // first loop spans every row, so the block repeats vertically by its full height.
            e.setStartPoint(new DoublePoint(e.parsePoint(startTrim + startLength, baseline)));
            e.setEndPoint(new DoublePoint(e.parseValue(sumLengths[r]), 0));
            e.setControlPoint(e.parsePoint("0", sumWidth));
            pattern.addElement(e);

            // The next element in the row starts after this one's length.
            startLength = startLength + "+ e" + index3 + ".length ";

            cache.add(idx[r][c]);
            index3++;
         }

         odd = !odd;
      }

      return pattern;
   }

   /**
    * Every one of the 55 idx values gets its own settings, so no two elements share constraints.
    * Within a row, widths are tied only through the secondary formula naming the row's first
    * element.
    */
   public final PatternDefinition buildIrregularBrickPattern(String key)
   {
      final int[][] idx =
      {
         {0, 1, 2, 3, 4},
         {5, 6, 7, 8, 9},
         {10, 11, 12, 13, 14},
         {15, 16, 17, 18, 19},
         {20, 21, 22, 23, 24},
         {25, 26, 27, 28, 29},
         {30, 31, 32, 33, 34},
         {35, 36, 37, 38, 39},
         {40, 41, 42, 43, 44},
         {45, 46, 47, 48, 49},
         {50, 51, 52, 53, 54}
      };

      float[] trim =
      {
         -0.228F, // 0
          0.178F, // 1
         -0.600F, // 2
          0.000F, // 3
          0.500F, // 4
          0.200F, // 5
         -0.140F, // 6
          0.600F, // 7
          0.330F, // 8
          0.700F, // 9
          0.000F, // 10
         -0.487F  // 11
      };

      PatternDefinition pattern = new PatternDefinition();
      pattern.setKey(key);
      pattern.setSupplierGroup("esign");
      List<Integer> cache = new ArrayList<Integer>();
      final int rows = idx.length;
      final int cols = idx[0].length;
      List<PatternSettings> settings = new ArrayList<PatternSettings>();
      int index = 0;

      for (int r = 0; r < rows; r++)
      {
         final String shared = "width==e" + index + ".width";

         for (int i = 0; i < cols; i++)
         {
            index++;

            if (!cache.contains(idx[r][i]))
            {
               cache.add(idx[r][i]);

               PatternSettings ps = new PatternSettings();
               ps.setBarLength(0.49);
               ps.setBarWidth(0.07);
               ps.setSecondaryFormula(shared);
               settings.add(ps);
            }
         }
      }

      cache.clear();
      String[] sumLengths = new String[rows];
      final String EMPTY = " 0 ";
      final String[] sumWidths = new String[rows];
      int index2 = 0;
      String sumWidth = EMPTY;

      // running sums of element lengths per row and of row widths, as formula text
      for (int r = 0; r < rows; r++)
      {
         sumLengths[r] = "";
         sumWidths[r] = "";

         sumWidth = sumWidth + " + e" + index2 + ".width ";
         sumWidths[r] = sumWidth;

         for (int i = 0; i < cols; i++)
         {
            sumLengths[r] = sumLengths[r] + " + e" + index2 + ".length";
            index2++;
         }

         sumLengths[r] = sumLengths[r].substring(2);
      }

      int index3 = 0;
      String baseline = "0";
      String dummy = null;

      for (int r = 0; r < rows; r++)
      {
         String startLength = "";
         // As in the other grid builders, the trim scales row r's first element length: row 2 with
         // five columns gives "-0.6*e10.length ".
         String startTrim = trim[r] + "*e" + index3 + ".length ";

         PatternSettings pattern1 = settings.get(idx[0][0]);
         PatternSettings pattern2 = settings.get(idx[r][0]);

         for (int c = 0; c < cols; c++)
         {
            PatternElement e = new PatternElement();

            PatternSettings pattern3 = settings.get(idx[r][c]);
            e.setConstraints(pattern3);

            if (r >= 1)
            {
               baseline = sumWidths[r - 1];
            }

            e.setStartPoint(new DoublePoint(e.parsePoint(startTrim + startLength, baseline)));
            e.setEndPoint(new DoublePoint(e.parseValue(sumLengths[r]), 0));
            e.setControlPoint(e.parsePoint("0", sumWidth));
            pattern.addElement(e);
            startLength = startLength + "+ e" + index3 + ".length ";

            cache.add(idx[r][c]);
            index3++;
         }
      }

      return pattern;
   }

   /**
    * One element per row. Even rows use rotatable (width above 0.019, length above 0.3) and odd
    * rows use shifted (width at most 0.019, length at most 0.915), so narrow strips alternate with
    * wider rows.
    */
   public final PatternDefinition buildAccentLengthwisePattern(String key)
   {
      int[][] idx =
      {
         {
            1
         },
         {
            2
         },
         {
            3
         },
         {
            4
         },
         {
            5
         },
         {
            6
         },
         {
            7
         },
         {
            8
         },
         {
            9
         },
         {
            10
         },
         {
            11
         },
         {
            12
         }
      };

      float[] trim =
      {
         -0.228F, // 0
         -0.078F, // 1
         -0.110F, // 2
          0.000F, // 3
          0.500F, // 4
          0.400F, // 5
         -0.140F, // 6
          0.000F, // 7
          0.330F, // 8
         -0.260F, // 9
          0.000F, // 10
          0.450F  // 11
      };

      int[][] idx1 = idx;
      PatternDefinition pattern = new PatternDefinition();
      pattern.setKey(key);
      pattern.setName("Unregelmäßiger Verband mit Akzentstreifen längs");
      pattern.setSupplierGroup("project_floors");

      final int rows = idx1.length;
      final int cols = idx1[0].length;
      List<Integer> cache = new ArrayList<Integer>();

      int index = 0;

      String[] sumLengths = new String[rows];
      final String EMPTY = " 0 ";
      final String[] sumWidths = new String[rows];
      String sumWidth = EMPTY;

      // running sums of element lengths per row and of row widths, as formula text
      for (int r = 0; r < rows; r++)
      {
         sumLengths[r] = "";
         sumWidths[r] = "";

         sumWidth = sumWidth + " + e" + index + ".width ";
         sumWidths[r] = sumWidth;

         for (int i = 0; i < cols; i++)
         {
            sumLengths[r] = sumLengths[r] + " + e" + index + ".length";
            index++;
         }

         sumLengths[r] = sumLengths[r].substring(2);
      }

      int index3 = 0;
      String baseline = "0";
      String dummy = null;

      PatternSettings rotatable = new PatternSettings();
      rotatable.setBarLength(0.49);
      rotatable.setBarWidth(0.07);
      rotatable.setPrimaryFormula("width>0.019" + " &&  length>0.3");

      PatternSettings shifted = new PatternSettings();
      shifted.setBarLength(0.915);
      shifted.setBarWidth(0.003);
      shifted.setPrimaryFormula("width<=0.019" + " &&  length<=0.915");

      boolean odd = false;

      for (int r = 0; r < rows; r++)
      {
         String startLength = "";
         String startTrim = trim[r] + "*e" + index3 + ".length ";

         for (int c = 0; c < cols; c++)
         {
            PatternElement e = new PatternElement();
            e.setVisible(true);

            if (r >= 1)
            {
               baseline = sumWidths[r - 1];
            }

            if (odd)
            {
               e.setConstraints(shifted);
               e.setStartPoint(new DoublePoint(e.parsePoint(startTrim + startLength, baseline)));
               e.setEndPoint(new DoublePoint(e.parseValue(sumLengths[r]), 0));
               e.setControlPoint(e.parsePoint("0", sumWidth));
               pattern.addElement(e);
            }
            else
            {
               e.setConstraints(rotatable);
               e.setStartPoint(new DoublePoint(e.parsePoint(startTrim + startLength, baseline)));
               // The end point of even rows lies 0.019 beyond the row's length sum; odd rows end
               // exactly at it.
               e.setEndPoint(new DoublePoint(e.parseValue(sumLengths[r]
                       + " + 0.019"), 0));
               e.setControlPoint(e.parsePoint("0", sumWidth));
               pattern.addElement(e);
            }

            startLength = startLength + "+ e" + 0 + ".length ";

            index3++;
         }

         odd = !odd;
      }

      return pattern;
   }

   /**
    * The control point shifts each row by half an element length: with length 0.914 the next row
    * starts 0.457 along. This formula text is the same as in the third and quarter offset
    * builders, and those builders differ only in this shift.
    */
   public static PatternDefinition buildHalfOffsetPattern(String key)
   {
      PatternDefinition pattern = new PatternDefinition();
      pattern.setKey(key);
      pattern.setSupplierGroup("objectflor");

      final String formula = "(length==0.914 && (width==0.102 || width==0.152)) "
              + "|| (length==01.219 && (width==0.203 || width==0.152 || width==0.184))";

      PatternSettings ps1 = new PatternSettings();
      ps1.setBarLength(0.914);
      ps1.setBarWidth(0.102);
      ps1.setPrimaryFormula(formula);

      PatternElement e0 = new PatternElement();
      e0.setConstraints(ps1);
      e0.setStartPoint(new DoublePoint(0, 0));
      e0.setEndPoint(new DoublePoint(e0.parseValue("length"), 0));
      e0.setControlPoint(e0.parsePoint("length/2", "width"));
      pattern.addElement(e0);

      return pattern;
   }

   /**
    * Each row shifts by a third of the length: 0.914 / 3 ≈ 0.305.
    */
   public static PatternDefinition buildThirdOffsetPattern(String key)
   {
      PatternDefinition pattern = new PatternDefinition();
      pattern.setKey(key);
      pattern.setSupplierGroup("objectflor");

      final String formula = "(length==0.914 && (width==0.102 || width==0.152)) "
              + "|| (length==01.219 && (width==0.203 || width==0.152 || width==0.184))";

      PatternSettings ps1 = new PatternSettings();
      ps1.setBarLength(0.914);
      ps1.setBarWidth(0.102);
      ps1.setPrimaryFormula(formula);

      PatternElement e0 = new PatternElement();
      e0.setConstraints(ps1);
      e0.setStartPoint(new DoublePoint(0, 0));
      e0.setEndPoint(new DoublePoint(e0.parseValue("length"), 0));
      e0.setControlPoint(e0.parsePoint("length/3", "width"));
      pattern.addElement(e0);

      return pattern;
   }

   /**
    * Each row shifts by a quarter of the length: 0.914 / 4 = 0.2285.
    */
   public static PatternDefinition buildQuarterOffsetPattern(String key)
   {
      PatternDefinition pattern = new PatternDefinition();
      pattern.setKey(key);
      pattern.setSupplierGroup("objectflor");

      final String formula = "(length==0.914 && (width==0.102 || width==0.152)) "
              + "|| (length==01.219 && (width==0.203 || width==0.152 || width==0.184))";

      PatternSettings ps1 = new PatternSettings();
      ps1.setBarLength(0.914);
      ps1.setBarWidth(0.102);
      ps1.setPrimaryFormula(formula);

      PatternElement e0 = new PatternElement();
      e0.setConstraints(ps1);
      e0.setStartPoint(new DoublePoint(0, 0));
      e0.setEndPoint(new DoublePoint(e0.parseValue("length"), 0));
      e0.setControlPoint(e0.parsePoint("length/4", "width"));
      pattern.addElement(e0);

      return pattern;
   }

   /**
    * A control x of 0 stacks rows with no offset. Equal scales with keepAspect keep the tiles
    * square.
    */
   public static PatternDefinition buildStackedTilePattern(String key)
   {
      PatternDefinition pattern = new PatternDefinition();
      pattern.setKey(key);
      pattern.setSupplierGroup("objectflor");

      PatternSettings ps1 = new PatternSettings();
      ps1.setBarLength(0.305);
      ps1.setBarWidth(0.305);
      ps1.setPrimaryFormula("width==0.305 || width==0.457 || width==0.610");
      ps1.setKeepAspect(true);

      PatternElement e0 = new PatternElement();
      e0.setConstraints(ps1);
      e0.setStartPoint(new DoublePoint(0, 0));
      e0.setEndPoint(new DoublePoint(e0.parseValue("length"), 0));
      e0.setControlPoint(new DoublePoint(0, e0.parseValue("width")));
      pattern.addElement(e0);

      return pattern;
   }

   /**
    * Each row shifts by half a tile: a 0.305 tile moves 0.1525.
    */
   public static PatternDefinition buildHalfStaggerTilePattern(String key)
   {
      PatternDefinition pattern = new PatternDefinition();
      pattern.setKey(key);
      pattern.setSupplierGroup("objectflor");

      PatternSettings ps1 = new PatternSettings();
      ps1.setBarLength(0.305);
      ps1.setBarWidth(0.305);
      ps1.setKeepAspect(true);
      ps1.setPrimaryFormula("width==0.305 || width==0.457 || width==0.610");

      PatternElement e0 = new PatternElement();
      e0.setConstraints(ps1);
      e0.setStartPoint(new DoublePoint(0, 0));
      e0.setEndPoint(new DoublePoint(e0.parseValue("length"), 0));
      e0.setControlPoint(e0.parsePoint("0.5*length", "width"));
      pattern.addElement(e0);

      return pattern;
   }

   /**
    * Only the three listed width/length pairs pass the formula. Each row is offset by half the
    * length.
    */
   public static PatternDefinition buildHalfStaggerPlankPattern(String key)
   {
      PatternDefinition pattern = new PatternDefinition();
      pattern.setKey(key);
      pattern.setSupplierGroup("objectflor");

      PatternSettings ps1 = new PatternSettings();
      ps1.setBarLength(0.61);
      ps1.setBarWidth(0.305);
      ps1.setPrimaryFormula("(width==0.305 && length==0.610) || "
              + "(width==0.305 && length==0.914)"
              + "|| (width==0.457 && length==0.914)" + " ");

      PatternElement e0 = new PatternElement();
      e0.setConstraints(ps1);
      e0.setStartPoint(new DoublePoint(0, 0));
      e0.setEndPoint(new DoublePoint(e0.parseValue("length"), 0));
      e0.setControlPoint(e0.parsePoint("0.5*length", "width"));
      pattern.addElement(e0);

      return pattern;
   }

   /**
    * e0 and e1 both repeat every 2*length, starting one length apart, and each row shifts by one
    * length. For a 0.305 tile the repeat is 0.61.
    */
   public static PatternDefinition buildDoubleLengthPattern(String key)
   {
      PatternDefinition pattern = new PatternDefinition();
      pattern.setKey(key);
      pattern.setSupplierGroup("objectflor");

      PatternSettings ps1 = new PatternSettings();
      ps1.setBarLength(0.305);
      ps1.setBarWidth(0.305);
      ps1.setKeepAspect(true);
      ps1.setPrimaryFormula("width>=0.305 && width<=0.610");

      PatternElement e0 = new PatternElement();
      e0.setConstraints(ps1);
      e0.setStartPoint(new DoublePoint(0, 0));
      e0.setEndPoint(new DoublePoint(e0.parseValue("2*length"), 0));
      e0.setControlPoint(e0.parsePoint("length", "width"));
      pattern.addElement(e0);

      PatternElement e1 = new PatternElement();
      e1.setConstraints(ps1);
      e1.setStartPoint(new DoublePoint(e1.parseValue("length"), 0));
      e1.setEndPoint(new DoublePoint(e1.parseValue("2*length"), 0));
      e1.setControlPoint(e1.parsePoint("length", "width"));
      pattern.addElement(e1);

      return pattern;
   }

   /**
    * e0 and e1 repeat every 2*length in both directions. The hidden e2 starts one length up at x
    * 0. ps2 holds the widths of e1 and e2 equal to e0's.
    */
   public static PatternDefinition buildDoubleStackPattern(String key)
   {
      PatternDefinition pattern = new PatternDefinition();
      pattern.setKey(key);
      pattern.setSupplierGroup("objectflor");

      PatternSettings ps1 = new PatternSettings();
      ps1.setBarLength(0.305);
      ps1.setBarWidth(0.305);
      ps1.setKeepAspect(true);
      ps1.setPrimaryFormula("width>=0.305 && width<=0.610");

      PatternElement e0 = new PatternElement();
      e0.setConstraints(ps1);
      e0.setStartPoint(new DoublePoint(0, 0));
      e0.setEndPoint(new DoublePoint(e0.parseValue("2*length"), 0));
      e0.setControlPoint(new DoublePoint(0, e0.parseValue("2*length")));
      pattern.addElement(e0);

      PatternSettings ps2 = new PatternSettings();
      ps2.setBarLength(0.305);
      ps2.setBarWidth(0.305);
      ps2.setKeepAspect(true);
      ps2.setPrimaryFormula("width>=0.305 && width<=0.610");
      ps2.setSecondaryFormula("width==e0.width");

      PatternElement e1 = new PatternElement();
      e1.setConstraints(ps2);
      e1.setStartPoint(new DoublePoint(e1.parseValue("length"), 0));
      e1.setEndPoint(new DoublePoint(e1.parseValue("2*length"), 0));
      e1.setControlPoint(new DoublePoint(0, e1.parseValue("2*length")));
      pattern.addElement(e1);

      PatternElement e2 = new PatternElement();
      e2.setConstraints(ps2);
      e2.setVisible(false);
      e2.setStartPoint(new DoublePoint(0, e2.parseValue("length")));
      e2.setEndPoint(new DoublePoint(e2.parseValue("length"), 0));
      e2.setControlPoint(new DoublePoint(0, e2.parseValue("2*length")));
      pattern.addElement(e2);

      return pattern;
   }


	/**
	 * The seven elements tile a square grid of cells one length on a side, with a 4*length
	 * vertical period. Element 0 fills row 0 in every cell, elements 1 to 4 fill the odd rows at x
	 * = 0, length, 2*length and 3*length, and elements 5 and 6 fill the rows at 2*length. Each
	 * cell of the period gets one element.
	 */
	public static PatternDefinition createHerringbonePattern(String key) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setObjectType("objectflor");
		PatternSettings tile = new PatternSettings();
		// The 0.305 square is the default size; the constraint keeps width between 0.305 and
		// 0.610.
		tile.setLength(0.305D);
		tile.setWidth(0.305D);
		tile.setScalable(true);
		tile.setConstraint("width>=0.305 && width<=0.610");
		PatternElement element = new PatternElement();
		element.setTileSpec(tile);
		element.setPosition(new DoublePoint(0.0D, 0.0D));
		element.setFirstRepeat(new DoublePoint(element.eval("length"), 0.0D));
		// With length 0.305 this is a vertical step of 1.22, four rows.
		element.setSecondRepeat(new DoublePoint(0.0D, element.eval("4*length")));
		pattern.addElement(element);
		// A separate TileSpec carries the link constraint, so element 0, the e0 it names, keeps
		// only its own range. Elements using linkedTile must be added after element 0, or e0 no
		// longer names the base tile.
		PatternSettings linkedTile = new PatternSettings();
		linkedTile.setLength(0.305D);
		linkedTile.setWidth(0.305D);
		linkedTile.setScalable(true);
		linkedTile.setConstraint("width>=0.305 && width<=0.610");
		linkedTile.setLinkConstraint("width==e0.width");
		element = new PatternElement();
		element.setTileSpec(linkedTile);
		element.setPosition(element.evalPoint("length", "length"));
		// Steps are 1.22 across and 0.61 down at the default size, so this element lands on every
		// odd row once per four columns.
		element.setFirstRepeat(new DoublePoint(element.eval("4*length"), 0.0D));
		element.setSecondRepeat(new DoublePoint(0.0D, element.eval("2*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(tile);
		element.setVisible(false);
		element.setPosition(new DoublePoint(0.0D, element.eval("length")));
		element.setFirstRepeat(new DoublePoint(element.eval("4*length"), 0.0D));
		element.setSecondRepeat(new DoublePoint(0.0D, element.eval("2*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(linkedTile);
		element.setVisible(false);
		element.setPosition(element.evalPoint("2*length", "length"));
		element.setFirstRepeat(new DoublePoint(element.eval("4*length"), 0.0D));
		element.setSecondRepeat(new DoublePoint(0.0D, element.eval("2*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(linkedTile);
		element.setVisible(false);
		element.setPosition(element.evalPoint("3*length", "length"));
		element.setFirstRepeat(new DoublePoint(element.eval("4*length"), 0.0D));
		element.setSecondRepeat(new DoublePoint(0.0D, element.eval("2*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(tile);
		element.setVisible(false);
		element.setPosition(new DoublePoint(0.0D, element.eval("2*length")));
		// Rows at 2*length repeat every 4*length, which leaves the rows at 0 and 4*length to
		// element 0.
		element.setFirstRepeat(new DoublePoint(element.eval("2*length"), 0.0D));
		element.setSecondRepeat(new DoublePoint(0.0D, element.eval("4*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(linkedTile);
		element.setVisible(false);
		element.setPosition(element.evalPoint("length", "2*length"));
		element.setFirstRepeat(new DoublePoint(element.eval("2*length"), 0.0D));
		element.setSecondRepeat(new DoublePoint(0.0D, element.eval("4*length")));
		pattern.addElement(element);
		return pattern;
	}

	/**
	 * Three elements at x = 0, length and 2*length fill one 3*length run. Each row shifts by two
	 * cells, (0.61, 0.305) at the default size.
	 */
	public static PatternDefinition createTripleHerringbonePattern(String key) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setObjectType("objectflor");
		PatternSettings tile = new PatternSettings();
		tile.setLength(0.305D);
		tile.setWidth(0.305D);
		tile.setScalable(true);
		tile.setConstraint("width>=0.305 && width<=0.610");
		PatternElement element = new PatternElement();
		element.setTileSpec(tile);
		element.setPosition(new DoublePoint(0.0D, 0.0D));
		element.setFirstRepeat(new DoublePoint(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(element.evalPoint("2*length", "length"));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(tile);
		element.setVisible(false);
		element.setPosition(new DoublePoint(element.eval("length"), 0.0D));
		element.setFirstRepeat(new DoublePoint(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(element.evalPoint("2*length", "length"));
		pattern.addElement(element);
		PatternSettings linkedTile = new PatternSettings();
		linkedTile.setLength(0.305D);
		linkedTile.setWidth(0.305D);
		linkedTile.setScalable(true);
		linkedTile.setConstraint("width>=0.305 && width<=0.610");
		linkedTile.setLinkConstraint("width==e0.width");
		element = new PatternElement();
		element.setTileSpec(linkedTile);
		element.setPosition(new DoublePoint(element.eval("2*length"), 0.0D));
		element.setFirstRepeat(new DoublePoint(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(element.evalPoint("2*length", "length"));
		pattern.addElement(element);
		return pattern;
	}

	/**
	 * Nine elements, one per cell of a 3-by-3 block, all repeating every 3*length, which is 0.915
	 * at the default size, in both directions. Plain and linked tiles alternate across the block.
	 */
	public static PatternDefinition createBoxedPattern(String key) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setObjectType("objectflor");
		PatternSettings tile = new PatternSettings();
		tile.setLength(0.305D);
		tile.setWidth(0.305D);
		tile.setScalable(true);
		tile.setConstraint("width>=0.305 && width<=0.610");
		PatternElement element = new PatternElement();
		element.setTileSpec(tile);
		element.setPosition(new DoublePoint(0.0D, 0.0D));
		element.setFirstRepeat(new DoublePoint(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(new DoublePoint(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		PatternSettings linkedTile = new PatternSettings();
		linkedTile.setLength(0.305D);
		linkedTile.setWidth(0.305D);
		linkedTile.setScalable(true);
		linkedTile.setConstraint("width>=0.305 && width<=0.610");
		linkedTile.setLinkConstraint("width==e0.width");
		element = new PatternElement();
		element.setTileSpec(linkedTile);
		element.setPosition(new DoublePoint(element.eval("length"), 0.0D));
		element.setFirstRepeat(new DoublePoint(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(new DoublePoint(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(linkedTile);
		element.setVisible(false);
		element.setPosition(new DoublePoint(element.eval("2*length"), 0.0D));
		element.setFirstRepeat(new DoublePoint(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(new DoublePoint(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(linkedTile);
		element.setVisible(false);
		element.setPosition(new DoublePoint(0.0D, element.eval("length")));
		element.setFirstRepeat(new DoublePoint(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(new DoublePoint(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(tile);
		element.setVisible(false);
		element.setPosition(element.evalPoint("length", "length"));
		element.setFirstRepeat(new DoublePoint(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(new DoublePoint(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(tile);
		element.setVisible(false);
		element.setPosition(element.evalPoint("2*length", "length"));
		element.setFirstRepeat(new DoublePoint(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(new DoublePoint(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(linkedTile);
		element.setVisible(false);
		element.setPosition(new DoublePoint(0.0D, element.eval("2*length")));
		element.setFirstRepeat(new DoublePoint(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(new DoublePoint(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(tile);
		element.setVisible(false);
		element.setPosition(element.evalPoint("length", "2*length"));
		element.setFirstRepeat(new DoublePoint(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(new DoublePoint(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(tile);
		element.setVisible(false);
		element.setPosition(element.evalPoint("2*length", "2*length"));
		element.setFirstRepeat(new DoublePoint(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(new DoublePoint(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		return pattern;
	}

	/**
	 * Element 0 fills row 0 in every cell every 3*length down. Elements 1 to 3 fill the row at
	 * length and elements 4 to 6 the row at 2*length, at x = 0, length and 2*length.
	 */
	public static PatternDefinition createRegularPattern(String key) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setObjectType("objectflor");
		PatternSettings tile = new PatternSettings();
		tile.setLength(0.305D);
		tile.setWidth(0.305D);
		tile.setScalable(true);
		tile.setConstraint("width>=0.305 && width<=0.610");
		PatternElement element = new PatternElement();
		element.setTileSpec(tile);
		element.setPosition(new DoublePoint(0.0D, 0.0D));
		element.setFirstRepeat(new DoublePoint(element.eval("length"), 0.0D));
		element.setSecondRepeat(new DoublePoint(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(tile);
		element.setVisible(false);
		element.setPosition(new DoublePoint(0.0D, element.eval("length")));
		element.setFirstRepeat(new DoublePoint(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(new DoublePoint(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		PatternSettings linkedTile = new PatternSettings();
		linkedTile.setLength(0.305D);
		linkedTile.setWidth(0.305D);
		linkedTile.setScalable(true);
		linkedTile.setConstraint("width>=0.305 && width<=0.610");
		linkedTile.setLinkConstraint("width==e0.width");
		element = new PatternElement();
		element.setTileSpec(linkedTile);
		element.setPosition(element.evalPoint("length", "length"));
		element.setFirstRepeat(new DoublePoint(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(new DoublePoint(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(linkedTile);
		element.setVisible(false);
		element.setPosition(element.evalPoint("2*length", "length"));
		element.setFirstRepeat(new DoublePoint(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(new DoublePoint(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(tile);
		element.setVisible(false);
		element.setPosition(new DoublePoint(0.0D, element.eval("2*length")));
		element.setFirstRepeat(new DoublePoint(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(new DoublePoint(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(linkedTile);
		element.setVisible(false);
		element.setPosition(element.evalPoint("length", "2*length"));
		element.setFirstRepeat(new DoublePoint(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(new DoublePoint(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(linkedTile);
		element.setVisible(false);
		element.setPosition(element.evalPoint("2*length", "2*length"));
		element.setFirstRepeat(new DoublePoint(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(new DoublePoint(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		return pattern;
	}

	/**
	 * Same three-element run as the triple pattern. The row shift is half the 3*length period,
	 * (0.4575, 0.305) at the default size.
	 */
	public static PatternDefinition createOneAndHalfPattern(String key) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setObjectType("objectflor");
		PatternSettings tile = new PatternSettings();
		tile.setLength(0.305D);
		tile.setWidth(0.305D);
		tile.setScalable(true);
		tile.setConstraint("width>=0.305 && width<=0.610");
		PatternElement element = new PatternElement();
		element.setTileSpec(tile);
		element.setPosition(new DoublePoint(0.0D, 0.0D));
		element.setFirstRepeat(new DoublePoint(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(element.evalPoint("1.5*length", "length"));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(tile);
		element.setVisible(false);
		element.setPosition(new DoublePoint(element.eval("length"), 0.0D));
		element.setFirstRepeat(new DoublePoint(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(element.evalPoint("1.5*length", "length"));
		pattern.addElement(element);
		PatternSettings linkedTile = new PatternSettings();
		linkedTile.setLength(0.305D);
		linkedTile.setWidth(0.305D);
		linkedTile.setScalable(true);
		linkedTile.setConstraint("width>=0.305 && width<=0.610");
		linkedTile.setLinkConstraint("width==e0.width");
		element = new PatternElement();
		element.setTileSpec(linkedTile);
		element.setPosition(new DoublePoint(element.eval("2*length"), 0.0D));
		element.setFirstRepeat(new DoublePoint(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(element.evalPoint("1.5*length", "length"));
		pattern.addElement(element);
		return pattern;
	}

	/**
	 * Plank rows step three widths down. With 0.914 by 0.102 the rows sit at y = 0, 0.102 and
	 * 0.204, each shifted by a different fraction of the length.
	 */
	public static PatternDefinition createIrregularOffsetPlankPattern(String key) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setObjectType("objectflor");
		PatternSettings tile = new PatternSettings();
		tile.setLength(0.914D);
		tile.setWidth(0.102D);
		// Length and width must match one of the listed pairs exactly; unlike the square tiles
		// this spec is not made scalable.
		tile.setConstraint("(length==0.914 && (width==0.102 || width==0.152)) || (length==01.219 && (width==0.203 || width==0.152 || width==0.184))");
		PatternElement element = new PatternElement();
		element.setTileSpec(tile);
		// Starts half a plank left, x = -0.457, so the row's joints fall at the half-length.
		element.setPosition(new DoublePoint(element.eval("-0.5*length"), 0.0D));
		element.setFirstRepeat(new DoublePoint(element.eval("length"), 0.0D));
		element.setSecondRepeat(element.evalPoint("0.5*length", "3*width"));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(tile);
		element.setVisible(false);
		element.setPosition(element.evalPoint("-0.8*length", "width"));
		element.setFirstRepeat(new DoublePoint(element.eval("length"), 0.0D));
		// length/3 is about 0.305 at the default length. This row's shift differs from the other
		// two rows'.
		element.setSecondRepeat(element.evalPoint("length/3", "3*width"));
		pattern.addElement(element);
		PatternSettings linkedTile = new PatternSettings();
		linkedTile.setLength(0.914D);
		linkedTile.setWidth(0.102D);
		linkedTile.setConstraint("(length==0.914 && (width==0.102 || width==0.152)) || (length==01.219 && (width==0.203 || width==0.152 || width==0.184))");
		// Both length and width must equal element 0's, so all three rows use one plank size.
		linkedTile.setLinkConstraint("length==e0.length && width==e0.width");
		element = new PatternElement();
		element.setTileSpec(linkedTile);
		element.setPosition(element.evalPoint("-0.2*length", "2*width"));
		element.setFirstRepeat(new DoublePoint(element.eval("length"), 0.0D));
		element.setSecondRepeat(element.evalPoint("0.2*length", "3*width"));
		pattern.addElement(element);
		return pattern;
	}

	/**
	 * Element order is fixed: e0 is the plank and e1 the spacer, and the expressions below read
	 * their sizes by index. Swapping elements 0 and 1 changes every derived step.
	 */
	public final PatternDefinition createBorderPattern(String key) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setObjectType("objectflor");
		PatternSettings tile = new PatternSettings();
		tile.setLength(0.914D);
		tile.setWidth(0.102D);
		tile.setConstraint("(length==0.914 && (width==0.102 || width==0.152)) || (length==01.219 && (width==0.203 || width==0.152 || width==0.184))");
		PatternElement element = new PatternElement();
		element.setTileSpec(tile);
		element.setPosition(new DoublePoint(0.0D, 0.0D));
		element.setFirstRepeat(new DoublePoint(element.eval("e0.length"), 0.0D));
		// One period is two plank rows plus one spacer. At the default sizes the step is 2*0.102 +
		// 0.005 = 0.209 down and 0.457 across.
		element.setSecondRepeat(element.evalPoint("0.5*e0.length", "2*e0.width+e1.width"));
		pattern.addElement(element);
		PatternSettings spacer = new PatternSettings();
		spacer.setLength(1.0D);
		spacer.setWidth(0.005D);
		spacer.setConstraint("width==0.005");
		element = new PatternElement();
		element.setTileSpec(spacer);
		// The span shape uses the fixed 0.005 by 1.0 spacer size, matching the spacer constraint.
		addSpanShape(element, 0.005D, 1.0D);
		// Sits below the two plank rows, at y = 0.204 with default planks.
		element.setPosition(new DoublePoint(0.0D, element.eval("2*e0.width")));
		element.setFirstRepeat(new DoublePoint(element.eval("e0.length"), 0.0D));
		element.setSecondRepeat(element.evalPoint("0.5*e0.length", "2*e0.width+e1.width"));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(tile);
		element.setVisible(false);
		// The second plank row is offset half a length left, so its joints fall midway along the
		// first row's planks.
		element.setPosition(element.evalPoint("-0.5*e0.length", "e0.width"));
		element.setFirstRepeat(new DoublePoint(element.eval("e0.length"), 0.0D));
		element.setSecondRepeat(element.evalPoint("0.5*e0.length", "2*e0.width+e1.width"));
		pattern.addElement(element);
		return pattern;
	}

	/**
	 * Each square tile is framed by a spacer line below it and a vertical spacer to its right. The
	 * period is e0 plus one spacer width each way: 0.305 + 0.005 = 0.31 at the default sizes.
	 */
	public final PatternDefinition createStripPattern(String key) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setObjectType("objectflor");
		PatternSettings tile = new PatternSettings();
		tile.setLength(0.305D);
		tile.setWidth(0.305D);
		tile.setConstraint("width>=0.305 && width<=0.610 ");
		tile.setScalable(true);
		PatternElement element = new PatternElement();
		element.setTileSpec(tile);
		element.setPosition(new DoublePoint(0.0D, 0.0D));
		// e1 is the spacer added next; the gap step depends on it staying at index 1.
		element.setFirstRepeat(new DoublePoint(element.eval("e0.length+e1.width"), 0.0D));
		element.setSecondRepeat(new DoublePoint(0.0D, element.eval("e0.width+e1.width")));
		pattern.addElement(element);
		PatternSettings spacer = new PatternSettings();
		spacer.setLength(1.0D);
		spacer.setWidth(0.005D);
		spacer.setConstraint("width==0.005");
		element = new PatternElement();
		element.setTileSpec(spacer);
		addSpanShape(element, 0.005D, 1.0D);
		element.setPosition(new DoublePoint(0.0D, element.eval("e0.width")));
		// The horizontal spacer repeats by its own length, 1.0, not by the tile period.
		element.setFirstRepeat(new DoublePoint(element.eval("length"), 0.0D));
		element.setSecondRepeat(new DoublePoint(0.0D, element.eval("e0.width+e1.width")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(spacer);
		element.setVisible(false);
		addStripShape(element, "e0.width");
		// Rotated by 3*PI/2 to run vertically.
		element.setRotation(4.71238898038469D);
		// Unqualified width is this element's spacer width, so x = 0.305 + 0.005 = 0.31 at the
		// default sizes.
		element.setPosition(new DoublePoint(element.eval("e0.length+width"), 0.0D));
		element.setFirstRepeat(new DoublePoint(element.eval("e0.length+e1.width"), 0.0D));
		element.setSecondRepeat(new DoublePoint(0.0D, element.eval("e0.width+e1.width")));
		pattern.addElement(element);
		return pattern;
	}

	/**
	 * Rows are offset by half the period, a running bond. At the default sizes that is (0.154,
	 * 0.308), using a 0.003 spacer.
	 */
	public final PatternDefinition createNarrowStripPattern(String key) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setObjectType("objectflor");
		PatternSettings tile = new PatternSettings();
		tile.setLength(0.305D);
		tile.setWidth(0.305D);
		// Width is limited to 0.305 to 0.457, and length must be twice the width or exactly 0.914.
		tile.setConstraint("width>=0.305 && width<=0.457 && (length==2*width || length==0.914)");
		PatternElement element = new PatternElement();
		element.setTileSpec(tile);
		element.setPosition(new DoublePoint(0.0D, 0.0D));
		element.setFirstRepeat(new DoublePoint(element.eval("e0.length+e1.width"), 0.0D));
		element.setSecondRepeat(element.evalPoint("0.5*(e0.length+e1.width)", "e0.width+e1.width"));
		pattern.addElement(element);
		PatternSettings spacer = new PatternSettings();
		spacer.setLength(1.0D);
		spacer.setWidth(0.003D);
		// Any spacer width up to 0.005 is allowed here.
		spacer.setConstraint("width<=0.005");
		element = new PatternElement();
		element.setTileSpec(spacer);
		// The span shape is built from the spacer's own evaluated width and length, 0.003 by 1.0,
		// rather than fixed numbers.
		addSpanShape(element, element.eval("width"), element.eval("length"));
		element.setPosition(new DoublePoint(0.0D, element.eval("e0.width")));
		element.setFirstRepeat(new DoublePoint(element.eval("length"), 0.0D));
		element.setSecondRepeat(new DoublePoint(0.0D, element.eval("e0.width+e1.width")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(spacer);
		element.setVisible(false);
		addStripShape(element, "e0.width");
		// Rotated by 3*PI/2 to run vertically.
		element.setRotation(4.71238898038469D);
		element.setPosition(new DoublePoint(element.eval("e0.length+width"), 0.0D));
		element.setFirstRepeat(new DoublePoint(element.eval("e0.length+e1.width"), 0.0D));
		// Uses the same half-period row shift as element 0, so the vertical spacers stay beside
		// their tiles on offset rows.
		element.setSecondRepeat(element.evalPoint("0.5*(e0.length+e1.width)", "e0.width+e1.width"));
		pattern.addElement(element);
		return pattern;
	}


	/*
	 * factory de patrones
	 *
	 */

  /**
   * Builds a two-element pattern: square tiles in one row and long strips in the next, repeating
   * on the same vertical period.
   */
  public static PatternDefinition createObjectFlorEdgePattern (String key) {
    PatternDefinition pattern = new PatternDefinition();
    pattern.setKey(key);
    pattern.setBrand("objectflor");

    PatternSettings pSet = new PatternSettings();
    pSet.setLength(0.305);
    pSet.setWidth(0.305);
    pSet.setSizeRule("(width==0.305 && (length==0.610 || length==0.914))"
            + "|| (width==0.457 && length==0.914)");

    PatternElement pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setOrigin(new DoublePoint(0., 0.));
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("e0.length"),0.));
    // The vertical repeat is the sum of both element widths. With the defaults set here (0.305 and
    // 0.102), that is 0.407.
    pElem.setSecondaryRepeat(new DoublePoint(0., pElem.evaluate("e0.width+e1.width")));
    pattern.addElement(pElem);
    
    pSet = new PatternSettings();
    pSet.setLength(0.914);
    pSet.setWidth(0.102);
    pSet.setSizeRule("(length==0.914 || length==1.219)"
            + " && (width==0.102 || width==0.152)");

    pElem = new PatternElement();
    pElem.setSettings(pSet);
    // Centres the strip half a length to the left, sitting directly on top of the tile row.
    pElem.setOrigin(pElem.evaluatePoint("-length/2", "e0.width"));
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("e1.length"),0.));
    pElem.setSecondaryRepeat(new DoublePoint(0., pElem.evaluate("e0.width+e1.width")));
    pattern.addElement(pElem);
    
    return pattern;
  }

  /**
   * Same tile row as the edge pattern, but the second row is a gap strip of fixed height instead
   * of a plank.
   */
  public final PatternDefinition createObjectFlorSpacedPattern (String key) {
    PatternDefinition pattern = new PatternDefinition();
    pattern.setKey(key);
    pattern.setBrand("objectflor");
    // Kept as a string so it can be joined into the expressions below. Every use must stay a valid
    // number.
    String space = "0.100";

    PatternSettings pSet = new PatternSettings();
    pSet.setLength(0.305);
    pSet.setWidth(0.305);
    pSet.setSizeRule("(width==0.305 && (length==0.610 || length==0.914))"
            + "|| (width==0.457 && length==0.914)");

    PatternElement pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setOrigin(new DoublePoint(0., 0.));
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("e0.length"),0.));
    // With the default width this gives 0.305 + 0.100 = 0.405 between tile rows.
    pElem.setSecondaryRepeat(new DoublePoint(0., pElem.evaluate("e0.width+"+space)));
    pattern.addElement(pElem);
    
    pSet = new PatternSettings();
    pSet.setLength(0.305);
    pSet.setWidth(0.305);
    pSet.setAdjustable(true);
    pSet.setSizeRule("width>=0.305 && width<=0.457");

    pElem = new PatternElement();
    pElem.setSettings(pSet);
    // The corners (0,0), (0,space), (length,space) and (length,0) make a rectangle one tile long
    // and one gap high.
    double xx[] = {0., 0., pElem.evaluate("length"), pElem.evaluate("length")};
    double yy[] = {0., pElem.evaluate(space), pElem.evaluate(space), 0.};
    PolygonShape poly = new PolygonShape();
    poly.setPoints(xx,yy);
    pElem.setShape(poly);
    pElem.setMirrored(true);
    pElem.setOrigin(pElem.evaluatePoint("-length/2", "e0.width"));
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("length"), 0.));
    pElem.setSecondaryRepeat(new DoublePoint(0., pElem.evaluate("e0.width+"+space)));
    pattern.addElement(pElem);
    
    return pattern;
  }

  /**
   * A large square and a small square share one lattice. Both elements use identical repeat
   * expressions so they stay aligned.
   */
  public final PatternDefinition createObjectFlorJoinedPattern (String key) {
    PatternDefinition pattern = new PatternDefinition();
    pattern.setKey(key);
    pattern.setBrand("objectflor");

    // RegularParquet primary
    PatternSettings pSet = new PatternSettings();
    pSet.setLength(0.305);
    pSet.setWidth(0.305);
    pSet.setSizeRule("width>=0.305 && width<=0.610 && length<=0.610");

    PatternElement pElem = new PatternElement();
    pElem.setSettings(pSet);
    addRectShape(pElem, "e0.width", "e0.width");
    pElem.setOrigin(new DoublePoint(0., 0.));
    // The repeat vectors mix e0 and e1 widths, so changing either size moves both elements.
    pElem.setPrimaryRepeat(pElem.evaluatePoint("e0.width+e1.width", "e0.width-e1.width"));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("e1.width", "e0.width"));
    pattern.addElement(pElem);

    // regularPattern secondary
    pSet = new PatternSettings();
    pSet.setLength(0.102);
    pSet.setWidth(0.102);
    // The small square is limited to at most half the large square's width.
    pSet.setRelativeRule("length<=0.5*e0.width");

    pElem = new PatternElement();
    pElem.setSettings(pSet);
    addRectShape(pElem, "width", "width");
    pElem.setOrigin(new DoublePoint(0., pElem.evaluate("e0.width")));
    pElem.setPrimaryRepeat(pElem.evaluatePoint("e0.width+e1.width", "e0.width-e1.width"));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("e1.width", "e0.width"));
    pattern.addElement(pElem);

    return pattern;
  }

  /**
   * Large squares with half-size inserts placed between them in the same row.
   */
  public final PatternDefinition createObjectFlorOffsetPattern (String key) {
    PatternDefinition pattern = new PatternDefinition();
    pattern.setKey(key);
    pattern.setBrand("objectflor");

    double l = 0.305;
    double w = 0.305;

    // regularPattern primary
    PatternSettings pSet = new PatternSettings();
    pSet.setLength(l);
    pSet.setWidth(w);
    pSet.setSizeRule("width>=0.305 && width<=0.610 && length<=0.610");

    PatternElement pElem = new PatternElement();
    pElem.setSettings(pSet);
    addRectShape(pElem, "e0.width", "e0.width");
    pElem.setOrigin(pElem.evaluatePoint("-e0.width", "-e0.width"));
    // String concatenation makes a single expression, 3*w - w/2. For w = 0.305 this is 0.7625.
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("3*e0.width"+"-e0.width/2"), 0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("e0.width", "e0.width/2"));
    pattern.addElement(pElem);
    // regularPattern secondary
    pSet = new PatternSettings();
    pSet.setLength(0.152);
    pSet.setWidth(0.152);
    pSet.setAdjustable(true);
    pSet.setSizeRule("length>=e0.width/2");

    pElem = new PatternElement();
    pElem.setSettings(pSet);
    addRectShape(pElem, "e0.width/2", "e0.width/2");
    pElem.setOrigin(new DoublePoint(pElem.evaluate("-e0.width/2"), 0.));
    // 2*w + w/2 also equals 0.7625 for w = 0.305, so both elements keep the same horizontal
    // period.
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("2*e0.width+e0.width/2"), 0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("e0.width", "e0.width/2"));
    pattern.addElement(pElem);
    return pattern;
  }

  /**
   * Each large square is paired with two small squares stacked beside it.
   */
  public final PatternDefinition createObjectFlorStaggeredPattern (String key) {
    PatternDefinition pattern = new PatternDefinition();
    pattern.setKey(key);
    pattern.setBrand("objectflor");

    // regularPattern primary
    PatternSettings pSet = new PatternSettings();
    pSet.setLength(0.305);
    pSet.setWidth(0.305);
    pSet.setSizeRule("width>=0.305 && width<=0.610 && length<=0.610");

    PatternElement pElem = new PatternElement();
    pElem.setSettings(pSet);
    addRectShape(pElem, "e0.width", "e0.width");
    pElem.setOrigin(new DoublePoint(0., 0.));
    // With the defaults this is (0.305, 0.204): one large width across and two small widths up.
    pElem.setPrimaryRepeat(pElem.evaluatePoint("e0.width", "2*e1.width"));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("e0.width-e1.width", "e0.width+2*e1.width"));
    pattern.addElement(pElem);
    
    // regularPattern secondary
    pSet = new PatternSettings();
    pSet.setLength(0.102);
    pSet.setWidth(0.102);
    pSet.setAdjustable(true);
    pSet.setRelativeRule("width<=0.5*e0.width");

    pElem = new PatternElement();
    pElem.setSettings(pSet);
    addRectShape(pElem, "width", "width");
    pElem.setOrigin(new DoublePoint(pElem.evaluate("e0.width"), 0.));
    pElem.setPrimaryRepeat(pElem.evaluatePoint("e0.width", "2*e1.width"));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("e0.width-e1.width", "e0.width+2*e1.width"));
    pattern.addElement(pElem);

    // regularPattern tertiary
    pElem = new PatternElement();
    pElem.setSettings(pSet);
    addRectShape(pElem, "width", "width");
    // Sits one small width above the secondary element, in the same column.
    pElem.setOrigin(pElem.evaluatePoint("e0.width", "e1.width"));
    pElem.setPrimaryRepeat(pElem.evaluatePoint("e0.width", "2*e1.width"));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("e0.width-e1.width", "e0.width+2*e1.width"));
    pattern.addElement(pElem);
   
    return pattern;
  }

  /**
   * Half-size squares placed twice per long repeat alongside the large squares.
   */
  public final PatternDefinition createObjectFlorHalfPattern (String key) {
    PatternDefinition pattern = new PatternDefinition();
    pattern.setKey(key);
    pattern.setBrand("objectflor");

    double l = 0.305;
    double w = 0.305;

    // regularPattern primary
    PatternSettings pSet = new PatternSettings();
    pSet.setLength(l);
    pSet.setWidth(w);
    pSet.setAdjustable(true);
    pSet.setSizeRule("width>=0.305 && width<=0.610 && length<=0.610");

    PatternElement pElem = new PatternElement();
    pElem.setSettings(pSet);
    addRectShape(pElem, "e0.width", "e0.width");
    pElem.setOrigin(pElem.evaluatePoint("-e0.width", "-e0.width"));
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("3*e0.width"+"-e0.width/2"), 0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("e0.width", "e0.width/2"));
    pattern.addElement(pElem);
    
    // regularPattern secondary
    pSet = new PatternSettings();
    pSet.setLength(0.152);
    pSet.setWidth(0.152);
    pSet.setAdjustable(true);
    pSet.setSizeRule("width<=e0.width/2");

    pElem = new PatternElement();
    pElem.setSettings(pSet);
    addRectShape(pElem, "e0.width/2", "e0.width/2");
    pElem.setOrigin(new DoublePoint(pElem.evaluate("2*e0.width"), 0.));
    // The secondary and tertiary elements both repeat every 5*w (1.525 for w = 0.305). Their
    // origins differ by 2.5*w.
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("5*e0.width"), 0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("e0.width", "e0.width/2"));
    pattern.addElement(pElem);
    // regularPattern tertiary
    pElem = new PatternElement();
    pElem.setSettings(pSet);
    addRectShape(pElem, "e0.width/2", "e0.width/2");
    pElem.setOrigin(new DoublePoint(pElem.evaluate("-e0.width/2"), 0.));
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("5*e0.width"), 0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("e0.width", "e0.width/2"));
    pattern.addElement(pElem);
    return pattern;
  }

  /**
   * The repeats and origins here come from the fixed numbers below, not from expressions. They are
   * computed once from these defaults.
   */
  public final PatternDefinition createObjectFlorDiagonalPattern (String key) {
    PatternDefinition pattern = new PatternDefinition();
    pattern.setKey(key);
    pattern.setBrand("objectflor");
    double l = 0.305;
    double w = 0.305;
    double e = 0.005;
    // s is a quarter of the default width: 0.305 / 4 = 0.07625.
    double s = 0.07625;

    // regularPattern primary
    PatternSettings pSet = new PatternSettings();
    pSet.setLength(l);
    pSet.setWidth(w);
    pSet.setAdjustable(true);
    pSet.setSizeRule("width>=0.305 && width<=0.610 && length<=0.610");

    PatternElement pElem = new PatternElement();
    pElem.setSettings(pSet);
    addSpanShape(pElem, l, w);
    // With the defaults this is (-0.38625, -0.305).
    pElem.setOrigin(new DoublePoint(-w-s-e, -l));
    // All four elements use these same vectors: primary (0.310, 0.08125) and secondary (0.22875,
    // 0.39125).
    pElem.setPrimaryRepeat(new DoublePoint(w+e, s+e));
    pElem.setSecondaryRepeat(new DoublePoint(w-s, w+s+e*2.));
    pattern.addElement(pElem);
    
    // regularPattern secondary
    pSet = new PatternSettings();
    pSet.setLength(0.076);
    pSet.setWidth(0.076);
    pSet.setAdjustable(true);
    pSet.setSizeRule("length==0.076");

    pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setOrigin(new DoublePoint(-s, -l));
    pElem.setPrimaryRepeat(new DoublePoint(w+e, s+e));
    pElem.setSecondaryRepeat(new DoublePoint(w-s, w+s+e*2.));
    pattern.addElement(pElem);

    // regularPattern tertiary
    pSet = new PatternSettings();
    pSet.setLength(0.076);
    pSet.setWidth(0.076);
    pSet.setSizeRule("length>=0.076"
            + " && width=="+e);

    pElem = new PatternElement();
    pElem.setSettings(pSet);
    // The corners make a thin strip e high and w+e+s = 0.38625 long.
    double xx[] = {0., 0., w+e+s, w+e+s};
    double yy[] = {0., e, e, 0.};
    PolygonShape poly = new PolygonShape();
    poly.setPoints(xx,yy);
    pElem.setShape(poly);
    pElem.setOrigin(new DoublePoint(-w-s-e, -l-e));
    pElem.setPrimaryRepeat(new DoublePoint(w+e, s+e));
    pElem.setSecondaryRepeat(new DoublePoint(w-s, w+s+e*2.));
    pattern.addElement(pElem);

    // regularPattern quaternary
    pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setVisible(false);
    pElem.setRotation(Math.PI*3/2);
    pElem.setShape(poly);
    pElem.setOrigin(new DoublePoint(-s, -l));
    pElem.setPrimaryRepeat(new DoublePoint(w+e, s+e));
    pElem.setSecondaryRepeat(new DoublePoint(w-s, w+s+e*2.));
    pattern.addElement(pElem);

    return pattern;
  }
 
  /**
   * Long planks alternate with short end pieces along each row. Each row shifts back by one
   * end-piece length.
   */
  public static PatternDefinition createObjectFlorEndPattern (String key) {
    PatternDefinition pattern = new PatternDefinition();
    pattern.setKey(key);
    pattern.setBrand("objectflor");

    PatternSettings pSet = new PatternSettings();
    pSet.setLength(0.914);
    pSet.setWidth(0.102);
    pSet.setSizeRule("(length==0.914 && (width==0.102 || width==0.152))"
            + " || (length==01.219 && (width==0.152 || width==0.184 || width==0.203))");

    PatternElement pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setOrigin(new DoublePoint(0., 0.));
    // The horizontal period is one plank plus one end piece.
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("e0.length+e1.length"),0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("-e1.length","e0.width"));
    pattern.addElement(pElem);
    
    pSet = new PatternSettings();
    pSet.setLength(0.102);
    pSet.setWidth(0.102);
    pSet.setAdjustable(true);
    // Keeps the end piece exactly as wide as the plank, so the rows stay straight.
    pSet.setRelativeRule("width==e0.width");

    pElem = new PatternElement();
    pElem.setSettings(pSet);
    // Starts the end piece right where the plank ends.
    pElem.setOrigin(new DoublePoint(pElem.evaluate("e0.length"), 0.));
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("e0.length+e1.length"), 0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("-e1.length","e0.width"));
    pattern.addElement(pElem);
    
    return pattern;
  }
  
  /**
   * Builds on three elements that share one settings object. The second and third are hidden, and
   * only the first is drawn.
   */
  public final PatternDefinition createLoparkCornerPattern (String key) {
    PatternDefinition pattern = new PatternDefinition();
    pattern.setKey(key);
    pattern.setBrand("lopark");

    PatternSettings pSet = new PatternSettings();
    pSet.setLength(0.914);
    pSet.setWidth(0.102);
    pSet.setSizeRule("(length==0.490) && (width==0.070)");

    PatternElement pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setOrigin(new DoublePoint(0., 0.));
    // The period is two lengths plus one width. This leaves room for the rotated square placed at
    // 2*e0.length.
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("2*e0.length+width"),0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("e0.length+0.5*width","2*e0.width"));
    pattern.addElement(pElem);

    pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setVisible(false);
    pElem.setOrigin(new DoublePoint(pElem.evaluate("e0.length"), 0.));
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("2*e0.length+width"),0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("e0.length+0.5*width","2*e0.width"));
    pattern.addElement(pElem);

    pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setVisible(false);
    pElem.setOrigin(pElem.evaluatePoint("-0.5*e0.length", "width"));
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("length"),0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("0","2*e0.width"));
    pattern.addElement(pElem);

    pSet = new PatternSettings();
    pSet.setLength(0.102);
    pSet.setWidth(0.102);
    pSet.setAdjustable(true);
    // The square must be as wide as the plank.
    pSet.setRelativeRule("width==e0.width");

    // This square is mirrored and turned a quarter turn. It fills the width-sized slot left after
    // two plank lengths.
    pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setMirrored(true);
    addSpanShape(pElem, pElem.evaluate("width"), pElem.evaluate("width"));
    pElem.setOrigin(new DoublePoint(pElem.evaluatePoint("2*e0.length", "width")));
    pElem.setRotation(Math.PI/2);
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("2*e0.length+width"), 0.));
    // Half the primary period across and two plank widths up, which offsets alternate rows by half
    // a period.
    pElem.setSecondaryRepeat(pElem.evaluatePoint("0.5*(2*e0.length+width)","2*e0.width"));
    pattern.addElement(pElem);
    
    return pattern;
  }
  
  /**
   * One plank followed by one quarter-turned square, with each row shifted by half a period.
   */
  public final PatternDefinition createLoparkRotatedPattern (String key) {
    PatternDefinition pattern = new PatternDefinition();
    pattern.setKey(key);
    pattern.setBrand("lopark");

    PatternSettings pSet = new PatternSettings();
    pSet.setLength(0.914);
    pSet.setWidth(0.102);
    pSet.setSizeRule("(length==0.490) && (width==0.070)");

    PatternElement pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setOrigin(new DoublePoint(0., 0.));
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("e0.length+width"),0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("0.5*(e0.length+width)","e0.width"));
    pattern.addElement(pElem);

    pSet = new PatternSettings();
    pSet.setLength(0.102);
    pSet.setWidth(0.102);
    pSet.setAdjustable(true);
    pSet.setRelativeRule("width==e0.width");

    pElem = new PatternElement();
    pElem.setSettings(pSet);
    addSpanShape(pElem, pElem.evaluate("width"), pElem.evaluate("width"));
    pElem.setRotation(Math.PI/2);
    pElem.setOrigin(new DoublePoint(pElem.evaluatePoint("e0.length", "width")));
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("e0.length+width"), 0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("0.5*(e0.length+width)","e0.width"));
    pattern.addElement(pElem);
    
    return pattern;
  }
  
  /**
   * Two squares per period, the second turned a quarter turn. The first settings have no size
   * rule.
   */
  public static PatternDefinition createLoparkSquarePattern (String key) {
    PatternDefinition pattern = new PatternDefinition();
    pattern.setKey(key);
    pattern.setBrand("lopark");

    PatternSettings pSet = new PatternSettings();
    pSet.setLength(0.102);
    pSet.setWidth(0.102);
    pSet.setAdjustable(true);

    PatternElement pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setOrigin(new DoublePoint(0., 0.));
    // For the default length 0.102, the horizontal period is 0.204.
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("2*e0.length"),0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("e0.length","e0.width"));
    pattern.addElement(pElem);

    pSet = new PatternSettings();
    pSet.setLength(0.102);
    pSet.setWidth(0.102);
    pSet.setRelativeRule("width==e0.width");
    pSet.setAdjustable(true);

    pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setRotation(Math.PI/2);
    pElem.setOrigin(new DoublePoint(pElem.evaluatePoint("length", "width")));
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("2*length"), 0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("length","width"));
    pattern.addElement(pElem);
    
    return pattern;
  }
  
  /**
   * Two stacked planks share settings, and two turned pieces sit at their end. The second plank is
   * hidden.
   */
  public static PatternDefinition createLoparkTriplePattern (String key) {
    PatternDefinition pattern = new PatternDefinition();
    pattern.setKey(key);
    pattern.setBrand("lopark");

    PatternSettings pSet = new PatternSettings();
    pSet.setLength(0.914);
    pSet.setWidth(0.102);
    pSet.setSizeRule("(length==0.490) && (width==0.070)");

    PatternElement pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setOrigin(new DoublePoint(0., 0.));
    // The repeats use e2.width, which is the width of the first turned piece.
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("e0.length+e2.width"),0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("0.5*(e0.length+e2.width)","2*e0.width"));
    pattern.addElement(pElem);

    pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setVisible(false);
    pElem.setOrigin(new DoublePoint(0., pElem.evaluate("e0.width")));
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("e0.length+e2.width"),0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("0.5*(e0.length+e2.width)","2*e0.width"));
    pattern.addElement(pElem);

    pSet = new PatternSettings();
    pSet.setLength(0.102);
    pSet.setWidth(0.102);
    pSet.setAdjustable(true);
    // The turned piece's length must equal the plank width, so it spans the plank row when turned.
    pSet.setRelativeRule("length==e0.width");
    
    pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setRotation(Math.PI/2);
    pElem.setOrigin(new DoublePoint(pElem.evaluatePoint("e0.length", "width")));
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("e0.length+e2.width"),0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("0.5*(e0.length+e2.width)","2*e0.width"));
    pattern.addElement(pElem);

    pSet = new PatternSettings();
    pSet.setLength(0.102);
    pSet.setWidth(0.102);
    pSet.setAdjustable(true);
    pSet.setRelativeRule("length==e0.width");
    
    pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setRotation(Math.PI/2);
    // Placed two plank widths up, so it covers the second, hidden plank row.
    pElem.setOrigin(pElem.evaluatePoint("e0.length", "2*e0.width"));
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("e0.length+e2.width"),0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("0.5*(e0.length+e2.width)","2*e0.width"));
    pattern.addElement(pElem);
    
    return pattern;
  }


	/*
	 * Builds parquet patterns from PatternElement objects whose positions, sizes and constraints are
	 * written as expressions over element sizes.
	 */

    public static PatternDefinition buildHerringbonePattern(String key) {
        PatternDefinition pattern = new PatternDefinition();
        pattern.setKey(key);
        pattern.setSupplierGroup("objectflor");
        PatternSettings settings = new PatternSettings();
        settings.setConstraintWidth(0.914);
        settings.setConstraintHeight(0.102);
        // Each group joined by || gives one allowed length with the widths allowed for it.
        settings.setPrimaryFormula("(length==0.914 && (width==0.102 || width==0.152)) || (length==01.219 && (width==0.152 || width==0.184 || width==0.203))");
        // first element
        PatternElement element0 = new PatternElement();
        element0.setConstraints(settings);
        element0.setStartPoint(new Vector2d(0, 0));
        // With e0.length 0.914 and e1.length 0.102 the end point lies at x 1.016 and the control
        // point at (0.508, 0.204).
        element0.setEndPoint(new Vector2d(element0.parseValue("e0.length+e1.length"), 0));
        element0.setControlPoint(element0.parsePoint("0.5*(e0.length+e1.length)", "2*e0.width"));
        pattern.addElement(element0);
        PatternSettings squareSettings = new PatternSettings();
        squareSettings.setConstraintWidth(0.102);
        squareSettings.setConstraintHeight(0.102);
        squareSettings.setKeepAspect(true);
        // Keeps the square element's width equal to the first board's width.
        squareSettings.setSecondaryFormula("width==e0.width");
        // second element
        PatternElement element1 = new PatternElement();
        element1.setConstraints(squareSettings);
        element1.setStartPoint(new Vector2d(element1.parseValue("e0.length"), 0));
        element1.setEndPoint(new Vector2d(element1.parseValue("e0.length+e1.length"), 0));
        element1.setControlPoint(element1.parsePoint("0.5*(e0.length+e1.length)", "2*e0.width"));
        pattern.addElement(element1);
        // third element
        PatternElement element2 = new PatternElement();
        element2.setConstraints(settings);
        element2.setVisible(false);
        // Starts half a board length to the left and one width up; with length 0.914 and width
        // 0.102 that is (-0.457, 0.102).
        element2.setStartPoint(element2.parsePoint("-0.5*e0.length", "width"));
        element2.setEndPoint(new Vector2d(element2.parseValue("length"), 0));
        element2.setControlPoint(element2.parsePoint("0.5*e0.length","2*e0.width"));
        pattern.addElement(element2);
        return pattern;
    }

    public final PatternDefinition buildStripPattern(String key) {
        PatternDefinition pattern = new PatternDefinition();
        pattern.setKey(key);
        pattern.setSupplierGroup("objectflor");
        PatternSettings settings = new PatternSettings();
        settings.setConstraintWidth(0.305);
        settings.setConstraintHeight(0.305);
        settings.setPrimaryFormula("(width==0.305 && (length==0.610 || length==0.914))|| (width==0.457 && length==0.914)");
        // first element
        PatternElement element0 = new PatternElement();
        element0.setConstraints(settings);
        element0.setStartPoint(new Vector2d(0, 0));
        // The end point leaves room for the locked 0.102 strip of element1; with e0.length 0.610
        // it is at x 0.712 and the control point at (0.356, e0.width).
        element0.setEndPoint(new Vector2d(element0.parseValue("e0.length+0.102"), 0));
        element0.setControlPoint(element0.parsePoint("0.5*(e0.length+0.102)", "e0.width"));
        pattern.addElement(element0);
        settings = new PatternSettings();
        settings.setConstraintWidth(0.102);
        settings.setConstraintHeight(0.305);
        // Accepts widths from 0.152 to 0.457 with a length of one or two widths, e.g. 0.305 by
        // 0.305 or 0.305 by 0.610.
        settings.setPrimaryFormula("width>=0.152 && width<=0.457 && (length==width || length==2*width)");
        settings.setSecondaryFormula("width==e0.width");
        // second element
        PatternElement element1 = new PatternElement();
        element1.setConstraints(settings);
        // The strip length is fixed at 0.102, matching the gap left after element0, while its
        // other extent follows the element's own width.
        addStripShape(element1,"0.102");
        element1.setLocked(true);
        element1.setStartPoint(new Vector2d(element1.parseValue("e0.length"), 0));
        element1.setEndPoint(new Vector2d(element1.parseValue("e0.length+0.102"), 0));
        element1.setControlPoint(element1.parsePoint("0.5*(e0.length+0.102)", "e0.width"));
        pattern.addElement(element1);
        return pattern;
    }

    /**
     * Builds a rectangle from (0,0) with extent len along x and the element's width along y,
     * corners listed as (0,0), (0,w), (len,w), (len,0).
     */
    private static void addStripShape(PatternElement element,String len) {
        double[] dx = new double[]{0, 0, element.parseValue(len), element.parseValue(len)};
        double[] dy = new double[]{0, element.parseValue("width"),
                element.parseValue("width"), 0};
        PolygonShape shape = new PolygonShape();
        shape.setCoordinates(dx, dy);
        element.setShape(shape);
    }

    /**
     * Converts the numbers to expression strings and delegates to addRectShape.
     */
    private static void addSpanShape(PatternElement element,double len,double wid) {
        addRectShape(element, String.valueOf(len), String.valueOf(wid));
    }

    // the first expression gives the extent along y, the second along x
    private static void addRectShape(PatternElement element,String len,String wid) {
        double[] dx = new double[]{0, 0, element.parseValue(wid), element.parseValue(wid)};
        double[] dy = new double[]{0, element.parseValue(len),
                element.parseValue(len), 0};
        PolygonShape shape = new PolygonShape();
        shape.setCoordinates(dx, dy);
        element.setShape(shape);
    }

    /**
     * Vertex order is the argument order; each point's x and y go to the same index of the
     * parallel arrays.
     */
    private static void addTriangleShape(PatternElement element, Vector2d point1,
                                         Vector2d point2, Vector2d point3) {
        double[] dx = new double[]{point1.x, point2.x, point3.x};
        double[] dy = new double[]{point1.y, point2.y, point3.y};
        PolygonShape shape = new PolygonShape();
        shape.setCoordinates(dx, dy);
        element.setShape(shape);
    }

    private static void addQuadShape(PatternElement element, Vector2d point1,
                                     Vector2d point2, Vector2d point3, Vector2d point4) {
        double[] dx = new double[]{point1.x, point2.x, point3.x, point4.x};
        double[] dy = new double[]{point1.y, point2.y, point3.y, point4.y};
        PolygonShape shape = new PolygonShape();
        shape.setCoordinates(dx, dy);
        element.setShape(shape);
    }

    private static void addPentagonShape(PatternElement element, Vector2d point1,
                                         Vector2d point2, Vector2d point3, Vector2d point4, Vector2d point5) {
        double[] dx = new double[]{point1.x, point2.x, point3.x, point4.x, point5.x};
        double[] dy = new double[]{point1.y, point2.y, point3.y, point4.y, point5.y};
        PolygonShape shape = new PolygonShape();
        shape.setCoordinates(dx, dy);
        element.setShape(shape);
    }

    private static void addHexagonShape(PatternElement element, Vector2d point1,
                                        Vector2d point2, Vector2d point3, Vector2d point4, Vector2d point5,
                                        Vector2d point6) {
        double[] dx = new double[]{point1.x, point2.x, point3.x, point4.x, point5.x,
                point6.x};
        double[] dy = new double[]{point1.y, point2.y, point3.y, point4.y, point5.y,
                point6.y};
        PolygonShape shape = new PolygonShape();
        shape.setCoordinates(dx, dy);
        element.setShape(shape);
    }

    /**
     * Outline through the given points, in order.
     */
    private static void addShape(PatternElement element, Vector2d... points) {
        double[] dx = new double[points.length];
        double[] dy = new double[points.length];
        for (int i = 0; i < points.length; i++) {
            dx[i] = points[i].x;
            dy[i] = points[i].y;
        }
        PolygonShape shape = new PolygonShape();
        shape.setCoordinates(dx, dy);
        element.setShape(shape);
    }

    /**
     * A strip len thick (along y) and wid long (along x), as addSpanShape.
     */
    private static void applySpan(PatternElement element, double len, double wid) {
        addSpanShape(element, len, wid);
    }

    public final PatternDefinition buildDoubleHerringbonePattern(String key) {
        PatternDefinition pattern = new PatternDefinition();
        pattern.setKey(key);
        pattern.setSupplierGroup("objectflor");
        PatternSettings settings = new PatternSettings();
        settings.setConstraintWidth(0.914);
        settings.setConstraintHeight(0.102);
        settings.setPrimaryFormula("(length==0.914 && (width==0.102 || width==0.152)) || (length==01.219 && width==0.152)");
        // first element
        PatternElement element0 = new PatternElement();
        element0.setConstraints(settings);
        element0.setStartPoint(new Vector2d(0, 0));
        element0.setEndPoint(new Vector2d(element0.parseValue("e0.length+e2.width"), 0));
        element0.setControlPoint(element0.parsePoint("0.5*(e0.length+e2.width)","2*e0.width"));
        pattern.addElement(element0);

        // second element
        PatternElement element1 = new PatternElement();
        element1.setConstraints(settings);
        element1.setVisible(false);
        element1.setStartPoint(new Vector2d(0, element1.parseValue("e0.width")));
        element1.setEndPoint(new Vector2d(element1.parseValue("e0.length+e2.width"), 0));
        element1.setControlPoint(element1.parsePoint("0.5*(e0.length+e2.width)", "2*e0.width"));
        pattern.addElement(element1);
        // third element
        settings = new PatternSettings();
        settings.setConstraintWidth(0.914);
        settings.setConstraintHeight(0.102);
        // Ties the strip's length and width to those of the first board.
        settings.setSecondaryFormula("length==e0.length && width==e0.width");
        PatternElement element2 = new PatternElement();
        element2.setConstraints(settings);
        // The strip spans 2*e0.width, the height of element0 at y 0 plus element1 stacked at y
        // e0.width; with width 0.102 that is 0.204.
        addStripShape(element2,"2*e0.width");
        // Rotation is in radians; 3/2 pi turns the strip by 270 degrees so it stands across the
        // ends of the stacked boards.
        element2.setRotation(Math.PI * 3 / 2);
        element2.setLocked(true);
        element2.setStartPoint(new Vector2d(element2.parseValue("e0.length+width"), 0));
        element2.setEndPoint(new Vector2d(element2.parseValue("e0.length+e2.width"), 0));
        element2.setControlPoint(element2.parsePoint("0.5*(e0.length+e2.width)", "2*e0.width"));
        pattern.addElement(element2);

        return pattern;
    }

    public final PatternDefinition buildTrippleHerringbonePattern(String key) {
        PatternDefinition pattern = new PatternDefinition();
        pattern.setKey(key);
        pattern.setSupplierGroup("objectflor");
        PatternSettings settings = new PatternSettings();
        settings.setConstraintWidth(0.914);
        settings.setConstraintHeight(0.102);
        settings.setPrimaryFormula("length==0.914 && (width==0.102 || width==0.152)");
        // first element
        PatternElement element0 = new PatternElement();
        element0.setConstraints(settings);
        element0.setStartPoint(new Vector2d(0, 0));
        element0.setEndPoint(new Vector2d(element0.parseValue("e0.length+e3.width"), 0));
        element0.setControlPoint(element0.parsePoint("0.5*(e0.length+e3.width)", "3*e0.width"));
        pattern.addElement(element0);

        // second element
        PatternElement element1 = new PatternElement();
        element1.setConstraints(settings);
        element1.setVisible(false);
        element1.setStartPoint(new Vector2d(0, element1.parseValue("e0.width")));
        element1.setEndPoint(new Vector2d(element1.parseValue("e0.length+e3.width"), 0));
        element1.setControlPoint(element1.parsePoint("0.5*(e0.length+e3.width)", "3*e0.width"));
        pattern.addElement(element1);
        // third element
        PatternElement element2 = new PatternElement();
        element2.setConstraints(settings);
        element2.setVisible(false);
        element2.setStartPoint(new Vector2d(0, element2.parseValue("e0.width+e1.width")));
        element2.setEndPoint(new Vector2d(element2.parseValue("e0.length+e3.width"), 0));
        element2.setControlPoint(element2.parsePoint("0.5*(e0.length+e3.width)", "3*e0.width"));
        pattern.addElement(element2);
        // fourth element
        settings = new PatternSettings();
        settings.setConstraintWidth(0.914);
        settings.setConstraintHeight(0.102);
        settings.setSecondaryFormula("length==e0.length && width==e0.width");
        PatternElement element3 = new PatternElement();
        element3.setConstraints(settings);
        // The strip spans 3*e0.width, the height of the three stacked boards starting at y 0,
        // e0.width and e0.width+e1.width; with width 0.102 that is 0.306.
        addStripShape(element3,"3*e0.width");
        element3.setRotation(Math.PI * 3 / 2);
        element3.setLocked(true);
        element3.setStartPoint(new Vector2d(element3.parseValue("e0.length+width"), 0));
        element3.setEndPoint(new Vector2d(element3.parseValue("e0.length+e3.width"), 0));
        element3.setControlPoint(element3.parsePoint("0.5*(e0.length+e3.width)", "3*e0.width"));
        pattern.addElement(element3);
        return pattern;
    }

    public final PatternDefinition buildLadderPattern(String key) {
        PatternDefinition pattern = new PatternDefinition();
        pattern.setKey(key);
        pattern.setSupplierGroup("objectflor");
        PatternSettings settings = new PatternSettings();
        settings.setConstraintWidth(0.305);
        settings.setConstraintHeight(0.305);
        settings.setKeepAspect(true);
        settings.setPrimaryFormula("length==0.305 || width==0.457 || width==0.610");
        // first element
        PatternElement element0 = new PatternElement();
        element0.setConstraints(settings);
        element0.setStartPoint(new Vector2d(0, 0));
        element0.setEndPoint(new Vector2d(element0.parseValue("length+e1.width"), 0));
        element0.setControlPoint(new Vector2d(0, element0.parseValue("width+e2.width")));
        pattern.addElement(element0);
        // second element
        settings = new PatternSettings();
        settings.setConstraintWidth(0.914);
        settings.setConstraintHeight(0.102);
        settings.setPrimaryFormula("(length==0.914 && (width==0.102 || width==0.152)) || (length==01.219 && (width==0.152 || width==0.184 || width==0.203))");
        PatternElement element1 = new PatternElement();
        // Elements 1 and 2 share one settings object, so a change to it applies to both.
        element1.setConstraints(settings);
        addTopShape(element1);
        // A quarter turn clockwise in radians; element2 gets the same top shape unrotated.
        element1.setRotation(-0.5 * Math.PI);
        element1.setLocked(true);
        element1.setStartPoint(element1.parsePoint("e0.length+width","-2*e0.width-2*width"));
        // With e0.length 0.305 and e1.width 0.102 this repeat is 0.814 along x, twice the square
        // plus one board.
        element1.setEndPoint(new Vector2d(element1.parseValue("2*e0.length+2*e1.width"), 0));
        element1.setControlPoint(element1.parsePoint("e0.length+e1.width","e0.width+e2.width"));
        pattern.addElement(element1);
        // third element
        PatternElement element2 = new PatternElement();
        element2.setConstraints(settings);
        addTopShape(element2);
        element2.setLocked(true);
        element2.setStartPoint(new Vector2d(0, element2.parseValue("-width")));
        element2.setEndPoint(new Vector2d(element2.parseValue("2*e0.length+2*e1.width"), 0));
        element2.setControlPoint(element2.parsePoint("e0.length+e1.width","e0.width+e2.width"));
        pattern.addElement(element2);

        return pattern;
    }

    /**
     * Same corner order as addStripShape: extent along x is the len expression, along y the
     * element's width.
     */
    private static void addTopShape(PatternElement element) {
        // The bar spans two square lengths plus its own width; with e0.length 0.305 and width
        // 0.102 it is 0.712 long.
        String len = "2*e0.length+width";
        double[] dx = new double[]{0, 0, element.parseValue(len), element.parseValue(len)};
        double[] dy = new double[]{0, element.parseValue("width"),
                element.parseValue("width"), 0};
        PolygonShape shape = new PolygonShape();
        shape.setCoordinates(dx, dy);
        element.setShape(shape);
    }

    public final PatternDefinition buildIrregularPattern(String key) {
        PatternDefinition pattern = new PatternDefinition();
        pattern.setKey(key);
        pattern.setSupplierGroup("objectflor");
        PatternSettings settings = new PatternSettings();
        settings.setConstraintWidth(0.457);
        settings.setConstraintHeight(0.457);
        settings.setKeepAspect(true);
        settings.setPrimaryFormula("length==0.305 || width==0.457 || width==0.610");

        PatternElement element0 = new PatternElement();
        element0.setConstraints(settings);
        // Element0 is a square whose side is half the difference of e1's length and width; with e1
        // at 0.914 by 0.102 the side is 0.406, while the repeat step below is 0.5*(0.914+0.102) =
        // 0.508.
        double[] dx = new double[]{0, 0, element0
                .parseValue("0.5*(e1.length-e1.width)"),
                element0.parseValue("0.5*(e1.length-e1.width)")};
        double[] dy = new double[]{0, element0
                .parseValue("0.5*(e1.length-e1.width)"), element0
                .parseValue("0.5*(e1.length-e1.width)"), 0};
        PolygonShape shape = new PolygonShape();
        shape.setCoordinates(dx, dy);
        element0.setShape(shape);

        element0.setLocked(true);
        element0.setStartPoint(new Vector2d(0, 0));
        element0.setEndPoint(new Vector2d(element0
                .parseValue("0.5*(e1.length+e1.width)"), 0));
        element0.setControlPoint(new Vector2d(0, element0.parseValue("0.5*(e1.length+e1.width)")));
        pattern.addElement(element0);

        settings = new PatternSettings();
        settings.setConstraintWidth(0.914);
        settings.setConstraintHeight(0.102);
        settings.setPrimaryFormula("(length==0.914 && (width==0.102 || width==0.152)) || (length==01.219 && (width==0.152 || width==0.184 || width==0.203))");
        PatternElement element1 = new PatternElement();
        element1.setConstraints(settings);
        // Element1 is turned by a quarter turn in radians; element2 shares its settings but stays
        // unrotated.
        element1.setRotation(-0.5 * Math.PI);
        element1.setStartPoint(element1.parsePoint("0.5*(length+width)","-length-width"));
        element1.setEndPoint(new Vector2d(element1.parseValue("e1.length+e1.width"), 0));
        element1.setControlPoint(element1.parsePoint("0.5*(e1.length+e1.width)","0.5*(e1.length+e1.width)"));
        pattern.addElement(element1);


        PatternElement element2 = new PatternElement();
        element2.setConstraints(settings);
        element2.setStartPoint(new Vector2d(0, element2.parseValue("-width")));
        element2.setEndPoint(new Vector2d(element2.parseValue("e1.length+e1.width"), 0));
        element2.setControlPoint(element2.parsePoint("0.5*(e1.length+e1.width)","0.5*(e1.length+e1.width)"));
        pattern.addElement(element2);

        return pattern;
    }

    public final PatternDefinition buildRegularThirdsPattern(String key) {
        PatternDefinition pattern = new PatternDefinition();
        pattern.setKey(key);
        pattern.setSupplierGroup("objectflor");

        PatternSettings settings = new PatternSettings();
        settings.setConstraintWidth(0.305);
        settings.setConstraintHeight(0.305);
        settings.setKeepAspect(true);
        settings.setPrimaryFormula("length==0.305 || length==0.457  || width==0.610");
        // first element
        PatternElement element0 = new PatternElement();
        element0.setConstraints(settings);
        // Elements 0, 3, 4 and 5 form a two by two grid of squares offset by e2.width/3, each a
        // further length along x or y; with length and e2.width both 0.305 the grid starts at
        // 0.102 and repeats every 0.712.
        element0.setStartPoint(element0.parsePoint("e2.width/3","e2.width/3"));
        element0.setEndPoint(new Vector2d(element0.parseValue("2*length+e2.width/3"), 0));
        element0.setControlPoint(new Vector2d(0, element0.parseValue("2*length+e2.width/3")));
        pattern.addElement(element0);

        PatternElement element1 = new PatternElement();
        PatternSettings sideSettings = new PatternSettings();
        sideSettings.setConstraintWidth(0.914);
        sideSettings.setConstraintHeight(0.102);
        sideSettings.setPrimaryFormula("(length==0.914 && (width==0.102 || width==0.152)) || (length==01.219 && (width==0.152 || width==0.184 || width==0.203))");
        // The tolerance admits a width whose triple is within 0.002 of e0.width, since the listed
        // widths are not exact thirds: with e0.width 0.305, width 0.102 passes because 3*0.102 is
        // 0.306.
        sideSettings.setSecondaryFormula("abs(width*3-e0.width)<=0.002");
        element1.setConstraints(sideSettings);
        addSideShape(element1);
        element1.setLocked(true);
        element1.setStartPoint(new Vector2d(element1.parseValue("e2.width/3"), 0));
        element1.setEndPoint(new Vector2d(element1.parseValue("2*e0.length+e2.width/3"), 0));
        element1.setControlPoint(new Vector2d(0, element1.parseValue("2*e0.length+e2.width/3")));
        pattern.addElement(element1);

        PatternElement element2 = new PatternElement();
        element2.setConstraints(settings);
        element2.setVisible(false);
        // The leading spaces in the expressions are passed through as they stand; both extents are
        // e0.width/3, so this invisible element is a square, e.g. about 0.102 for e0.width 0.305.
        addRectShape(element2," e0.width/3", " e0.width/3");
        element2.setStartPoint(new Vector2d(0, 0));
        element2.setEndPoint(new Vector2d(element2.parseValue("2*e0.length+e2.width/3"), 0));
        element2.setControlPoint(new Vector2d(0, element2.parseValue("2*e0.length+e2.width/3")));
        pattern.addElement(element2);

        PatternElement element3 = new PatternElement();
        element3.setConstraints(settings);
        element3.setVisible(false);
        element3.setStartPoint(element3.parsePoint("e2.width/3+length","e2.width/3"));
        element3.setEndPoint(new Vector2d(element3.parseValue("2*length+e2.width/3"), 0));
        element3.setControlPoint(new Vector2d(0, element3.parseValue("2*length+e2.width/3")));
        pattern.addElement(element3);

        PatternElement element4 = new PatternElement();
        element4.setConstraints(settings);
        element4.setVisible(false);
        element4.setStartPoint(element4.parsePoint("e2.width/3","e2.width/3+length"));
        element4.setEndPoint(new Vector2d(element4.parseValue("2*length+e2.width/3"), 0));
        element4.setControlPoint(new Vector2d(0, element4.parseValue("2*length+e2.width/3")));
        pattern.addElement(element4);

        PatternElement element5 = new PatternElement();
        element5.setConstraints(settings);
        element5.setVisible(false);
        element5.setStartPoint(element5.parsePoint("e2.width/3+length","e2.width/3+length"));
        element5.setEndPoint(new Vector2d(element5.parseValue("2*length+e2.width/3"), 0));
        element5.setControlPoint(new Vector2d(0, element5.parseValue("2*length+e2.width/3")));
        pattern.addElement(element5);

        PatternElement element6 = new PatternElement();
        element6.setConstraints(sideSettings);
        element6.setVisible(false);
        addSideShape(element6);
        element6.setLocked(true);
        // The same side bar as element1, turned by 90 degrees in radians so it runs along y.
        element6.setRotation(0.5 * Math.PI);
        element6.setStartPoint(new Vector2d(0, 0));
        element6.setEndPoint(new Vector2d(element6.parseValue("2*e0.length+e2.width/3"), 0));
        element6.setControlPoint(new Vector2d(0, element6.parseValue("2*e0.length+e2.width/3")));
        pattern.addElement(element6);

        return pattern;
    }

    /**
     * A bar two square lengths long along x and the element's width along y, e.g. 0.610 for
     * e0.length 0.305.
     */
    private static void addSideShape(PatternElement element) {
        String len = "2*e0.length";
        double[] dx = new double[]{0, 0, element.parseValue(len), element.parseValue(len)};
        double[] dy = new double[]{0, element.parseValue("width"),
                element.parseValue("width"), 0};
        PolygonShape shape = new PolygonShape();
        shape.setCoordinates(dx, dy);
        element.setShape(shape);
    }

    public final PatternDefinition buildBoxedPattern(String key) {
        PatternDefinition pattern = new PatternDefinition();
        pattern.setKey(key);
        pattern.setSupplierGroup("objectflor");
        PatternSettings settings = new PatternSettings();
        settings.setConstraintWidth(0.305);
        settings.setConstraintHeight(0.305);
        settings.setKeepAspect(true);
        settings.setPrimaryFormula("length==0.305 || length==0.457 || length ==0.610");
        // first element
        PatternElement element0 = new PatternElement();
        element0.setConstraints(settings);
        // The square is offset by e2.length on both axes so the edge board and the small corner
        // square fit before it.
        element0.setStartPoint(element0.parsePoint("e2.length","e2.length"));
        element0.setEndPoint(new Vector2d(element0.parseValue("length+e2.length"), 0));
        element0.setControlPoint(new Vector2d(0, element0.parseValue("length+e2.length")));
        pattern.addElement(element0);

        // second element
        PatternSettings edgeSettings = new PatternSettings();
        edgeSettings.setConstraintWidth(0.914);
        edgeSettings.setConstraintHeight(0.102);
        edgeSettings.setPrimaryFormula("(length==0.914 && (width==0.102 || width==0.152)) || (length==01.219 && (width==0.152 || width==0.184 || width==0.203))");
        PatternElement element1 = new PatternElement();
        element1.setConstraints(edgeSettings);
        addEdgeShape(element1);
        element1.setLocked(true);
        // Element1 starts at x e2.length and has the e0.length extent from addEdgeShape, so it
        // ends where the repeat step e0.length+e2.length ends.
        element1.setStartPoint(new Vector2d(element1.parseValue("e2.length"), 0));
        element1.setEndPoint(new Vector2d(element1.parseValue("e0.length+e2.length"), 0));
        element1.setControlPoint(new Vector2d(0, element1.parseValue("e0.length+e2.length")));
        pattern.addElement(element1);

        // third element
        settings = new PatternSettings();
        settings.setConstraintWidth(0.102);
        settings.setConstraintHeight(0.102);
        settings.setKeepAspect(true);
        settings.setPrimaryFormula("length==0.102 || length==0.152 || width==0.184 || width==0.203");
        // The small corner square takes the edge board's width, so its size follows element1.
        settings.setSecondaryFormula("width==e1.width");
        PatternElement element2 = new PatternElement();
        element2.setConstraints(settings);
        element2.setStartPoint(new Vector2d(0, 0));
        element2.setEndPoint(new Vector2d(element2.parseValue("e0.length+e2.length"), 0));
        element2.setControlPoint(new Vector2d(0, element2.parseValue("e0.length+e2.length")));
        pattern.addElement(element2);

        PatternElement element3 = new PatternElement();
        element3.setConstraints(edgeSettings);
        element3.setVisible(false);
        addEdgeShape(element3);
        element3.setLocked(true);
        // A second edge board turned by 90 degrees in radians to run along y.
        element3.setRotation(0.5 * Math.PI);
        element3.setStartPoint(new Vector2d(0, 0));
        element3.setEndPoint(new Vector2d(element3.parseValue("e0.length+e2.length"), 0));
        element3.setControlPoint(new Vector2d(0, element3.parseValue("e0.length+e2.length")));
        pattern.addElement(element3);

        return pattern;
    }

    /**
     * The edge board's x extent is the square's length, so it lines the full side of element0.
     */
    private static void addEdgeShape(PatternElement element) {
        double[] dx = new double[]{0, 0, element.parseValue("e0.length"),
                element.parseValue("e0.length")};
        double[] dy = new double[]{0, element.parseValue("width"),
                element.parseValue("width"), 0};
        PolygonShape shape = new PolygonShape();
        shape.setCoordinates(dx, dy);
        element.setShape(shape);
    }


	/*
	 * Each method builds a new PatternDefinition with the given key and the same preview name, adding elements
	 * in order. Later expressions refer to the first element as e0.
	 */

    /**
     * Create patterns
     */

    public static PatternDefinition createSquareOrDoublePattern(String key) {
        
        // Define the pattern
        // Consists of two elements
        PatternDefinition pattern = new PatternDefinition();
        PatternElement element;
        PatternSettings constraints;
        final double sqrt2 = (double) Math.sqrt(2.);
        
        pattern.setKey(key);             
        pattern.setSupplierGroup("objectflor");
        
        // Element 1
        constraints = new PatternSettings();
        constraints.setBarLength(0.305);
        constraints.setBarWidth(0.305);
        // Width may go down to 0.152 here, below the 0.305 minimum of the other square patterns.
        // Length must equal the width or be exactly twice it.
        constraints.setPrimaryFormula("width>=0.152 && width<=0.610 && "
                + "(length==width || length==2*width)");        
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setEndPoint(new DoublePoint(element.parseValue("length"), 0.0));
        element.setControlPoint(new DoublePoint(0.0, element.parseValue("width")));
        pattern.addElement(element);
        
        // Element 2, rotated by 45 degrees
        constraints = new PatternSettings();
        constraints.setBarLength(0.102);
        constraints.setBarWidth(0.102);
        constraints.setKeepAspect(true);
        // 0.5*sqrt2 is joined into the formula as decimal text, so it reads
        // "length*0.7071067811865476<0.5*e0.length". For a square of side length turned 45
        // degrees, length*0.7071 is half its diagonal, so the diagonal must stay shorter than
        // element 1's length and width. Example: length 0.102 gives 0.0721, under 0.5*0.305 =
        // 0.1525.
        constraints.setSecondaryFormula("length*"+0.5*sqrt2+"<0.5*e0.length &&"
                + "length*"+0.5*sqrt2+"<0.5*e0.width");
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setRotation(Math.PI/4.0);
        // The start is shifted left by that same half-diagonal, e.g. -0.0721 for length 0.102.
        element.setStartPoint(new DoublePoint(element.parseValue(
                "-length*0.5*sqrt(2)"), 0.0));
        // The end and control points equal element 1's length and width, so the turned element
        // follows element 1's spacing, not its own size.
        element.setEndPoint(
                new DoublePoint(element.parseValue("e0.length"), 0.0));
        element.setControlPoint(
                new DoublePoint(0.0, element.parseValue("e0.width")));
        pattern.addElement(element);               
        
        return pattern;
    }

    /**
     * Like createSimpleDoublePattern, plus a third, hidden copy of the turned element offset by
     * element 1's size.
     */
    public static PatternDefinition createDoubleWidthPattern(String key) {
        
        // Define the pattern
        // Contains three elements
        PatternDefinition pattern = new PatternDefinition();
        PatternElement element;
        PatternSettings constraints;
        final double sqrt2 = (double) Math.sqrt(2.);
        
        pattern.setKey(key);
        pattern.setSupplierGroup("objectflor");
        
        // Element 1
        constraints = new PatternSettings();
        constraints.setBarLength(0.305);
        constraints.setBarWidth(0.305);
        constraints.setPrimaryFormula("width>=0.305 && width<=0.610 && "
                + "(length==width || length==2*width)");        
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setEndPoint(new DoublePoint(element.parseValue("length"), 0.0));
        element.setControlPoint(new DoublePoint(0.0, element.parseValue("width")));
        pattern.addElement(element);
        
        // Element 2
        constraints = new PatternSettings();
        constraints.setBarLength(0.102);
        constraints.setBarWidth(0.102);
        constraints.setKeepAspect(true);
        constraints.setSecondaryFormula("length*"+0.5*sqrt2+"<0.5*e0.length &&"
                + "length*"+0.5*sqrt2+"<0.5*e0.width");
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setRotation(Math.PI/4.0);
        element.setStartPoint(new DoublePoint(element.parseValue(
                "-length*0.5*sqrt(2)"), 0.0));
        // The doubled end and control points leave room for hidden element 3, which sits offset by
        // e0's size.
        element.setEndPoint(
                new DoublePoint(element.parseValue("2*e0.length"), 0.0));
        element.setControlPoint(
                new DoublePoint(0.0, element.parseValue("2*e0.width")));
        pattern.addElement(element);
        
        // Element 3
        element = new PatternElement();     
        // Reuses element 2's constraints object, so both turned elements obey the same scales and
        // formula.
        element.setConstraints(constraints);  
        element.setVisible(false);
        element.setRotation(Math.PI/4.0);
        // This is element 2's start moved by (e0.length, e0.width). With e0 0.305 square and
        // length 0.102, element 2 starts at x = -0.0721 and this one at (0.2329, 0.305).
        element.setStartPoint(element.parsePoint(
                "e0.length-length*0.5*sqrt(2)", "e0.width"));
        element.setEndPoint(
                new DoublePoint(element.parseValue("2*e0.length"), 0.0));
        element.setControlPoint(
                new DoublePoint(0.0, element.parseValue("2*e0.width")));
        pattern.addElement(element);
         
        return pattern;
    }
    
    /**
     * Same two elements as createSquareOrDoublePattern, except width starts at 0.305 and the
     * turned element's end and control points are doubled.
     */
    public static PatternDefinition createSimpleDoublePattern(String key) {
        
        // Define the pattern
        // Consists of two elements
        PatternDefinition pattern = new PatternDefinition();
        PatternElement element;
        PatternSettings constraints;
        final double sqrt2 = (double) Math.sqrt(2.);
        
        pattern.setKey(key);             
        pattern.setSupplierGroup("objectflor");
        
        // Element 1
        constraints = new PatternSettings();
        constraints.setBarLength(0.305);
        constraints.setBarWidth(0.305);
        constraints.setPrimaryFormula("width>=0.305 && width<=0.610 && "
                + "(length==width || length==2*width)");        
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setEndPoint(new DoublePoint(element.parseValue("length"), 0.0));
        element.setControlPoint(new DoublePoint(0.0, element.parseValue("width")));
        pattern.addElement(element);
        
        // Element 2     
        constraints = new PatternSettings();
        constraints.setBarLength(0.102);
        constraints.setBarWidth(0.102);
        constraints.setKeepAspect(true);
        constraints.setSecondaryFormula("length*"+0.5*sqrt2+"<0.5*e0.length &&"
                + "length*"+0.5*sqrt2+"<0.5*e0.width");
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setRotation(Math.PI/4.0);
        element.setStartPoint(new DoublePoint(element.parseValue(
                "-length*0.5*sqrt(2)"), 0.0));
        element.setEndPoint(
                new DoublePoint(element.parseValue("2*e0.length"), 0.0));
        element.setControlPoint(
                new DoublePoint(0.0, element.parseValue("2*e0.width")));
        pattern.addElement(element);
               
        return pattern;
    }

    public static PatternDefinition createLongPattern(String key) {
        
        // Define the pattern
        // Consists of two elements
        PatternDefinition pattern = new PatternDefinition();
        PatternElement element;
        PatternSettings constraints;
        
        pattern.setKey(key);
        pattern.setSupplierGroup("objectflor");
        
        // Element 1
        constraints = new PatternSettings();
        constraints.setBarLength(0.305);
        constraints.setBarWidth(0.305);
        // Element 1 is limited only by a minimum length; width is constrained only by keep-aspect.
        constraints.setKeepAspect(true);
        constraints.setPrimaryFormula("length>=0.305");
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setEndPoint(new DoublePoint(element.parseValue("length"), 0.0));
        element.setControlPoint(new DoublePoint(0.0, element.parseValue("width")));
        pattern.addElement(element);
        
        // Element 2
        constraints = new PatternSettings();
        constraints.setBarLength(0.152);
        constraints.setBarWidth(0.152);
        constraints.setKeepAspect(true);
        // This is a tolerance check, not equality: 2*width must be within 0.05 of e0.width.
        // Example: e0.width 0.305 allows widths strictly between 0.1275 and 0.1775, and the 0.152
        // scale gives 2*0.152 = 0.304.
        constraints.setSecondaryFormula("abs(2*width-e0.width)<0.05");
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setRotation(Math.PI/4.0);
        element.setStartPoint(new DoublePoint(element.parseValue(
                "-length*0.5*sqrt(2)"), 0.0));
        element.setEndPoint(
                new DoublePoint(element.parseValue("e0.length"), 0.0));
        element.setControlPoint(
                new DoublePoint(0.0, element.parseValue("e0.width")));
        pattern.addElement(element);

        return pattern;
    }

    /**
     * Two locked elements share one constraints object and the notched outline from
     * applyOctagonPath; the second is offset against the first.
     */
    public final PatternDefinition createSplitPattern(String key) {
        
        // Define the pattern
        // Contains two elements
        PatternDefinition pattern = new PatternDefinition();
        PatternElement element;
        PatternSettings constraints;
        
        pattern.setKey(key);
        pattern.setSupplierGroup("objectflor");
        pattern.setIntersect(false);
        
        // Element 1
        constraints = new PatternSettings();
        constraints.setBarLength(0.305);
        constraints.setBarWidth(0.305);
        // length==width together with keep-aspect limits both elements, which share these
        // constraints, to squares from 0.305 to 0.610.
        constraints.setPrimaryFormula("width>=0.305 && width<=0.610 && "
                + "length==width");  
        constraints.setKeepAspect(true);
        element = new PatternElement();     
        element.setConstraints(constraints);  
        
        // Outline the element as a polygon
        applyOctagonPath(element);   
        element.setLocked(true);
        element.setStartPoint(new DoublePoint(0.0, 0.0));
        // Forward reference to e1, the second element, which is added after this one. With both
        // elements 0.305 square, the end x is 0.305 + 0.75*0.305 = 0.53375.
        element.setEndPoint(new DoublePoint(element.parseValue(
                "length+0.75*e1.length"), 0.0));
        // The control point is shifted a quarter length sideways, e.g. (0.07625, 0.305) for a
        // 0.305 square.
        element.setControlPoint(
                element.parsePoint("0.25*length", "width"));        
        pattern.addElement(element);
                
        // Element 2
        element = new PatternElement();     
        element.setConstraints(constraints);  
        
        // Outline the element as a polygon
        applyOctagonPath(element);   
        element.setLocked(true);
        // With e0 0.305 square, the start is (0.22875, -0.1525): three quarters along element 1
        // and half a width down.
        element.setStartPoint(
                element.parsePoint("0.75*e0.length", "-width/2"));
        element.setEndPoint(new DoublePoint(element.parseValue(
                "0.75*e0.length+length"), 0.0));
        element.setControlPoint(
                element.parsePoint("0.25*length", "width"));        
        pattern.addElement(element);
        
        return pattern;
    }
    
    /**
     * Sets an eight-vertex outline: a length by width rectangle with a quarter-by-quarter notch
     * cut from its top-left and bottom-right corners. The corners are evaluated once here through
     * parseValue, so the arrays hold plain numbers.
     */
    private static void applyOctagonPath(PatternElement element) {
        
        // x and y list the same vertices in the same order and must both keep eight entries. The
        // path goes up the left edge, steps in at the notch, crosses the top, comes down the right
        // edge, steps in at the second notch and returns to the origin. For a 0.305 square each
        // notch is 0.07625 on a side.
        final double[] x = {
            0.0,                                // origo   
            0.0,
            element.parseValue("0.25*length"),
            element.parseValue("0.25*length"),
            element.parseValue("length"),
            element.parseValue("length"),
            element.parseValue("0.75*length"),
            element.parseValue("0.75*length")};
        
         final double[] y = {
            0.0,                                // origo
            element.parseValue("0.75*width"),
            element.parseValue("0.75*width"),
            element.parseValue("width"),
            element.parseValue("width"),
            element.parseValue("0.25*width"),
            element.parseValue("0.25*width"),
            0.0};
         
        PolygonShape ul = new PolygonShape();
        ul.setCoordinates(x, y);
        element.setShape(ul);
    }
    
    /**
     * Element 2 is a small square whose top-right corner meets element 1's origin. Its doubled end
     * and control points give one small square per two-by-two block of element 1.
     */
    public static PatternDefinition createAlternatePattern(String key) {
        
        // Define the pattern
        // Consists of two elements
        PatternDefinition pattern = new PatternDefinition();
        PatternElement element;
        PatternSettings constraints;
        
        pattern.setKey(key);
        pattern.setSupplierGroup("objectflor");
        
        // Element 1
        constraints = new PatternSettings();
        constraints.setBarLength(0.305);
        constraints.setBarWidth(0.305);
        // Besides squares and two-to-one rectangles, this allows exactly the 0.914 by 0.305 size.
        constraints.setPrimaryFormula("width>=0.305 && width<=0.610 && "
                + "((length==width || length==2*width) || "
                + "(length==0.914 && width==0.305))");
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setEndPoint(new DoublePoint(element.parseValue("length"), 0.0));
        element.setControlPoint(new DoublePoint(0.0, element.parseValue("width")));
        pattern.addElement(element);
        
        // Element 2
        constraints = new PatternSettings();
        constraints.setBarLength(0.102);
        constraints.setBarWidth(0.102);
        constraints.setKeepAspect(true);
        // The small element may be at most half of element 1 in each direction.
        constraints.setSecondaryFormula("length<=0.5*e0.length && width<=0.5*e0.width");
        element = new PatternElement();
        element.setConstraints(constraints);  
        // Starting at (-length, -width) puts the small element's far corner on the origin, e.g.
        // (-0.102, -0.102).
        element.setStartPoint(element.parsePoint("-length", "-width"));        
        element.setEndPoint(
                new DoublePoint(element.parseValue("2*e0.length"), 0.0));
        element.setControlPoint(
                new DoublePoint(0.0, element.parseValue("2*e0.width")));
        pattern.addElement(element);
        return pattern;
    }    

    /**
     * Same as createAlternatePattern, except element 2 spans only e0.length by e0.width, giving
     * one small square per element 1.
     */
    public static PatternDefinition createTrimmedPattern(String key) {
        
        // Create the pattern
        PatternDefinition pattern = new PatternDefinition();
        PatternElement element;
        PatternSettings constraints;
        
        pattern.setKey(key);
        pattern.setSupplierGroup("objectflor");
        
        // Constraints for element 1
        constraints = new PatternSettings();
        constraints.setBarLength(0.305);
        constraints.setBarWidth(0.305);
        constraints.setPrimaryFormula("width>=0.305 && width<=0.610 && "
                + "((length==width || length==2*width) || "
                + "(length==0.914 && width==0.305))");

        // Element 1
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setEndPoint(new DoublePoint(element.parseValue("length"), 0.0));
        element.setControlPoint(new DoublePoint(0.0, element.parseValue("width")));
        pattern.addElement(element);
        
        // Element 2
        constraints = new PatternSettings();
        constraints.setBarLength(0.102);
        constraints.setBarWidth(0.102);
        constraints.setKeepAspect(true);
        constraints.setSecondaryFormula("length<=0.5*e0.length && width<=0.5*e0.width");
        element = new PatternElement();
        element.setConstraints(constraints);  
        element.setStartPoint(element.parsePoint("-length", "-width"));        
        element.setEndPoint(
                new DoublePoint(element.parseValue("e0.length"), 0.0));
        element.setControlPoint(new DoublePoint(
                0.0, element.parseValue("e0.width")));
        pattern.addElement(element);
        
        return pattern;
    }

    /**
     * Element 1 plus four small squares that share one constraints object; of the small squares
     * only element 2 is visible. All four use end (2*e0.length, 0) and control (0, 2*e0.width).
     */
    public static PatternDefinition createFivePartPattern(String key) {
        
        // Define the pattern
        // Consists of five elements
        PatternDefinition pattern = new PatternDefinition();
        PatternElement element;
        PatternSettings constraints;
        
        pattern.setKey(key);
        pattern.setSupplierGroup("objectflor");
        
        // Element 1
        constraints = new PatternSettings();
        constraints.setBarLength(0.305);
        constraints.setBarWidth(0.305);
        constraints.setPrimaryFormula("width>=0.305 && width<=0.610 && "
                + "((length==width || length==2*width) || "
                + "(length==0.914 && width==0.305))");
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setEndPoint(new DoublePoint(element.parseValue("length"), 0.0));
        element.setControlPoint(new DoublePoint(0.0, element.parseValue("width")));
        pattern.addElement(element);
        
        // Constraints shared by elements 2-5
        constraints = new PatternSettings();
        constraints.setBarLength(0.102);
        constraints.setBarWidth(0.102);
        constraints.setKeepAspect(true);
        constraints.setSecondaryFormula("length<=0.5*e0.length && width<=0.5*e0.width");
        
        // Element 2
        element = new PatternElement();
        element.setConstraints(constraints);  
        // Example with e0 0.305 square and small side 0.102: elements 2 to 5 start at (0.203,
        // 0.203), (0.305, 0.305), (0.61, 0.508) and (0.508, 0.61). Elements 2 and 3 meet at the
        // corner (e0.length, e0.width), and 4 and 5 meet at twice that point.
        element.setStartPoint(element.parsePoint("e0.length-length", "e0.width-width"));
        element.setEndPoint(
                new DoublePoint(element.parseValue("2*e0.length"), 0.0));
        element.setControlPoint(
                new DoublePoint(0.0, element.parseValue("2*e0.width")));
        pattern.addElement(element);
        
        // Element 3
        element = new PatternElement();
        element.setConstraints(constraints);  
        element.setVisible(false);
        element.setStartPoint(element.parsePoint("e0.length", "e0.width"));
        element.setEndPoint(
                new DoublePoint(element.parseValue("2*e0.length"), 0.0));
        element.setControlPoint(new DoublePoint(
                0.0, element.parseValue("2*e0.width")));
        pattern.addElement(element);

        // Element 4
        element = new PatternElement();
        element.setConstraints(constraints);  
        element.setVisible(false);
        element.setStartPoint(element.parsePoint("2*e0.length", "2*e0.width-width"));
        element.setEndPoint(
                new DoublePoint(element.parseValue("2*e0.length"), 0.0));
        element.setControlPoint(new DoublePoint(
                0.0, element.parseValue("2*e0.width")));
        pattern.addElement(element);

        // Element 5
        element = new PatternElement();
        element.setConstraints(constraints);  
        element.setVisible(false);
        element.setStartPoint(element.parsePoint("2*e0.length-length","2*e0.width"));
        element.setEndPoint(
                new DoublePoint(element.parseValue("2*e0.length"), 0.0));
        element.setControlPoint(new DoublePoint(
                0.0, element.parseValue("2*e0.width")));
        pattern.addElement(element);

        return pattern;
    }    
    
    /**
     * Two locked elements share one rectangular outline, invphi wide and w high. The formula
     * allows only 0.914 by 0.102, and the horizontal scale uses l, not the outline width.
     */
    public static PatternDefinition createFixedLengthPattern(String key) {
        
        // Define the pattern
        // Contains two elements
        PatternDefinition pattern = new PatternDefinition();
        PatternElement pe;
        PatternSettings constraints;
        final double l = 0.914;
        final double w = 0.102;
        final double invphi = 0.30133333333333334; 
        
        pattern.setKey(key);
        pattern.setSupplierGroup("objectflor");
        
        // Element 1
        constraints = new PatternSettings();
        constraints.setBarLength(l);
        constraints.setBarWidth(w);
        constraints.setPrimaryFormula("length==0.914 && "
                + "width==0.102");
        pe = new PatternElement();     
        pe.setConstraints(constraints);  
        
        // Outline the element as a polygon
        final double[] x = {
            0.0,                // origo   
            0.0,
            invphi,
            invphi};
        
         final double[] y = {
            0.0,                // origo
            w,
            w,
            0.0};
         
        PolygonShape ul = new PolygonShape();
        ul.setCoordinates(x, y);
        pe.setShape(ul);
  
        pe.setLocked(true);
        pe.setStartPoint(new DoublePoint(0.0, 0.0));
        // End (0.6026666666666667, 0) and control (0.15066666666666667, 0.102). Element 2 starts
        // at x = invphi, so the two rectangles sit end to end within each 2*invphi step.
        pe.setEndPoint(
                new DoublePoint(2.0*invphi, 0.0));
        pe.setControlPoint(
                new DoublePoint(invphi/2.0, w));
        pattern.addElement(pe);
        
        // Element 2
        pe = new PatternElement();     
        pe.setConstraints(constraints);  
        // This is the same PolygonShape instance given to element 1.
        pe.setShape(ul); 
        pe.setLocked(true);
        pe.setStartPoint(new DoublePoint(invphi, 0.0));
        pe.setEndPoint(
                new DoublePoint(2.0*invphi, 0.0));
        pe.setControlPoint(
                new DoublePoint(invphi/2.0, w));
        pattern.addElement(pe);
        
        return pattern;
    }    
    
    /**
     * Same layout as createFixedLengthPattern but with w = 0.152. The formula allows length 0.914
     * or 1.219, while the outline is built from fixed numbers rather than parsed from length.
     */
    public static PatternDefinition createVariantLengthPattern(String key) {
        
        // Define the pattern
        // Contains two elements
        PatternDefinition pattern = new PatternDefinition();
        PatternElement pe;
        PatternSettings constraints;
        final double l = 0.914;
        final double w = 0.152;
        final double invphi = 0.30133333333333334; 
        
        pattern.setKey(key);
        pattern.setSupplierGroup("objectflor");
        
        // Element 1
        constraints = new PatternSettings();
        constraints.setBarLength(l);
        constraints.setBarWidth(w);
        constraints.setPrimaryFormula("(length==0.914 || length==1.219) && "
                + "width==0.152 ");
        pe = new PatternElement();     
        pe.setConstraints(constraints);  
        
        // Outline the element as a polygon
        final double[] x = {
            0.0,                // origo   
            0.0,
            invphi,
            invphi};
        
         final double[] y = {
            0.0,                // origo
            w,
            w,
            0.0};
         
        PolygonShape ul = new PolygonShape();
        ul.setCoordinates(x, y);
        pe.setShape(ul);
  
        pe.setLocked(true);
        pe.setStartPoint(new DoublePoint(0.0, 0.0));
        pe.setEndPoint(
                new DoublePoint(2.0*invphi, 0.0));
        pe.setControlPoint(
                new DoublePoint(invphi/2.0, w));
        pattern.addElement(pe);
        
        // Element 2
        pe = new PatternElement();     
        pe.setConstraints(constraints);  
        pe.setShape(ul); 
        pe.setLocked(true);
        pe.setStartPoint(new DoublePoint(invphi, 0.0));
        pe.setEndPoint(
                new DoublePoint(2.0*invphi, 0.0));
        pe.setControlPoint(
                new DoublePoint(invphi/2.0, w));
        pattern.addElement(pe);
        
        return pattern;
    }    
    
    /**
     * Nine elements. Elements 1 to 8 use the scale by w outline (0.305 by 0.102). Elements 1 to 3
     * lie flat and 4 to 6 are turned 90 degrees, each set stepped w apart. Only elements 1, 7 and
     * 9 are visible.
     */
    public static PatternDefinition createTiledPattern(String key) {
        
        // Create the pattern
        PatternDefinition pattern = new PatternDefinition();
        PatternElement element;
        PatternSettings constraints;
        final double l = 0.914;
        final double w = 0.102;
        double scale = 0.305;
        
        pattern.setKey(key);
        pattern.setSupplierGroup("objectflor");
        
        // Outline shared by the elements drawn as polygons
        final double[] x = {
            0.0,                // origo   
            0.0,
            scale,
            scale};
        
         final double[] y = {
            0.0,                // origo
            w,
            w,
            0.0};
         
        // The same PolygonShape instance goes to elements 1 to 8; element 9 gets no shape.
        PolygonShape ul = new PolygonShape();
        ul.setCoordinates(x, y);
                        
        // Element 1
        constraints = new PatternSettings();
        constraints.setBarLength(l);
        constraints.setBarWidth(w);
        // Elements 1 to 6 share these constraints, while 7 and 8 get an equal formula in a
        // separate object.
        constraints.setPrimaryFormula("length==0.914 && width==0.102");
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setShape(ul);
        element.setLocked(true);
        // Elements 1 to 3 step up by w: (0.102, 0.102), (0.102, 0.204), (0.102, 0.306).
        element.setStartPoint(new DoublePoint(w, w));
        // End (0.814, 0) and control (0.407, 0.407) are shared by elements 1 to 6.
        element.setEndPoint(
                new DoublePoint(2.0*scale + 2*w, 0.0));
        element.setControlPoint(
                new DoublePoint(scale + w, scale + w));
        pattern.addElement(element); 
        
        // Element 2
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setVisible(false);
        element.setShape(ul);
        element.setLocked(true);
        element.setStartPoint(new DoublePoint(w, 2*w));
        element.setEndPoint(
                new DoublePoint(2.0*scale + 2*w, 0.0));
        element.setControlPoint(
                new DoublePoint(scale + w, scale + w));
        pattern.addElement(element); 
        
        // Element 3
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setVisible(false);
        element.setShape(ul);
        element.setLocked(true);
        element.setStartPoint(new DoublePoint(w, 3.0*w));
        element.setEndPoint(
                new DoublePoint(2.0*scale + 2*w, 0.0));
        element.setControlPoint(
                new DoublePoint(scale + w, scale + w));
        pattern.addElement(element); 
        
        // Element 4, rotated by 90 degrees
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setVisible(false);
        element.setShape(ul);
        element.setLocked(true);
        element.setRotation(Math.PI/2.0);
        // Start x steps by w from 2*scale + 3*w, giving 0.916, 1.018 and 1.12 for elements 4 to 6,
        // with y always 0.
        element.setStartPoint(new DoublePoint(2.0*scale + 3*w, 0.0));
        element.setEndPoint(
                new DoublePoint(2.0*scale + 2*w, 0.0));
        element.setControlPoint(
                new DoublePoint(scale + w, scale + w));
        pattern.addElement(element); 
        
        // Element 5, rotated by 90 degrees
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setVisible(false);
        element.setShape(ul);
        element.setLocked(true);
        element.setRotation(Math.PI/2.0);
        element.setStartPoint(new DoublePoint(2.0*scale + 4.0*w, 0.0));
        element.setEndPoint(
                new DoublePoint(2.0*scale + 2*w, 0.0));
        element.setControlPoint(
                new DoublePoint(scale + w, scale + w));
        pattern.addElement(element); 
        
        // Element 6, rotated by 90 degrees
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setVisible(false);
        element.setShape(ul);
        element.setRotation(Math.PI/2.0);
        element.setLocked(true);
        element.setStartPoint(new DoublePoint(2.0*scale + 5.0*w, 0.0));
        element.setEndPoint(
                new DoublePoint(2.0*scale + 2*w, 0.0));
        element.setControlPoint(
                new DoublePoint(scale + w, scale + w));
        pattern.addElement(element);
        
        // Element 7
        constraints = new PatternSettings();
        constraints.setBarLength(l);
        constraints.setBarWidth(w);
        constraints.setPrimaryFormula(" length==0.914 && width==0.102");
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setShape(ul);
        element.setLocked(true);
        // Elements 7 to 9 use a tighter step: end (0.407, 0) and control (0, 0.407).
        element.setStartPoint(new DoublePoint(w, 0.0));
        element.setEndPoint(
                new DoublePoint(scale + w, 0.0));
        element.setControlPoint(
                new DoublePoint(0.0, scale + w));
        pattern.addElement(element);
        
        // Element 8, rotated by 90 degrees
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setVisible(false);
        element.setShape(ul);
        element.setLocked(true);
        element.setRotation(Math.PI/2.0);
        element.setEndPoint(
                new DoublePoint(scale + w, 0.0));
        element.setControlPoint(
                new DoublePoint(0.0, scale + w));
        pattern.addElement(element);
        
        // Element 9, small square
        constraints = new PatternSettings();
        constraints.setBarLength(w);
        constraints.setBarWidth(w);
        // Element 9 is a w by w square at the origin with its own constraints.
        constraints.setPrimaryFormula("length==0.102 && width==0.102");
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setStartPoint(new DoublePoint(0.0, 0.0));
        element.setEndPoint(
                new DoublePoint(scale + w, 0.0));
        element.setControlPoint(
                new DoublePoint(0.0, scale + w));
        pattern.addElement(element);
        
        return pattern;
    }


	/*
	 * Each factory method builds a new PatternDefinition for the given key from hard-coded sizes. Nothing is
	 * cached, so every call returns a separate layout.
	 */

  

  /**
   * A herringbone block is three horizontal planks stacked into a square beside three planks
   * turned a quarter turn. Only elem is left visible. The other five are added with
   * setVisible(false).
   */
  public static com.belretra.parquet.pattern.PatternDefinition createHerringboneLayout(String key) {

    double patLen = 0.914;
    // Plank width is 0.914 / 9 ≈ 0.1016, not the nominal 0.102 set below, so nine widths span
    // exactly one 0.914 length and three stacked planks make a 0.3047 square that matches
    // patWidth.
    double plankWidth = .914 / 9.;
    double patWidth = patLen / 3.;
    
    PatternDefinition layout = new PatternDefinition();
    layout.setKey(key);
    layout.setManufacturer("objectflor");
    
    PatternSettings set = new PatternSettings();
    set.setLength (patLen);
    set.setWidth (0.102);
    // The condition repeats the literal length and width. Keep it in step with setLength and
    // setWidth when the sizes change.
    set.setCondition ("length==0.914 && width==0.102");
    double[] x = { 0 , 0 ,patWidth , patWidth};
    double[] y = { 0 , plankWidth , plankWidth , 0};
    
    PolygonShape sh = new PolygonShape();
    sh.setPoints (x, y);
    
    
    PatternElement elem = new PatternElement();
    
    elem.setSettings (set);
    elem.setShape (sh);
    elem.setUseShape (true);
    elem.setOrigin (new DoublePoint(0, 0));
    // All six elements use these two steps. Each block repeats 2 * 0.3047 ≈ 0.609 to the right,
    // and each next row is shifted by (0.3047, 0.3047).
    elem.setFirstStep (new DoublePoint( patWidth * 2 , 0));
    elem.setSecondStep (new DoublePoint( patWidth , patWidth));
    layout.addElement (elem);
    
    PatternElement elem1 = new PatternElement();
    
    elem1.setSettings (set);
    elem1.setVisible (false);
    elem1.setShape (sh);
    elem1.setUseShape (true);
    // The three horizontal planks are stacked at y = 0, plankWidth and 2 * plankWidth, which fills
    // one 0.3047 square.
    elem1.setOrigin (new DoublePoint( 0, plankWidth));
    elem1.setFirstStep (new DoublePoint( patWidth * 2 , 0));
    elem1.setSecondStep (new DoublePoint( patWidth , patWidth));
    layout.addElement (elem1);
    
    PatternElement elem2 = new PatternElement();
    elem2.setSettings (set);
    elem2.setVisible (false);
    elem2.setShape (sh);
    elem2.setUseShape (true);
    elem2.setOrigin (new DoublePoint(0, plankWidth * 2));
    elem2.setFirstStep (new DoublePoint( patWidth * 2 , 0));
    elem2.setSecondStep (new DoublePoint( patWidth , patWidth));
    layout.addElement (elem2);
    
    // The three rotated planks sit side by side at x = 2 * patWidth plus 0, 1 and 2 plank widths.
    PatternElement elem3 = new PatternElement();
    elem3.setSettings (set);
    elem3.setVisible (false);
    elem3.setShape (sh);
    elem3.setUseShape (true);
    elem3.setRotation (Math.PI / 2);
    elem3.setOrigin (new DoublePoint( patWidth * 2 , 0));
    elem3.setFirstStep (new DoublePoint( patWidth * 2 , 0));
    elem3.setSecondStep (new DoublePoint( patWidth , patWidth));
    layout.addElement (elem3);     
    
    PatternElement elem4 = new PatternElement();
    elem4.setSettings (set);
    elem4.setVisible (false);
    elem4.setShape (sh);
    elem4.setUseShape (true);
    elem4.setRotation (Math.PI / 2);
    elem4.setOrigin (new DoublePoint( patWidth * 2 + plankWidth, 0));
    elem4.setFirstStep (new DoublePoint( patWidth * 2 , 0));
    elem4.setSecondStep (new DoublePoint( patWidth , patWidth));
    layout.addElement (elem4);     
    
    PatternElement elem5 = new PatternElement();
    elem5.setSettings (set);
    elem5.setVisible (false);
    elem5.setShape (sh);
    elem5.setUseShape (true);
    elem5.setRotation (Math.PI / 2);
    elem5.setOrigin (new DoublePoint( patWidth * 2 + plankWidth * 2 , 0));
    elem5.setFirstStep (new DoublePoint( patWidth * 2 , 0));
    elem5.setSecondStep (new DoublePoint( patWidth , patWidth));
    layout.addElement (elem5);     
    
    return layout;
  }

 
  public static com.belretra.parquet.pattern.PatternDefinition createStaggeredSquareLayout(String key) {

    double patLen = 0.914;
    double plankWidth = .914 / 9.;
    // The shape is two plank widths long, ≈ 0.2031. The repeat step of patWidth + plankWidth is
    // three plank widths, ≈ 0.3047, in both directions.
    double patWidth = plankWidth * 2.;
    
    PatternDefinition layout = new PatternDefinition();
    layout.setKey(key);
    layout.setManufacturer("objectflor");
    
    PatternSettings set = new PatternSettings();
    set.setLength (patLen);
    set.setWidth (0.102);
    set.setCondition ("length==0.914 && width==0.102");
    double[] x = { 0 , 0 ,patWidth , patWidth};
    double[] y = { 0 , plankWidth , plankWidth , 0};
    
    PolygonShape sh = new PolygonShape();
    sh.setPoints (x, y);
    
    
    PatternElement elem = new PatternElement();
    
    elem.setSettings (set);
    elem.setShape (sh);
    elem.setUseShape (true);
    elem.setOrigin (new DoublePoint(0, 0));
    elem.setFirstStep (new DoublePoint( patWidth + plankWidth, 0));
    elem.setSecondStep (new DoublePoint( 0, plankWidth + patWidth));
    layout.addElement (elem);
    
    PatternElement elem1 = new PatternElement();
    
    elem1.setSettings (set);
    elem1.setVisible (false);
    elem1.setShape (sh);
    elem1.setUseShape (true);
    elem1.setOrigin (new DoublePoint(patWidth, 2*plankWidth));
    elem1.setFirstStep (new DoublePoint( patWidth + plankWidth, 0));
    elem1.setSecondStep (new DoublePoint( 0, plankWidth + patWidth));
    layout.addElement (elem1);
    
    PatternElement elem2 = new PatternElement();
    elem2.setSettings (set);
    elem2.setVisible (false);
    elem2.setShape (sh);
    elem2.setUseShape (true);
    elem2.setRotation (Math.PI / 2);
    elem2.setOrigin (new DoublePoint( patWidth, 2*plankWidth));
    elem2.setFirstStep (new DoublePoint( patWidth + plankWidth, 0));
    elem2.setSecondStep (new DoublePoint( 0, plankWidth + patWidth));
    layout.addElement (elem2);
    
    PatternElement elem3 = new PatternElement();
    elem3.setSettings (set);
    elem3.setVisible (false);
    elem3.setUseShape (true);
    elem3.setShape (sh);
    elem3.setRotation (Math.PI / 2);
    elem3.setOrigin (new DoublePoint( patWidth + plankWidth * 2 , plankWidth * 3));
    elem3.setFirstStep (new DoublePoint( patWidth + plankWidth , 0));
    elem3.setSecondStep (new DoublePoint( 0 , plankWidth + patWidth));
    layout.addElement (elem3);     
    
    
    PatternSettings set2 = new PatternSettings();
    set2.setLength (0.102);
    set2.setWidth (0.102);
    set2.setCondition ("length==0.102 && width==0.102");
    
    // The square element gets no shape and no setUseShape or setVisible call, so it keeps the
    // PatternElement defaults. It repeats on the same grid as the planks.
    PatternElement elem6 = new PatternElement();
    elem6.setSettings (set2);
    elem6.setOrigin (new DoublePoint(0, plankWidth));
    elem6.setFirstStep (new DoublePoint( patWidth + plankWidth, 0));
    elem6.setSecondStep (new DoublePoint( 0, plankWidth + patWidth));
    layout.addElement (elem6);
    
    return layout;
  }

  public static com.belretra.parquet.pattern.PatternDefinition createBoxedPlankLayout(String key) {

    double patLen = 0.914;
    // Plank width is 0.914 / 6 ≈ 0.1523 to suit the 0.152 nominal width. patWidth is ≈ 0.3047, and
    // the repeat step of patWidth + plankWidth is ≈ 0.457 in both directions.
    double plankWidth = .914 / 6.;
    double patWidth = plankWidth * 2.;
    
    PatternDefinition layout = new PatternDefinition();
    layout.setKey(key);
    layout.setManufacturer("objectflor");
    
    PatternSettings set = new PatternSettings();
    set.setLength (patLen);
    set.setWidth (0.152);
    // This condition also accepts a 1.219 length, but setLength stores 0.914 and all geometry here
    // is built from 0.914.
    set.setCondition ("(length==0.914 || length==1.219) && width==0.152 ");
    double[] x = { 0 , 0 ,patWidth , patWidth};
    double[] y = { 0 , plankWidth , plankWidth , 0};
    
    PolygonShape sh = new PolygonShape();
    sh.setPoints (x, y);
    
    
    PatternElement elem = new PatternElement();
    
    elem.setSettings (set);
    elem.setShape (sh);
    elem.setUseShape (true);
    elem.setOrigin (new DoublePoint(0, 0));
    elem.setFirstStep (new DoublePoint( patWidth + plankWidth, 0));
    elem.setSecondStep (new DoublePoint( 0, plankWidth + patWidth));
    layout.addElement (elem);
    
    PatternElement elem1 = new PatternElement();
    
    elem1.setSettings (set);
    elem1.setVisible (false);
    elem1.setShape (sh);
    elem1.setUseShape (true);
    elem1.setOrigin (new DoublePoint( patWidth, 2*plankWidth));
    elem1.setFirstStep (new DoublePoint( patWidth + plankWidth, 0));
    elem1.setSecondStep (new DoublePoint( 0, plankWidth + patWidth));
    layout.addElement (elem1);
    
    PatternElement elem2 = new PatternElement();
    elem2.setSettings (set);
    elem2.setVisible (false);
    elem2.setShape (sh);
    elem2.setRotation (Math.PI / 2);
    elem2.setUseShape (true);
    elem2.setOrigin (new DoublePoint( patWidth, 2*plankWidth));
    elem2.setFirstStep (new DoublePoint( patWidth + plankWidth, 0));
    elem2.setSecondStep (new DoublePoint( 0, plankWidth + patWidth));
    layout.addElement (elem2);     
    
    PatternElement elem3 = new PatternElement();
    elem3.setSettings (set);
    elem3.setVisible (false);
    elem3.setShape (sh);
    elem3.setRotation (Math.PI / 2);
    elem3.setUseShape (true);
    elem3.setOrigin (new DoublePoint( patWidth + plankWidth * 2 , plankWidth * 3));
    elem3.setFirstStep (new DoublePoint( patWidth + plankWidth , 0));
    elem3.setSecondStep (new DoublePoint( 0 , plankWidth + patWidth));
    layout.addElement (elem3);     
    
    
    PatternSettings set2 = new PatternSettings();
    set2.setLength (0.152);
    set2.setWidth (0.152);
    set2.setCondition ("length==0.152 && width==0.152");
    
    PatternElement elem6 = new PatternElement();
    elem6.setSettings (set2);
    elem6.setOrigin (new DoublePoint(0, plankWidth));
    elem6.setFirstStep (new DoublePoint( patWidth + plankWidth, 0));
    elem6.setSecondStep (new DoublePoint( 0, plankWidth + patWidth));
    layout.addElement (elem6);
    
    return layout;
  	
  }

  public static com.belretra.parquet.pattern.PatternDefinition createDiagonalBrickLayout(String key) {

    double patLen = 0.914;
    double plankWidth = .914 / 9.;
    double patWidth = patLen / 3.;
    
    PatternDefinition layout = new PatternDefinition();
    layout.setKey(key);
    layout.setManufacturer("objectflor");
    
    PatternSettings set = new PatternSettings();
    set.setLength (patLen);
    set.setWidth (0.102);
    set.setCondition ("length==0.914 && width==0.102");
    double[] x = { 0 , 0 ,patWidth , patWidth};
    double[] y = { 0 , plankWidth , plankWidth , 0};
    
    PolygonShape sh = new PolygonShape();
    sh.setPoints (x, y);
    
    
    PatternElement elem = new PatternElement();
    
    elem.setSettings (set);
    elem.setShape (sh);
    elem.setUseShape (true);
    elem.setOrigin (new DoublePoint(0, 0));
    // The repeat step in both directions is patWidth + 2 * plankWidth ≈ 0.3047 + 0.2031 = 0.5078.
    elem.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem);
    
    PatternElement elem1 = new PatternElement();
    
    elem1.setSettings (set);
    elem1.setVisible (false);
    elem1.setShape (sh);
    elem1.setUseShape (true);
    elem1.setOrigin (new DoublePoint(0, plankWidth));
    elem1.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem1.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem1);
    
    PatternElement elem2 = new PatternElement();
    elem2.setSettings (set);
    elem2.setVisible (false);
    elem2.setShape (sh);
    elem2.setUseShape (true);
    // The second horizontal pair starts at x = patWidth - plankWidth ≈ 0.2031 and y = 3 *
    // plankWidth ≈ 0.3047.
    elem2.setOrigin (new DoublePoint( patWidth - plankWidth, plankWidth * 3));
    elem2.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem2.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem2);     
    
    PatternElement elem3 = new PatternElement();
    elem3.setSettings (set);
    elem3.setVisible (false);
    elem3.setShape (sh);
    elem3.setUseShape (true);
    elem3.setOrigin (new DoublePoint( patWidth - plankWidth, plankWidth * 4));
    elem3.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem3.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem3);     
    
    PatternElement elem4 = new PatternElement();
    elem4.setSettings (set);
    elem4.setVisible (false);
    elem4.setShape (sh);
    elem4.setRotation (Math.PI / 2);
    elem4.setUseShape (true);
    elem4.setOrigin (new DoublePoint( patWidth, plankWidth * 3));
    elem4.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem4.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem4);     
    
    PatternElement elem5 = new PatternElement();
    elem5.setSettings (set);
    elem5.setVisible (false);
    elem5.setShape (sh);
    elem5.setRotation (Math.PI / 2);
    elem5.setUseShape (true);
    elem5.setOrigin (new DoublePoint( patWidth + plankWidth, plankWidth * 3));
    elem5.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem5.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem5);     
    
    PatternElement elem6 = new PatternElement();
    elem6.setSettings (set);
    elem6.setVisible (false);
    elem6.setShape (sh);
    elem6.setRotation (Math.PI / 2);
    elem6.setUseShape (true);
    elem6.setOrigin (new DoublePoint( 0, 0));
    elem6.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem6.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem6);     
    
    PatternElement elem7 = new PatternElement();
    elem7.setSettings (set);
    elem7.setVisible (false);
    elem7.setShape (sh);
    elem7.setRotation (Math.PI / 2);
    elem7.setUseShape (true);
    elem7.setOrigin (new DoublePoint( plankWidth, 0));
    elem7.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem7.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem7);     
    
    
    PatternSettings set2 = new PatternSettings();
    set2.setLength (0.102);
    set2.setWidth (0.102);
    set2.setCondition ("length==0.102 && width==0.102");
    
    PatternElement elem8 = new PatternElement();
    elem8.setSettings (set2);
    // The origin is about (0.2031, 0.2031). The square uses its own 0.102 settings but sits on the
    // 0.1016 plank grid.
    elem8.setOrigin (new DoublePoint(plankWidth*2, plankWidth*2));
    elem8.setFirstStep (new DoublePoint( patWidth + plankWidth * 2 , 0));
    elem8.setSecondStep (new DoublePoint( 0 , plankWidth * 2 + patWidth));
    layout.addElement (elem8);
    
    return layout;
  }

     

  public static com.belretra.parquet.pattern.PatternDefinition createHalfOffsetPlankLayout(String key) {

    double patLen = 0.914;
    double plankWidth = .914 / 6.;
    // patWidth is half of 0.914, i.e. 0.457, and plankWidth is ≈ 0.1523, so the step is ≈ 0.457 +
    // 0.3047 = 0.7617. Element offsets use the same plankWidth multiples as
    // createDiagonalBrickLayout.
    double patWidth = patLen / 2.;
    
    PatternDefinition layout = new PatternDefinition();
    layout.setKey(key);
    layout.setManufacturer("objectflor");
    
    PatternSettings set = new PatternSettings();
    set.setLength (patLen);
    set.setWidth (0.152);
    set.setCondition ("length==0.914 && width==0.152");
    double[] x = { 0 , 0 ,patWidth , patWidth};
    double[] y = { 0 , plankWidth , plankWidth , 0};
    
    PolygonShape sh = new PolygonShape();
    sh.setPoints (x, y);
    
    
    PatternElement elem = new PatternElement();
    
    elem.setSettings (set);
    elem.setShape (sh);
    elem.setUseShape (true);
    elem.setOrigin (new DoublePoint(0, 0));
    elem.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem);
    
    PatternElement elem1 = new PatternElement();
    
    elem1.setSettings (set);
    elem1.setVisible (false);
    elem1.setShape (sh);
    elem1.setUseShape (true);
    elem1.setOrigin (new DoublePoint(0, plankWidth));
    elem1.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem1.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem1);
    
    PatternElement elem2 = new PatternElement();
    elem2.setSettings (set);
    elem2.setVisible (false);
    elem2.setShape (sh);
    elem2.setUseShape (true);
    elem2.setOrigin (new DoublePoint( patWidth - plankWidth, plankWidth * 3));
    elem2.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem2.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem2);     
    
    PatternElement elem3 = new PatternElement();
    elem3.setSettings (set);
    elem3.setVisible (false);
    elem3.setShape (sh);
    elem3.setUseShape (true);
    elem3.setOrigin (new DoublePoint( patWidth - plankWidth, plankWidth * 4));
    elem3.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem3.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem3);     
    
    PatternElement elem4 = new PatternElement();
    elem4.setSettings (set);
    elem4.setVisible (false);
    elem4.setShape (sh);
    elem4.setRotation (Math.PI / 2);
    elem4.setUseShape (true);
    elem4.setOrigin (new DoublePoint( patWidth, plankWidth * 3));
    elem4.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem4.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem4);     
    
    PatternElement elem5 = new PatternElement();
    elem5.setSettings (set);
    elem5.setVisible (false);
    elem5.setShape (sh);
    elem5.setRotation (Math.PI / 2);
    elem5.setUseShape (true);
    elem5.setOrigin (new DoublePoint( patWidth + plankWidth, plankWidth * 3));
    elem5.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem5.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem5);     
    
    PatternElement elem6 = new PatternElement();
    elem6.setSettings (set);
    elem6.setVisible (false);
    elem6.setShape (sh);
    elem6.setRotation (Math.PI / 2);
    elem6.setUseShape (true);
    elem6.setOrigin (new DoublePoint( 0, 0));
    elem6.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem6.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem6);     
    
    PatternElement elem7 = new PatternElement();
    elem7.setSettings (set);
    elem7.setVisible (false);
    elem7.setShape (sh);
    elem7.setRotation (Math.PI / 2);
    elem7.setUseShape (true);
    elem7.setOrigin (new DoublePoint( plankWidth, 0));
    elem7.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem7.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem7);     
    
    
    PatternSettings set2 = new PatternSettings();
    set2.setLength (0.152);
    set2.setWidth (0.152);
    set2.setCondition ("length==0.152 && width==0.152");
    
    PatternElement elem8 = new PatternElement();
    elem8.setSettings (set2);
    elem8.setOrigin (new DoublePoint(plankWidth*2, plankWidth*2));
    elem8.setFirstStep (new DoublePoint( patWidth + plankWidth * 2 , 0));
    elem8.setSecondStep (new DoublePoint( 0 , plankWidth * 2 + patWidth));
    layout.addElement (elem8);
    
    return layout;
  }

  /**
   * Unlike the other factory methods this one is not static, so callers need a PatternFactory
   * instance. Every offset comes from an e0.length or e0.width expression evaluated right here,
   * and the result is stored as a fixed number.
   */
  public final com.belretra.parquet.pattern.PatternDefinition createFixedWidthPlankLayout(String key) {

    PatternDefinition layout = new PatternDefinition();
    layout.setKey(key);
    layout.setManufacturer("objectflor");
    
    PatternSettings set = new PatternSettings();
    set.setLength (0.305);
    set.setWidth (0.305);
    set.setVariableLength(true);
    // Only length is tested here and variable length is enabled, so this condition puts no limit
    // on width.
    set.setCondition ("length==0.305 || length==0.457");
    
    PatternElement elem = new PatternElement();
    elem.setSettings (set);
    elem.setOrigin (new DoublePoint(0, 0));
    // The step expression equals 4 * e0.width. With a 0.305 width that is a 1.22 step.
    elem.setFirstStep (new DoublePoint( elem.evaluate ("3*e0.width + e0.width") , 0));
    elem.setSecondStep (elem.evaluatePoint("e0.width", "e0.width"));
    layout.addElement (elem);
    
    PatternElement elem1 = new PatternElement();
    elem1.setSettings (set);
    elem1.setVisible (false);
    // The offset is (1.5, -0.5) times e0.width. With a 0.305 width that is about (0.458, -0.153).
    elem1.setOrigin(elem1.evaluatePoint ("e0.width+ e0.width/2", "-e0.width/2"));
    elem1.setFirstStep (new DoublePoint( elem1.evaluate ("3*e0.width + e0.width"), 0));
    elem1.setSecondStep (elem1.evaluatePoint("e0.width", "e0.width"));
    layout.addElement (elem1);
    
    
    PatternSettings set2 = new PatternSettings();
    set2.setLength (0.305);
    set2.setWidth (0.152);
    // This accepts any plank at least as long as e0 and at least half its width. The rectangles
    // below use exactly those minimum sizes, e0.width/2 by e0.length.
    set2.setRelativeCondition ("length>=e0.length && width>=e0.width/2");
    
    PatternElement elem2 = new PatternElement();
    elem2.setSettings (set2);
    
    addRectShape(elem2, "e0.width/2" , "e0.length");
    elem2.setUseShape (true);    
    elem2.setOrigin (new DoublePoint(elem2.evaluate ("2*e0.width+ e0.width") , 0));  
    elem2.setFirstStep (new DoublePoint( elem2.evaluate("3*e0.width + e0.width"), 0));
    elem2.setSecondStep (elem2.evaluatePoint("e0.width", "e0.width"));
    layout.addElement (elem2);
    
    PatternElement elem3 = new PatternElement();
    elem3.setSettings (set2);
    elem3.setVisible (false); 
    addRectShape(elem3, "e0.width/2" , "e0.length");
    elem3.setUseShape (true);
    elem3.setOrigin (elem3.evaluatePoint("e0.width+ e0.width/2", "e0.width/2"));
    elem3.setFirstStep (new DoublePoint( elem3.evaluate("3*e0.width + e0.width"), 0));
    elem3.setSecondStep (elem3.evaluatePoint("e0.width", "e0.width"));
    layout.addElement (elem3);
    
    PatternElement elem4 = new PatternElement();
    elem4.setSettings (set2);
    elem4.setVisible (false); 
    addRectShape(elem4, "e0.width/2" , "e0.length");
    elem4.setRotation(Math.PI / 2);
    elem4.setUseShape (true);
    // The origin is (1.5 * e0.width, e0.width/2 - e0.length), so it lies one plank length below
    // elem3's origin.
    elem4.setOrigin (elem4.evaluatePoint("e0.width+ e0.width/2", "e0.width/2-e0.length"));
    elem4.setFirstStep (new DoublePoint( elem4.evaluate("3*e0.width + e0.width"), 0));
    elem4.setSecondStep (elem4.evaluatePoint("e0.width", "e0.width"));
    layout.addElement (elem4);
    
    PatternElement elem5 = new PatternElement();
    elem5.setSettings (set2);
    elem5.setVisible (false); 
    addRectShape(elem5, "e0.width/2" , "e0.length");
    elem5.setRotation(Math.PI / 2);
    elem5.setUseShape (true);
    // The y expression cancels to 0 for any finite width, so this origin is (0, 0).
    elem5.setOrigin (new DoublePoint( 0, elem5.evaluate("e0.width -e0.width")));
    elem5.setFirstStep (new DoublePoint( elem5.evaluate("3*e0.width + e0.width"), 0));
    elem5.setSecondStep (elem5.evaluatePoint("e0.width", "e0.width"));
    layout.addElement (elem5);
    
    return layout;
  }


	/*
	 * Builds the flooring presets. Each call returns a new PatternDefinition, and no state is kept beyond the
	 * patternTypes table.
	 */

  /*
   * Diagonal herringbone of half-length planks, 0.152 m wide.
   */
  public final PatternDefinition createHerringboneWide(String key) {
    PatternDefinition pattern = new PatternDefinition();
    pattern.setKey(key);
    pattern.setSupplierGroup("objectflor");
    pattern.setIntersect(false);

    // Horizontal scale is the shorter allowed length 0.914, vertical scale the preset width. Both
    // herringbone presets carry the same primary formula, so a change to the allowed sizes belongs
    // in both.
    PatternSettings cons = new PatternSettings();
    cons.setBarLength(0.914);
    cons.setBarWidth(0.152);
    cons.setPrimaryFormula("(length==0.914 && (width==0.102 || width==0.152)) || (length==01.219 && (width==0.152 || width==0.184 || width==0.203))");

    PatternElement e = new PatternElement();
    e.setConstraints(cons);

    addQuadPolygon(e, true);

    e.setRotation(Math.PI / 4f);
    e.setLocked(true);
    // Step vectors follow the plank size. With length 0.914 the end point is 0.457 * sqrt(2),
    // about 0.646, and with width 0.152 the control point is about 0.215.
    e.setEndPoint(new DoublePoint(e.parseValue("0.5*length*sqrt(2)"), 0));
    e.setControlPoint(new DoublePoint(0, e.parseValue("width*sqrt(2)")));
    pattern.addElement(e);

    // Second plank sits a quarter turn from the first, with the same settings instance and
    // identical step expressions.
    e = new PatternElement();
    e.setConstraints(cons);
    e.setVisible(false);
    addQuadPolygon(e, true);

    e.setRotation(3f * Math.PI / 4f);
    e.setLocked(true);
    e.setEndPoint(new DoublePoint(e.parseValue("0.5*length*sqrt(2)"), 0));
    e.setControlPoint(new DoublePoint(0, e.parseValue("width*sqrt(2)")));
    pattern.addElement(e);

    return pattern;
  }

  /**
   * Builds a rectangle, width tall, whose length is a fraction of the plank length: half when half
   * is true, a third otherwise. With length 0.914 that is 0.457 or about 0.305, with corners
   * (0,0), (0,width), (len,width), (len,0).
   */
  private static void addQuadPolygon(PatternElement e, boolean half) {
    String la = "length/";
    if(half) {
      la += "2"; //$NON-NLS-1$
    } else {
      la += "3"; //$NON-NLS-1$
    }
    double x[] = {0, 0, e.parseValue(la),
                  e.parseValue(la) };
    double y[] = {0, e.parseValue("width"), e.parseValue("width"),
                  0 };
    PolygonShape shape = new PolygonShape();
    shape.setCoordinates(x, y);
    e.setShape(shape);
  }

  /*
   * Diagonal herringbone of third-length planks, 0.102 m wide.
   */
  public final PatternDefinition createHerringboneNarrow(String key) {
    PatternDefinition pattern = new PatternDefinition();
    pattern.setKey(key);
    pattern.setSupplierGroup("objectflor");
    pattern.setIntersect(false);

    PatternSettings cons = new PatternSettings();
    cons.setBarLength(0.914);
    cons.setBarWidth(0.102);
    cons.setPrimaryFormula("(length==0.914 && (width==0.102 || width==0.152)) || (length==01.219 && (width==0.152 || width==0.184 || width==0.203))");

    PatternElement e = new PatternElement();
    e.setConstraints(cons);

    addQuadPolygon(e, false);

    e.setRotation(Math.PI / 4f);
    e.setLocked(true);
    // Third-length planks: with length 0.914 the end point is 0.914 / 3 * sqrt(2), about 0.431,
    // and with width 0.102 the control point is about 0.144.
    e.setEndPoint(new DoublePoint(e.parseValue("length/3*sqrt(2)"), 0));
    e.setControlPoint(new DoublePoint(0, e.parseValue("width*sqrt(2)")));
    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(cons);
    e.setVisible(false);
    addQuadPolygon(e, false);

    e.setRotation(3f * Math.PI / 4f);
    e.setLocked(true);
    e.setEndPoint(new DoublePoint(e.parseValue("length/3*sqrt(2)"), 0));
    e.setControlPoint(new DoublePoint(0, e.parseValue("width*sqrt(2)")));
    pattern.addElement(e);

    return pattern;
  }

  /*
   * Square tiles with one triangular key stone (0.152 m) in a corner.
   */
  public static PatternDefinition createCutEdgeStrip(String key) {
    PatternDefinition pattern = new PatternDefinition();
    pattern.setKey(key);
    pattern.setSupplierGroup("objectflor");

    PatternSettings cons = new PatternSettings();
    cons.setBarLength(0.305);
    cons.setBarWidth(0.305);
    cons.setKeepAspect(true);
    // Same three tile sizes as the two-corner preset; keep both lists in step.
    cons.setPrimaryFormula("length==0.305 || length==0.457  || length==0.610");

    PatternElement e = new PatternElement();
    e.setConstraints(cons);
    e.setStartPoint(new DoublePoint(0, 0));
    e.setEndPoint(new DoublePoint(e.parseValue("length"), 0));
    e.setControlPoint(new DoublePoint(0, e.parseValue("width")));

    pattern.addElement(e);

    cons = new PatternSettings();
    cons.setBarLength(0.152);
    cons.setBarWidth(0.152);
    cons.setKeepAspect(true);
    // Caps the key stone at half of e0's length. A 0.305 tile allows at most 0.1525, so the 0.152
    // default fits but 0.2 makes the formula false.
    cons.setPrimaryFormula("length<=0.5*e0.length");

    e = new PatternElement();
    e.setConstraints(cons);

    double x[] = {0, e.parseValue("length"), e.parseValue("length") };
    double y[] = {0, e.parseValue("width"), 0 };
    PolygonShape shape = new PolygonShape();
    shape.setCoordinates(x, y);
    e.setShape(shape);

    e.setLocked(true);
    // A start x of e0.length-length puts the triangle's far edge on e0.length. A 0.305 tile with a
    // 0.152 key starts at 0.153 and ends at 0.305.
    e.setStartPoint(new DoublePoint(e.parseValue("e0.length-length"), 0));
    e.setEndPoint(new DoublePoint(e.parseValue("e0.length"), 0));
    e.setControlPoint(new DoublePoint(0, e.parseValue("e0.width")));

    pattern.addElement(e);

    return pattern;
  }

  /*
   * Square tiles with two cut corners and triangular key stones (0.102 m).
   */
  public static PatternDefinition createTwoCornerCutPattern(String key) {
    PatternDefinition pattern = new PatternDefinition();
    pattern.setKey(key);
    pattern.setName("57. Fliesenverlegung mit zwei abgeschnittenen Ecken und Dreieckschlüsselsteinen"); //$NON-NLS-1$
    pattern.setSupplierGroup("objectflor");

    PatternSettings cons = new PatternSettings();
    cons.setBarLength(0.305);
    cons.setBarWidth(0.305);
    cons.setKeepAspect(true);
    cons.setPrimaryFormula("length==0.305 || length==0.457 || length==0.610");

    PatternElement e = new PatternElement();
    e.setConstraints(cons);
    e.setStartPoint(new DoublePoint(0, 0));
    e.setEndPoint(new DoublePoint(e.parseValue("length"), 0));
    e.setControlPoint(new DoublePoint(0, e.parseValue("width")));

    pattern.addElement(e);

    cons = new PatternSettings();
    cons.setBarLength(0.102);
    cons.setBarWidth(0.102);
    cons.setKeepAspect(true);
    cons.setPrimaryFormula("length<=0.5*e0.length");

    e = new PatternElement();
    e.setConstraints(cons);

    double x[] = {0, e.parseValue("length"), e.parseValue("length") };
    double y[] = {0, e.parseValue("width"), 0 };
    PolygonShape shape = new PolygonShape();
    shape.setCoordinates(x, y);
    e.setShape(shape);

    e.setLocked(true);
    e.setStartPoint(new DoublePoint(e.parseValue("e0.length-length"), 0));
    e.setEndPoint(new DoublePoint(e.parseValue("e0.length"), 0));
    e.setControlPoint(new DoublePoint(0, e.parseValue("e0.width")));

    pattern.addElement(e);

    e = new PatternElement();
    // The second key stone reuses the 0.102 key settings instance, so both cut corners are held to
    // the same scale and formula.
    e.setConstraints(cons);
    e.setVisible(false);

    double x1[] = {0, e.parseValue("length"), e.parseValue("length") };
    double y1[] = {0, e.parseValue("width"), 0 };
    PolygonShape shape1 = new PolygonShape();
    shape1.setCoordinates(x1, y1);
    e.setShape(shape1);

    // Turning by PI negates the points to (0,0), (-length,-width), (-length,0). Adding the start
    // (length, e0.width) gives (length,e0.width), (0,e0.width-width), (0,e0.width), the corner
    // diagonally across from the first key stone.
    e.setRotation(Math.PI);
    e.setLocked(true);
    e.setStartPoint(e.parsePoint("length", "e0.width"));
    e.setEndPoint(new DoublePoint(e.parseValue("e0.length"), 0));
    e.setControlPoint(new DoublePoint(0, e.parseValue("e0.width")));

    pattern.addElement(e);

    return pattern;
  }

  /**
   * Right triangle with vertices (0,0), (length,width), (length,0); its hypotenuse runs from the
   * origin to (length,width).
   */
  private static void addTriangleShape(PatternElement e) {
    double x[] = {0, e.parseValue("length"), e.parseValue("length") };
    double y[] = {0, e.parseValue("width"), 0 };
    PolygonShape shape = new PolygonShape();
    shape.setCoordinates(x, y);
    e.setShape(shape);
  }

  /*
   * Triangles rotated in steps of 90 degrees around diagonal squares.
   */
  public final PatternDefinition createRotatedSquarePattern(String key) {
    PatternDefinition pattern = new PatternDefinition();
    pattern.setKey(key);
    pattern.setSupplierGroup("objectflor");
    pattern.setIntersect(false);

    // Only scales and aspect are set here, with no primary formula, so the first group of
    // triangles is not limited to listed sizes.
    PatternSettings squareSettings = new PatternSettings();
    squareSettings.setBarLength(0.305);
    squareSettings.setBarWidth(0.305);
    squareSettings.setKeepAspect(true);

    PatternElement e = new PatternElement();
    e.setConstraints(squareSettings);

    addTriangleShape(e); // create polygon

    e.setRotation(Math.PI / 4);
    e.setLocked(true);
    // With length 0.305, length * sqrt(2) is about 0.431 and the shared end point 2 * length *
    // sqrt(2) about 0.863. The four triangles differ only by quarter turns and start points.
    e.setStartPoint(new DoublePoint(0, e.parseValue("length*sqrt(2)")));
    e.setEndPoint(new DoublePoint(e.parseValue("2*length*sqrt(2)"), 0));
    e.setControlPoint(e.parsePoint("length*sqrt(2)",
            "length*sqrt(2)"));
    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(squareSettings);
    e.setVisible(false);
    addTriangleShape(e); // create polygon

    e.setRotation(3 * Math.PI / 4);
    e.setLocked(true);
    e.setStartPoint(new DoublePoint(e.parseValue("length*sqrt(2)"), 0));
    e.setEndPoint(new DoublePoint(e.parseValue("2*length*sqrt(2)"), 0));
    e.setControlPoint(e.parsePoint("length*sqrt(2)",
            "length*sqrt(2)"));
    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(squareSettings);
    e.setVisible(false);
    addTriangleShape(e); // create polygon

    e.setRotation(5 * Math.PI / 4);
    e.setLocked(true);
    e.setStartPoint(new DoublePoint(e.parseValue("length*sqrt(2)"), 0));
    e.setEndPoint(new DoublePoint(e.parseValue("2*length*sqrt(2)"), 0));
    e.setControlPoint(e.parsePoint("length*sqrt(2)",
            "length*sqrt(2)"));
    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(squareSettings);
    e.setVisible(false);
    addTriangleShape(e); // create polygon

    e.setRotation(7 * Math.PI / 4);
    e.setLocked(true);
    e.setStartPoint(new DoublePoint(0, e.parseValue("-length*sqrt(2)")));
    e.setEndPoint(new DoublePoint(e.parseValue("2*length*sqrt(2)"), 0));
    e.setControlPoint(e.parsePoint("length*sqrt(2)",
            "length*sqrt(2)"));
    pattern.addElement(e);

    // The second group of four triangles is bound to the first through the secondary formula
    // length==e0.length, keeping both groups one size.
    PatternSettings matchingSettings = new PatternSettings();
    matchingSettings.setBarLength(0.305);
    matchingSettings.setBarWidth(0.305);
    matchingSettings.setKeepAspect(true);
    matchingSettings.setSecondaryFormula("length==e0.length");
    e = new PatternElement();
    e.setConstraints(matchingSettings);
    addTriangleShape(e); // create polygon

    e.setRotation(3 * Math.PI / 4);
    e.setLocked(true);
    e.setStartPoint(e.parsePoint("length*sqrt(2)", "length*sqrt(2)"));
    e.setEndPoint(new DoublePoint(e.parseValue("2*length*sqrt(2)"), 0));
    e.setControlPoint(e.parsePoint("length*sqrt(2)", "length*sqrt(2)"));
    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(matchingSettings);
    e.setVisible(false);
    addTriangleShape(e); // create polygon

    e.setRotation(5 * Math.PI / 4);
    e.setLocked(true);
    e.setStartPoint(e.parsePoint("length*sqrt(2)", "-length*sqrt(2)"));
    e.setEndPoint(new DoublePoint(e.parseValue("2*length*sqrt(2)"), 0));
    e.setControlPoint(e.parsePoint("length*sqrt(2)", "length*sqrt(2)"));
    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(matchingSettings);
    e.setVisible(false);
    addTriangleShape(e); // create polygon

    e.setRotation(7 * Math.PI / 4);
    e.setStartPoint(new DoublePoint(0, 0));
    e.setLocked(true);
    e.setEndPoint(new DoublePoint(e.parseValue("2*length*sqrt(2)"), 0));
    e.setControlPoint(e.parsePoint("length*sqrt(2)", "length*sqrt(2)"));
    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(matchingSettings);
    e.setVisible(false);
    addTriangleShape(e); // create polygon

    e.setRotation(Math.PI / 4);
    e.setStartPoint(new DoublePoint(0, 0));
    e.setLocked(true);
    e.setEndPoint(new DoublePoint(e.parseValue("2*length*sqrt(2)"), 0));
    e.setControlPoint(e.parsePoint("length*sqrt(2)", "length*sqrt(2)"));
    pattern.addElement(e);

    return pattern;
  }

  /*
   * Tiles of mixed formats in a 0.929 m block, with 0.005 m joints.
   */
  public final PatternDefinition createMixedFormatPattern(String key) {
    // Fixed at 1, so each GROUNDPLAN_SCALE term is a plain 0.005 m joint. Changing it rescales the
    // joints only, not the bare tile offsets such as 0.457 or 0.305, so the block would no longer
    // close.
    double GROUNDPLAN_SCALE = 1.;
    PatternDefinition pattern = new PatternDefinition();
    pattern.setKey(key);
    pattern.setSupplierGroup("objectflor");
    pattern.setIntersect(false);
    // - pattern elements --------------------------------------------
    PatternSettings cons = new PatternSettings();
    // 0.929 is three tile sizes plus three joints, 0.305 + 0.152 + 0.457 + 3 * 0.005, and equals
    // the step of the end and control points.
    cons.setBarLength(0.929);
    cons.setBarWidth(0.929);
    cons.setPrimaryFormula("length==0.929 && width==0.929");

    PatternElement e = new PatternElement();
    e.setConstraints(cons);

    addRectShape(e, "0.305", "0.457"); // create rectangle

    e.setStartPoint(new DoublePoint(GROUNDPLAN_SCALE * 0.005, 0));
    // End point works out to (0.929, 0.462) and control point to (0, 0.929). Each repeat moves one
    // block right and up by 0.457 plus one joint. Every element below repeats these two points
    // unchanged.
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(cons);
    e.setVisible(false);

    addRectShape(e, "0.305", "0.152"); // create rectangle

    e.setLocked(true);
    e.setStartPoint(new DoublePoint(0.457 + GROUNDPLAN_SCALE * 2. * 0.005, 0));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(cons);
    e.setVisible(false);

    addRectShape(e, "0.152", "0.305"); // create rectangle

    e.setLocked(true);
    e.setStartPoint(new DoublePoint(-0.305, 0));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(cons);
    e.setVisible(false);

    addRectShape(e, "0.305", "0.305"); // create square

    e.setLocked(true);
    e.setStartPoint(new DoublePoint(-0.305, 0.157));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(cons);
    e.setVisible(false);

    addRectShape(e, "0.457", "0.152"); // create rectangle

    e.setLocked(true);
    e.setStartPoint(new DoublePoint(-0.305, 0.457 + GROUNDPLAN_SCALE * 2.
            * 0.005));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(cons);
    e.setVisible(false);

    addRectShape(e, "0.457", "0.305"); // create rectangle

    e.setLocked(true);
    e.setStartPoint(new DoublePoint(-0.148,
            0.457 + GROUNDPLAN_SCALE * 2. * 0.005));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(cons);
    e.setVisible(false);

    addRectShape(e, "0.457", "0.457"); // create square

    e.setLocked(true);
    e.setStartPoint(new DoublePoint(0.152 + GROUNDPLAN_SCALE * 2. * 0.005,
            0.31));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(cons);
    e.setVisible(false);

    addRectShape(e, "0.152", "0.457"); // create rectangle

    e.setLocked(true);
    e.setStartPoint(new DoublePoint(0.152 + GROUNDPLAN_SCALE * 2. * 0.005,
            0.772));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(cons);
    e.setVisible(false);

    addRectShape(e, "0.152", "0.152");

    e.setLocked(true);
    e.setStartPoint(new DoublePoint(GROUNDPLAN_SCALE * 0.005, 0.31));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    // - groundplan element --------------------------------------------
    cons = new PatternSettings();
    // Joint strips get their own settings, 0.005 m tall at scale, with the formula pinning width
    // to 0.005.
    cons.setBarLength(GROUNDPLAN_SCALE);
    cons.setBarWidth(GROUNDPLAN_SCALE * 0.005);
    cons.setPrimaryFormula("width==0.005");

    // left top ----
    e = new PatternElement();
    addRectShape(e, "0.005", "0.924"); // 0.929
    e.setConstraints(cons);

    e.setStartPoint(new DoublePoint(-0.305, -GROUNDPLAN_SCALE * 0.005));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    // left top ----
    e = new PatternElement();
    addRectShape(e, "0.929", "0.005");
    e.setConstraints(cons);
    e.setVisible(false);

    e.setStartPoint(new DoublePoint(-0.31, 0));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    e = new PatternElement();
    addRectShape(e, "0.005", "0.305");
    e.setConstraints(cons);
    e.setVisible(false);

    e.setStartPoint(new DoublePoint(-0.305, 0.152));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    // left bottom ----
    e = new PatternElement();
    addRectShape(e, "0.005", "0.462");
    e.setConstraints(cons);
    e.setVisible(false);

    e.setStartPoint(new DoublePoint(-0.305, 0.462));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    // right top -------
    e = new PatternElement();
    addRectShape(e, "0.005", "0.614");
    e.setConstraints(cons);
    e.setVisible(false);

    e.setStartPoint(new DoublePoint(GROUNDPLAN_SCALE * 0.005, 0.305));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    e = new PatternElement();
    addRectShape(e, "0.005", "0.457");
    e.setConstraints(cons);
    e.setVisible(false);

    e.setStartPoint(new DoublePoint(0.162, 0.767));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    e = new PatternElement();
    addRectShape(e, "0.462", "0.005");
    e.setConstraints(cons);
    e.setVisible(false);

    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    e = new PatternElement();
    addRectShape(e, "0.457", "0.005");
    e.setConstraints(cons);
    e.setVisible(false);

    e.setStartPoint(new DoublePoint(-0.153, 0.467));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    e = new PatternElement();
    addRectShape(e, "0.614", "0.005");
    e.setConstraints(cons);
    e.setVisible(false);

    e.setStartPoint(new DoublePoint(0.157, 0.31));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    e = new PatternElement();
    addRectShape(e, "0.305", "0.005");
    e.setConstraints(cons);
    e.setVisible(false);

    e.setStartPoint(new DoublePoint(GROUNDPLAN_SCALE * 0.005 + 0.457, 0));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    return pattern;
  }

  /*
   * Diagonal cork planks of 0.30 x 0.15 m.
   */
  public final PatternDefinition createNaturoKorkPattern(String key) {
    PatternDefinition pattern = new PatternDefinition();
    pattern.setKey(key);
    pattern.setSupplierGroup("NaturoKork");
    pattern.setIntersect(false);

    double pwidth = 0.15;
    double plength = 0.30;

    PatternSettings cons = new PatternSettings();
    cons.setBarLength(plength);
    cons.setBarWidth(pwidth);
    // The formula sets minimums only, while the shape and step points use the fixed 0.30 and 0.15.
    cons.setPrimaryFormula("length>=0.3 && width>=0.15");

    PatternElement e = new PatternElement();
    e.setConstraints(cons);

    addSpanShape(e, pwidth, plength); // create rectangle

    e.setRotation(Math.PI / 4);
    e.setLocked(true);
    // Unlike the herringbone presets, these points come from the Java constants, not from parsed
    // length and width: 0.30 * sqrt(2) is about 0.424 and 0.15 * sqrt(2) about 0.212.
    e.setEndPoint(new DoublePoint(plength * Math.sqrt(2f), 0));
    e.setControlPoint(new DoublePoint(0, pwidth * Math.sqrt(2f)));
    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(cons);

    addSpanShape(e, pwidth, plength); // create rectangle

    e.setLocked(true);
    e.setVisible(false);
    e.setRotation(3 * Math.PI / 4);
    e.setEndPoint(new DoublePoint(plength * Math.sqrt(2f), 0));
    e.setControlPoint(new DoublePoint(0, pwidth * Math.sqrt(2f)));
    pattern.addElement(e);

    return pattern;
  }


	/**
	 * Always adds a base square of side maxDimension that repeats every maxDimension along both
	 * axes. Types 1, 2 and 4 add a turned square of side minDimension, and any other type returns
	 * the base alone.
	 */
	public final PatternDefinition buildPattern(int type, String key, double maxDimension, double minDimension) {
		PatternSettings settings;
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setSupplierGroup("NaturoKork");

		settings = new PatternSettings();
		settings.setBarLength(maxDimension);
		settings.setBarWidth(maxDimension);
		// The bound uses Java's double-to-string form. 0.6 gives "width>=0.6 && length>=0.6",
		// while values below 0.001 come out in exponent form such as 1.0E-4.
		settings.setPrimaryFormula("width>="+maxDimension+" && length>="+maxDimension);
		PatternElement base = new PatternElement();
		addRectShape(base, ""+maxDimension, ""+maxDimension);
		base.setConstraints(settings);
		base.setLocked(true);
		base.setEndPoint(new DoublePoint(maxDimension, 0));
		base.setControlPoint(new DoublePoint(0, maxDimension));
		pattern.addElement(base);

		PatternElement prop;
		// an extra square, turned by 45 degrees, for the pattern types that use one
		switch(type) {
			case 1 :
				settings = new PatternSettings();
				settings.setBarLength(minDimension);
				settings.setBarWidth(minDimension);
				settings.setPrimaryFormula("width>="+minDimension+" && length>="+minDimension);
				prop = new PatternElement();
				prop.setLocked(true);
				prop.setConstraints(settings);
				addSpanShape(prop, minDimension, minDimension);
				prop.setRotation(Math.PI/4);
				// Moves the turned square left by half its diagonal. For minDimension 0.1 this is
				// 0.1*0.5*sqrt(2), about -0.0707.
				prop.setStartPoint(new DoublePoint(-minDimension*0.5*Math.sqrt(2), 0));
				prop.setEndPoint(new DoublePoint(maxDimension, 0));
				prop.setControlPoint(new DoublePoint(0, maxDimension));
				pattern.addElement(prop);
				break;
			// Same turned square as type 1, but repeated at twice the base spacing.
			case 2 :
				settings = new PatternSettings();
				settings.setBarLength(minDimension);
				settings.setBarWidth(minDimension);
				settings.setPrimaryFormula("width>="+minDimension+" && length>="+minDimension);
				prop = new PatternElement();
				prop.setConstraints(settings);
				addSpanShape(prop, minDimension, minDimension);
				prop.setRotation(Math.PI/4);
				prop.setLocked(true);
				prop.setStartPoint(new DoublePoint(-minDimension*0.5*Math.sqrt(2), 0));
				// Doubling the repeat vectors places one turned square for every two base squares
				// each way. For maxDimension 0.5 the period is 1.0.
				prop.setEndPoint(new DoublePoint(maxDimension*2, 0));
				prop.setControlPoint(new DoublePoint(0, maxDimension*2));
				pattern.addElement(prop);
				break;
			case 4 :
				settings = new PatternSettings();
				settings.setBarLength(minDimension);
				settings.setBarWidth(minDimension);
				settings.setPrimaryFormula("width>="+minDimension+" && length>="+minDimension);
				prop = new PatternElement();
				prop.setConstraints(settings);
				addSpanShape(prop, minDimension, minDimension);
				prop.setRotation(Math.PI/4);
				prop.setLocked(true);
				prop.setStartPoint(new DoublePoint(-minDimension*0.5*Math.sqrt(2), 0));
				prop.setEndPoint(new DoublePoint(maxDimension, 0));
				prop.setControlPoint(new DoublePoint(0, maxDimension));
				pattern.addElement(prop);
				break;
			default :
				break;
		}
		return pattern;
	}

	/**
	 * A square of side maxDimension with 0.1 gaps, where each row steps sideways against the one
	 * below it.
	 */
	public final PatternDefinition buildDiagonalPattern(String key, double maxDimension) {
		PatternSettings settings;
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setSupplierGroup("NaturoKork");
		pattern.setIntersect(false);

		final double maxV = maxDimension;
		final double rowGap = 0.1;
		final double colGap = 0.1;
		settings = new PatternSettings();
		settings.setBarLength(maxV);
		settings.setBarWidth(maxV);
		settings.setPrimaryFormula("length>="+maxDimension+"&& width>="+maxDimension);
		PatternElement base = new PatternElement();
		addSpanShape(base, maxV, maxV);
		base.setLocked(true);
		base.setConstraints(settings);
		base.setStartPoint(new DoublePoint(0, 0));
		// Neighbours sit one square plus a gap across and 0.1 lower. For maxDimension 0.5 the
		// repeat vectors are (0.6, 0.4) and (0.1, 0.5).
		base.setEndPoint(new DoublePoint(maxV+rowGap, maxV-colGap));
		base.setControlPoint(new DoublePoint(rowGap, maxV));
		pattern.addElement(base);

		settings = new PatternSettings();
		settings.setBarLength(rowGap);
		settings.setBarWidth(colGap);
		settings.setPrimaryFormula("length>="+rowGap+" && width>="+colGap);
		PatternElement prop = new PatternElement();
		prop.setLocked(true);
		prop.setConstraints(settings);
		addSpanShape(prop, rowGap, colGap);
		prop.setStartPoint(new DoublePoint(-rowGap, 0));
		prop.setEndPoint(new DoublePoint(maxDimension*2+colGap, 0));
	    prop.setControlPoint(new DoublePoint(maxDimension, rowGap));
		// These points match the base's start and repeat vectors, so the gap element moves with
		// the base.
		prop.setStartPoint(new DoublePoint(0, maxDimension));
		prop.setEndPoint(new DoublePoint(maxDimension+rowGap, maxDimension-colGap));
		prop.setControlPoint(new DoublePoint(rowGap, maxDimension));
		pattern.addElement(prop);
		return pattern;
	}

	/**
	 * h drives the horizontal scale and w the vertical one, while the shape is added as (w, h).
	 */
	public final PatternDefinition buildRectanglePattern(String key, double h, double w) {
		PatternSettings settings;
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setSupplierGroup("NaturoKork");
		pattern.setIntersect(false);

		final double rowGap = 0.1;
		final double colGap = 0.1;
		settings = new PatternSettings();
		settings.setBarLength(h);
		settings.setBarWidth(w);
		settings.setPrimaryFormula("length>="+h+"&& width>="+w);
		PatternElement base = new PatternElement();
		addSpanShape(base, w, h);
		base.setConstraints(settings);
		base.setLocked(true);
		base.setStartPoint(new DoublePoint(0, 0));
		// For h 0.9 and w 0.3 the repeat vectors are (1.0, 0.2) and (0.1, 0.3).
		base.setEndPoint(new DoublePoint(h+rowGap, w-colGap));
		base.setControlPoint(new DoublePoint(rowGap, w));
		pattern.addElement(base);

		settings = new PatternSettings();
		settings.setBarLength(rowGap);
		settings.setBarWidth(colGap);
		settings.setPrimaryFormula("length>="+rowGap+" && width>="+colGap);
		PatternElement prop = new PatternElement();
		prop.setConstraints(settings);
		addSpanShape(prop, rowGap, colGap);
		prop.setLocked(true);
		prop.setStartPoint(new DoublePoint(-rowGap, 0));
		prop.setEndPoint(new DoublePoint(w*2+colGap, 0));
	    prop.setControlPoint(new DoublePoint(w, rowGap));
		// Matches the base's repeat vectors.
		prop.setStartPoint(new DoublePoint(0, w));
		prop.setEndPoint(new DoublePoint(h+rowGap, w-colGap));
		prop.setControlPoint(new DoublePoint(rowGap, w));
		pattern.addElement(prop);
		return pattern;
	}

	/**
	 * A square of side h framed by 0.1 strips, with a tile of h+0.1 each way. For h 0.5 the tile
	 * is 0.6 by 0.6.
	 */
	public final PatternDefinition buildSquareFramePattern(String key, double h) {
		PatternSettings settings;
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setSupplierGroup("NaturoKork");
		final double maxV = h;
		final double gap = 0.1;
		settings = new PatternSettings();
		settings.setBarLength(maxV);
		settings.setBarWidth(maxV);
		settings.setPrimaryFormula("length>="+maxV+" && width>="+maxV);
		PatternElement base = new PatternElement();
		base.setConstraints(settings);
		addSpanShape(base, maxV, maxV);
		base.setLocked(true);
		// Starting at (gap, gap) leaves a gap-wide strip below and to the left of each square.
		base.setStartPoint(new DoublePoint(gap, gap));
		base.setEndPoint(new DoublePoint(maxV+gap, 0));
		base.setControlPoint(new DoublePoint(0, maxV+gap));
		pattern.addElement(base);

		settings = new PatternSettings();
		settings.setBarLength(maxV);
		settings.setBarWidth(gap);
		settings.setPrimaryFormula("length>="+maxV+" && width>="+gap);
		PatternElement lsel = new PatternElement();
		lsel.setConstraints(settings);
		addSpanShape(lsel, gap, maxV);
		lsel.setLocked(true);
		lsel.setStartPoint(new DoublePoint(gap, 0));
		lsel.setEndPoint(new DoublePoint(maxV+gap, 0));
		lsel.setControlPoint(new DoublePoint(0, maxV+gap));
		pattern.addElement(lsel);
		
		// Reuses lsel's settings object, so a later change to it affects both strips.
		PatternElement lself = new PatternElement();
		lself.setConstraints(settings);
		lself.setVisible(false);
		addSpanShape(lself, gap, maxV);
		lself.setLocked(true);
		lself.setRotation(Math.PI/2);
		lself.setStartPoint(new DoublePoint(0, 0));
		lself.setEndPoint(new DoublePoint(maxV+gap, 0));
		lself.setControlPoint(new DoublePoint(0, maxV+gap));
		pattern.addElement(lself);
		
		settings = new PatternSettings();
		settings.setBarLength(gap);
		settings.setBarWidth(gap);
		settings.setPrimaryFormula("length>="+gap+" && width>="+gap);
		// Covers the gap by gap square at the origin, left of the strip that starts at x = gap.
		PatternElement corner = new PatternElement();
		corner.setConstraints(settings);
		addSpanShape(corner, gap, gap);
		corner.setLocked(true);
		corner.setStartPoint(new DoublePoint(0, 0));
		corner.setEndPoint(new DoublePoint(maxV+gap, 0));
		corner.setControlPoint(new DoublePoint(0, maxV+gap));
		pattern.addElement(corner);
		return pattern;
	}
	
	/**
	 * Like the square frame, but the turned strip has a fixed length of 0.9 whatever h is.
	 */
	public final PatternDefinition buildCornerPattern(String key, double h) {
		PatternSettings settings;
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setSupplierGroup("NaturoKork");
		pattern.setIntersect(false);
		final double maxV = h;
		final double gap = 0.1;
		settings = new PatternSettings();
		settings.setBarLength(maxV);
		settings.setBarWidth(maxV);
		settings.setPrimaryFormula("length>="+maxV+"&& width>="+maxV);
		PatternElement base = new PatternElement();
		base.setConstraints(settings);
		addSpanShape(base, maxV, maxV);
		base.setLocked(true);
		base.setStartPoint(new DoublePoint(gap, gap));
		base.setEndPoint(new DoublePoint(maxV+gap, 0));
		base.setControlPoint(new DoublePoint(0, maxV+gap));
		pattern.addElement(base);

		double w1 = 0.1;
		settings = new PatternSettings();
		settings.setBarLength(maxV);
		settings.setBarWidth(w1);
		// The width bound is written out as 0.100 and has to be changed by hand if w1 changes.
		settings.setPrimaryFormula("length>="+maxV+" && width>=0.100");
		PatternElement lsel = new PatternElement();
		lsel.setConstraints(settings);
		addSpanShape(lsel, w1, maxV);
		lsel.setLocked(true);
		lsel.setStartPoint(new DoublePoint(gap, 0));
		lsel.setEndPoint(new DoublePoint(maxV+gap, 0));
		lsel.setControlPoint(new DoublePoint(0, maxV+gap));
		pattern.addElement(lsel);
		
		double l1 = 0.9;
		w1 = 0.1;
		settings = new PatternSettings();
		settings.setBarLength(l1);
		settings.setBarWidth(w1);
		// Both bounds are written out and have to follow l1 and w1 by hand.
		settings.setPrimaryFormula("length>=0.900 && width>=0.100");
		PatternElement lself = new PatternElement();
		lself.setConstraints(settings);
		addSpanShape(lself, w1, l1);
		lself.setLocked(true);
		lself.setRotation(Math.PI/2);
		lself.setStartPoint(new DoublePoint(0, 0));
		lself.setEndPoint(new DoublePoint(maxV+gap, 0));
		lself.setControlPoint(new DoublePoint(0, l1));
		pattern.addElement(lself);
		return pattern;
	}

	/**
	 * Fixed L-shaped group of 0.55 outer size with a 0.1 border. It takes no size arguments.
	 */
	public final PatternDefinition buildLShapePattern(String key) {
		PatternSettings settings;
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setSupplierGroup("NaturoKork");
		pattern.setIntersect(false);

		final double maxV = 0.55;
		final double gap = 0.1;
		settings = new PatternSettings();
		settings.setBarLength(0.55);
		settings.setBarWidth(0.10);
		settings.setPrimaryFormula("length>=0.450 && width>=0.100");
		PatternElement base = new PatternElement();
		base.setConstraints(settings);
		// The base is a parallelogram with slanted ends. Each long edge is 0.45 while its overall
		// extent is 0.55, so the formula asks for 0.450 and the horizontal scale is 0.55.
		double xA[] = {0, gap, maxV, maxV-gap};
		double yA[] = {gap, 0, 0, gap};
		PolygonShape p = new PolygonShape();
		p.setCoordinates(xA, yA);
		base.setShape(p);
		base.setLocked(true);
		base.setStartPoint(new DoublePoint(gap, 0));
		base.setEndPoint(new DoublePoint(maxV-gap, maxV-gap));
		base.setControlPoint(new DoublePoint(-gap, maxV));
		pattern.addElement(base);

		PatternElement corner = new PatternElement();
		corner.setLocked(true);
		// The same outline slanted the other way, turned by 90 degrees and kept invisible.
		double xAB[] = {0, maxV-gap, maxV, gap};
		double yAB[] = {0, 0, gap, gap};
		PolygonShape pc = new PolygonShape();
		pc.setCoordinates(xAB, yAB);
		corner.setShape(pc);
		corner.setConstraints(settings);
		corner.setVisible(false);
		corner.setRotation(Math.PI/2);
		corner.setStartPoint(new DoublePoint(gap, gap));
		corner.setEndPoint(new DoublePoint(maxV-gap, maxV-gap));
		corner.setControlPoint(new DoublePoint(-gap, maxV));
		pattern.addElement(corner);
		
		double l1 = 0.45;
		double w1 = 0.45;
		settings = new PatternSettings();
		settings.setBarLength(l1);
		settings.setBarWidth(w1);
		settings.setPrimaryFormula("length>=0.450 && width>=0.450");
		PatternElement lself = new PatternElement();
		addSpanShape(lself, w1, l1);
		lself.setConstraints(settings);
		lself.setLocked(true);
		// The group repeats by (0.45, 0.45) and (-0.1, 0.55), so the L outlines shift diagonally
		// from row to row.
		lself.setStartPoint(new DoublePoint(maxV+2*gap, -maxV));
		lself.setEndPoint(new DoublePoint(maxV-gap, maxV-gap));
		lself.setControlPoint(new DoublePoint(-gap, maxV));
		pattern.addElement(lself);
		return pattern;
	}

	/**
	 * A 0.55 slanted outline, a turned invisible copy of it, and a 0.45 square, repeated every
	 * 0.55.
	 */
	public final PatternDefinition buildStepPattern(String key) {
		PatternSettings settings;
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setSupplierGroup("NaturoKork");
		pattern.setIntersect(false);

		final double maxV = 0.55;
		settings = new PatternSettings();
		settings.setBarLength(0.55);
		settings.setBarWidth(0.10);
		settings.setPrimaryFormula("length>=0.550 && width>=0.100");
		PatternElement base = new PatternElement();
		base.setConstraints(settings);
		base.setLocked(true);
		addSlantedOutline(base, maxV, 0.1);
		base.setEndPoint(new DoublePoint(maxV, 0));
		base.setControlPoint(new DoublePoint(0, maxV));
		pattern.addElement(base);

		PatternElement corner = new PatternElement();
		corner.setRotation(Math.PI/2);
		corner.setConstraints(settings);
		corner.setVisible(false);
		corner.setLocked(true);
		addSlantedOutline(corner, maxV, 0.1);
		// Shifted by half the 0.1 width, giving (-0.05, 0.05), and turned by 90 degrees.
		corner.setStartPoint(new DoublePoint(-0.1/2, 0.1/2));
		corner.setEndPoint(new DoublePoint(maxV, 0));
		corner.setControlPoint(new DoublePoint(0, maxV));
		pattern.addElement(corner);

		settings = new PatternSettings();
		settings.setBarLength(0.45);
		settings.setBarWidth(0.45);
		settings.setPrimaryFormula("length>=0.450 && width>=0.450");
		PatternElement prop = new PatternElement();
		addSpanShape(prop, 0.45, 0.45);
		prop.setLocked(true);
		prop.setConstraints(settings);
		prop.setStartPoint(new DoublePoint(0.1/2, 0.1));
		// 0.1 + 0.45 = 0.55, the same period as the base.
		prop.setEndPoint(new DoublePoint(0.1+0.45, 0));
		prop.setControlPoint(new DoublePoint(0, 0.1+0.45));
		pattern.addElement(prop);
		return pattern;
	}

	/**
	 * Bricks of 0.6 by 0.12 with a 0.12 square after each, in rows shifted by half a period.
	 */
	public final PatternDefinition buildHalfBrickPattern(String key) {
		PatternSettings settings;
		double maxV = 0.6;
		double minV = 0.12;
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setSupplierGroup("NaturoKork");
		settings = new PatternSettings();
		settings.setBarLength(maxV);
		settings.setBarWidth(minV);
		settings.setPrimaryFormula("length==0.6 && width==0.120");
		PatternElement base = new PatternElement();
		base.setConstraints(settings);
		base.setStartPoint(new DoublePoint(0, 0));
		base.setEndPoint(new DoublePoint(maxV*1.2, 0));
		// Rows repeat every 0.72, which is maxV*1.2, and each row shifts by 0.36, half that
		// period.
		base.setControlPoint(new DoublePoint(maxV*0.6, minV));
		pattern.addElement(base);

		settings = new PatternSettings();
		settings.setBarLength(maxV*0.4);
		settings.setBarWidth(0.12);
		settings.setPrimaryFormula("length==0.6 && width==0.120");
		PatternElement prop = new PatternElement();
		prop.setConstraints(settings);
		prop.setLocked(true);
		addSpanShape(prop, 0.12, 0.12);
		prop.setRotation(Math.PI*3.0/2);
		prop.setStartPoint(new DoublePoint(0.72, 0));
		prop.setEndPoint(new DoublePoint(0.72, 0));
		prop.setControlPoint(new DoublePoint(0.36, 0.12));
		pattern.addElement(prop);
		return pattern;
	}

	/**
	 * Planks of 0.6 by 0.12 with a 0.02 strip between rows.
	 */
	public final PatternDefinition buildOffsetPattern(String key) {
		PatternSettings settings;
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setSupplierGroup("NaturoKork");
		settings = new PatternSettings();
		settings.setBarLength(0.6);
		settings.setBarWidth(0.12);
		settings.setPrimaryFormula("length==0.600 && width==0.120");
		PatternElement base = new PatternElement();
		base.setConstraints(settings);
		base.setStartPoint(new DoublePoint(0, 0));
		base.setEndPoint(new DoublePoint(0.6, 0));
		// Rows are 0.14 apart: the 0.12 plank plus the 0.02 strip.
		base.setControlPoint(new DoublePoint(0, 0.02+0.12));
		pattern.addElement(base);

		settings = new PatternSettings();
		settings.setBarLength(0.6);
		settings.setBarWidth(0.02);
		settings.setPrimaryFormula("length==0.600 && width==0.120");
		PatternElement prop = new PatternElement();
		prop.setConstraints(settings);
		addSpanShape(prop, 0.02, 0.6);
		prop.setLocked(true);
		// The strip starts at y 0.12, the top edge of the plank, and halfway along it at x 0.3.
		prop.setStartPoint(new DoublePoint(0.3, 0.12));
		prop.setEndPoint(new DoublePoint(0.6, 0));
		prop.setControlPoint(new DoublePoint(0, 0.02+0.12));
		pattern.addElement(prop);
		return pattern;
	}

	/**
	 * A 0.6 by 0.6 tile built from a 0.6 plank, a 0.48 piece turned by 90 degrees and a 0.48
	 * square.
	 */
	public final PatternDefinition buildCornerBlockPattern(String key) {
		PatternSettings settings;
		PatternDefinition pattern = new PatternDefinition();
		pattern.setSupplierGroup("NaturoKork");
		pattern.setKey(key);
		settings = new PatternSettings();
		settings.setBarLength(0.6);
		settings.setBarWidth(0.12);
		settings.setPrimaryFormula("length==0.600 && width==0.120");
		PatternElement base = new PatternElement();
		base.setConstraints(settings);
		base.setStartPoint(new DoublePoint(0, 0));
		base.setEndPoint(new DoublePoint(0.6, 0));
		base.setControlPoint(new DoublePoint(0, 0.6));
		pattern.addElement(base);

		settings = new PatternSettings();
		settings.setBarLength(0.6);
		settings.setBarWidth(0.12);
		settings.setPrimaryFormula("length==0.600 && width==0.120");
		PatternElement prop = new PatternElement();
		// 0.60 - 0.12 gives a 0.48 long piece, so piece plus plank width equals the 0.6 tile.
		addSpanShape(prop, 0.12, 0.60-0.12);
		prop.setLocked(true);
		prop.setConstraints(settings);
		prop.setRotation(Math.PI/2);
		prop.setStartPoint(new DoublePoint(0.12*2, 0));
		prop.setEndPoint(new DoublePoint(0.6, 0));
		prop.setControlPoint(new DoublePoint(0, 0.6));
		pattern.addElement(prop);
		
		settings = new PatternSettings();
		settings.setBarLength(0.48);
		settings.setBarWidth(0.48);
		settings.setPrimaryFormula("length>=0.480 && width>=0.480");
		PatternElement prop1 = new PatternElement();
		addSpanShape(prop1, 0.48, 0.48);
		prop1.setConstraints(settings);
		prop1.setLocked(true);
		// 0.48 + 0.12 = 0.6 keeps this square within the same 0.6 period as the other pieces.
		prop1.setStartPoint(new DoublePoint(-0.12*2, 0.12));
		prop1.setEndPoint(new DoublePoint(0.6, 0));
		prop1.setControlPoint(new DoublePoint(0, 0.6));
		pattern.addElement(prop1);
		return pattern;
	}

	/**
	 * Planks of 0.915 by 0.305, each followed by a 0.305 square, in rows shifted by half a period.
	 */
	public static PatternDefinition buildStaggeredPattern(String key) {
		PatternSettings settings;
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setSupplierGroup("NaturoKork");
		settings = new PatternSettings();
		settings.setBarLength(0.915);
		settings.setBarWidth(0.305);
		settings.setPrimaryFormula("length==0.915 && width==0.305");
		PatternElement base = new PatternElement();
		base.setConstraints(settings);
		base.setStartPoint(new DoublePoint(0, 0));
		base.setEndPoint(new DoublePoint(1.22, 0));
		// Each row shifts by 0.61, half of the 1.22 period made of a 0.915 plank and a 0.305
		// square.
		base.setControlPoint(new DoublePoint(0.6100000000000001, 0.305));
		pattern.addElement(base);
		
		settings = new PatternSettings();
		settings.setBarLength(0.305);
		settings.setBarWidth(0.305);
		settings.setPrimaryFormula("length==0.305 && width==0.305");
		PatternElement etp = new PatternElement();
		etp.setConstraints(settings);
		etp.setStartPoint(new DoublePoint(0.915, 0));
		etp.setEndPoint(new DoublePoint(1.22, 0));
		etp.setControlPoint(new DoublePoint(0.6100000000000001, 0.305));
		pattern.addElement(etp);
		return pattern;
	}

	/**
	 * Same pieces as the staggered layout, with a different row shift.
	 */
	public static PatternDefinition buildAlignedPattern(String key) {
		PatternSettings settings;
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setSupplierGroup("NaturoKork");
		settings = new PatternSettings();
		settings.setBarLength(0.915);
		settings.setBarWidth(0.305);
		settings.setPrimaryFormula("length==0.915 && width==0.305");
		PatternElement base = new PatternElement();
		base.setConstraints(settings);
		base.setStartPoint(new DoublePoint(0, 0));
		base.setEndPoint(new DoublePoint(1.22, 0));
		// Rows shift by 0.305, one square width, instead of the half period of the staggered
		// layout.
		base.setControlPoint(new DoublePoint(0.305, 0.305));
		pattern.addElement(base);
		
		settings = new PatternSettings();
		settings.setBarLength(0.305);
		settings.setBarWidth(0.305);
		settings.setPrimaryFormula("length==0.305 && width==0.305");
		PatternElement etp = new PatternElement();
		etp.setConstraints(settings);
		etp.setStartPoint(new DoublePoint(0.915, 0));
		etp.setEndPoint(new DoublePoint(1.22, 0));
		etp.setControlPoint(new DoublePoint(0.305, 0.305));
		pattern.addElement(etp);
		return pattern;
	}


	/*
	 * Builds fixed floor-pattern definitions. Each method returns a new PatternDefinition carrying the caller's
	 * key, with the main element added first and fillers after it.
	 */

	public final PatternDefinition buildCorkStrip(String key) {
		PatternDefinition d = new PatternDefinition();
		d.setKey(key);
		d.setSupplierGroup("NaturoKork");

		PatternSettings patternSettings = new PatternSettings();
		patternSettings.setBarLength(0.6);
		patternSettings.setBarWidth(0.12);
		patternSettings.setPrimaryFormula("length==0.6 && width==0.120");
		PatternElement e1 = new PatternElement();
		e1.setConstraints(patternSettings);
		// The run from 0.12 to 0.72 is 0.6, matching the length in the formula, offset by one
		// width of 0.12.
		e1.setStartPoint(new DoublePoint(0.12, 0.0));
		e1.setEndPoint(new DoublePoint(0.72, 0.0));
		e1.setControlPoint(new DoublePoint(0.0, 0.12));

		d.addElement(e1);

		// second/fill part
		PatternSettings patternSettings2 = new PatternSettings();
		patternSettings2.setBarLength(0.6);
		patternSettings2.setBarWidth(0.12);
		patternSettings2.setPrimaryFormula("length==0.6 && width==0.120");
		PatternElement e2 = new PatternElement();
		e2.setConstraints(patternSettings2);
		e2.setBarLength(0.6);
		e2.setBarWidth(0.12);

		addSpanShape(e2, 0.12, 0.12);
		e2.setLocked(true);
		e2.setConstraints(patternSettings2);
		e2.setRotation(Math.PI / 2.0);
		e2.setStartPoint(new DoublePoint(0.0, 0.0));
		e2.setEndPoint(new DoublePoint(0.72, 0.0));
		e2.setControlPoint(new DoublePoint(0.0, 0.12));
		d.addElement(e2);
		return d;
	}

	public final PatternDefinition buildCorkIrregular(String key) {
		PatternDefinition d = new PatternDefinition();
		d.setKey(key);
		d.setSupplierGroup("NaturoKork");
		d.setCategory("irregular");
		d.setIntersect(false);

		PatternSettings patternSettings = new PatternSettings();
		patternSettings.setBarLength(0.6);
		patternSettings.setBarWidth(0.12);
		patternSettings.setPrimaryFormula("length==0.6 && width==0.120");
		patternSettings.setVariableLengthAllowed(true);
		PatternElement e1 = new PatternElement();
		e1.setConstraints(patternSettings);
		e1.setStartPoint(new DoublePoint(0.0, 0.0));
		e1.setEndPoint(new DoublePoint(0.6, 0.0));
		e1.setControlPoint(new DoublePoint(0.2, 0.14));
		d.addElement(e1);

		// second/fill part
		PatternSettings patternSettings2 = new PatternSettings();
		patternSettings2.setBarLength(0.6);
		patternSettings2.setBarWidth(0.02);
		patternSettings2.setPrimaryFormula("length==0.6 && width==0.12");
		patternSettings2.setVariableLengthAllowed(true);
		PatternElement e2 = new PatternElement();
		addSpanShape(e2, 0.02, 0.6);
		e2.setLocked(true);
		e2.setConstraints(patternSettings2);
		e2.setStartPoint(new DoublePoint(0.12, 0.12));
		e2.setEndPoint(new DoublePoint(0.6, 0.0));
		e2.setControlPoint(new DoublePoint(0.2, 0.14));
		d.addElement(e2);

		return d;
	}

	public static PatternDefinition buildCorkDouble(String key) {
		PatternDefinition d = new PatternDefinition();
		d.setSupplierGroup("NaturoKork");
		d.setKey(key);

		// This one settings object is shared by e1 and e2, so changing it after construction
		// changes both elements.
		PatternSettings patternSettings = new PatternSettings();
		patternSettings.setBarLength(0.6);
		patternSettings.setBarWidth(0.3);
		patternSettings.setPrimaryFormula("length==0.6 && width==0.3");

		PatternElement e1 = new PatternElement();
		e1.setConstraints(patternSettings);
		e1.setStartPoint(new DoublePoint(0.0, 0.0));
		// Repeat length 0.6 * 1.5 = 0.9, which is the 0.6 length plus one 0.3 width.
		e1.setEndPoint(new DoublePoint(0.6 * 1.5, 0.0));
		e1.setControlPoint(new DoublePoint(0.0, 0.3));
		d.addElement(e1);

		PatternElement e2 = new PatternElement();
		e2.setConstraints(patternSettings);
		e2.setStartPoint(new DoublePoint(0.6, 0.0));
		e2.setRotation(Math.PI / 2.0);
		e2.setEndPoint(new DoublePoint(0.6 * 1.5, 0.0));
		e2.setControlPoint(new DoublePoint(0.0, 0.6));
		d.addElement(e2);
		return d;
	}

	public final PatternDefinition buildCorkTriple(String key) {
		PatternDefinition d = new PatternDefinition();
		d.setSupplierGroup("NaturoKork");
		d.setKey(key);
		// Shared by e1, e2 and e3; any change to it applies to all three.
		PatternSettings patternSettings = new PatternSettings();
		patternSettings.setBarLength(0.6);
		patternSettings.setBarWidth(0.3);
		patternSettings.setPrimaryFormula("length==0.6 && width==0.3");

		PatternElement e1 = new PatternElement();
		e1.setConstraints(patternSettings);
		e1.setStartPoint(new DoublePoint(0.0, 0.0));
		e1.setEndPoint(new DoublePoint(0.6 * 2, 0.0));
		e1.setControlPoint(new DoublePoint(0.6 * 1.0, 0.3));
		d.addElement(e1);

		PatternElement e2 = new PatternElement();
		e2.setConstraints(patternSettings);
		e2.setLocked(true);
		addTriangleOutline(e2, 0.6, 0.3);
		e2.setStartPoint(new DoublePoint(0.6, 0.0));
		e2.setEndPoint(new DoublePoint(0.6 * 2, 0.0));
		e2.setControlPoint(new DoublePoint(0.6 * 1.0, 0.3));
		d.addElement(e2);

		PatternElement e3 = new PatternElement();
		e3.setConstraints(patternSettings);
		e3.setLocked(true);
		addTriangleOutline(e3, 0.6, 0.3);
		e3.setStartPoint(new DoublePoint(0.6, 0.0));
		e3.setRotation(Math.PI);
		e3.setEndPoint(new DoublePoint(0.6 * 2, 0));
		e3.setControlPoint(new DoublePoint(0.6 * 1.0, 0.3));
		d.addElement(e3);
		return d;
	}

	public final PatternDefinition buildCorkTrapezoidMix(String key) {
		PatternDefinition d = new PatternDefinition();
		d.setSupplierGroup("NaturoKork");
		d.setKey(key);
		double length = 0.6, width = 0.3;
		PatternSettings patternSettings = new PatternSettings();
		patternSettings.setBarLength(length);
		patternSettings.setBarWidth(width);
		patternSettings.setPrimaryFormula("length==0.6 && width==0.3");

		PatternElement rect1 = new PatternElement();
		rect1.setConstraints(patternSettings);
		rect1.setStartPoint(new DoublePoint(0.0, 0.0));
		rect1.setEndPoint(new DoublePoint(length * 2, 0.0));
		rect1.setControlPoint(new DoublePoint(length * 1.0, width));
		d.addElement(rect1);

		PatternElement trapa = new PatternElement();
		trapa.setConstraints(patternSettings);
		{
			// Right-angled trapezoid: the bottom edge runs 0..0.6 and the top edge 0.3..0.6 at
			// height 0.3. The slanted side goes from (0,0) to (0.3,0.3).
			double[] xcoords = new double[] { 0, length, length, length / 2 };
			double[] ycoords = new double[] { 0, 0, width, width };
			PolygonShape pathShap = new PolygonShape();
			pathShap.setCoordinates(xcoords, ycoords);
			trapa.setShape(pathShap);
		}

		trapa.setLocked(true);

		trapa.setStartPoint(new DoublePoint(0.6, 0.0));
		trapa.setEndPoint(new DoublePoint(0.6 * 2, 0.0));
		trapa.setControlPoint(new DoublePoint(0.6 * 1.0, 0.3));
		d.addElement(trapa);

		PatternElement e2 = new PatternElement();
		e2.setConstraints(patternSettings);
		addTriangleOutline(e2, width, width);
		e2.setStartPoint(new DoublePoint(0.6, 0.3));
		e2.setLocked(true);
		e2.setRotation(Math.PI / 2);
		e2.setEndPoint(new DoublePoint(0.6 * 2, 0));
		e2.setControlPoint(new DoublePoint(0.6 * 1.0, 0.3));
		d.addElement(e2);
		return d;
	}

	public final PatternDefinition buildCorkSquareMix(String key) {
		PatternDefinition d = new PatternDefinition();
		d.setSupplierGroup("NaturoKork");
		d.setKey(key);
		double length = 0.6, width = 0.3;
		PatternSettings patternSettings = new PatternSettings();
		patternSettings.setBarLength(length);
		patternSettings.setBarWidth(width);
		patternSettings.setPrimaryFormula("length==0.6 && width==0.3");

		PatternElement rect1 = new PatternElement();
		rect1.setConstraints(patternSettings);
		rect1.setStartPoint(new DoublePoint(0.0, 0.0));
		// Repeat length is length + width = 0.9, with a control offset of (0.3, 0.3).
		rect1.setEndPoint(new DoublePoint(length + width, 0.0));
		rect1.setControlPoint(new DoublePoint(width, width));
		d.addElement(rect1);

		PatternElement e2 = new PatternElement();
		e2.setLocked(true);
		e2.setConstraints(patternSettings);
		addTriangleOutline(e2, width, width);

		e2.setStartPoint(new DoublePoint(length, width));
		e2.setRotation(Math.PI / 2);
		e2.setEndPoint(new DoublePoint(length + width, 0));
		e2.setControlPoint(new DoublePoint(width, width));
		d.addElement(e2);

		PatternElement e3 = new PatternElement();
		e3.setConstraints(patternSettings);
		addTriangleOutline(e3, width, width);

		e3.setStartPoint(new DoublePoint(0, 0));
		e3.setLocked(true);
		e3.setRotation(-Math.PI / 2);
		e3.setEndPoint(new DoublePoint(length + width, 0));
		e3.setControlPoint(new DoublePoint(width, width));
		d.addElement(e3);

		return d;
	}

	public final PatternDefinition buildCorkLadder(String key) {
		PatternDefinition d = new PatternDefinition();
		d.setSupplierGroup("NaturoKork");
		d.setKey(key);
		double length = 0.6, width = 0.3;
		PatternSettings patternSettings = new PatternSettings();
		patternSettings.setBarLength(length);
		patternSettings.setBarWidth(width);
		patternSettings.setPrimaryFormula("length==0.6 && width==0.3");

		PatternElement rect1 = new PatternElement();
		rect1.setConstraints(patternSettings);
		rect1.setStartPoint(new DoublePoint(0.0, 0.0));
		rect1.setEndPoint(new DoublePoint(length + width, 0.0));
		// Control height width*2 = 0.6 covers two rows of 0.3; rect2 sits offset by (0.3, 0.3)
		// within it.
		rect1.setControlPoint(new DoublePoint(0.0, width * 2.0));
		d.addElement(rect1);

		PatternElement rect2 = new PatternElement();
		rect2.setConstraints(patternSettings);
		rect2.setStartPoint(new DoublePoint(width, width));
		rect2.setEndPoint(new DoublePoint(length + width, 0.0));
		rect2.setControlPoint(new DoublePoint(0.0, width * 2.0));
		d.addElement(rect2);

		// special triangle

		PatternSettings patternSettings2 = new PatternSettings();
		patternSettings2.setBarLength(length);
		patternSettings2.setBarWidth(width);
		// The rectangles require length==0.6, but these triangles accept any length from 0.3 up
		// while width stays at 0.3.
		patternSettings2.setPrimaryFormula("length>=0.3 && width==0.3");

		PatternElement e2 = new PatternElement();
		e2.setConstraints(patternSettings2);
		e2.setLocked(true);

		addTriangleOutline(e2, width, width);

		// triangle
		e2.setStartPoint(new DoublePoint(length, width));
		e2.setRotation(Math.PI / 2);
		e2.setEndPoint(new DoublePoint(length + width, 0));
		e2.setControlPoint(new DoublePoint(0.0, width * 2));
		d.addElement(e2);

		PatternElement e3 = new PatternElement();
		e3.setConstraints(patternSettings2);
		addTriangleOutline(e3, width, width);
		e3.setLocked(true);

		// triangle
		e3.setStartPoint(new DoublePoint(0.0, width * 2));
		e3.setRotation(Math.PI / 2);
		e3.setEndPoint(new DoublePoint(length + width, 0));
		e3.setControlPoint(new DoublePoint(0.0, width * 2));
		d.addElement(e3);

		PatternElement e4 = new PatternElement();
		e4.setConstraints(patternSettings2);
		addTriangleOutline(e4, width, width);
		e4.setLocked(true);

		// triangle
		e4.setStartPoint(new DoublePoint(0.0, 0.0));
		e4.setRotation(-Math.PI / 2);
		e4.setEndPoint(new DoublePoint(length + width, 0));
		e4.setControlPoint(new DoublePoint(0.0, width * 2));
		d.addElement(e4);

		PatternElement e5 = new PatternElement();
		e5.setConstraints(patternSettings2);
		addTriangleOutline(e5, width, width);
		e5.setLocked(true);

		// triangle
		e5.setStartPoint(new DoublePoint(width, width));
		e5.setRotation(-Math.PI / 2);
		e5.setEndPoint(new DoublePoint(length + width, 0));
		e5.setControlPoint(new DoublePoint(0.0, width * 2));
		d.addElement(e5);

		return d;
	}

	public final PatternDefinition buildCorkHexagon(String key, double length, double minimumVerticalSize) {
		PatternDefinition d = new PatternDefinition();
		d.setSupplierGroup("NaturoKork");
		d.setKey(key);

		// height of the hexagon-shaped element
		double width = Math.sqrt(((length / 2) * (length / 2))
				- ((length / 4) * (length / 4)));

		// The width above equals length*sqrt(3)/4, the height of an equilateral triangle
		// with side length/2. For 0.6 it is sqrt(0.09 - 0.0225) ≈ 0.2598. Both terms are
		// squared, so the root is never of a negative number. Zero gives width 0.
		PatternSettings patternSettings = new PatternSettings();
		patternSettings.setBarLength(length);
		patternSettings.setBarWidth(width);
		// Concatenating a double uses Double.toString, so 0.05 becomes "0.05". Values below 0.001
		// become text like "1.0E-4", which the formula must then accept.
		patternSettings.setPrimaryFormula("length>=0.6 && width>=" + minimumVerticalSize);

		PatternElement e1 = new PatternElement();
		e1.setLocked(true);
		e1.setConstraints(patternSettings);
		addHexagonOutline(e1, length, width);

		e1.setStartPoint(new DoublePoint(0.0, 0.0));
		// End x is three quarters of length, 0.45 for 0.6, placed one hexagon height up.
		e1.setEndPoint(new DoublePoint(length / 2 + length / 4, width));
		e1.setControlPoint(new DoublePoint(0.0, width * 2));
		d.addElement(e1);
		return d;
	}

	public final PatternDefinition buildCorkSlanted(String key) {
		PatternDefinition d = new PatternDefinition();
		d.setSupplierGroup("NaturoKork");
		d.setKey(key);
		double length = 0.623, width = 0.3;
		// Same derivation as in buildCorkHexagon, length*sqrt(3)/4, so 0.623 gives a height of
		// about 0.2698.
		double height = Math.sqrt(((length / 2) * (length / 2)) - ((length / 4) * (length / 4)));

		PatternSettings patternSettings = new PatternSettings();
		patternSettings.setBarLength(length);
		patternSettings.setBarWidth(height);
		// With the constants above this yields "length>=0.623 && width>=0.3".
		patternSettings.setPrimaryFormula("length>=" + length + " && width>=" + width);

		PatternElement e1 = new PatternElement();
		e1.setConstraints(patternSettings);
		addHexagonOutline(e1, length, height);

		e1.setLocked(true);
		// Starts one hexagon height below the axis, at about (0.1558, -0.2698) for the values above.
		e1.setStartPoint(new DoublePoint(length / 4, -height));
		e1.setEndPoint(new DoublePoint(length, 0.0));
		e1.setControlPoint(new DoublePoint(0.0, height * 2));
		d.addElement(e1);

		// e2 filler bit
		PatternElement e2 = new PatternElement();
		e2.setConstraints(patternSettings);
		{
			// left/height/right/height*2
			double[] xcoords = new double[] { 0, length / 4, length / 2, length / 4 };
			double[] ycoords = new double[] { height, 0, height, height * 2 };

			PolygonShape trapazoid = new PolygonShape();
			trapazoid.setCoordinates(xcoords, ycoords);
			e2.setShape(trapazoid);
		}

		e2.setLocked(true);

		e2.setStartPoint(new DoublePoint(0.0, 0));
		e2.setEndPoint(new DoublePoint(length, 0));
		e2.setControlPoint(new DoublePoint(0.0, height * 2));
		d.addElement(e2);
		return d;
	}

	public static PatternDefinition buildSquareTile(String key) {
		double height = 0.305, width = 0.305;

		PatternDefinition tiledPattern = new PatternDefinition();
		tiledPattern.setKey(key);
		tiledPattern.setSupplierGroup("gerflor");

		PatternSettings patternSettings = new PatternSettings();
		patternSettings.setBarLength(height);
		patternSettings.setBarWidth(width);
		patternSettings.setKeepAspect(true);
		patternSettings.clearPrimaryFlags();
		// All primary flags are cleared first, so flag 0 ends up the only one set.
		patternSettings.setPrimaryFlag(0, true);

		{
			// main line
			PatternElement e3 = new PatternElement();
			e3.setConstraints(patternSettings);

			e3.setStartPoint(new DoublePoint(0.0, 0.0));
			// Every element in this class attaches its settings before its first
			// parseValue/parsePoint call. Keep that order when editing, since the expressions
			// refer to length and width.
			e3.setEndPoint(new DoublePoint(e3.parseValue("2*length"), 0));
			e3.setControlPoint(e3.parsePoint("length", "width"));
			tiledPattern.addElement(e3);
		}

		{ // mirror neighbor filler
			PatternElement e2b = new PatternElement();
			e2b.setConstraints(patternSettings);
			e2b.setVisible(false);
			e2b.setRotation(Math.PI / 2.0);
			e2b.setMirrorY(true);
			e2b.setEndPoint(new DoublePoint(e2b.parseValue("2*length"), 0));
			e2b.setControlPoint(e2b.parsePoint("length", "width"));
			tiledPattern.addElement(e2b);
		}

		return tiledPattern;

	}

	public final PatternDefinition buildAngledStrip60(String key) {
		PatternDefinition d = new PatternDefinition();
		d.setKey(key);
		d.setSupplierGroup("lieverdink");
		d.setIntersect(false);

		PatternSettings patternSettings = new PatternSettings();
		patternSettings.setBarLength(0.45);
		patternSettings.setBarWidth(0.16);
		// width<length keeps length - width/tan(pi/3) positive in the end point below, since
		// tan(pi/3) > 1.
		patternSettings.setPrimaryFormula("width<length");

		{
			PatternElement e1 = new PatternElement();
			e1.setConstraints(patternSettings);
			e1.setRotation(Math.PI / 6.0);
			e1.setStartPoint(e1.parsePoint("-width*cos(pi/3)", "-width*cos(pi/6)"));
			// If length and width take the scale values 0.45 and 0.16, width/tan(pi/3) ≈ 0.0924.
			// End x is then 2*(0.3576*0.8660) ≈ 0.6194 and control y is 0.0924/0.5 ≈ 0.1848.
			e1.setEndPoint(e1.parsePoint("2*((length-(width/tan(pi/3)))*sin(pi/3))", "0"));
			e1.setControlPoint(e1.parsePoint("0", "(width/tan(pi/3))/sin(pi/6)"));

			e1.setLocked(true);

			// Parallelogram with 60° ends: each end shifts width/tan(pi/3), about 0.0924, along
			// the length for a rise of width.
			addQuadShape(e1, e1.parsePoint("width/tan(pi/3)", "0"), e1.parsePoint("0", "width"),
					e1.parsePoint("length - width/tan(pi/3)", "width"), e1.parsePoint("length", "0"));
			d.addElement(e1);
		}

		{ // filler
			PatternElement e2 = new PatternElement();
			e2.setVisible(false);
			e2.setLocked(true);
			e2.setConstraints(patternSettings);
			e2.setRotation(2.6179834060159823);
			e2.setEndPoint(e2.parsePoint("2*((length-(width/tan(pi/3)))*sin(pi/3))", "0"));
			e2.setControlPoint(e2.parsePoint("0", "(width/tan(pi/3))/sin(pi/6)"));

			// quad fallback shape
			addQuadShape(e2, new DoublePoint(0, 0), e2.parsePoint("width/tan(pi/3)", "width"),
					e2.parsePoint("length", "width"), e2.parsePoint("length - width/tan(pi/3)", "0"));
			d.addElement(e2);
		}

		return d;
	}

	public final PatternDefinition buildAngledStrip67(String key) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setIntersect(false);
		pattern.setSupplierGroup("lieverdink");

		PatternSettings patternSettings = new PatternSettings();
		patternSettings.setBarLength(0.45);
		patternSettings.setBarWidth(0.16);
		patternSettings.setPrimaryFormula("width<length");

		{
			PatternElement e1 = new PatternElement();
			e1.setConstraints(patternSettings);
			e1.setLocked(true);

			e1.setRotation(Math.PI * 1 / 8);
			e1.setStartPoint(e1.parsePoint("0", "0"));

			// For 0.45 by 0.16 this gives end x = 2*0.45*0.9239 ≈ 0.8315 and control y =
			// 0.16/0.9239 ≈ 0.1732.
			e1.setEndPoint(e1.parsePoint("2*((length)*sin(pi*3/8))", "0"));
			e1.setControlPoint(e1.parsePoint("0", "width/sin(pi*3/8)"));

			// quad fallback shape
			addQuadShape(e1, e1.parsePoint("width", "width"), e1.parsePoint("0", "0"), e1.parsePoint("length ", "0"),
					e1.parsePoint("length + width", "width"));
			pattern.addElement(e1);
		}

		{ // filler
			PatternElement e2 = new PatternElement();
			e2.setVisible(false);
			e2.setLocked(true);
			e2.setConstraints(patternSettings);

			e2.setRotation(2.748893571891069);

			e2.setStartPoint(e2.parsePoint("width*cos(pi*1/8)", "width*sin(pi*1/8)"));

			e2.setEndPoint(e2.parsePoint("2*((length)*sin(pi*3/8))", "0"));
			e2.setControlPoint(e2.parsePoint("0", "width/sin(pi*3/8)"));

			// quad fallback shape
			addQuadShape(e2, e2.parsePoint("0", "width"), e2.parsePoint("width", "0"),
					e2.parsePoint("length +width ", "+0"), e2.parsePoint("length ", "width"));

			pattern.addElement(e2);
		}

		return pattern;
	}

	public final PatternDefinition buildAngledStrip30(String key) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setSupplierGroup("lieverdink");

		PatternSettings patternSettings = new PatternSettings();
		patternSettings.setBarLength(0.45);
		patternSettings.setBarWidth(0.16);
		patternSettings.setPrimaryFormula("width<length");

		{
			// main strip
			PatternElement e1 = new PatternElement();
			e1.setConstraints(patternSettings);
			e1.setRotation(Math.PI / 6.0);

			// For length 0.45, 2*0.45*sin(pi/3) ≈ 0.7794. The control y matches
			// buildAngledStrip60's, about 0.1848 for width 0.16.
			e1.setEndPoint(e1.parsePoint("2*((length)*sin(pi*1/3))", "0"));
			e1.setControlPoint(e1.parsePoint("0", "(width/tan(pi/3))/sin(pi/6)"));
			e1.setLocked(true);

			addQuadShape(e1, e1.parsePoint("width*tan(pi*1/6)", "width"), e1.parsePoint("0", "0"), e1.parsePoint("length ", "0"),
					e1.parsePoint("length+width*tan(pi*1/6)", "width"));

			pattern.addElement(e1);
		}

		{
			PatternElement e2 = new PatternElement();
			e2.setVisible(false);
			e2.setLocked(true);
			e2.setConstraints(patternSettings);
			e2.setRotation(2.6179938779914944);

			e2.setStartPoint(e2.parsePoint("width*cos(pi/3)", "width*tan(pi*1/6)*sin(pi/6)"));
			e2.setEndPoint(e2.parsePoint("2*((length)*sin(pi*1/3))", "0"));
			e2.setControlPoint(e2.parsePoint("0", "(width/tan(pi/3))/sin(pi/6)"));

			// quad fallback shape
			addQuadShape(e2, e2.parsePoint("0", "width"), e2.parsePoint("width*tan(pi*1/6)", "0"),
					e2.parsePoint("length +width*tan(pi*1/6) ", "0"), e2.parsePoint("length ", "width"));

			pattern.addElement(e2);

		}

		return pattern;

	}

	public final PatternDefinition buildAngledStrip45(String key) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setSupplierGroup("lieverdink");

		PatternSettings patternSettings = new PatternSettings();
		patternSettings.setBarLength(0.45);
		patternSettings.setBarWidth(0.16);
		// width<length keeps length - width positive in the end point below. With 0.45 and 0.16,
		// end x is 2*0.29*0.7071 ≈ 0.4101 and control y is 0.16/0.7071 ≈ 0.2263.
		patternSettings.setPrimaryFormula("width<length");

		{
			PatternElement e1 = new PatternElement();
			e1.setConstraints(patternSettings);
			e1.setLocked(true);

			e1.setRotation(Math.PI / 4);

			e1.setStartPoint(e1.parsePoint("-width*cos(pi/4)", "-width*cos(pi/4)"));
			e1.setEndPoint(e1.parsePoint("2*((length-width)*sin(pi/4))", "0"));
			e1.setControlPoint(e1.parsePoint("0", "width/sin(pi/4)"));

			// Parallelogram with 45° ends: each end shifts by width along the length for a rise of
			// width.
			addQuadShape(e1, e1.parsePoint("width", "0"), e1.parsePoint("0", "width"),
					e1.parsePoint("length - width", "width"), e1.parsePoint("length", "0"));
			pattern.addElement(e1);
		}

		// perpandicular filler
		{
			PatternElement e2 = new PatternElement();
			e2.setVisible(false);
			e2.setLocked(true);
			e2.setConstraints(patternSettings);

			// 3π/4 is a quarter turn beyond e1's π/4.
			e2.setRotation(3 * Math.PI / 4);

			e2.setEndPoint(e2.parsePoint("2*((length-width)*sin(pi/4))", "0"));
			e2.setControlPoint(e2.parsePoint("0", "width/sin(pi/4)"));

			// quad fallback shape
			addQuadShape(e2, new DoublePoint(0, 0), e2.parsePoint("width", "width"),
					e2.parsePoint("length", "width"), e2.parsePoint("length - width", "0"));

			pattern.addElement(e2);

		}

		return pattern;
	}


	// Builds the fixed element layout of this pattern; only the first element is visible.
	public final PatternDefinition buildPattern(String patternType) {
			
		// breedte is 0.03130086 doubled, ≈ 0.06260172. Every coordinate below is built from these
		// two values, so changing either one moves the whole layout.
		double lengte = 0.700d, breedte = 0.03130086d * 2d;
			
		// The layout is the same for every patternType; the argument is only stored as the key.
		PatternDefinition newPattern = new PatternDefinition();
		newPattern.setKey(patternType);
		newPattern.setSupplierGroup("sample_preview");
		newPattern.setIntersect(false);
		
		PatternSettings ps = new PatternSettings();		
		ps.setBarLength(lengte);
		ps.setBarWidth(breedte);		
		// The formula is built by string concatenation, so the numbers appear as Double.toString
		// renders them. Every element below is given this same ps object.
		ps.setPrimaryFormula("length >= " + lengte + " && width >=" + breedte);
				
		PatternElement pe1 = new PatternElement();
		// This quad has a lengte-long edge on the x axis and a parallel edge at height breedte
		// running from breedte to lengte − breedte. That edge is 0.7 − 0.1252 ≈ 0.5748 long, with
		// 45° slanted ends.
		addQuadShape(pe1, new DoublePoint(0, 0), new DoublePoint(breedte, breedte), new DoublePoint(lengte - breedte, breedte), new DoublePoint(lengte, 0));
		pe1.setConstraints(ps);
		pe1.setLocked(true);
		pe1.setStartPoint(new DoublePoint(0, 0));
		// Every element below repeats this end point (lengte, 0) and control point (0, lengte);
		// only shape, rotation and start point differ between them.
		pe1.setEndPoint(new DoublePoint(lengte, 0));
		pe1.setControlPoint(new DoublePoint(0, lengte));
		// Elements are added in the order pe1, pe0, pe9, pe10, then pe2 through pe36; the numbers
		// in the variable names do not follow that order.
		newPattern.addElement(pe1);
		
		PatternElement pe0 = new PatternElement();
		addQuadShape(pe0, new DoublePoint(0, 0), new DoublePoint(breedte, breedte), new DoublePoint(lengte - breedte, breedte), new DoublePoint(lengte, 0));
		pe0.setConstraints(ps);
		// Degrees become radians with * Math.PI / 180, which stays in double because Math.PI is a
		// double; written as 90 / 180 * Math.PI it would be integer division and give 0. pe1, pe0,
		// pe9 and pe10 are the same quad turned 0°, 90°, 180° and 270°.
		pe0.setRotation(90 * Math.PI / 180);
		pe0.setLocked(true);
		pe0.setVisible(false);
		pe0.setStartPoint(new DoublePoint(0, 0));
		pe0.setEndPoint(new DoublePoint(lengte, 0));
		pe0.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe0);
		
		PatternElement pe9 = new PatternElement();
		addQuadShape(pe9, new DoublePoint(0, 0), new DoublePoint(breedte, breedte), new DoublePoint(lengte - breedte, breedte), new DoublePoint(lengte, 0));
		pe9.setConstraints(ps);
		pe9.setRotation(180 * Math.PI / 180);
		pe9.setLocked(true);
		pe9.setVisible(false);
		pe9.setStartPoint(new DoublePoint(0, 0));
		pe9.setEndPoint(new DoublePoint(lengte, 0));
		pe9.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe9);
		
		PatternElement pe10 = new PatternElement();
		addQuadShape(pe10, new DoublePoint(0, 0), new DoublePoint(breedte, breedte), new DoublePoint(lengte - breedte, breedte), new DoublePoint(lengte, 0));
		pe10.setConstraints(ps);
		pe10.setRotation(270 * Math.PI / 180);
		pe10.setLocked(true);
		pe10.setVisible(false);
		pe10.setStartPoint(new DoublePoint(0, 0));
		pe10.setEndPoint(new DoublePoint(lengte, 0));
		pe10.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe10);
		
		// ref is 2 × breedte ≈ 0.1252. Because of that, ref/√2 equals breedte·√2 (≈ 0.0885), and
		// the start points below use both forms for the same length; they only agree while ref
		// stays exactly twice breedte.
		double ref = 2d * breedte;
		
		PatternElement pe2 = new PatternElement();
		pe2.setConstraints(ps);
		addSpanShape(pe2, ref, ref);
		pe2.setRotation(45 * Math.PI / 180);
		pe2.setLocked(true);
		pe2.setVisible(false);
		// Start y is breedte + breedte·√2 ≈ 0.1511; pe3, pe20 and pe27 share this y.
		pe2.setStartPoint(new DoublePoint(breedte, breedte + breedte * Math.sqrt(2)));
		pe2.setEndPoint(new DoublePoint(lengte, 0));
		pe2.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe2);
		
		
		PatternElement pe3 = new PatternElement();
		addSpanShape(pe3, ref, ref);
		pe3.setConstraints(ps);
		pe3.setRotation(45 * Math.PI / 180);
		pe3.setLocked(true);
		pe3.setVisible(false);
		// x is pe2's x plus breedte·√2 + ref·√2 = 3·breedte·√2 ≈ 0.2656. That is the pitch shared
		// by every repeated element below, and pe2, pe3, pe6 and pe7 form one 2×2 grid on it.
		pe3.setStartPoint(new DoublePoint(breedte + breedte * Math.sqrt(2) + ref * Math.sqrt(2) , breedte + breedte * Math.sqrt(2)));
		pe3.setEndPoint(new DoublePoint(lengte, 0));
		pe3.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe3);
		
		PatternElement pe4 = new PatternElement();
		addSpanShape(pe4, ref, ref);
		pe4.setConstraints(ps);
		pe4.setRotation(45 * Math.PI / 180);
		pe4.setLocked(true);
		pe4.setVisible(false);
		// The offset ref/√2 + breedte/√2 is 3·breedte/√2 ≈ 0.1328, exactly half the 0.2656 pitch.
		// So pe4, pe5, pe8 and pe11 sit on a second grid, staggered half a step in both x and y.
		pe4.setStartPoint(new DoublePoint(breedte + ref / Math.sqrt(2) + breedte / Math.sqrt(2), breedte + breedte * Math.sqrt(2) + ref / Math.sqrt(2) + breedte / Math.sqrt(2)));
		pe4.setEndPoint(new DoublePoint(lengte, 0));
		pe4.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe4);
		
		PatternElement pe5 = new PatternElement();
		addSpanShape(pe5, ref, ref);
		pe5.setConstraints(ps);
		pe5.setRotation(45 * Math.PI / 180);
		pe5.setLocked(true);
		pe5.setVisible(false);
		pe5.setStartPoint(new DoublePoint(breedte + ref / Math.sqrt(2) + breedte / Math.sqrt(2) + breedte * Math.sqrt(2) + ref * Math.sqrt(2), breedte + breedte * Math.sqrt(2) + ref / Math.sqrt(2) + breedte / Math.sqrt(2)));
		pe5.setEndPoint(new DoublePoint(lengte, 0));
		pe5.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe5);
		
		PatternElement pe6 = new PatternElement();
		addSpanShape(pe6, ref, ref);
		pe6.setConstraints(ps);
		pe6.setRotation(45 * Math.PI / 180);
		pe6.setLocked(true);
		pe6.setVisible(false);
		pe6.setStartPoint(new DoublePoint(breedte, breedte + breedte * Math.sqrt(2) + ref * Math.sqrt(2) + breedte * Math.sqrt(2)));
		pe6.setEndPoint(new DoublePoint(lengte, 0));
		pe6.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe6);
		
		PatternElement pe7 = new PatternElement();
		addSpanShape(pe7, ref, ref);
		pe7.setConstraints(ps);
		pe7.setRotation(45 * Math.PI / 180);
		pe7.setLocked(true);
		pe7.setVisible(false);
		pe7.setStartPoint(new DoublePoint(breedte + breedte * Math.sqrt(2) + ref * Math.sqrt(2), breedte + breedte * Math.sqrt(2) + ref * Math.sqrt(2) + breedte * Math.sqrt(2)));
		pe7.setEndPoint(new DoublePoint(lengte, 0));
		pe7.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe7);
		
		PatternElement pe8 = new PatternElement();
		addSpanShape(pe8, ref, ref);
		pe8.setConstraints(ps);
		pe8.setRotation(45 * Math.PI / 180);
		pe8.setLocked(true);
		pe8.setVisible(false);
		pe8.setStartPoint(new DoublePoint(breedte + ref / Math.sqrt(2) + breedte / Math.sqrt(2), breedte + breedte * Math.sqrt(2) + ref / Math.sqrt(2) + breedte / Math.sqrt(2) + ref * Math.sqrt(2) + breedte * Math.sqrt(2)));
		pe8.setEndPoint(new DoublePoint(lengte, 0));
		pe8.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe8);
		
		PatternElement pe11 = new PatternElement();
		addSpanShape(pe11, ref, ref);
		pe11.setConstraints(ps);
		pe11.setRotation(45 * Math.PI / 180);
		pe11.setLocked(true);
		pe11.setVisible(false);
		pe11.setStartPoint(new DoublePoint(breedte + ref / Math.sqrt(2) + breedte / Math.sqrt(2) + breedte * Math.sqrt(2) + ref * Math.sqrt(2), breedte + breedte * Math.sqrt(2) + ref / Math.sqrt(2) + breedte / Math.sqrt(2) + ref * Math.sqrt(2) + breedte * Math.sqrt(2)));
		pe11.setEndPoint(new DoublePoint(lengte, 0));
		pe11.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe11);
		
		PatternElement pe12 = new PatternElement();
		// Both legs are ref/√2 ≈ 0.0885, the same length as breedte·√2.
		addTriangleShape(pe12, new DoublePoint(0, 0), new DoublePoint(0, ref / Math.sqrt(2)), new DoublePoint(ref / Math.sqrt(2), 0));
		pe12.setConstraints(ps);
		pe12.setLocked(true);
		pe12.setVisible(false);
		pe12.setStartPoint(new DoublePoint(breedte, breedte));
		pe12.setEndPoint(new DoublePoint(lengte, 0));
		pe12.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe12);
		
		PatternElement pe13 = new PatternElement();
		addTriangleShape(pe13, new DoublePoint(0, 0), new DoublePoint(0, ref / Math.sqrt(2)), new DoublePoint(ref / Math.sqrt(2), 0));
		pe13.setConstraints(ps);
		pe13.setRotation(-180 * Math.PI / 180);
		pe13.setLocked(true);
		pe13.setVisible(false);
		// (lengte − breedte, lengte − breedte) is the corner opposite pe12's start, and the
		// rotation of −π turns the same triangle to face back inward.
		pe13.setStartPoint(new DoublePoint(lengte - breedte, lengte - breedte));
		pe13.setEndPoint(new DoublePoint(lengte, 0));
		pe13.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe13);
		
		PatternElement pe14 = new PatternElement();
		addTriangleShape(pe14, new DoublePoint(0, 0), new DoublePoint(0, breedte), new DoublePoint(breedte, breedte));
		pe14.setConstraints(ps);
		pe14.setLocked(true);
		pe14.setRotation(45 * Math.PI / 180);
		pe14.setVisible(false);
		// pe15's x is larger than this by one pitch, 3·breedte·√2 ≈ 0.2656, on the same y.
		pe14.setStartPoint(new DoublePoint(breedte + ref * Math.sqrt(2), breedte));
		pe14.setEndPoint(new DoublePoint(lengte, 0));
		pe14.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe14);
		
		PatternElement pe15 = new PatternElement();
		addTriangleShape(pe15, new DoublePoint(0, 0), new DoublePoint(0, breedte), new DoublePoint(breedte, breedte));
		pe15.setConstraints(ps);
		pe15.setLocked(true);
		pe15.setRotation(45 * Math.PI / 180);
		pe15.setVisible(false);
		pe15.setStartPoint(new DoublePoint(breedte + breedte * Math.sqrt(2)  + ref * 2 * Math.sqrt(2), breedte));
		pe15.setEndPoint(new DoublePoint(lengte, 0));
		pe15.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe15);
		
		PatternElement pe16 = new PatternElement();
		addTriangleShape(pe16, new DoublePoint(0, 0), new DoublePoint(breedte, breedte), new DoublePoint(breedte, 0));
		pe16.setConstraints(ps);
		pe16.setLocked(true);
		pe16.setRotation(45 * Math.PI / 180);
		pe16.setVisible(false);
		// breedte·√2/2 equals breedte/√2 ≈ 0.0443; pe17 sits one pitch further in x on the same y.
		pe16.setStartPoint(new DoublePoint(breedte + breedte * Math.sqrt(2) / 2, lengte - breedte));
		pe16.setEndPoint(new DoublePoint(lengte, 0));
		pe16.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe16);
		
		PatternElement pe17 = new PatternElement();
		addTriangleShape(pe17, new DoublePoint(0, 0), new DoublePoint(breedte, breedte), new DoublePoint(breedte, 0));
		pe17.setConstraints(ps);
		pe17.setLocked(true);
		pe17.setRotation(45 * Math.PI / 180);
		pe17.setVisible(false);
		pe17.setStartPoint(new DoublePoint(breedte + breedte * Math.sqrt(2) / 2 + breedte * Math.sqrt(2)  + ref * Math.sqrt(2), lengte - breedte));
		pe17.setEndPoint(new DoublePoint(lengte, 0));
		pe17.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe17);
		
		PatternElement pe18 = new PatternElement();
		addTriangleShape(pe18, new DoublePoint(breedte, 0), new DoublePoint(0, breedte), new DoublePoint(breedte, breedte));
		pe18.setConstraints(ps);
		pe18.setLocked(true);
		pe18.setRotation(45 * Math.PI / 180);
		pe18.setVisible(false);
		// x is breedte − breedte/√2 ≈ 0.0183; pe19 uses the same x with y equal to pe4's start y.
		pe18.setStartPoint(new DoublePoint(breedte - breedte / Math.sqrt(2), lengte - breedte - ref / Math.sqrt(2)));
		pe18.setEndPoint(new DoublePoint(lengte, 0));
		pe18.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe18);
		
		PatternElement pe19 = new PatternElement();
		addTriangleShape(pe19, new DoublePoint(breedte, 0), new DoublePoint(0, breedte), new DoublePoint(breedte, breedte));
		pe19.setConstraints(ps);
		pe19.setLocked(true);
		pe19.setRotation(45 * Math.PI / 180);
		pe19.setVisible(false);
		pe19.setStartPoint(new DoublePoint(breedte - breedte / Math.sqrt(2), breedte + breedte * Math.sqrt(2) + ref / Math.sqrt(2)
				+ breedte / Math.sqrt(2)));
		pe19.setEndPoint(new DoublePoint(lengte, 0));
		pe19.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe19);
		
		PatternElement pe20 = new PatternElement();
		addTriangleShape(pe20, new DoublePoint(breedte, 0), new DoublePoint(0, breedte), new DoublePoint(breedte, breedte));
		pe20.setConstraints(ps);
		pe20.setLocked(true);
		// 225° is the 45° of pe18 and pe19 plus a half turn. pe20 shares pe2's start y, and pe21
		// is one pitch further in y.
		pe20.setRotation(225 * Math.PI / 180);
		pe20.setVisible(false);
		pe20.setStartPoint(new DoublePoint(lengte - breedte - breedte / Math.sqrt(2) + breedte * Math.sqrt(2), breedte + breedte * Math.sqrt(2)));
		pe20.setEndPoint(new DoublePoint(lengte, 0));
		pe20.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe20);
		
		PatternElement pe21 = new PatternElement();
		addTriangleShape(pe21, new DoublePoint(breedte, 0), new DoublePoint(0, breedte), new DoublePoint(breedte, breedte));
		pe21.setConstraints(ps);
		pe21.setLocked(true);
		pe21.setRotation(225 * Math.PI / 180);
		pe21.setVisible(false);
		pe21.setStartPoint(new DoublePoint(lengte - breedte - breedte / Math.sqrt(2) + breedte * Math.sqrt(2), breedte + breedte * Math.sqrt(2) + ref * Math.sqrt(2) + breedte * Math.sqrt(2)));
		pe21.setEndPoint(new DoublePoint(lengte, 0));
		pe21.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe21);
		
		// ref2 is 5 × breedte ≈ 0.3130; pe27's length, ref * 2 + breedte, comes to the same value.
		double ref2 = breedte * 4 + breedte;
		PatternElement pe22 = new PatternElement();
		addQuadShape(pe22, new DoublePoint(0, 0), new DoublePoint(breedte, breedte), new DoublePoint(ref2, breedte), new DoublePoint(ref2, 0));
		pe22.setConstraints(ps);
		pe22.setLocked(true);
		pe22.setRotation(-45 * Math.PI / 180);
		pe22.setVisible(false);
		pe22.setStartPoint(new DoublePoint(breedte, breedte + ref / Math.sqrt(2)));
		pe22.setEndPoint(new DoublePoint(lengte, 0));
		pe22.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe22);
		
		PatternElement pe23 = new PatternElement();
		addQuadShape(pe23, new DoublePoint(0, 0), new DoublePoint(0, breedte), new DoublePoint(ref2 - breedte, breedte), new DoublePoint(ref2, 0));
		pe23.setConstraints(ps);
		pe23.setLocked(true);
		pe23.setRotation(-45 * Math.PI / 180);
		pe23.setVisible(false);
		pe23.setStartPoint(new DoublePoint(breedte + ref2 / Math.sqrt(2) + breedte / Math.sqrt(2),
				breedte + ref / Math.sqrt(2) + ref2 / Math.sqrt(2) + breedte / Math.sqrt(2)));
		pe23.setEndPoint(new DoublePoint(lengte, 0));
		pe23.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe23);
		
		PatternElement pe24 = new PatternElement();
		addQuadShape(pe24, new DoublePoint(0, 0), new DoublePoint(breedte, breedte), new DoublePoint(ref2 - breedte, breedte), new DoublePoint(ref2, 0));
		pe24.setConstraints(ps);
		pe24.setLocked(true);
		pe24.setRotation(-45 * Math.PI / 180);
		pe24.setVisible(false);
		pe24.setStartPoint(new DoublePoint(breedte, breedte + breedte * Math.sqrt(2) + ref * Math.sqrt(2) + breedte * Math.sqrt(2)));
		pe24.setEndPoint(new DoublePoint(lengte, 0));
		pe24.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe24);
		
		PatternElement pe25 = new PatternElement();
		addQuadShape(pe25, new DoublePoint(0, breedte), new DoublePoint(ref, breedte), new DoublePoint(ref, 0), new DoublePoint(breedte, 0));
		pe25.setConstraints(ps);
		pe25.setLocked(true);
		pe25.setRotation(-45 * Math.PI / 180);
		pe25.setVisible(false);
		pe25.setStartPoint(new DoublePoint(breedte / Math.sqrt(2) + breedte + breedte * Math.sqrt(2), breedte - breedte / Math.sqrt(2)));
		pe25.setEndPoint(new DoublePoint(lengte, 0));
		pe25.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe25);
		
		PatternElement pe26 = new PatternElement();
		addQuadShape(pe26, new DoublePoint(0, breedte), new DoublePoint(ref, breedte), new DoublePoint(ref, 0), new DoublePoint(breedte, 0));
		pe26.setConstraints(ps);
		pe26.setLocked(true);
		pe26.setRotation(-45 * Math.PI / 180);
		pe26.setVisible(false);
		// pe26 is pe25 moved one pitch in x: breedte·2√2 + ref·√2 minus pe25's breedte·√2 leaves
		// breedte·√2 + ref·√2.
		pe26.setStartPoint(new DoublePoint(breedte / Math.sqrt(2) + breedte + breedte * 2 * Math.sqrt(2) + ref * Math.sqrt(2), breedte - breedte / Math.sqrt(2)));
		pe26.setEndPoint(new DoublePoint(lengte, 0));
		pe26.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe26);	
		
		PatternElement pe27 = new PatternElement();
		addQuadShape(pe27, new DoublePoint(0, 0), new DoublePoint(0, breedte), new DoublePoint(ref * 2 + breedte, breedte), new DoublePoint(ref * 2 + breedte, 0));
		pe27.setConstraints(ps);
		pe27.setLocked(true);
		pe27.setRotation(-45 * Math.PI / 180);
		pe27.setVisible(false);
		pe27.setStartPoint(new DoublePoint(breedte + breedte * Math.sqrt(2) + ref * Math.sqrt(2), breedte + breedte * Math.sqrt(2)));
		pe27.setEndPoint(new DoublePoint(lengte, 0));
		pe27.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe27);
		
		PatternElement pe28 = new PatternElement();
		addQuadShape(pe28, new DoublePoint(0, 0), new DoublePoint(0, breedte), new DoublePoint(ref, breedte), new DoublePoint(ref - breedte, 0));
		pe28.setConstraints(ps);
		pe28.setLocked(true);
		pe28.setRotation(-45 * Math.PI / 180);
		pe28.setVisible(false);
		// x is breedte plus two pitches, ≈ 0.0626 + 0.5312 = 0.5938; pe29 is the same element one
		// pitch further in y.
		pe28.setStartPoint(new DoublePoint(breedte + breedte * 2 * Math.sqrt(2) + ref * 2 * Math.sqrt(2), breedte + breedte * Math.sqrt(2)));
		pe28.setEndPoint(new DoublePoint(lengte, 0));
		pe28.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe28);	
		
		PatternElement pe29 = new PatternElement();
		addQuadShape(pe29, new DoublePoint(0, 0), new DoublePoint(0, breedte), new DoublePoint(ref, breedte), new DoublePoint(ref - breedte, 0));
		pe29.setConstraints(ps);
		pe29.setLocked(true);
		pe29.setRotation(-45 * Math.PI / 180);
		pe29.setVisible(false);
		pe29.setStartPoint(new DoublePoint(breedte + breedte * 2 * Math.sqrt(2) + ref * 2 * Math.sqrt(2), breedte + breedte * Math.sqrt(2)
				+ ref * Math.sqrt(2) + breedte * Math.sqrt(2)));
		pe29.setEndPoint(new DoublePoint(lengte, 0));
		pe29.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe29);
	
		PatternElement pe30 = new PatternElement();
		addQuadShape(pe30, new DoublePoint(0, 0), new DoublePoint(0, breedte), new DoublePoint(ref2, breedte),
				new DoublePoint(ref2 - breedte, 0));
		pe30.setConstraints(ps);
		pe30.setLocked(true);
		pe30.setRotation(45 * Math.PI / 180);
		pe30.setVisible(false);
		pe30.setStartPoint(new DoublePoint(breedte + ref / Math.sqrt(2),
				breedte + breedte * Math.sqrt(2) + ref / Math.sqrt(2)));
		pe30.setEndPoint(new DoublePoint(lengte, 0));
		pe30.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe30);
		
		PatternElement pe31 = new PatternElement();
		addPentagonShape(pe31, new DoublePoint(0, 0),
				new DoublePoint(0, breedte), new DoublePoint(ref2 - breedte, breedte), new DoublePoint(ref2 - breedte / 2, breedte / 2),
				new DoublePoint(ref2 - breedte, 0));
		pe31.setConstraints(ps);
		pe31.setLocked(true);
		pe31.setRotation(45 * Math.PI / 180);
		pe31.setVisible(false);
		// pe31 and pe34 are pe30 and pe33 shifted one pitch in x; pe33 and pe34 in turn sit one
		// pitch further in y than pe30 and pe31.
		pe31.setStartPoint(new DoublePoint(breedte + ref / Math.sqrt(2) + ref * Math.sqrt(2) + breedte * Math.sqrt(2),
				breedte + breedte * Math.sqrt(2) + ref / Math.sqrt(2)));
		pe31.setEndPoint(new DoublePoint(lengte, 0));
		pe31.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe31);

		PatternElement pe32 = new PatternElement();
		addQuadShape(pe32, new DoublePoint(breedte, 0), new DoublePoint(0, breedte), new DoublePoint(ref, breedte),
				new DoublePoint(ref, 0));
		pe32.setConstraints(ps);
		pe32.setLocked(true);
		pe32.setRotation(45 * Math.PI / 180);
		pe32.setVisible(false);
		pe32.setStartPoint(new DoublePoint(breedte - breedte / Math.sqrt(2), breedte / Math.sqrt(2)
				+ breedte + ref * Math.sqrt(2) + breedte * Math.sqrt(2)));
		pe32.setEndPoint(new DoublePoint(lengte, 0));
		pe32.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe32);
		
		PatternElement pe33 = new PatternElement();
		addQuadShape(pe33, new DoublePoint(0, 0), new DoublePoint(0, breedte), new DoublePoint(ref2, breedte),
				new DoublePoint(ref2, 0));
		pe33.setConstraints(ps);
		pe33.setLocked(true);
		pe33.setRotation(45 * Math.PI / 180);
		pe33.setVisible(false);
		pe33.setStartPoint(new DoublePoint(breedte + ref / Math.sqrt(2),
				breedte + breedte * Math.sqrt(2) + ref / Math.sqrt(2)
				+ ref * Math.sqrt(2) + breedte * Math.sqrt(2)));
		pe33.setEndPoint(new DoublePoint(lengte, 0));
		pe33.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe33);
		
		PatternElement pe34 = new PatternElement();
		addQuadShape(pe34, new DoublePoint(0, 0), new DoublePoint(0, breedte), new DoublePoint(ref2 - breedte, breedte),
				new DoublePoint(ref2, 0));
		pe34.setConstraints(ps);
		pe34.setLocked(true);
		pe34.setRotation(45 * Math.PI / 180);
		pe34.setVisible(false);
		pe34.setStartPoint(new DoublePoint(breedte + ref / Math.sqrt(2) + ref * Math.sqrt(2) + breedte * Math.sqrt(2),
				breedte + breedte * Math.sqrt(2) + ref / Math.sqrt(2)
				+ ref * Math.sqrt(2) + breedte * Math.sqrt(2)));
		pe34.setEndPoint(new DoublePoint(lengte, 0));
		pe34.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe34);

		PatternElement pe35 = new PatternElement();
		// Here the pointed end is on the left, at (0, breedte/2), and the body is breedte long and
		// breedte high.
		addPentagonShape(pe35, new DoublePoint(breedte / 2, 0), new DoublePoint(0, breedte / 2), new DoublePoint(breedte / 2, breedte),
				new DoublePoint(breedte / 2 + breedte, breedte), new DoublePoint(breedte / 2 + breedte, 0));
		pe35.setConstraints(ps);
		pe35.setLocked(true);
		pe35.setRotation(45 * Math.PI / 180);
		pe35.setVisible(false);
		pe35.setStartPoint(new DoublePoint(breedte - breedte / Math.sqrt(2) + breedte * 0.5 / Math.sqrt(2),
				breedte / Math.sqrt(2) + breedte + ref * 2 * Math.sqrt(2) + breedte * 2 * Math.sqrt(2)
				- breedte * 0.5 / Math.sqrt(2)));
		pe35.setEndPoint(new DoublePoint(lengte, 0));
		pe35.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe35);

		PatternElement pe36 = new PatternElement();
		addQuadShape(pe36, new DoublePoint(0, 0), new DoublePoint(breedte, breedte), new DoublePoint(ref, breedte),
				new DoublePoint(ref, 0));
		pe36.setConstraints(ps);
		pe36.setLocked(true);
		pe36.setRotation(45 * Math.PI / 180);
		pe36.setVisible(false);
		pe36.setStartPoint(new DoublePoint(breedte + ref2 / Math.sqrt(2), lengte - breedte));
		pe36.setEndPoint(new DoublePoint(lengte, 0));
		pe36.setControlPoint(new DoublePoint(0, lengte));
		newPattern.addElement(pe36);

		return newPattern;
	}	


	/*
	 * Builds PatternDefinition layouts from fixed geometry. Every element of a layout is tiled on the same
	 * square grid with step pr.
	 */

	/**
	 * Adds 27 tiled elements to a new PatternDefinition in this order: 4 span pieces, 8 corner triangles, 4
	 * trapezoids, 1 long bar and 10 short bars. All but the first are hidden.
	 */
	public final PatternDefinition createFramedDiagonalPattern(final String key){
		final PatternDefinition result = new PatternDefinition();
		result.setKey(key);
		result.setGroup("ravenholt");
		// pr feeds repeatX and every column and row step. The row steps use pr rather than zr, so
		// they match repeatY only while pr equals zr.
		final double pr = 0.655; // repeat in x direction
		final double zr = 0.655; // repeat in y direction
		final double d11 = 0.072207; // width of the frame pieces
		// t1 is a literal, not computed: 0.655 - 0.072207 = 0.582793. Changing pr or d11 means
		// updating t1 by hand.
		final double t1 = 0.582793; // repeat minus frame width
		Math.sqrt(2);
		final double origin = 0.0;
		final double t2 = 0.14;
		PatternElement pe;
		
		// This one settings instance is passed to every element, so a later change to ps affects
		// all of them.
		PatternSettings ps = new PatternSettings();
		ps.setRepeatX(pr);
		ps.setRepeatY(zr);
		// The doubles are concatenated through Double.toString, which gives "length >= 0.582793 &&
		// width >=0.14".
		ps.setCondition("length >= "+t1+" && width >="+t2);

		pe = new PatternElement();
		addSpanShape(pe, d11, t1);
		pe.setSettings(ps);
		// Only this element leaves visibility unset. Every later element calls setVisible(false).
		pe.setTiled(true);
		pe.setOffset(new DoublePoint(d11,0)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addSpanShape(pe, d11, t1);
		pe.setSettings(ps);
		pe.setVisible(false);
		pe.setTiled(true);
		pe.setOffset(new DoublePoint(0,t1)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);		

		pe = new PatternElement();
		addSpanShape(pe, d11, t1);
		pe.setVisible(false);
		pe.setSettings(ps);
		pe.setRotation(Math.PI / 2); 
		pe.setTiled(true);
		pe.setOffset(new DoublePoint(0,-d11)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);
	
		pe = new PatternElement();
		addSpanShape(pe, d11, t1);
		pe.setVisible(false);
		pe.setRotation(Math.PI / 2); 
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setOffset(new DoublePoint(t1,0)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		// dv = 1.414214 * 1.5 * 0.072207 ≈ 0.153174. The triangles below have base dv on the x
		// axis and apex (dv/2, dv/2), so each leg is dv/√2 = 1.5*d11 ≈ 0.108311.
		final double dv = Math.sqrt(2)*1.5*d11; // base of the corner triangles
		
		pe = new PatternElement();
		addTriangleShape(pe, new DoublePoint(0,0), new DoublePoint(dv/2,dv/2), new DoublePoint(dv,0));
		pe.setSettings(ps);
		pe.setVisible(false);
		pe.setTiled(true);
		pe.setOffset(new DoublePoint(d11,d11)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addTriangleShape(pe, new DoublePoint(0,0), new DoublePoint(dv/2,dv/2), new DoublePoint(dv,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		// t1 - dv ≈ 0.582793 - 0.153174 = 0.429619.
		pe.setOffset(new DoublePoint(t1 - dv, d11)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addTriangleShape(pe, new DoublePoint(0,0), new DoublePoint(dv/2,dv/2), new DoublePoint(dv,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(Math.PI);
		pe.setOffset(new DoublePoint(d11 + dv, t1)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addTriangleShape(pe, new DoublePoint(0,0), new DoublePoint(dv/2,dv/2), new DoublePoint(dv,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(Math.PI);
		pe.setOffset(new DoublePoint(t1, t1)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addTriangleShape(pe, new DoublePoint(0,0), new DoublePoint(dv/2,dv/2), new DoublePoint(dv,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(Math.PI / 2);
		pe.setOffset(new DoublePoint(d11, dv + d11)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);
		
		pe = new PatternElement();
		addTriangleShape(pe, new DoublePoint(0,0), new DoublePoint(dv/2,dv/2), new DoublePoint(dv,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(Math.PI / 2);
		pe.setOffset(new DoublePoint(d11, t1)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addTriangleShape(pe, new DoublePoint(0,0), new DoublePoint(dv/2,dv/2), new DoublePoint(dv,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(3*Math.PI / 2);
		pe.setOffset(new DoublePoint(t1, d11)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addTriangleShape(pe, new DoublePoint(0,0), new DoublePoint(dv/2,dv/2), new DoublePoint(dv,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(3*Math.PI / 2);
		pe.setOffset(new DoublePoint(t1, t1 - dv)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		// mb = 5 * 0.072207 = 0.361035. The trapezoids below have their long side mb on the x axis
		// and 45° ends, so the short side is mb - 2*d11 = 0.216621.
		double mb = d11*5; // length of the diagonal pieces
		
		pe = new PatternElement();
		addQuadShape(pe,   new DoublePoint(0,0), new DoublePoint(d11,d11), new DoublePoint(mb-d11,d11), new DoublePoint(mb,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(-3*Math.PI/4);
		// mb/√2 + d11 ≈ 0.255290 + 0.072207 = 0.327497, within 0.000003 of pr/2. The other
		// trapezoids reach nearly the same value through t1 - dv - d11√2 and (t1 + d11)/2.
		pe.setOffset(new DoublePoint(mb/Math.sqrt(2)+d11, d11)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addQuadShape(pe,   new DoublePoint(0,0), new DoublePoint(d11,d11), new DoublePoint(mb-d11,d11), new DoublePoint(mb,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(-Math.PI/4);
		// t1 - dv - d11√2 ≈ 0.582793 - 0.153174 - 0.102116 = 0.327503.
		pe.setOffset(new DoublePoint(d11, t1 - dv - d11*Math.sqrt(2))); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);
		
		pe = new PatternElement();
		addQuadShape(pe,   new DoublePoint(0,0), new DoublePoint(d11,d11), new DoublePoint(mb-d11,d11), new DoublePoint(mb,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(Math.PI/4);
		// t1/2 + d11/2 equals (t1 + d11)/2 = pr/2 = 0.3275 exactly, since t1 + d11 = pr.
		pe.setOffset(new DoublePoint(t1/2+d11/2, t1)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addQuadShape(pe,   new DoublePoint(0,0), new DoublePoint(d11,d11), new DoublePoint(mb-d11,d11), new DoublePoint(mb,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(3*Math.PI/4);
		pe.setOffset(new DoublePoint(t1, mb/Math.sqrt(2)+d11)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		// This is a plain mb by d11 rectangle, unlike the bevelled trapezoids above. Its offset is
		// about (0.174323, 0.429619).
		addQuadShape(pe,   new DoublePoint(0,0), new DoublePoint(0,d11), new DoublePoint(mb,d11), new DoublePoint(mb,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(Math.PI/4);
		pe.setOffset(new DoublePoint(d11 + d11*Math.sqrt(2), t1 - dv)); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		// Each short bar is a 2*d11 by d11 rectangle, 0.144414 by 0.072207.
		addQuadShape(pe,   new DoublePoint(0,0), new DoublePoint(0,d11), new DoublePoint(2*d11,d11), new DoublePoint(2*d11,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(Math.PI/4);
		// Adding d11/√2 ≈ 0.051058 to both x and y moves one d11 along the 45° direction. The
		// short-bar offsets count such steps from the long bar's point (d11 + d11√2, t1 - dv).
		pe.setOffset(new DoublePoint(d11 + d11*Math.sqrt(2) + d11/Math.sqrt(2), t1 - dv + d11/Math.sqrt(2))); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addQuadShape(pe,   new DoublePoint(0,0), new DoublePoint(0,d11), new DoublePoint(2*d11,d11), new DoublePoint(2*d11,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(Math.PI/4);
		pe.setOffset(new DoublePoint(d11 + d11*Math.sqrt(2) + 2*d11/Math.sqrt(2), t1 - dv + 2*d11/Math.sqrt(2))); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addQuadShape(pe,   new DoublePoint(0,0), new DoublePoint(0,d11), new DoublePoint(2*d11,d11), new DoublePoint(2*d11,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(Math.PI/4);
		pe.setOffset(new DoublePoint(d11 + d11*Math.sqrt(2) + d11/Math.sqrt(2), t1 - dv + d11/Math.sqrt(2)  - 3*d11*Math.sqrt(2))); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addQuadShape(pe,   new DoublePoint(0,0), new DoublePoint(0,d11), new DoublePoint(2*d11,d11), new DoublePoint(2*d11,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(Math.PI/4);
		pe.setOffset(new DoublePoint(d11 + d11*Math.sqrt(2) + 2*d11/Math.sqrt(2) , t1 - dv + 2*d11/Math.sqrt(2)  - 3*d11*Math.sqrt(2))); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);
		
		pe = new PatternElement();
		addQuadShape(pe,   new DoublePoint(0,0), new DoublePoint(0,d11), new DoublePoint(2*d11,d11), new DoublePoint(2*d11,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(-Math.PI/4);
		pe.setOffset(new DoublePoint(d11 + d11*Math.sqrt(2) + d11/Math.sqrt(2), t1 - dv + 2*d11/Math.sqrt(2)  - 3.5*d11*Math.sqrt(2))); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addQuadShape(pe,   new DoublePoint(0,0), new DoublePoint(0,d11), new DoublePoint(2*d11,d11), new DoublePoint(2*d11,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(-Math.PI/4);
		pe.setOffset(new DoublePoint(d11 + d11*Math.sqrt(2), t1 - dv + 3*d11/Math.sqrt(2)  - 3.5*d11*Math.sqrt(2))); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addQuadShape(pe,   new DoublePoint(0,0), new DoublePoint(0,d11), new DoublePoint(2*d11,d11), new DoublePoint(2*d11,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(-Math.PI/4);
		pe.setOffset(new DoublePoint(d11 + d11*Math.sqrt(2) - d11/Math.sqrt(2), t1 - dv + 4*d11/Math.sqrt(2)  - 3.5*d11*Math.sqrt(2))); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addQuadShape(pe,   new DoublePoint(0,0), new DoublePoint(0,d11), new DoublePoint(2*d11,d11), new DoublePoint(2*d11,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(-Math.PI/4);
		pe.setOffset(new DoublePoint(d11 + 4*d11*Math.sqrt(2)  , t1 - dv + 3*d11/Math.sqrt(2)  - 3.5*d11*Math.sqrt(2))); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addQuadShape(pe,   new DoublePoint(0,0), new DoublePoint(0,d11), new DoublePoint(2*d11,d11), new DoublePoint(2*d11,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(-Math.PI/4);
		pe.setOffset(new DoublePoint(d11 + 3.5*d11*Math.sqrt(2)  , t1 - dv + 3*d11/Math.sqrt(2)  - 3*d11*Math.sqrt(2))); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);

		pe = new PatternElement();
		addQuadShape(pe,   new DoublePoint(0,0), new DoublePoint(0,d11), new DoublePoint(2*d11,d11), new DoublePoint(2*d11,0));
		pe.setSettings(ps);
		pe.setTiled(true);
		pe.setVisible(false);
		pe.setRotation(-Math.PI/4);
		pe.setOffset(new DoublePoint(d11 + 3*d11*Math.sqrt(2)  , t1 - dv + 3*d11/Math.sqrt(2)  - 2.5*d11*Math.sqrt(2))); //avance
		pe.setColumnStep(new DoublePoint(pr,0)); //colonne
		pe.setRowStep(new DoublePoint(0,pr));  //lignes
		result.addElement(pe);
	
		return result;		
	}


	/**
	 * Builds the large repeat of 28 elements on a 0.079375 unit. All of them are locked except the
	 * horiz and vert pieces. The key is the only caller-supplied value and is passed on unchecked.
	 * The category is fixed and is the same one buildSmallTilePattern sets.
	 */
	public final PatternDefinition buildLargeTilePattern(String key) {

		PatternDefinition pattern = new PatternDefinition();
		
		pattern.setKey(key);
		pattern.setCategory("brookhaven");
		
		PatternElement element1,
					   element2,
					   element3,
					   element4
					   ;

		// Every length in this method is a whole number of smallSpan units. The repeat is 8 units
		// (8 x 0.079375 = 0.635) and bigSpan is 7 units (7 x 0.079375 = 0.555625). Changing one of
		// these values alone breaks those ratios and misplaces every start point below.
		double scaleHorizontal = 0.635;
		double scaleVerticial = 0.635;
		double bigSpan = 0.555625;
		double smallSpan = 0.079375;
		
		// This one settings object is handed to every element in the method. An element that needs
		// different limits needs its own instance.
		PatternSettings largePatternConstraints
			 =  new PatternSettings();
			 
		largePatternConstraints.setBarLength(scaleHorizontal);
		largePatternConstraints.setBarWidth(scaleVerticial);
		// The spans are turned into text by Double.toString, so this reads "length >= 0.555625 &&
		// width >=0.079375". A span below 0.001 would be written in E notation, and the formula
		// would then carry something like "1.0E-4".
		largePatternConstraints.setPrimaryFormula("length >= " + bigSpan + " && width >=" + smallSpan);
		
		element1 = new PatternElement();
		element2 = new PatternElement();
		element3 = new PatternElement();
		element4 = new PatternElement();
		
		// element1 is the only element with no setVisible(false) call; every other element is
		// hidden explicitly. It starts one unit in from the origin along x.
		addSpanShape(element1, smallSpan, bigSpan);
		element1.setConstraints(largePatternConstraints);
		element1.setLocked(true);
		element1.setStartPoint(new DoublePoint(smallSpan, 0));
		// Every element in both builders gets this same end point and control point: one repeat
		// width along x and one along y.
		element1.setEndPoint(new DoublePoint(scaleHorizontal, 0));
		element1.setControlPoint(new DoublePoint(0, scaleHorizontal));
		
		
		addSpanShape(element2, smallSpan, bigSpan);
		element2.setConstraints(largePatternConstraints);
		element2.setVisible(false);
		element2.setLocked(true);
		element2.setStartPoint(new DoublePoint(0, bigSpan));
		element2.setEndPoint(new DoublePoint(scaleHorizontal, 0));
		element2.setControlPoint(new DoublePoint(0, scaleHorizontal));
		
		
		addSpanShape(element3, smallSpan, bigSpan);
		element3.setVisible(false);
		element3.setConstraints(largePatternConstraints);
		element3.setRotation(Math.PI / 2);
		element3.setLocked(true);
		// element3 starts one unit below the x axis (y = -0.079375) before its quarter turn. The
		// small pattern instead puts the negative offset on element4.
		element3.setStartPoint(new DoublePoint(0, -smallSpan));
		element3.setEndPoint(new DoublePoint(scaleHorizontal, 0));
		element3.setControlPoint(new DoublePoint(0, scaleHorizontal));
		
		addSpanShape(element4, smallSpan, bigSpan);
		element4.setVisible(false);
		element4.setRotation(Math.PI / 2);
		element4.setConstraints(largePatternConstraints);
		element4.setLocked(true);
		element4.setStartPoint(new DoublePoint(bigSpan, 0));
		element4.setEndPoint(new DoublePoint(scaleHorizontal, 0));
		element4.setControlPoint(new DoublePoint(0, scaleHorizontal));
		
		pattern.addElement(element1);
		pattern.addElement(element2);
		pattern.addElement(element3);
		pattern.addElement(element4);
		
		PatternElement element5,
					   element6,
					   element7,
					   element8;
		
		element5 = new PatternElement();
		element6 = new PatternElement();
		element7 = new PatternElement();
		element8 = new PatternElement();
		
		DoublePoint pa, pb, pc, pd;

		
		// This is three units, 0.238125. The quads below are strips one unit high whose top and
		// bottom edges differ by a unit, which gives one slanted end. In element5 the top edge is
		// 3 units and the bottom 2; element6 is the mirror; element8 slants at the origin end
		// instead.
		double extendedSmallSpan = (		3 * smallSpan);

		pa = new DoublePoint(0, 0);
		pb = new DoublePoint(0,  smallSpan);
		pc = new DoublePoint(extendedSmallSpan, smallSpan);
		pd = new DoublePoint(extendedSmallSpan - smallSpan, 0);
		addQuadShape(element5, pa, pb, pc, pd);
		
		element5.setConstraints(largePatternConstraints);
		element5.setLocked(true);
		element5.setVisible(false);
		element5.setStartPoint(new DoublePoint(smallSpan, 3 * smallSpan));
		element5.setEndPoint(new DoublePoint(scaleHorizontal, 0));
		element5.setControlPoint(new DoublePoint(0, scaleHorizontal));
		pattern.addElement(element5);
		
		pa = new DoublePoint(0, 0);
		pb = new DoublePoint(0,  smallSpan);
		pc = new DoublePoint(extendedSmallSpan - smallSpan, smallSpan);
		pd = new DoublePoint(extendedSmallSpan, 0);
		
		addQuadShape(element6, pa, pb, pc, pd);
		element6.setConstraints(largePatternConstraints);
		element6.setLocked(true);
		element6.setVisible(false);
		element6.setStartPoint(new DoublePoint(smallSpan, 4 * smallSpan));
		element6.setEndPoint(new DoublePoint(scaleHorizontal, 0));
		element6.setControlPoint(new DoublePoint(0, scaleHorizontal));
		pattern.addElement(element6);
		
		pa = new DoublePoint(0,0);
		pb = new DoublePoint(0,  smallSpan);
		pc = new DoublePoint(extendedSmallSpan, smallSpan);
		pd = new DoublePoint(extendedSmallSpan - smallSpan, 0);
		addQuadShape(element7, pa, pb, pc, pd);
		element7.setConstraints(largePatternConstraints);
		element7.setLocked(true);
		element7.setRotation(- Math.PI);
		element7.setVisible(false);
		// 2 x 3 + 1 = 7 units, so the start is (0.555625, 0.396875), on the bigSpan column.
		element7.setStartPoint(new DoublePoint(extendedSmallSpan * 2 + smallSpan, 5 * smallSpan));
		element7.setEndPoint(new DoublePoint(scaleHorizontal, 0));
		element7.setControlPoint(new DoublePoint(0, scaleHorizontal));

		pattern.addElement(element7);
		pa = new DoublePoint(smallSpan, 0);
		pb = new DoublePoint(0,  smallSpan);
		pc = new DoublePoint(extendedSmallSpan, smallSpan);
		pd = new DoublePoint(extendedSmallSpan, 0);
		addQuadShape(element8, pa, pb, pc, pd);
		element8.setConstraints(largePatternConstraints);
		element8.setLocked(true);
		element8.setVisible(false);
		element8.setStartPoint(new DoublePoint(extendedSmallSpan + smallSpan, 3 * smallSpan));
		element8.setEndPoint(new DoublePoint(scaleHorizontal, 0));
		element8.setControlPoint(new DoublePoint(0, scaleHorizontal));
		pattern.addElement(element8);
		
		PatternElement element9,
					   element10,
					   element11,
					   element12;
		
		element9 = new PatternElement();
		element10 = new PatternElement();
		element11 = new PatternElement();
		element12 = new PatternElement();
		
		// element9 to element12 reuse the strip outlines stood upright. The -PI/2 pair start at y
		// = 1 unit. The PI/2 pair start at y = 7 units (4 + 3), which is bigSpan.
		pa = new DoublePoint(0,0);
		pb = new DoublePoint(0,  smallSpan);
		pc = new DoublePoint(extendedSmallSpan, smallSpan);
		pd = new DoublePoint(extendedSmallSpan - smallSpan, 0);
		addQuadShape(element9, pa, pb, pc, pd);
		element9.setConstraints(largePatternConstraints);
		element9.setRotation(- (Math.PI / 2));
		element9.setLocked(true);
		element9.setVisible(false);
		element9.setStartPoint(new DoublePoint(5 * smallSpan, smallSpan));
		element9.setEndPoint(new DoublePoint(scaleHorizontal, 0));
		element9.setControlPoint(new DoublePoint(0, scaleHorizontal));
		pattern.addElement(element9);
		

		pa = new DoublePoint(0, 0);
		pb = new DoublePoint(0,  smallSpan);
		pc = new DoublePoint(extendedSmallSpan - smallSpan,  smallSpan);
		pd = new DoublePoint(extendedSmallSpan, 0);
		addQuadShape(element10,pa, pb, pc, pd);
		element10.setConstraints(largePatternConstraints);
		element10.setLocked(true);
		element10.setVisible(false);
		element10.setRotation( Math.PI / 2);
		element10.setStartPoint(new DoublePoint(4 * smallSpan, (4 * smallSpan) + extendedSmallSpan));
		element10.setEndPoint(new DoublePoint(scaleHorizontal, 0));
		element10.setControlPoint(new DoublePoint(0, scaleHorizontal));
		pattern.addElement(element10);
		
		pa = new DoublePoint(0,0);
		pb = new DoublePoint(0,  smallSpan);
		pc = new DoublePoint(extendedSmallSpan -  smallSpan,  smallSpan);
		pd = new DoublePoint(extendedSmallSpan, 0);
		
		addQuadShape(element11,pa, pb, pc, pd);
		
		element11.setConstraints(largePatternConstraints);
		element11.setLocked(true);
		element11.setVisible(false);
		element11.setRotation( - (Math.PI / 2));
		element11.setStartPoint(new DoublePoint(4 * smallSpan,   smallSpan));
		element11.setEndPoint(new DoublePoint(scaleHorizontal, 0));
		element11.setControlPoint(new DoublePoint(0, scaleHorizontal));
		pattern.addElement(element11);

		pa = new DoublePoint(0,0);
		pb = new DoublePoint(0,  smallSpan);
		pc = new DoublePoint(extendedSmallSpan,  smallSpan);
		pd = new DoublePoint(extendedSmallSpan -  smallSpan, 0);
		addQuadShape(element12,pa, pb, pc, pd);

		element12.setConstraints(largePatternConstraints);
		element12.setLocked(true);
		element12.setRotation(Math.PI / 2);
		element12.setVisible(false);
		element12.setStartPoint(new DoublePoint(3 * smallSpan, (4 * smallSpan) + extendedSmallSpan));
		element12.setEndPoint(new DoublePoint(scaleHorizontal, 0));
		element12.setControlPoint(new DoublePoint(0, scaleHorizontal));
		pattern.addElement(element12);
		
		
		PatternElement horiz1,
					   horiz2,
					   horiz3,
					   horiz4
						;
		
		horiz1 = new PatternElement();
		horiz2 = new PatternElement();
		horiz3 = new PatternElement();
		horiz4 = new PatternElement();
		
		// horiz1 to horiz4 share a 2-unit base with a 1-unit top edge. They are placed at the
		// corners of the square from 1 to 7 units: (1,1), (7,1), (7,7), (1,7). Each corner adds a
		// further quarter turn. Unlike the other groups, setLocked is never called on them.
		pa = new DoublePoint(0, 0);
		pb = new DoublePoint( smallSpan,  smallSpan);
		pc = new DoublePoint((2* smallSpan),  smallSpan);
		pd = new DoublePoint((2* smallSpan), 0);

		addQuadShape(horiz1, pa, pb, pc, pd);
		
		horiz1.setVisible(false);
		horiz1.setConstraints(largePatternConstraints);
		horiz1.setStartPoint(new DoublePoint(smallSpan, smallSpan));
		horiz1.setEndPoint(new DoublePoint(scaleHorizontal, 0));
		horiz1.setControlPoint(new DoublePoint(0, scaleHorizontal));
		
		
		pattern.addElement(horiz1);
		
		pa = new DoublePoint(0, 0);
		pb = new DoublePoint( smallSpan,  smallSpan);
		pc = new DoublePoint((2* smallSpan),  smallSpan);
		pd = new DoublePoint((2* smallSpan), 0);
		
		addQuadShape(horiz2, pa, pb, pc, pd);
		
		horiz2.setConstraints(largePatternConstraints);
		horiz2.setVisible(false);
		horiz2.setRotation( - (Math.PI / 2));
		horiz2.setStartPoint(new DoublePoint(  bigSpan,   smallSpan));
		horiz2.setEndPoint(new DoublePoint(scaleHorizontal, 0));
		horiz2.setControlPoint(new DoublePoint(0, scaleHorizontal));
		pattern.addElement(horiz2);
		
		pa = new DoublePoint(0, 0);
		pb = new DoublePoint( smallSpan,  smallSpan);
		pc = new DoublePoint((2* smallSpan),  smallSpan);
		pd = new DoublePoint((2* smallSpan), 0);
		
		addQuadShape(horiz3, pa, pb, pc, pd);
		
		horiz3.setConstraints(largePatternConstraints);
		horiz3.setVisible(false);
		horiz3.setRotation( - Math.PI);
		horiz3.setStartPoint(new DoublePoint( bigSpan,  bigSpan));
		horiz3.setEndPoint(new DoublePoint(scaleHorizontal, 0));
		horiz3.setControlPoint(new DoublePoint(0, scaleHorizontal));
		pattern.addElement(horiz3);
		
		pa = new DoublePoint(0, 0);
		pb = new DoublePoint( smallSpan,  smallSpan);
		pc = new DoublePoint((2* smallSpan),  smallSpan);
		pd = new DoublePoint((2* smallSpan), 0);
		
		addQuadShape(horiz4, pa, pb, pc, pd);
		
		horiz4.setConstraints(largePatternConstraints);
		horiz4.setVisible(false);
		horiz4.setRotation( Math.PI / 2);
		horiz4.setStartPoint(new DoublePoint(smallSpan,  bigSpan));
		horiz4.setEndPoint(new DoublePoint(scaleHorizontal, 0));
		horiz4.setControlPoint(new DoublePoint(0, scaleHorizontal));
		pattern.addElement(horiz4);
		
		PatternElement vert1,
					   vert2,
					   vert3,
					   vert4		
		;
		
		vert1 = new PatternElement();
		vert2 = new PatternElement();
		vert3 = new PatternElement();
		vert4 = new PatternElement();
		
		// vert1 to vert4 use the outline with the slant at the far end. They start at (5,1),
		// (7,5), (3,7), (1,3) in units, each a quarter turn from the last. setLocked is never
		// called on them either.
		pa = new DoublePoint(0, 0);
		pb = new DoublePoint( 0,  smallSpan);
		pc = new DoublePoint(( smallSpan),  smallSpan);
		pd = new DoublePoint((2* smallSpan), 0);
		
		addQuadShape(vert1, pa, pb, pc, pd);
		
		vert1.setConstraints(largePatternConstraints);
		vert1.setVisible(false);
		vert1.setStartPoint(new DoublePoint(smallSpan * 5, smallSpan));
		vert1.setEndPoint(new DoublePoint(scaleHorizontal, 0));
		vert1.setControlPoint(new DoublePoint(0, scaleHorizontal));
		pattern.addElement(vert1);
		
		pa = new DoublePoint(0, 0);
		pb = new DoublePoint( 0,  smallSpan);
		pc = new DoublePoint(( smallSpan),  smallSpan);
		pd = new DoublePoint((2* smallSpan), 0);
		
		addQuadShape(vert2, pa, pb, pc, pd);
		
		vert2.setConstraints(largePatternConstraints);
		vert2.setVisible(false);
		vert2.setRotation( - Math.PI / 2);
		vert2.setStartPoint(new DoublePoint(7 * smallSpan, (bigSpan - 2 * smallSpan)));
		vert2.setEndPoint(new DoublePoint(scaleHorizontal, 0));
		vert2.setControlPoint(new DoublePoint(0, scaleHorizontal));
		pattern.addElement(vert2);
		
		pa = new DoublePoint(0, 0);
		pb = new DoublePoint( 0,  smallSpan);
		pc = new DoublePoint(( smallSpan),  smallSpan);
		pd = new DoublePoint((2* smallSpan), 0);
		
		addQuadShape(vert3, pa, pb, pc, pd);
		
		vert3.setConstraints(largePatternConstraints);
		vert3.setVisible(false);
		vert3.setRotation( - Math.PI );
		vert3.setStartPoint(new DoublePoint(3 * smallSpan, bigSpan ));
		vert3.setEndPoint(new DoublePoint(scaleHorizontal, 0));
		vert3.setControlPoint(new DoublePoint(0, scaleHorizontal));
		pattern.addElement(vert3);
		
		pa = new DoublePoint(0, 0);
		pb = new DoublePoint( 0,  smallSpan);
		pc = new DoublePoint(( smallSpan),  smallSpan);
		pd = new DoublePoint((2* smallSpan), 0);
		
		addQuadShape(vert4, pa, pb, pc, pd);
		
		vert4.setConstraints(largePatternConstraints);
		vert4.setVisible(false);
		vert4.setRotation( - (3 * Math.PI / 2));
		vert4.setStartPoint(new DoublePoint(smallSpan,  3 * smallSpan));
		vert4.setEndPoint(new DoublePoint(scaleHorizontal, 0));
		vert4.setControlPoint(new DoublePoint(0, scaleHorizontal));		
		pattern.addElement(vert4);
		
		PatternElement diag1,
					   diag2,
					   diag3,
					   diag4	
		;
		
		diag1 = new PatternElement();
		diag2 = new PatternElement();
		diag3 = new PatternElement();
		diag4 = new PatternElement();
		

		// diag1 to diag4 are one right triangle with one-unit legs and the right angle at
		// (smallSpan, 0). They sit at the corners of the square from 2 to 6 units (0.15875 to
		// 0.47625), each turned a quarter further.
		pa = new DoublePoint(0, 0);
		pb = new DoublePoint( smallSpan,  smallSpan);
		pc = new DoublePoint( smallSpan,  0);
		
		addTriangleShape(diag1, pa, pb, pc);
		
		diag1.setConstraints(largePatternConstraints);
		diag1.setLocked(true);
		diag1.setVisible(false);
		diag1.setStartPoint(new DoublePoint(2 * smallSpan, 2 * smallSpan));
		diag1.setEndPoint(new DoublePoint(scaleHorizontal, 0));
		diag1.setControlPoint(new DoublePoint(0, scaleHorizontal));
		pattern.addElement(diag1);
		
		pa = new DoublePoint(0, 0);
		pb = new DoublePoint( smallSpan,  smallSpan);
		pc = new DoublePoint( smallSpan,  0);
		
		addTriangleShape(diag2, pa, pb, pc);
		
		diag2.setConstraints(largePatternConstraints);
		diag2.setLocked(true);
		diag2.setVisible(false);
		diag2.setRotation( - Math.PI / 2);
		diag2.setStartPoint(new DoublePoint(bigSpan - smallSpan, (2 * smallSpan)));
		diag2.setEndPoint(new DoublePoint(scaleHorizontal, 0));
		diag2.setControlPoint(new DoublePoint(0, scaleHorizontal));
		pattern.addElement(diag2);
		
		pa = new DoublePoint(0, 0);
		pb = new DoublePoint( smallSpan,  smallSpan);
		pc = new DoublePoint( smallSpan,  0);
		
		addTriangleShape(diag3, pa, pb, pc);
		
		diag3.setConstraints(largePatternConstraints);
		diag3.setLocked(true);
		diag3.setVisible(false);
		diag3.setRotation( - Math.PI);
		diag3.setStartPoint(new DoublePoint((bigSpan - smallSpan), (bigSpan - smallSpan)));
		diag3.setEndPoint(new DoublePoint(scaleHorizontal, 0));
		diag3.setControlPoint(new DoublePoint(0, scaleHorizontal));
		pattern.addElement(diag3);
		
		pa = new DoublePoint(0, 0);
		pb = new DoublePoint( smallSpan,  smallSpan);
		pc = new DoublePoint( smallSpan,  0);
		
		addTriangleShape(diag4, pa, pb, pc);
		
		diag4.setConstraints(largePatternConstraints);
		diag4.setLocked(true);
		diag4.setVisible(false);
		// Rotations are in radians. -(3 * PI / 2) gives the same orientation as PI / 2; horiz4
		// uses the positive form for the same quarter turn.
		diag4.setRotation( - (3 * Math.PI / 2));
		diag4.setStartPoint(new DoublePoint(2 * smallSpan, 6 * smallSpan));
		diag4.setEndPoint(new DoublePoint(scaleHorizontal, 0));
		diag4.setControlPoint(new DoublePoint(0, scaleHorizontal));
		pattern.addElement(diag4);
		
		PatternElement diag5,
					   diag6,
					   diag7,
					   diag8	
		;
		
		diag5 = new PatternElement();
		diag6 = new PatternElement();
		diag7 = new PatternElement();
		diag8 = new PatternElement();
		
		// diag5 to diag8 put the right angle at the origin. Each sits one unit along from the
		// diag1 to diag4 corners: (5,2), (6,5), (3,6), (2,3) in units.
		pa = new DoublePoint(0, 0);
		pb = new DoublePoint( 0,  smallSpan);
		pc = new DoublePoint( smallSpan,  0);
		
		addTriangleShape(diag5, pa, pb, pc);
		
		diag5.setConstraints(largePatternConstraints);
		diag5.setLocked(true);
		diag5.setVisible(false);
		diag5.setStartPoint(new DoublePoint(5 * smallSpan, 2 * smallSpan));
		diag5.setEndPoint(new DoublePoint(scaleHorizontal, 0));
		diag5.setControlPoint(new DoublePoint(0, scaleHorizontal));
		pattern.addElement(diag5);
		
		pa = new DoublePoint(0, 0);
		pb = new DoublePoint( 0,  smallSpan);
		pc = new DoublePoint( smallSpan,  0);
		
		addTriangleShape(diag6, pa, pb, pc);
		
		diag6.setConstraints(largePatternConstraints);
		diag6.setLocked(true);
		diag6.setVisible(false);
		diag6.setRotation( - Math.PI / 2);
		diag6.setStartPoint(new DoublePoint(bigSpan - smallSpan, bigSpan - 2 * smallSpan));
		diag6.setEndPoint(new DoublePoint(scaleHorizontal, 0));
		diag6.setControlPoint(new DoublePoint(0, scaleHorizontal));
		pattern.addElement(diag6);
		
		pa = new DoublePoint(0, 0);
		pb = new DoublePoint( 0,  smallSpan);
		pc = new DoublePoint( smallSpan,  0);
		
		addTriangleShape(diag7, pa, pb, pc);
		
		diag7.setConstraints(largePatternConstraints);
		diag7.setLocked(true);
		diag7.setVisible(false);
		diag7.setRotation( - Math.PI);
		diag7.setStartPoint(new DoublePoint(3 * smallSpan, 6 * smallSpan));
		diag7.setEndPoint(new DoublePoint(scaleHorizontal, 0));
		diag7.setControlPoint(new DoublePoint(0, scaleHorizontal));
		pattern.addElement(diag7);
		
		pa = new DoublePoint(0, 0);
		pb = new DoublePoint( 0,  smallSpan);
		pc = new DoublePoint( smallSpan,  0);
		
		addTriangleShape(diag8, pa, pb, pc);
		
		diag8.setConstraints(largePatternConstraints);
		diag8.setLocked(true);
		diag8.setVisible(false);
		diag8.setRotation( - (3 * Math.PI / 2));
		diag8.setStartPoint(new DoublePoint(2 * smallSpan, 3 * smallSpan));
		diag8.setEndPoint(new DoublePoint(scaleHorizontal, 0));
		diag8.setControlPoint(new DoublePoint(0, scaleHorizontal));
		pattern.addElement(diag8);
		
		return pattern;
	}
	
		/**
		 * Builds the small repeat of 16 elements on a 0.071 unit, all of them locked. The category
		 * is the same as in the large pattern, so only the key tells the two apart.
		 */
		public final PatternDefinition buildSmallTilePattern(String key) {
			
			PatternDefinition pattern = new PatternDefinition();
			
			pattern.setKey(key);
			pattern.setCategory("brookhaven");

			PatternElement element1,
						   element2,
						   element3,
						   element4
						   ;

			// The same unit rule holds at this size, with smallSpan 0.071 as the unit. The repeat
			// is 6 units (0.426) and bigSpan is 5 units (0.355). Unlike the large pattern, the
			// vertical scale here is one unit, not the full repeat.
			double scaleHorizontal = 0.426;
			double scaleVerticial = 0.071;
			double bigSpan = 0.355;
			double smallSpan = 0.071;
			
			PatternSettings largePatternConstraints
				 =  new PatternSettings();
				 
			largePatternConstraints.setBarLength(scaleHorizontal);
			largePatternConstraints.setBarWidth(scaleVerticial);
			// At this size the formula reads "length >= 0.355 && width >=0.071".
			largePatternConstraints.setPrimaryFormula("length >= " + bigSpan + " && width >=" + smallSpan);
			
			element1 = new PatternElement();
			element2 = new PatternElement();
			element3 = new PatternElement();
			element4 = new PatternElement();
			
			// As in the large pattern, element1 is the only element not hidden explicitly. Here it
			// starts at the origin.
			addSpanShape(element1, smallSpan, bigSpan);
			element1.setConstraints(largePatternConstraints);
			element1.setLocked(true);
			element1.setStartPoint(new DoublePoint(0, 0));
			element1.setEndPoint(new DoublePoint(scaleHorizontal, 0));
			element1.setControlPoint(new DoublePoint(0, scaleHorizontal));
			
			
			addSpanShape(element2, smallSpan, bigSpan);
			element2.setConstraints(largePatternConstraints);
			element2.setVisible(false);
			element2.setLocked(true);
			element2.setStartPoint(new DoublePoint(smallSpan, bigSpan));
			element2.setEndPoint(new DoublePoint(scaleHorizontal, 0));
			element2.setControlPoint(new DoublePoint(0, scaleHorizontal));
			
			
			addSpanShape(element3, smallSpan, bigSpan);
			element3.setVisible(false);
			element3.setConstraints(largePatternConstraints);
			element3.setRotation(Math.PI / 2);
			element3.setLocked(true);
			element3.setStartPoint(new DoublePoint(0, 0));
			element3.setEndPoint(new DoublePoint(scaleHorizontal, 0));
			element3.setControlPoint(new DoublePoint(0, scaleHorizontal));
			
			addSpanShape(element4, smallSpan, bigSpan);
			element4.setVisible(false);
			element4.setRotation(Math.PI / 2);
			element4.setConstraints(largePatternConstraints);
			element4.setLocked(true);
			element4.setStartPoint(new DoublePoint(bigSpan, -smallSpan));
			element4.setEndPoint(new DoublePoint(scaleHorizontal, 0));
			element4.setControlPoint(new DoublePoint(0, scaleHorizontal));
			
			pattern.addElement(element1);
			pattern.addElement(element2);
			pattern.addElement(element3);
			pattern.addElement(element4);
			
			PatternElement element5,
						   element6,
						   element7,
						   element8;
			
			element5 = new PatternElement();
			element6 = new PatternElement();
			element7 = new PatternElement();
			element8 = new PatternElement();
			
			DoublePoint pa, pb, pc, pd;
			
			// This is two units, 0.142, so every strip built from it is one unit shorter than its
			// counterpart in the large pattern.
			double extendedSmallSpan = (2 * smallSpan);

			pa = new DoublePoint(0, 0);
			pb = new DoublePoint(0,  smallSpan);
			pc = new DoublePoint(extendedSmallSpan, smallSpan);
			pd = new DoublePoint(extendedSmallSpan - smallSpan, 0);
			
			addQuadShape(element5, pa, pb, pc, pd);
			
			element5.setVisible(false);
			element5.setConstraints(largePatternConstraints);
			element5.setLocked(true);
			element5.setStartPoint(new DoublePoint(smallSpan, 2 * smallSpan));
			element5.setEndPoint(new DoublePoint(scaleHorizontal, 0));
			element5.setControlPoint(new DoublePoint(0, scaleHorizontal));
			pattern.addElement(element5);
			
			pa = new DoublePoint(0, 0);
			pb = new DoublePoint(0,  smallSpan);
			pc = new DoublePoint(extendedSmallSpan - smallSpan, smallSpan);
			pd = new DoublePoint(extendedSmallSpan, 0);
			
			addQuadShape(element6, pa, pb, pc, pd);
			element6.setConstraints(largePatternConstraints);
			element6.setLocked(true);
			element6.setVisible(false);
			element6.setStartPoint(new DoublePoint(smallSpan, 3 * smallSpan));
			element6.setEndPoint(new DoublePoint(scaleHorizontal, 0));
			element6.setControlPoint(new DoublePoint(0, scaleHorizontal));
			pattern.addElement(element6);
			
			pa = new DoublePoint(0,0);
			pb = new DoublePoint(0,  smallSpan);
			pc = new DoublePoint(extendedSmallSpan, smallSpan);
			pd = new DoublePoint(extendedSmallSpan - smallSpan, 0);
			addQuadShape(element7, pa, pb, pc, pd);
			element7.setConstraints(largePatternConstraints);
			element7.setLocked(true);
			element7.setRotation(- Math.PI);
			element7.setVisible(false);
			// 2 x 2 + 1 = 5 units, so the start is (0.355, 0.284), on the bigSpan column at this
			// size.
			element7.setStartPoint(new DoublePoint(extendedSmallSpan * 2 + smallSpan, 4 * smallSpan));
			element7.setEndPoint(new DoublePoint(scaleHorizontal, 0));
			element7.setControlPoint(new DoublePoint(0, scaleHorizontal));

			pattern.addElement(element7);
			pa = new DoublePoint(smallSpan, 0);
			pb = new DoublePoint(0,  smallSpan);
			pc = new DoublePoint(extendedSmallSpan, smallSpan);
			pd = new DoublePoint(extendedSmallSpan, 0);
			addQuadShape(element8, pa, pb, pc, pd);
			element8.setConstraints(largePatternConstraints);
			element8.setLocked(true);
			element8.setVisible(false);
			element8.setStartPoint(new DoublePoint(extendedSmallSpan + smallSpan, 2 * smallSpan));
			element8.setEndPoint(new DoublePoint(scaleHorizontal, 0));
			element8.setControlPoint(new DoublePoint(0, scaleHorizontal));
			pattern.addElement(element8);
			
			PatternElement element9,
						   element10,
						   element11,
						   element12;
			
			element9 = new PatternElement();
			element10 = new PatternElement();
			element11 = new PatternElement();
			element12 = new PatternElement();
			
			// The same upright layout at this size. The PI/2 pair start at y = 3 + 2 = 5 units,
			// which is bigSpan (0.355).
			pa = new DoublePoint(0,0);
			pb = new DoublePoint(0,  smallSpan);
			pc = new DoublePoint(extendedSmallSpan, smallSpan);
			pd = new DoublePoint(extendedSmallSpan - smallSpan, 0);
			addQuadShape(element9, pa, pb, pc, pd);
			element9.setConstraints(largePatternConstraints);
			element9.setRotation(- (Math.PI / 2));
			element9.setLocked(true);
			element9.setVisible(false);
			element9.setStartPoint(new DoublePoint(4 * smallSpan, smallSpan));
			element9.setEndPoint(new DoublePoint(scaleHorizontal, 0));
			element9.setControlPoint(new DoublePoint(0, scaleHorizontal));
			pattern.addElement(element9);
			

			pa = new DoublePoint(0, 0);
			pb = new DoublePoint(0,  smallSpan);
			pc = new DoublePoint(extendedSmallSpan - smallSpan,  smallSpan);
			pd = new DoublePoint(extendedSmallSpan, 0);
			addQuadShape(element10,pa, pb, pc, pd);
			element10.setConstraints(largePatternConstraints);
			element10.setLocked(true);
			element10.setVisible(false);
			element10.setRotation( Math.PI / 2);
			element10.setStartPoint(new DoublePoint(3 * smallSpan, (3 * smallSpan) + extendedSmallSpan));
			element10.setEndPoint(new DoublePoint(scaleHorizontal, 0));
			element10.setControlPoint(new DoublePoint(0, scaleHorizontal));
			pattern.addElement(element10);
			
			pa = new DoublePoint(0,0);
			pb = new DoublePoint(0,  smallSpan);
			pc = new DoublePoint(extendedSmallSpan -  smallSpan,  smallSpan);
			pd = new DoublePoint(extendedSmallSpan, 0);
			
			addQuadShape(element11,pa, pb, pc, pd);
			
			element11.setConstraints(largePatternConstraints);
			element11.setLocked(true);
			element11.setVisible(false);
			element11.setRotation( - (Math.PI / 2));
			element11.setStartPoint(new DoublePoint(3 * smallSpan,   smallSpan));
			element11.setEndPoint(new DoublePoint(scaleHorizontal, 0));
			element11.setControlPoint(new DoublePoint(0, scaleHorizontal));
			pattern.addElement(element11);

			pa = new DoublePoint(0,0);
			pb = new DoublePoint(0,  smallSpan);
			pc = new DoublePoint(extendedSmallSpan,  smallSpan);
			pd = new DoublePoint(extendedSmallSpan -  smallSpan, 0);
			addQuadShape(element12,pa, pb, pc, pd);

			element12.setConstraints(largePatternConstraints);
			element12.setLocked(true);
			element12.setRotation(Math.PI / 2);
			element12.setVisible(false);
			element12.setStartPoint(new DoublePoint(2 * smallSpan, (3 * smallSpan) + extendedSmallSpan));
			element12.setEndPoint(new DoublePoint(scaleHorizontal, 0));
			element12.setControlPoint(new DoublePoint(0, scaleHorizontal));
			pattern.addElement(element12);
			
			
			PatternElement horiz1,
						   horiz2,
						   horiz3,
						   horiz4
							;
			
			horiz1 = new PatternElement();
			horiz2 = new PatternElement();
			horiz3 = new PatternElement();
			horiz4 = new PatternElement();
			
			// At this size the corner pieces are one-unit squares, 0.071 on a side. They sit at
			// (1,1), (4,1), (4,4), (1,4) in units, which is one unit inside bigSpan. Unlike the
			// large pattern's corner pieces, they are locked.
			addSpanShape(horiz1, smallSpan, smallSpan);
			
			horiz1.setConstraints(largePatternConstraints);
			horiz1.setLocked(true);
			horiz1.setVisible(false);
			horiz1.setStartPoint(new DoublePoint(smallSpan, smallSpan));
			horiz1.setEndPoint(new DoublePoint(scaleHorizontal, 0));
			horiz1.setControlPoint(new DoublePoint(0, scaleHorizontal));
			
			
			pattern.addElement(horiz1);
			
			addSpanShape(horiz2, smallSpan, smallSpan);
			
			horiz2.setConstraints(largePatternConstraints);
			horiz2.setVisible(false);
			horiz2.setLocked(true);
			horiz2.setStartPoint(new DoublePoint( 4 * smallSpan,  smallSpan));
			horiz2.setEndPoint(new DoublePoint(scaleHorizontal, 0));
			horiz2.setControlPoint(new DoublePoint(0, scaleHorizontal));
			pattern.addElement(horiz2);
			
			addSpanShape(horiz3, smallSpan, smallSpan);
			
			horiz3.setConstraints(largePatternConstraints);
			horiz3.setVisible(false);
			horiz3.setLocked(true);
			horiz3.setStartPoint(new DoublePoint( 4 * smallSpan,  4 * smallSpan));
			horiz3.setEndPoint(new DoublePoint(scaleHorizontal, 0));
			horiz3.setControlPoint(new DoublePoint(0, scaleHorizontal));
			pattern.addElement(horiz3);
			
			addSpanShape(horiz4, smallSpan, smallSpan);
			
			horiz4.setConstraints(largePatternConstraints);
			horiz4.setVisible(false);
			horiz4.setLocked(true);
			horiz4.setStartPoint(new DoublePoint( smallSpan,  4 * smallSpan));
			horiz4.setEndPoint(new DoublePoint(scaleHorizontal, 0));
			horiz4.setControlPoint(new DoublePoint(0, scaleHorizontal));
			pattern.addElement(horiz4);
			
			return pattern;
		}
	


    public final PatternDefinition createFramedDiamondPattern(String key){
        // m and l below are derived from these two sizes, and both also feed the scales and the
        // formula, so changing either moves every element.
        double s=0.395;
        double d=0.0747;
        PatternDefinition pattern=new PatternDefinition();
        pattern.setKey(key);
        pattern.setSupplierGroup("kestrelmoor");
        pattern.setIntersect(false);
        PatternSettings settings=new PatternSettings();

        settings.setBarLength(s);
        settings.setBarWidth(d);
        // With these values the formula reads "length >= 0.395 && width >=0.0747".
        settings.setPrimaryFormula("length >= "+s+" && width >="+d);

        PatternElement pe=new PatternElement();
        // Trapezoid with base s on the x-axis and a top edge of length s-2d at height d, so each
        // slanted end rises at 45°.
        addShape(pe,new DoublePoint(0.0,0.0),new DoublePoint(0+d,0+d),new DoublePoint(s-d,0+d),new DoublePoint(s,0));
        // Every element in this pattern is given this same settings instance.
        pe.setConstraints(settings);
        // Of all the elements, only this first one is never passed to setVisible(false).
        pe.setLocked(true);
        pe.setStartPoint(new DoublePoint(0,0));
        pe.setEndPoint(new DoublePoint(s, 0));
        pe.setControlPoint(new DoublePoint(0,s));
        pattern.addElement(pe);


        // The same trapezoid turned by 90°, 180° and 270° supplies the other three sides.
        pe=new PatternElement();
        addShape(pe,new DoublePoint(0.0,0.0),new DoublePoint(0+d,0+d),new DoublePoint(s-d,0+d),new DoublePoint(s,0));
        pe.setConstraints(settings);
        pe.setRotation(Math.PI/2.0);
        pe.setLocked(true);
        pe.setVisible(false);
        pe.setStartPoint(new DoublePoint(0,0));
        pe.setEndPoint(new DoublePoint(s, 0));
        pe.setControlPoint(new DoublePoint(0,s));
        pattern.addElement(pe);

        pe=new PatternElement();
        addShape(pe,new DoublePoint(0.0,0.0),new DoublePoint(0+d,0+d),new DoublePoint(s-d,0+d),new DoublePoint(s,0));
        pe.setConstraints(settings);
        pe.setRotation(Math.PI);
        pe.setLocked(true);
        pe.setVisible(false);
        pe.setStartPoint(new DoublePoint(0,0));
        pe.setEndPoint(new DoublePoint(s, 0));
        pe.setControlPoint(new DoublePoint(0,s));
        pattern.addElement(pe);

        pe=new PatternElement();
        addShape(pe,new DoublePoint(0.0,0.0),new DoublePoint(0+d,0+d),new DoublePoint(s-d,0+d),new DoublePoint(s,0));
        pe.setConstraints(settings);
        pe.setRotation(3*Math.PI/2);
        pe.setLocked(true);
        pe.setVisible(false);
        pe.setStartPoint(new DoublePoint(0,0));
        pe.setEndPoint(new DoublePoint(s, 0));
        pe.setControlPoint(new DoublePoint(0,s));
        pattern.addElement(pe);

        // Length of a diagonal board: (0.395-0.1494)/2*√2 ≈ 0.1737.
        double m=(s-2.0*d)/2.0*Math.sqrt(2);
        pe=new PatternElement();
        // Six-point board of length m and width d, with ends pointed over d/2.
        addShape(pe,new DoublePoint(d/2,0),new DoublePoint(0,d/2),new DoublePoint(d/2,d),new DoublePoint(m-d/2,d),new DoublePoint(m,d/2),new DoublePoint(m-d/2,0));
        pe.setConstraints(settings);
        pe.setRotation(-Math.PI/4);
        pe.setLocked(true);
        pe.setVisible(false);
        // The d/(2√2) ≈ 0.0264 offset gives a start of about (0.1011, 0.0483).
        pe.setStartPoint(new DoublePoint(d/Math.sqrt(2)/2+d,d-d/Math.sqrt(2)/2));
        // Every element shares end point (s,0) and control point (0,s).
        pe.setEndPoint(new DoublePoint(s, 0));
        pe.setControlPoint(new DoublePoint(0,s));
        pattern.addElement(pe);

        pe=new PatternElement();
        addShape(pe,new DoublePoint(d/2,0),new DoublePoint(0,d/2),new DoublePoint(d/2,d),new DoublePoint(m-d/2,d),new DoublePoint(m,d/2),new DoublePoint(m-d/2,0));
        pe.setConstraints(settings);
        pe.setRotation(-Math.PI/4);
        pe.setLocked(true);
        pe.setVisible(false);
        pe.setStartPoint(new DoublePoint(d/Math.sqrt(2)/2+d+s/2-d,d-d/Math.sqrt(2)/2+s/2-d));
        pe.setEndPoint(new DoublePoint(s, 0));
        pe.setControlPoint(new DoublePoint(0,s));
        pattern.addElement(pe);

        pe=new PatternElement();
        addShape(pe,new DoublePoint(d/2,0),new DoublePoint(0,d/2),new DoublePoint(d/2,d),new DoublePoint(m-d/2,d),new DoublePoint(m,d/2),new DoublePoint(m-d/2,0));
        pe.setConstraints(settings);
        pe.setRotation(Math.PI/4);
        pe.setLocked(true);
        pe.setVisible(false);
        pe.setStartPoint(new DoublePoint(d/Math.sqrt(2)/2+d+s/2-d-d/Math.sqrt(2),d-d/Math.sqrt(2)/2+s/2-d));
        pe.setEndPoint(new DoublePoint(s, 0));
        pe.setControlPoint(new DoublePoint(0,s));
        pattern.addElement(pe);

        pe=new PatternElement();
        addShape(pe,new DoublePoint(d/2,0),new DoublePoint(0,d/2),new DoublePoint(d/2,d),new DoublePoint(m-d/2,d),new DoublePoint(m,d/2),new DoublePoint(m-d/2,0));
        pe.setConstraints(settings);
        pe.setRotation(Math.PI/4);
        pe.setLocked(true);
        pe.setVisible(false);
        pe.setStartPoint(new DoublePoint(d/Math.sqrt(2)/2+d+s/2-d/Math.sqrt(2)-s/2,d-d/Math.sqrt(2)/2+2*(s/2-d)));
        pe.setEndPoint(new DoublePoint(s, 0));
        pe.setControlPoint(new DoublePoint(0,s));
        pattern.addElement(pe);

        // Base of the triangular pieces: √2*(m-d) ≈ 0.1400.
        double l=Math.sqrt(2)*(m-d);

        pe=new PatternElement();
        // Right isosceles triangle with base l and apex l/2 above it; the four copies are turned
        // by 0°, -90°, -180° and 90°.
        addShape(pe,new DoublePoint(0,0),new DoublePoint(l/2,l/2),new DoublePoint(l,0));
        pe.setConstraints(settings);
        pe.setLocked(true);
        pe.setVisible(false);
        pe.setStartPoint(new DoublePoint(d+d/Math.sqrt(2),d));
        pe.setEndPoint(new DoublePoint(s, 0));
        pe.setControlPoint(new DoublePoint(0,s));
        pattern.addElement(pe);

        pe=new PatternElement();
        addShape(pe,new DoublePoint(0,0),new DoublePoint(l/2,l/2),new DoublePoint(l,0));
        pe.setConstraints(settings);
        pe.setRotation(-Math.PI/2.0);
        pe.setLocked(true);
        pe.setVisible(false);
        pe.setStartPoint(new DoublePoint(d+d*2/Math.sqrt(2)+l,d+d/Math.sqrt(2)));
        pe.setEndPoint(new DoublePoint(s, 0));
        pe.setControlPoint(new DoublePoint(0,s));
        pattern.addElement(pe);

        pe=new PatternElement();
        addShape(pe,new DoublePoint(0,0),new DoublePoint(l/2,l/2),new DoublePoint(l,0));
        pe.setConstraints(settings);
        pe.setRotation(-Math.PI);
        pe.setLocked(true);
        pe.setVisible(false);
        pe.setStartPoint(new DoublePoint(d+d/Math.sqrt(2)+l,d+s-d*2));
        pe.setEndPoint(new DoublePoint(s, 0));
        pe.setControlPoint(new DoublePoint(0,s));
        pattern.addElement(pe);

        pe=new PatternElement();
        addShape(pe,new DoublePoint(0,0),new DoublePoint(l/2,l/2),new DoublePoint(l,0));
        pe.setConstraints(settings);
        pe.setRotation(Math.PI/2.0);
        pe.setLocked(true);
        pe.setVisible(false);
        pe.setStartPoint(new DoublePoint(d+d/Math.sqrt(2)-d/2*Math.sqrt(2),d+l+d/Math.sqrt(2)));
        pe.setEndPoint(new DoublePoint(s, 0));
        pe.setControlPoint(new DoublePoint(0,s));
        pattern.addElement(pe);

        return pattern;
    }


	/*
	 * The class holds no instance state. createTrapezoidInlayPattern reads only its argument and local values, so
	 * calls do not affect one another.
	 */

    // Builds the "lieverdink" pattern from locked elements; only the first element stays visible.
    public final PatternDefinition createTrapezoidInlayPattern(String flatPatternName){

        // Every size and offset below derives from this value: horizontalScale = 0.35 / 6 ≈
        // 0.0583, secondHorizontalScale = 0.7 and verticalScale ≈ 0.1167. Changing it rescales the
        // whole layout and also the numbers written into the constraint formula.
        double scale = 0.35;
        PatternDefinition pattern = new PatternDefinition();

        // The caller's name becomes the key unchanged, while the preview is always "lieverdink"
        // whatever name is passed.
        pattern.setKey(flatPatternName);
        pattern.setSupplierGroup("lieverdink");

        pattern.setIntersect(false);

        double horizontalScale = scale / 6;
        double secondHorizontalScale = scale * 2;
        double verticalScale = horizontalScale * 2;

        PatternSettings retainingFormula = new PatternSettings();
        // Horizontal scale is 0.7 and vertical scale about 0.0583, the same two bounds the formula
        // checks for length and width.
        retainingFormula.setBarLength(secondHorizontalScale);
        retainingFormula.setBarWidth(horizontalScale);
        // The doubles are joined into the text with Double.toString, so the formula carries their
        // full digits, e.g. "length >= 0.7 && width >=0.0583333…". The width term has no space
        // after ">=".
        retainingFormula.setPrimaryFormula("length >= " + secondHorizontalScale + " && width >=" + horizontalScale);

        PatternElement patternElement = new PatternElement();
        // The span is horizontalScale by 0.7 - 0.0583 ≈ 0.6417. The next three elements reuse this
        // long piece.
        addSpanShape(patternElement, horizontalScale, secondHorizontalScale - horizontalScale);
        // Every element in this method gets this same retainingFormula object rather than one of
        // its own.
        patternElement.setConstraints(retainingFormula);
        // This is the only element that never calls setVisible(false), so it keeps
        // PatternElement's default visibility while all 31 others are hidden.
        patternElement.setLocked(true);
        patternElement.setStartPoint(new DoublePoint(0, 0));
        // End point (0.7, 0) and control point (0, 0.7) are shared by every element up to
        // patternElement20. From patternElement21 on, both use scale (0.35) instead.
        patternElement.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement.setControlPoint(new DoublePoint(0, secondHorizontalScale));
        pattern.addElement(patternElement);

        PatternElement patternElement1 = new PatternElement();
        addSpanShape(patternElement1, horizontalScale, secondHorizontalScale - horizontalScale);
        patternElement1.setConstraints(retainingFormula);
        patternElement1.setLocked(true);
        patternElement1.setVisible(false);
        patternElement1.setStartPoint(new DoublePoint(horizontalScale, secondHorizontalScale-horizontalScale));
        patternElement1.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement1.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern.addElement(patternElement1);

        PatternElement patternElement2 = new PatternElement();
        addSpanShape(patternElement2, horizontalScale, secondHorizontalScale - horizontalScale);
        patternElement2.setConstraints(retainingFormula);
        patternElement2.setLocked(true);
        patternElement2.setVisible(false);
        // The rotation is in radians, so Math.PI / 2 is a quarter turn.
        patternElement2.setRotation(Math.PI/2);
        patternElement2.setStartPoint(new DoublePoint(0,0));
        patternElement2.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement2.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern.addElement(patternElement2);

        PatternElement patternElement3 = new PatternElement();
        addSpanShape(patternElement3, horizontalScale, secondHorizontalScale - horizontalScale);
        patternElement3.setConstraints(retainingFormula);
        patternElement3.setLocked(true);
        patternElement3.setVisible(false);
        patternElement3.setRotation(Math.PI/2);
        // Starting at (-0.0583, -0.0583) makes this the only element with a negative start point.
        patternElement3.setStartPoint(new DoublePoint(-horizontalScale,-horizontalScale));
        patternElement3.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement3.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern.addElement(patternElement3);


        // The variable numbering jumps from 3 to 5. The method adds 32 elements in all, in the
        // order written.
        PatternElement patternElement5 = new PatternElement();
        // Elements 5 to 8 use a short span of 2 * horizontalScale ≈ 0.1167. This equals the
        // verticalScale that elements 9 to 12 pass directly.
        addSpanShape(patternElement5, horizontalScale, horizontalScale * 2);
        patternElement5.setConstraints(retainingFormula);
        patternElement5.setLocked(true);
        patternElement5.setVisible(false);
        patternElement5.setStartPoint(new DoublePoint(horizontalScale,horizontalScale*5));
        patternElement5.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement5.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern.addElement(patternElement5);

        PatternElement patternElement6 = new PatternElement();
        addSpanShape(patternElement6, horizontalScale, horizontalScale * 2);
        patternElement6.setConstraints(retainingFormula);
        patternElement6.setLocked(true);
        patternElement6.setVisible(false);
        patternElement6.setStartPoint(new DoublePoint(horizontalScale,horizontalScale*6));
        patternElement6.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement6.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern.addElement(patternElement6);

        PatternElement patternElement7 = new PatternElement();
        addSpanShape(patternElement7, horizontalScale, horizontalScale * 2);
        patternElement7.setConstraints(retainingFormula);
        patternElement7.setLocked(true);
        patternElement7.setVisible(false);
        // x = 0.0583 + 0.35 + 0.1167 = 0.525, so elements 7 and 8 repeat elements 5 and 6 moved
        // right by scale + verticalScale ≈ 0.4667.
        patternElement7.setStartPoint(new DoublePoint(horizontalScale+scale+verticalScale,horizontalScale*5));
        patternElement7.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement7.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern.addElement(patternElement7);

        PatternElement patternElement8 = new PatternElement();
        addSpanShape(patternElement8, horizontalScale, horizontalScale * 2);
        patternElement8.setConstraints(retainingFormula);
        patternElement8.setLocked(true);
        patternElement8.setVisible(false);
        patternElement8.setStartPoint(new DoublePoint(horizontalScale+scale+verticalScale,horizontalScale*6));
        patternElement8.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement8.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern.addElement(patternElement8);

        PatternElement patternElement9 = new PatternElement();
        addSpanShape(patternElement9, horizontalScale, verticalScale);
        patternElement9.setConstraints(retainingFormula);
        patternElement9.setLocked(true);
        patternElement9.setVisible(false);
        patternElement9.setRotation(Math.PI/2);
        patternElement9.setStartPoint(new DoublePoint(horizontalScale*5, horizontalScale+verticalScale));
        patternElement9.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement9.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern.addElement(patternElement9);

        PatternElement patternElement10 = new PatternElement();
        addSpanShape(patternElement10, horizontalScale, verticalScale);
        patternElement10.setConstraints(retainingFormula);
        patternElement10.setLocked(true);
        patternElement10.setVisible(false);
        patternElement10.setRotation(Math.PI/2);
        patternElement10.setStartPoint(new DoublePoint(horizontalScale*6, horizontalScale+verticalScale));
        patternElement10.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement10.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern.addElement(patternElement10);

        PatternElement patternElement11 = new PatternElement();
        addSpanShape(patternElement11, horizontalScale, verticalScale);
        patternElement11.setConstraints(retainingFormula);
        patternElement11.setLocked(true);
        patternElement11.setVisible(false);
        patternElement11.setRotation(Math.PI/2);
        // y = 0.0583 + 0.1167 + 0.35 + 0.1167 ≈ 0.6417, so elements 11 and 12 repeat elements 9
        // and 10 moved up by the same 0.4667.
        patternElement11.setStartPoint(new DoublePoint(horizontalScale*5, horizontalScale+verticalScale+scale+verticalScale));
        patternElement11.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement11.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern.addElement(patternElement11);

        PatternElement patternElement12 = new PatternElement();
        addSpanShape(patternElement12, horizontalScale, verticalScale);
        patternElement12.setConstraints(retainingFormula);
        patternElement12.setLocked(true);
        patternElement12.setVisible(false);
        patternElement12.setRotation(Math.PI/2);
        patternElement12.setStartPoint(new DoublePoint(horizontalScale*6, horizontalScale+verticalScale+scale+verticalScale));
        patternElement12.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement12.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern.addElement(patternElement12);


        PatternElement patternElement13 = new PatternElement();
        addSpanShape(patternElement13, horizontalScale, verticalScale);
        // This element carries both a span shape and a quad shape, as do patternElement15, 18 and
        // 20; elements 14, 16, 17 and 19 carry the quad alone. The quad corners are (0,0),
        // (0,0.0583), (0.175,0.0583) and (0.1167,0), so the top edge is one horizontalScale longer
        // than the bottom.
        addQuadShape(patternElement13, new DoublePoint(0, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale + horizontalScale, horizontalScale), new DoublePoint(verticalScale, 0));
        patternElement13.setConstraints(retainingFormula);
        patternElement13.setLocked(true);
        patternElement13.setVisible(false);
        patternElement13.setStartPoint(new DoublePoint(verticalScale+horizontalScale, horizontalScale*5));
        patternElement13.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement13.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern.addElement(patternElement13);

        PatternElement patternElement14 = new PatternElement();
        // This quad mirrors the one above: its top edge is 0.1167 and its bottom edge 0.175.
        addQuadShape(patternElement14, new DoublePoint(0, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale, horizontalScale), new DoublePoint(verticalScale + horizontalScale, 0));
        patternElement14.setConstraints(retainingFormula);
        patternElement14.setLocked(true);
        patternElement14.setVisible(false);
        patternElement14.setStartPoint(new DoublePoint(verticalScale+horizontalScale, horizontalScale*6));
        patternElement14.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement14.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern.addElement(patternElement14);

        PatternElement patternElement15 = new PatternElement();
        addSpanShape(patternElement15, horizontalScale, verticalScale);
        addQuadShape(patternElement15, new DoublePoint(0, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale + horizontalScale, horizontalScale), new DoublePoint(verticalScale, 0));
        patternElement15.setConstraints(retainingFormula);
        patternElement15.setLocked(true);
        patternElement15.setVisible(false);
        patternElement15.setRotation(Math.PI);
        // 3 * (verticalScale + horizontalScale) = 3 * 0.175 = 0.525. Elements 16, 17 and 18 use
        // the same offset.
        patternElement15.setStartPoint(new DoublePoint(3 * (verticalScale+horizontalScale), horizontalScale*7));
        patternElement15.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement15.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern.addElement(patternElement15);

        PatternElement patternElement16 = new PatternElement();
        addQuadShape(patternElement16, new DoublePoint(0, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale, horizontalScale), new DoublePoint(verticalScale + horizontalScale, 0));
        patternElement16.setConstraints(retainingFormula);
        patternElement16.setLocked(true);
        patternElement16.setVisible(false);
        patternElement16.setRotation(Math.PI);
        patternElement16.setStartPoint(new DoublePoint(3 * (verticalScale+horizontalScale), horizontalScale*6));
        patternElement16.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement16.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern.addElement(patternElement16);

        PatternElement patternElement17 = new PatternElement();
        addQuadShape(patternElement17, new DoublePoint(0, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale, horizontalScale), new DoublePoint(verticalScale + horizontalScale, 0));
        patternElement17.setConstraints(retainingFormula);
        patternElement17.setLocked(true);
        patternElement17.setVisible(false);
        patternElement17.setRotation(Math.PI/2);
        patternElement17.setStartPoint(new DoublePoint(horizontalScale*6, 3 * (verticalScale+horizontalScale)));
        patternElement17.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement17.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern.addElement(patternElement17);


        PatternElement patternElement18 = new PatternElement();
        addSpanShape(patternElement18, horizontalScale, verticalScale);
        addQuadShape(patternElement18, new DoublePoint(0, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale + horizontalScale, horizontalScale), new DoublePoint(verticalScale, 0));
        patternElement18.setConstraints(retainingFormula);
        patternElement18.setLocked(true);
        patternElement18.setVisible(false);
        patternElement18.setRotation(Math.PI/2);
        patternElement18.setStartPoint(new DoublePoint(horizontalScale*5, 3 * (verticalScale+horizontalScale)));
        patternElement18.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement18.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern.addElement(patternElement18);

        PatternElement patternElement19 = new PatternElement();
        addQuadShape(patternElement19, new DoublePoint(0, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale, horizontalScale), new DoublePoint(verticalScale + horizontalScale, 0));
        patternElement19.setConstraints(retainingFormula);
        patternElement19.setLocked(true);
        patternElement19.setVisible(false);
        patternElement19.setRotation(-Math.PI/2);
        patternElement19.setStartPoint(new DoublePoint(horizontalScale*6, verticalScale+horizontalScale));
        patternElement19.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement19.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern.addElement(patternElement19);

        PatternElement patternElement20 = new PatternElement();
        addSpanShape(patternElement20, horizontalScale, verticalScale);
        addQuadShape(patternElement20, new DoublePoint(0, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale + horizontalScale, horizontalScale), new DoublePoint(verticalScale, 0));
        patternElement20.setConstraints(retainingFormula);
        patternElement20.setLocked(true);
        patternElement20.setVisible(false);
        patternElement20.setRotation(-Math.PI/2);
        patternElement20.setStartPoint(new DoublePoint(horizontalScale*7, verticalScale+horizontalScale));
        patternElement20.setEndPoint(new DoublePoint(secondHorizontalScale,0));
        patternElement20.setControlPoint(new DoublePoint(0,secondHorizontalScale));
        pattern.addElement(patternElement20);


        PatternElement patternElement21 = new PatternElement();
        // From here on the quads narrow: verticalScale - horizontalScale ≈ 0.0583, so this one has
        // edges of 0.1167 and 0.0583.
        addQuadShape(patternElement21, new DoublePoint(0, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale, horizontalScale),new DoublePoint(verticalScale - horizontalScale, 0));
        patternElement21.setVisible(false);
        patternElement21.setConstraints(retainingFormula);
        patternElement21.setLocked(true);
        patternElement21.setStartPoint(new DoublePoint(horizontalScale,horizontalScale*2));
        // End and control points drop from 0.7 to scale (0.35) for this element and every later
        // one.
        patternElement21.setEndPoint(new DoublePoint(scale,0));
        patternElement21.setControlPoint(new DoublePoint(0,scale));
        pattern.addElement(patternElement21);

        PatternElement patternElement22 = new PatternElement();
        addQuadShape(patternElement22, new DoublePoint(0, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale - horizontalScale, horizontalScale),new DoublePoint(verticalScale, 0));
        patternElement22.setConstraints(retainingFormula);
        patternElement22.setLocked(true);
        patternElement22.setVisible(false);
        patternElement22.setStartPoint(new DoublePoint(horizontalScale,horizontalScale*3));
        patternElement22.setEndPoint(new DoublePoint(scale,0));
        patternElement22.setControlPoint(new DoublePoint(0,scale));
        pattern.addElement(patternElement22);

        PatternElement patternElement23 = new PatternElement();
        addQuadShape(patternElement23, new DoublePoint(0, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale, horizontalScale),new DoublePoint(verticalScale - horizontalScale, 0));
        patternElement23.setConstraints(retainingFormula);
        patternElement23.setLocked(true);
        // -Math.PI gives the same half turn as the Math.PI on elements 15 and 16.
        patternElement23.setRotation(-Math.PI);
        patternElement23.setVisible(false);
        // x = 2 * 0.1167 + 0.0583 ≈ 0.2917 and y = 4 * 0.0583 ≈ 0.2333.
        patternElement23.setStartPoint(new DoublePoint(verticalScale * 2 + horizontalScale,horizontalScale*4));
        patternElement23.setEndPoint(new DoublePoint(scale,0));
        patternElement23.setControlPoint(new DoublePoint(0,scale));
        pattern.addElement(patternElement23);

        PatternElement patternElement24 = new PatternElement();
        // This is the only quad whose first corner is (horizontalScale, 0) rather than the origin.
        // That puts the slanted edge on the left instead of the right.
        addQuadShape(patternElement24, new DoublePoint(horizontalScale, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale, horizontalScale),new DoublePoint(verticalScale, 0));
        patternElement24.setConstraints(retainingFormula);
        patternElement24.setLocked(true);
        patternElement24.setVisible(false);
        patternElement24.setStartPoint(new DoublePoint(verticalScale+horizontalScale,horizontalScale*2));
        patternElement24.setEndPoint(new DoublePoint(scale,0));
        patternElement24.setControlPoint(new DoublePoint(0,scale));
        pattern.addElement(patternElement24);


        PatternElement patternElement25 = new PatternElement();
        addQuadShape(patternElement25, new DoublePoint(0, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale, horizontalScale),new DoublePoint(verticalScale - horizontalScale, 0));
        patternElement25.setRotation(-Math.PI/2);
        patternElement25.setConstraints(retainingFormula);
        patternElement25.setLocked(true);
        patternElement25.setVisible(false);
        patternElement25.setStartPoint(new DoublePoint(4 * horizontalScale,horizontalScale));
        patternElement25.setEndPoint(new DoublePoint(scale,0));
        patternElement25.setControlPoint(new DoublePoint(0,scale));
        pattern.addElement(patternElement25);

        PatternElement patternElement26 = new PatternElement();
        addQuadShape(patternElement26, new DoublePoint(0, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale - horizontalScale, horizontalScale),new DoublePoint(verticalScale, 0));
        patternElement26.setConstraints(retainingFormula);
        patternElement26.setLocked(true);
        patternElement26.setVisible(false);
        patternElement26.setRotation(Math.PI/2);
        // y = 3 * 0.0583 + 0.1167 ≈ 0.2917. Element 28 uses the same y.
        patternElement26.setStartPoint(new DoublePoint(horizontalScale*3,3*horizontalScale+verticalScale));
        patternElement26.setEndPoint(new DoublePoint(scale,0));
        patternElement26.setControlPoint(new DoublePoint(0,scale));
        pattern.addElement(patternElement26);

        PatternElement patternElement27 = new PatternElement();
        addQuadShape(patternElement27, new DoublePoint(0, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale - horizontalScale, horizontalScale),new DoublePoint(verticalScale, 0));
        patternElement27.setConstraints(retainingFormula);
        patternElement27.setLocked(true);
        patternElement27.setVisible(false);
        patternElement27.setRotation(-Math.PI/2);
        patternElement27.setStartPoint(new DoublePoint(horizontalScale*3,horizontalScale));
        patternElement27.setEndPoint(new DoublePoint(scale,0));
        patternElement27.setControlPoint(new DoublePoint(0,scale));
        pattern.addElement(patternElement27);

        PatternElement patternElement28 = new PatternElement();
        addQuadShape(patternElement28, new DoublePoint(0, 0), new DoublePoint(0, horizontalScale), new DoublePoint(verticalScale, horizontalScale),new DoublePoint(verticalScale - horizontalScale, 0));
        patternElement28.setConstraints(retainingFormula);
        patternElement28.setLocked(true);
        patternElement28.setRotation(Math.PI / 2);
        patternElement28.setVisible(false);
        patternElement28.setStartPoint(new DoublePoint(2*horizontalScale,3*horizontalScale+verticalScale));
        patternElement28.setEndPoint(new DoublePoint(scale,0));
        patternElement28.setControlPoint(new DoublePoint(0,scale));
        pattern.addElement(patternElement28);

        PatternElement patternElement29 = new PatternElement();
        // Elements 29 to 32 are horizontalScale squares about 0.0583 a side. They start at (1,1),
        // (4,1), (4,4) and (1,4), counted in horizontalScale units.
        addSpanShape(patternElement29, horizontalScale, horizontalScale);
        patternElement29.setConstraints(retainingFormula);
        patternElement29.setVisible(false);
        patternElement29.setLocked(true);
        patternElement29.setStartPoint(new DoublePoint(horizontalScale,horizontalScale));
        patternElement29.setEndPoint(new DoublePoint(scale,0));
        patternElement29.setControlPoint(new DoublePoint(0,scale));
        pattern.addElement(patternElement29);

        PatternElement patternElement30 = new PatternElement();
        addSpanShape(patternElement30, horizontalScale, horizontalScale);
        patternElement30.setConstraints(retainingFormula);
        patternElement30.setVisible(false);
        patternElement30.setLocked(true);
        patternElement30.setStartPoint(new DoublePoint(4*horizontalScale,horizontalScale));
        patternElement30.setEndPoint(new DoublePoint(scale,0));
        patternElement30.setControlPoint(new DoublePoint(0,scale));
        pattern.addElement(patternElement30);

        PatternElement patternElement31 = new PatternElement();
        addSpanShape(patternElement31, horizontalScale, horizontalScale);
        patternElement31.setConstraints(retainingFormula);
        patternElement31.setVisible(false);
        patternElement31.setLocked(true);
        patternElement31.setStartPoint(new DoublePoint(4*horizontalScale,4*horizontalScale));
        patternElement31.setEndPoint(new DoublePoint(scale,0));
        patternElement31.setControlPoint(new DoublePoint(0,scale));
        pattern.addElement(patternElement31);

        PatternElement patternElement32 = new PatternElement();
        addSpanShape(patternElement32, horizontalScale, horizontalScale);
        patternElement32.setConstraints(retainingFormula);
        patternElement32.setVisible(false);
        patternElement32.setLocked(true);
        patternElement32.setStartPoint(new DoublePoint(horizontalScale,4*horizontalScale));
        patternElement32.setEndPoint(new DoublePoint(scale,0));
        patternElement32.setControlPoint(new DoublePoint(0,scale));
        pattern.addElement(patternElement32);

        // Each call builds and returns a new PatternDefinition, and nothing is cached between calls.
        return pattern;


    }


	/*
	 * Builds fixed parquet panel layouts as PatternDefinition objects. All positions are multiples of one plank
	 * WIDTH, so each layout stays aligned as long as its constants keep their ratios.
	 */

		
	
	/**
	 * Builds the larger panel: an 8 x 8 grid of plank widths filled with rectangles, squares,
	 * triangles and quads, all locked and sharing one settings object.
	 */
	public final PatternDefinition buildPanelPattern(String id){
		PatternDefinition p = new PatternDefinition();
		p.setKey(id);
		p.setSupplierGroup("brookvale");
		// The tile side is eight plank widths: 8 * 0.05325 = 0.426. Keep this at 8 * WIDTH, or the
		// pieces will no longer fill the tile.
		final double VSCALE=.426;
		final double HSCALE=.426;
		// plank width and length of one tile
		final double WIDTH=.05325;
		// A plank is seven widths long: 7 * 0.05325 = 0.37275.
		final double LENGTH=.37275;
		// The same settings instance is handed to every element below.
		PatternSettings topSideSettings = new PatternSettings();		
		topSideSettings.setBarLength(VSCALE);
		topSideSettings.setBarWidth(HSCALE);
		// With these constants the formula reads "length >= 0.37275 && width >=0.1065", which
		// requires room for one plank length and two plank widths.
		topSideSettings.setPrimaryFormula("length >= "+LENGTH+" && width >="+(2*WIDTH));
		// rect1 is the only element in this method that is not hidden.
		PatternElement rect1 = new PatternElement();
		addSpanShape(rect1, WIDTH, LENGTH);
		rect1.setConstraints(topSideSettings);
		rect1.setLocked(true);
		rect1.setStartPoint(new DoublePoint(WIDTH,0));
		// Every element uses this end point and the control point (0, VSCALE), one tile side along
		// each axis. Any change to the tile size must reach all of them.
		rect1.setEndPoint(new DoublePoint(VSCALE,0));
		rect1.setControlPoint(new DoublePoint(0,VSCALE));		
		p.addElement(rect1);		
		PatternElement rect2 = new PatternElement();
		addSpanShape(rect2, WIDTH, LENGTH);
		rect2.setConstraints(topSideSettings);
		rect2.setVisible(false);
		rect2.setLocked(true);
		rect2.setStartPoint(new DoublePoint(0,LENGTH));		
		rect2.setEndPoint(new DoublePoint(VSCALE,0));
		rect2.setControlPoint(new DoublePoint(0,VSCALE));		
		p.addElement(rect2);
		PatternElement rect3 = new PatternElement();
		addSpanShape(rect3, WIDTH, LENGTH);
		rect3.setVisible(false);
		rect3.setConstraints(topSideSettings);
		rect3.setRotation(Math.PI/2);		
		rect3.setLocked(true);
		rect3.setStartPoint(new DoublePoint(0,-WIDTH));
		rect3.setEndPoint(new DoublePoint(VSCALE,0));
		rect3.setControlPoint(new DoublePoint(0,VSCALE));		
		p.addElement(rect3);
		PatternElement rect4 = new PatternElement();
		addSpanShape(rect4, WIDTH, LENGTH);
		rect4.setVisible(false);
		rect4.setRotation(Math.PI/2);
		rect4.setConstraints(topSideSettings);
		rect4.setLocked(true);
		rect4.setStartPoint(new DoublePoint(LENGTH,0));
		rect4.setEndPoint(new DoublePoint(VSCALE,0));
		rect4.setControlPoint(new DoublePoint(0,VSCALE));		
		p.addElement(rect4);
		PatternElement square1 = new PatternElement();
		addSpanShape(square1,2*WIDTH,2*WIDTH);
		square1.setVisible(false);
		square1.setConstraints(topSideSettings);		
		square1.setLocked(true);
		square1.setStartPoint(new DoublePoint(WIDTH,WIDTH));
		square1.setEndPoint(new DoublePoint(VSCALE,0));
		square1.setControlPoint(new DoublePoint(0,VSCALE));		
		p.addElement(square1);
		PatternElement square2 = new PatternElement();
		addSpanShape(square2,2*WIDTH,2*WIDTH);
		square2.setVisible(false);
		square2.setConstraints(topSideSettings);		
		square2.setLocked(true);
		// LENGTH - 2*WIDTH is 5*WIDTH. This places square2 at the right edge of the seven-width
		// plank, level with square1.
		square2.setStartPoint(new DoublePoint(LENGTH-2*WIDTH,WIDTH));
		square2.setEndPoint(new DoublePoint(VSCALE,0));
		square2.setControlPoint(new DoublePoint(0,VSCALE));			
		p.addElement(square2);
		PatternElement square3 = new PatternElement();
		addSpanShape(square3,2*WIDTH,2*WIDTH);
		square3.setVisible(false);
		square3.setConstraints(topSideSettings);
		square3.setLocked(true);
		square3.setStartPoint(new DoublePoint(WIDTH,5*WIDTH));
		square3.setEndPoint(new DoublePoint(VSCALE,0));		
		square3.setControlPoint(new DoublePoint(0,VSCALE));		
		p.addElement(square3);
		PatternElement square4 = new PatternElement();
		addSpanShape(square4,2*WIDTH,2*WIDTH);
		square4.setVisible(false);
		square4.setConstraints(topSideSettings);
		square4.setLocked(true);
		square4.setStartPoint(new DoublePoint(LENGTH-2*WIDTH,5*WIDTH));
		square4.setEndPoint(new DoublePoint(VSCALE,0));
		square4.setControlPoint(new DoublePoint(0,VSCALE));		
		p.addElement(square4);		
		PatternElement triangle2 = new PatternElement();
		// This is a right isosceles triangle with a base of 2*WIDTH along y = 0 and its apex WIDTH
		// above the base midpoint.
		addTriangleShape(triangle2,new DoublePoint(0,0), new DoublePoint(WIDTH,WIDTH),new DoublePoint(2*WIDTH,0));
		triangle2.setVisible(false);
		triangle2.setConstraints(topSideSettings);
		triangle2.setLocked(true);
		triangle2.setStartPoint(new DoublePoint(3*WIDTH,WIDTH));
		triangle2.setEndPoint(new DoublePoint(VSCALE,0));
		triangle2.setControlPoint(new DoublePoint(0,VSCALE));		
		p.addElement(triangle2);
		PatternElement triangle3 = new PatternElement();
		addTriangleShape(triangle3,new DoublePoint(0,0), new DoublePoint(WIDTH,WIDTH),new DoublePoint(2*WIDTH,0));
		triangle3.setVisible(false);
		triangle3.setConstraints(topSideSettings);
		triangle3.setLocked(true);
		// Angles are multiples of Math.PI, so they are in radians. -PI/2 turns a quarter turn the
		// opposite way from PI/2, and -PI is a half turn.
		triangle3.setRotation(-Math.PI/2);
		triangle3.setStartPoint(new DoublePoint(7*WIDTH,3*WIDTH));
		triangle3.setEndPoint(new DoublePoint(VSCALE,0));
		triangle3.setControlPoint(new DoublePoint(0,VSCALE));		
		p.addElement(triangle3);
		PatternElement triangle4 = new PatternElement();
		addTriangleShape(triangle4,new DoublePoint(0,0), new DoublePoint(WIDTH,WIDTH),new DoublePoint(2*WIDTH,0));
		triangle4.setVisible(false);
		triangle4.setConstraints(topSideSettings);
		triangle4.setLocked(true);
		triangle4.setRotation(-Math.PI);
		triangle4.setStartPoint(new DoublePoint(5*WIDTH,7*WIDTH));
		triangle4.setEndPoint(new DoublePoint(VSCALE,0));
		triangle4.setControlPoint(new DoublePoint(0,VSCALE));		
		p.addElement(triangle4);
		PatternElement triangle5 = new PatternElement();
		addTriangleShape(triangle5,new DoublePoint(0,0), new DoublePoint(WIDTH,WIDTH),new DoublePoint(2*WIDTH,0));
		triangle5.setVisible(false);
		triangle5.setConstraints(topSideSettings);
		triangle5.setLocked(true);
		triangle5.setRotation(Math.PI/2);
		triangle5.setStartPoint(new DoublePoint(WIDTH,5*WIDTH));
		triangle5.setEndPoint(new DoublePoint(VSCALE,0));
		triangle5.setControlPoint(new DoublePoint(0,VSCALE));		
		p.addElement(triangle5);
		PatternElement quad1 = new PatternElement();
		// This is a parallelogram: bottom edge 0 to 2*WIDTH, top edge WIDTH to 3*WIDTH, leaning
		// right.
		addQuadShape(quad1,new DoublePoint(0,0), new DoublePoint(WIDTH,WIDTH),new DoublePoint(3*WIDTH,WIDTH),new DoublePoint(2*WIDTH,0));
		quad1.setVisible(false);
		quad1.setConstraints(topSideSettings);
		quad1.setLocked(true);
		quad1.setStartPoint(new DoublePoint(WIDTH,3*WIDTH));
		quad1.setEndPoint(new DoublePoint(VSCALE,0));
		quad1.setControlPoint(new DoublePoint(0,VSCALE));		
		p.addElement(quad1);
		PatternElement quad2 = new PatternElement();
		addQuadShape(quad2,new DoublePoint(0,0), new DoublePoint(WIDTH,WIDTH),new DoublePoint(3*WIDTH,WIDTH),new DoublePoint(2*WIDTH,0));
		quad2.setVisible(false);
		quad2.setConstraints(topSideSettings);
		quad2.setLocked(true);		
		quad2.setStartPoint(new DoublePoint(4*WIDTH,4*WIDTH));
		quad2.setEndPoint(new DoublePoint(VSCALE,0));
		quad2.setControlPoint(new DoublePoint(0,VSCALE));			
		p.addElement(quad2);
		PatternElement quad3 = new PatternElement();
		addQuadShape(quad3,new DoublePoint(0,0), new DoublePoint(WIDTH,WIDTH),new DoublePoint(3*WIDTH,WIDTH),new DoublePoint(2*WIDTH,0));
		quad3.setVisible(false);
		quad3.setConstraints(topSideSettings);
		quad3.setLocked(true);
		quad3.setRotation(Math.PI/2);		
		quad3.setStartPoint(new DoublePoint(4*WIDTH,4*WIDTH));
		quad3.setEndPoint(new DoublePoint(VSCALE,0));
		quad3.setControlPoint(new DoublePoint(0,VSCALE));				
		p.addElement(quad3);		
		PatternElement quad5 = new PatternElement();
		addQuadShape(quad5,new DoublePoint(0,0), new DoublePoint(WIDTH,WIDTH),new DoublePoint(3*WIDTH,WIDTH),new DoublePoint(2*WIDTH,0));
		quad5.setVisible(false);
		quad5.setConstraints(topSideSettings);
		quad5.setLocked(true);
		quad5.setRotation(Math.PI/2);		
		quad5.setStartPoint(new DoublePoint(3*WIDTH,7*WIDTH));
		quad5.setEndPoint(new DoublePoint(VSCALE,0));
		quad5.setControlPoint(new DoublePoint(0,VSCALE));				
		p.addElement(quad5);		
		PatternElement quad6 = new PatternElement();
		// This is the mirror of the quad above: bottom edge WIDTH to 3*WIDTH, top edge 0 to
		// 2*WIDTH, leaning left.
		addQuadShape(quad6,new DoublePoint(WIDTH,0), new DoublePoint(0,WIDTH),new DoublePoint(2*WIDTH,WIDTH),new DoublePoint(3*WIDTH,0));
		quad6.setVisible(false);
		quad6.setConstraints(topSideSettings);
		quad6.setLocked(true);
		quad6.setStartPoint(new DoublePoint(4*WIDTH,3*WIDTH));		
		quad6.setEndPoint(new DoublePoint(VSCALE,0));
		quad6.setControlPoint(new DoublePoint(0,VSCALE));				
		p.addElement(quad6);
		PatternElement quad7 = new PatternElement();
		addQuadShape(quad7,new DoublePoint(WIDTH,0), new DoublePoint(0,WIDTH),new DoublePoint(2*WIDTH,WIDTH),new DoublePoint(3*WIDTH,0));
		quad7.setVisible(false);
		quad7.setConstraints(topSideSettings);
		quad7.setLocked(true);
		quad7.setStartPoint(new DoublePoint(WIDTH,4*WIDTH));		
		quad7.setEndPoint(new DoublePoint(VSCALE,0));
		quad7.setControlPoint(new DoublePoint(0,VSCALE));				
		p.addElement(quad7);
		PatternElement quad8 = new PatternElement();
		addQuadShape(quad8,new DoublePoint(WIDTH,0), new DoublePoint(0,WIDTH),new DoublePoint(2*WIDTH,WIDTH),new DoublePoint(3*WIDTH,0));
		quad8.setVisible(false);
		quad8.setConstraints(topSideSettings);
		quad8.setLocked(true);
		quad8.setRotation(Math.PI/2);		
		quad8.setStartPoint(new DoublePoint(3*WIDTH,4*WIDTH));		
		quad8.setEndPoint(new DoublePoint(VSCALE,0));
		quad8.setControlPoint(new DoublePoint(0,VSCALE));				
		p.addElement(quad8);	
		PatternElement quad9 = new PatternElement();
		addQuadShape(quad9,new DoublePoint(WIDTH,0), new DoublePoint(0,WIDTH),new DoublePoint(2*WIDTH,WIDTH),new DoublePoint(3*WIDTH,0));
		quad9.setVisible(false);
		quad9.setConstraints(topSideSettings);
		quad9.setLocked(true);
		quad9.setRotation(Math.PI/2);		
		quad9.setStartPoint(new DoublePoint(4*WIDTH,7*WIDTH));		
		quad9.setEndPoint(new DoublePoint(VSCALE,0));
		quad9.setControlPoint(new DoublePoint(0,VSCALE));				
		p.addElement(quad9);				
		return p;
	}
	

	/**
	 * Builds the smaller panel on a 6 x 6 grid of plank widths. It uses the same rectangle layout
	 * as the larger panel but only squares as fill, and again only rect1 is left visible.
	 */
	public final PatternDefinition buildSmallPanelPattern(String id){
		PatternDefinition p = new PatternDefinition();
		p.setKey(id);
		p.setSupplierGroup("brookvale");
		// The tile side is six plank widths: 6 * 0.067 = 0.402.
		final double VSCALE=.402;
		final double HSCALE=.402;
		// plank width and length of one tile
		final double WIDTH=.067;
		// A plank is five widths long: 5 * 0.067 = 0.335.
		final double LENGTH=.335;
		PatternSettings topSideSettings = new PatternSettings();		
		topSideSettings.setBarLength(VSCALE);
		topSideSettings.setBarWidth(HSCALE);
		// With these constants the formula reads "length >= 0.335 && width >=0.134".
		topSideSettings.setPrimaryFormula("length >= "+LENGTH+" && width >="+(2*WIDTH));
		PatternElement rect1 = new PatternElement();
		addSpanShape(rect1, WIDTH, LENGTH);
		rect1.setConstraints(topSideSettings);
		rect1.setLocked(true);
		rect1.setStartPoint(new DoublePoint(WIDTH,0));
		rect1.setEndPoint(new DoublePoint(VSCALE,0));
		rect1.setControlPoint(new DoublePoint(0,VSCALE));		
		p.addElement(rect1);		
		PatternElement rect2 = new PatternElement();
		addSpanShape(rect2, WIDTH, LENGTH);
		rect2.setConstraints(topSideSettings);
		rect2.setVisible(false);
		rect2.setLocked(true);
		rect2.setStartPoint(new DoublePoint(0,LENGTH));
		rect2.setEndPoint(new DoublePoint(VSCALE,0));
		rect2.setControlPoint(new DoublePoint(0,VSCALE));		
		p.addElement(rect2);
		PatternElement rect3 = new PatternElement();
		addSpanShape(rect3, WIDTH, LENGTH);
		rect3.setVisible(false);
		rect3.setConstraints(topSideSettings);
		rect3.setRotation(Math.PI/2);		
		rect3.setLocked(true);
		rect3.setStartPoint(new DoublePoint(0,-WIDTH));	
		rect3.setEndPoint(new DoublePoint(VSCALE,0));
		rect3.setControlPoint(new DoublePoint(0,VSCALE));				
		p.addElement(rect3);
		PatternElement rect4 = new PatternElement();
		addSpanShape(rect4, WIDTH, LENGTH);
		rect4.setVisible(false);
		rect4.setRotation(Math.PI/2);
		rect4.setConstraints(topSideSettings);
		rect4.setLocked(true);
		rect4.setStartPoint(new DoublePoint(LENGTH,0));
		rect4.setEndPoint(new DoublePoint(VSCALE,0));
		rect4.setControlPoint(new DoublePoint(0,VSCALE));				
		p.addElement(rect4);
		PatternElement square1 = new PatternElement();
		addSpanShape(square1,2*WIDTH,2*WIDTH);
		square1.setVisible(false);
		square1.setConstraints(topSideSettings);		
		square1.setLocked(true);
		square1.setStartPoint(new DoublePoint(WIDTH,WIDTH));
		square1.setEndPoint(new DoublePoint(VSCALE,0));
		square1.setControlPoint(new DoublePoint(0,VSCALE));				
		p.addElement(square1);
		PatternElement square2 = new PatternElement();
		addSpanShape(square2,2*WIDTH,2*WIDTH);
		square2.setVisible(false);
		square2.setConstraints(topSideSettings);		
		square2.setLocked(true);
		square2.setStartPoint(new DoublePoint(3*WIDTH,3*WIDTH));
		square2.setEndPoint(new DoublePoint(VSCALE,0));
		square2.setControlPoint(new DoublePoint(0,VSCALE));				
		p.addElement(square2);
		PatternElement square3 = new PatternElement();
		addSpanShape(square3,2*WIDTH,2*WIDTH);
		square3.setVisible(false);
		square3.setConstraints(topSideSettings);
		// square3 starts at the same point as square2 and differs only by this quarter-turn
		// rotation.
		square3.setRotation(Math.PI/2);		
		square3.setLocked(true);
		square3.setStartPoint(new DoublePoint(3*WIDTH,3*WIDTH));
		square3.setEndPoint(new DoublePoint(VSCALE,0));
		square3.setControlPoint(new DoublePoint(0,VSCALE));				
		p.addElement(square3);
		PatternElement square4 = new PatternElement();
		addSpanShape(square4,2*WIDTH,2*WIDTH);
		square4.setVisible(false);
		square4.setConstraints(topSideSettings);
		square4.setRotation(Math.PI/2);		
		square4.setLocked(true);
		square4.setStartPoint(new DoublePoint(WIDTH,5*WIDTH));
		square4.setEndPoint(new DoublePoint(VSCALE,0));
		square4.setControlPoint(new DoublePoint(0,VSCALE));				
		p.addElement(square4);	
		
		return p;
	}


	/*
	 * Builds parquet patterns.
	 */

    /**
     * Builds a new pattern on each call: one visible master board plus 19 hidden, locked pieces,
     * all sharing one settings object. The key is stored as given, with no checks.
     */
    public final PatternDefinition buildBrickPattern(String key) {

        // Create pattern.
        PatternDefinition pattern = new PatternDefinition();
        pattern.setKey(key);
        // The preview name is fixed, so every pattern built here shows the same preview whatever
        // its key.
        pattern.setSupplierGroup("studio_pattern");

        // Create constraints.
        double HORIZONTAL_GRID_SIZE = 0.94;
        // Both scales are equal, so the base grid is square, 0.94 on each side.
        double VERTICAL_GRID_SIZE = 0.94;

        // Half the grid, 0.47. The boards and triangles are laid out on this half-size cell.
        double length = VERTICAL_GRID_SIZE / 2;
        // Board thickness (each quad's height along y) and the minimum width in the formula,
        // 0.083.
        double gap = 0.083;

        // Diagonal of a square with side length.
        double maxLength = length * Math.sqrt(2);

        // String concatenation writes the full double text into the formula, e.g. "length >=
        // 0.6646803743153546 && width >=0.083".
        PatternSettings constraints = new PatternSettings();
        constraints.setBarLength(HORIZONTAL_GRID_SIZE);
        constraints.setBarWidth(VERTICAL_GRID_SIZE);
        constraints.setPrimaryFormula("length >= " + maxLength + " && width >=" + gap);

        // Long boards, rotated in steps of 45 degrees; only the first one is visible.
        PatternElement masterShape = new PatternElement();
        // A trapezoid with 45-degree ends: the outer edge is 0.6647 long, the inner edge 0.6647 -
        // 2 * 0.083 = 0.4987, and the height is 0.083. Rotated by 45 degrees, the outer edge spans
        // 0.6647 * cos(45) = 0.47 on each axis, exactly one half cell.
        addQuadShape(masterShape, new DoublePoint(0, 0), new DoublePoint(gap, gap), new DoublePoint((maxLength - gap), gap),
                new DoublePoint(maxLength, 0));

        masterShape.setConstraints(constraints);
        masterShape.setLocked(true);
        masterShape.setRotation(-Math.PI / 4);
        masterShape.setStartPoint(new DoublePoint(0, 0));
        // End and control points are the full grid size on each axis, matching the scales set on
        // the constraints.
        masterShape.setEndPoint(new DoublePoint(HORIZONTAL_GRID_SIZE, 0));
        masterShape.setControlPoint(new DoublePoint(0, VERTICAL_GRID_SIZE));
        pattern.addElement(masterShape);

        PatternElement element = new PatternElement();
        addQuadShape(element, new DoublePoint(0, 0), new DoublePoint(gap, gap), new DoublePoint((maxLength - gap), gap),
                new DoublePoint(maxLength, 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(-Math.PI / 4);
        // Shifted one half cell diagonally, (0.47, 0.47), so this board sits next to the master in
        // the next half cell.
        element.setStartPoint(new DoublePoint(length, length));
        element.setEndPoint(new DoublePoint(HORIZONTAL_GRID_SIZE, 0));
        element.setControlPoint(new DoublePoint(0, VERTICAL_GRID_SIZE));
        pattern.addElement(element);

        element = new PatternElement();
        addQuadShape(element, new DoublePoint(0, 0), new DoublePoint(gap, gap), new DoublePoint((maxLength - gap), gap),
                new DoublePoint(maxLength, 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(Math.PI / 4);
        element.setStartPoint(new DoublePoint(0, 0));
        element.setEndPoint(new DoublePoint(HORIZONTAL_GRID_SIZE, 0));
        element.setControlPoint(new DoublePoint(0, VERTICAL_GRID_SIZE));
        pattern.addElement(element);

        element = new PatternElement();
        addQuadShape(element, new DoublePoint(0, 0), new DoublePoint(gap, gap), new DoublePoint((maxLength - gap), gap),
                new DoublePoint(maxLength, 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(Math.PI / 4);
        // Paired with +45 degrees, the offset goes the other way, (0.47, -0.47).
        element.setStartPoint(new DoublePoint(length, -length));
        element.setEndPoint(new DoublePoint(HORIZONTAL_GRID_SIZE, 0));
        element.setControlPoint(new DoublePoint(0, VERTICAL_GRID_SIZE));
        pattern.addElement(element);

        element = new PatternElement();
        addQuadShape(element, new DoublePoint(0, 0), new DoublePoint(gap, gap), new DoublePoint((maxLength - gap), gap),
                new DoublePoint(maxLength, 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        // -5π/4 is the same direction as 3π/4, and 5π/4 below matches -3π/4, so these four boards
        // cover all four diagonal directions.
        element.setRotation(-5 * Math.PI / 4);
        element.setStartPoint(new DoublePoint(0, 0));
        element.setEndPoint(new DoublePoint(HORIZONTAL_GRID_SIZE, 0));
        element.setControlPoint(new DoublePoint(0, VERTICAL_GRID_SIZE));
        pattern.addElement(element);

        element = new PatternElement();
        addQuadShape(element, new DoublePoint(0, 0), new DoublePoint(gap, gap), new DoublePoint((maxLength - gap), gap),
                new DoublePoint(maxLength, 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(-5 * Math.PI / 4);
        element.setStartPoint(new DoublePoint(length, length));
        element.setEndPoint(new DoublePoint(HORIZONTAL_GRID_SIZE, 0));
        element.setControlPoint(new DoublePoint(0, VERTICAL_GRID_SIZE));
        pattern.addElement(element);

        element = new PatternElement();
        addQuadShape(element, new DoublePoint(0, 0), new DoublePoint(gap, gap), new DoublePoint((maxLength - gap), gap),
                new DoublePoint(maxLength, 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(5 * Math.PI / 4);
        element.setStartPoint(new DoublePoint(0, 0));
        element.setEndPoint(new DoublePoint(HORIZONTAL_GRID_SIZE, 0));
        element.setControlPoint(new DoublePoint(0, VERTICAL_GRID_SIZE));
        pattern.addElement(element);

        element = new PatternElement();
        addQuadShape(element, new DoublePoint(0, 0), new DoublePoint(gap, gap), new DoublePoint((maxLength - gap), gap),
                new DoublePoint(maxLength, 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(5 * Math.PI / 4);
        element.setStartPoint(new DoublePoint(length, -length));
        element.setEndPoint(new DoublePoint(HORIZONTAL_GRID_SIZE, 0));
        element.setControlPoint(new DoublePoint(0, VERTICAL_GRID_SIZE));
        pattern.addElement(element);

        // Small triangular pieces on a half-size grid.
        element = new PatternElement();
        // A right isosceles triangle: its hypotenuse lies on the x-axis, 2√2 * 0.083 ≈ 0.2348
        // long, and the apex sits at height √2 * 0.083 ≈ 0.1174.
        addTriangleShape(element, new DoublePoint(0, 0), new DoublePoint(gap * 2 / Math.sqrt(2), gap * 2 / Math.sqrt(2)),
                new DoublePoint(gap * 2 * Math.sqrt(2), 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        // Starts one triangle half-width along x, at about (0.1174, 0). The other triangles are
        // quarter and half turns of this one.
        element.setStartPoint(new DoublePoint(gap * Math.sqrt(2), 0));
        element.setEndPoint(new DoublePoint(length, 0));
        element.setControlPoint(new DoublePoint(0, length));
        pattern.addElement(element);

        element = new PatternElement();
        addTriangleShape(element, new DoublePoint(0, 0), new DoublePoint(gap * 2 / Math.sqrt(2), gap * 2 / Math.sqrt(2)),
                new DoublePoint(gap * 2 * Math.sqrt(2), 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(-Math.PI / 2);
        // About (0.4695, 0.1174). The x value is close to the half grid 0.47 but not equal to it.
        element.setStartPoint(new DoublePoint(gap * 4 * Math.sqrt(2), gap * Math.sqrt(2)));
        element.setEndPoint(new DoublePoint(length, 0));
        element.setControlPoint(new DoublePoint(0, length));
        pattern.addElement(element);

        element = new PatternElement();
        addTriangleShape(element, new DoublePoint(0, 0), new DoublePoint(gap * 2 / Math.sqrt(2), gap * 2 / Math.sqrt(2)),
                new DoublePoint(gap * 2 * Math.sqrt(2), 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(Math.PI);
        element.setStartPoint(new DoublePoint(-gap * Math.sqrt(2), 0));
        element.setEndPoint(new DoublePoint(length, 0));
        element.setControlPoint(new DoublePoint(0, length));
        pattern.addElement(element);

        element = new PatternElement();
        addTriangleShape(element, new DoublePoint(0, 0), new DoublePoint(gap * 2 / Math.sqrt(2), gap * 2 / Math.sqrt(2)),
                new DoublePoint(gap * 2 * Math.sqrt(2), 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(Math.PI / 2);
        element.setStartPoint(new DoublePoint(gap * 4 * Math.sqrt(2), gap * 3 * Math.sqrt(2)));
        element.setEndPoint(new DoublePoint(length, 0));
        element.setControlPoint(new DoublePoint(0, length));
        pattern.addElement(element);

        // Short quadrilateral pieces on a skewed grid.
        element = new PatternElement();
        // Short quad, 0.083 thick: one end square, the other slanted, with the long edge 3 * 0.083
        // = 0.249 on the top side.
        addQuadShape(element, new DoublePoint(0, 0), new DoublePoint(0, gap), new DoublePoint((gap * 3), gap),
                new DoublePoint(gap * 2, 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(Math.PI / 4);
        element.setStartPoint(new DoublePoint(gap * 2 * Math.sqrt(2), gap * Math.sqrt(2)));
        // The skewed grid steps are (0.94, 0) and (-0.47, 0.47).
        element.setEndPoint(new DoublePoint(length * 2, 0));
        element.setControlPoint(new DoublePoint(-length, length));
        pattern.addElement(element);

        element = new PatternElement();
        addQuadShape(element, new DoublePoint(0, 0), new DoublePoint(0, gap), new DoublePoint((gap * 3), gap),
                new DoublePoint(gap * 2, 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(5 * Math.PI / 4);
        element.setStartPoint(new DoublePoint(gap * 2 * Math.sqrt(2), gap * 3 * Math.sqrt(2)));
        element.setEndPoint(new DoublePoint(length * 2, 0));
        element.setControlPoint(new DoublePoint(-length, length));
        pattern.addElement(element);

        element = new PatternElement();
        // Same outline with the slanted end flipped, so the 0.249 edge is on the bottom side.
        addQuadShape(element, new DoublePoint(0, 0), new DoublePoint(0, gap), new DoublePoint((gap * 2), gap),
                new DoublePoint(gap * 3, 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(Math.PI / 4);
        // Works out to 0.083 * 2.5√2 ≈ 0.2934 on x and 0.083 * 1.5√2 ≈ 0.1761 on y. Subtracting
        // gap/√2 moves the start back half a board thickness along the diagonal.
        element.setStartPoint(new DoublePoint((gap * 3 * Math.sqrt(2)) - (gap / Math.sqrt(2)),
                (gap * 2 * Math.sqrt(2)) - (gap / Math.sqrt(2))));
        element.setEndPoint(new DoublePoint(length * 2, 0));
        element.setControlPoint(new DoublePoint(-length, length));
        pattern.addElement(element);

        element = new PatternElement();
        addQuadShape(element, new DoublePoint(0, 0), new DoublePoint(0, gap), new DoublePoint((gap * 2), gap),
                new DoublePoint(gap * 3, 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(5 * Math.PI / 4);
        element.setStartPoint(new DoublePoint((gap * 2 * Math.sqrt(2)) - (gap / Math.sqrt(2)),
                (gap * 3 * Math.sqrt(2)) - (gap / Math.sqrt(2))));
        element.setEndPoint(new DoublePoint(length * 2, 0));
        element.setControlPoint(new DoublePoint(-length, length));
        pattern.addElement(element);

        element = new PatternElement();
        addQuadShape(element, new DoublePoint(0, 0), new DoublePoint(0, gap), new DoublePoint((gap * 2), gap),
                new DoublePoint(gap * 3, 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(3 * Math.PI / 4);
        element.setStartPoint(new DoublePoint((gap * 6 * Math.sqrt(2)) - (gap / Math.sqrt(2)),
                (gap * 2 * Math.sqrt(2)) - (gap / Math.sqrt(2))));
        element.setEndPoint(new DoublePoint(length * 2, 0));
        element.setControlPoint(new DoublePoint(-length, length));
        pattern.addElement(element);

        element = new PatternElement();
        // Both ends differ here: slanted from (0,0) to (gap,gap), square at 3 * gap.
        addQuadShape(element, new DoublePoint(0, 0), new DoublePoint(gap, gap), new DoublePoint((gap * 3), gap),
                new DoublePoint(gap * 3, 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(-Math.PI / 4);
        // Starts at (0.47, 0), on the half-grid line.
        element.setStartPoint(new DoublePoint(length, 0));
        element.setEndPoint(new DoublePoint(length * 2, 0));
        element.setControlPoint(new DoublePoint(-length, length));
        pattern.addElement(element);

        element = new PatternElement();
        addQuadShape(element, new DoublePoint(0, 0), new DoublePoint(0, gap), new DoublePoint((gap * 3), gap),
                new DoublePoint(gap * 2, 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(-Math.PI / 4);
        element.setStartPoint(new DoublePoint(-gap * Math.sqrt(2), gap * 2 * Math.sqrt(2)));
        element.setEndPoint(new DoublePoint(length * 2, 0));
        element.setControlPoint(new DoublePoint(-length, length));
        pattern.addElement(element);

        element = new PatternElement();
        addQuadShape(element, new DoublePoint(0, 0), new DoublePoint(0, gap), new DoublePoint((gap * 2), gap),
                new DoublePoint(gap * 3, 0));

        element.setConstraints(constraints);
        element.setVisible(false);
        element.setLocked(true);
        element.setRotation(-Math.PI / 4);
        // About (-0.1761, 0.2934): the start of the piece above, moved by half a board thickness
        // along the diagonal.
        element.setStartPoint(
                new DoublePoint((-gap * Math.sqrt(2) - (gap / Math.sqrt(2))),
                        (gap * 2 * Math.sqrt(2) + (gap / Math.sqrt(2)))));
        element.setEndPoint(new DoublePoint(length * 2, 0));
        element.setControlPoint(new DoublePoint(-length, length));
        pattern.addElement(element);

        return pattern;
    }


	/*
	 * Pattern factory class
	 */

	
	/**
	 * Builds a new herringbone Pattern on each call. The key is stored unchanged.
	 */
	public final PatternDefinition buildHerringboneTile(String key) {
    	// Herringbone
    	double length = 0.625;    
    	double width = 0.072;
		// The diagonal is the gap left between two boards' inner ends, measured along the 45
		// degree line: (0.625 - 2 * 0.072) / 2 * sqrt(2) = 0.2405 * 1.41421, about 0.3401.
		double diagonal = ( length - 2 * width ) / 2 * Math.sqrt(2);
    	
    	// Build pattern
    	PatternDefinition pattern = new PatternDefinition();
    	pattern.setKey(key);
    	pattern.setSupplierGroup("lieverdink");
    	pattern.setIntersect(false);
    	
    	// Set pattern scale 
    	PatternSettings settings = new PatternSettings();
    	settings.setBarLength(length);
    	settings.setBarWidth(width);
    	// The doubles are concatenated with Double.toString, giving "length >= 0.625 && width
    	// >=0.072". There is no space after the second ">=".
    	settings.setPrimaryFormula("length >= " + length + " && width >=" + width);
    	
    	PatternElement element = new PatternElement();
    	// The inner corners are offset by width on both axes, so this is a strip width high with
    	// both ends cut at 45 degrees. The long edge is length (0.625) and the short edge is
    	// length - 2 * width (0.481).
    	addQuadShape( element, new DoublePoint( 0, 0 ), new DoublePoint( width, width ), new DoublePoint( length - width, width ), new DoublePoint( length, 0 ) );
		// This is the only element here not marked invisible.
		element.setConstraints( settings );
		element.setLocked( true );    	
		element.setStartPoint( new DoublePoint(0, 0) );
		// Every element in this pattern uses the same end point (length, 0) and control point (0,
		// length) as this one.
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element );   
		
		element = new PatternElement();
    	addQuadShape( element, new DoublePoint( 0, 0 ), new DoublePoint( width, width ), new DoublePoint( length - width, width ), new DoublePoint( length, 0 ) );
		element.setConstraints( settings );
		// This and the next two elements are copies of the first board, differing only in rotation
		// (PI / 2, PI, 3 * PI / 2) and visibility.
		element.setRotation( Math.PI / 2 );
		element.setLocked( true );  
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(0, 0) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		element = new PatternElement();
    	addQuadShape( element, new DoublePoint( 0, 0 ), new DoublePoint( width, width ), new DoublePoint( length - width, width ), new DoublePoint( length, 0 ) );
		element.setConstraints( settings );
		element.setRotation( Math.PI );
		element.setLocked( true );  
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(0, 0) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		element = new PatternElement();
    	addQuadShape( element, new DoublePoint( 0, 0 ), new DoublePoint( width, width ), new DoublePoint( length - width, width ), new DoublePoint( length, 0 ) );
		element.setConstraints( settings );
		element.setRotation( 3 * Math.PI / 2 );
		element.setLocked( true );  
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(0, 0) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	addQuadShape( element, new DoublePoint( 0, 0 ), new DoublePoint( width, width ), new DoublePoint( diagonal - width, width ), new DoublePoint( diagonal, 0 ) );
		element.setConstraints( settings );
		element.setRotation( -Math.PI / 4 );
		element.setLocked( true );     
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(width, width) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	addQuadShape( element, new DoublePoint( 0, 0 ), new DoublePoint( width, width ), new DoublePoint( diagonal - width, width ), new DoublePoint( diagonal, 0 ) );
		element.setConstraints( settings );
		element.setRotation( -Math.PI / 4 );
		element.setLocked( true );  
		element.setVisible( false ); 
		// width + diagonal / sqrt(2) works out to length / 2, because diagonal / sqrt(2) is
		// (length - 2 * width) / 2. Here that is 0.072 + 0.2405 = 0.3125 on both axes.
		element.setStartPoint( new DoublePoint(width + diagonal / Math.sqrt(2), width + diagonal / Math.sqrt(2)) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	addQuadShape( element, new DoublePoint( 0, 0 ), new DoublePoint( width, width ), new DoublePoint( diagonal - width, width ), new DoublePoint( diagonal, 0 ) );
		element.setConstraints( settings );
		element.setRotation( Math.PI / 4 );
		element.setLocked( true );
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(width + diagonal / Math.sqrt(2), width + diagonal / Math.sqrt(2)) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	addQuadShape( element, new DoublePoint( 0, 0 ), new DoublePoint( width, width ), new DoublePoint( diagonal - width, width ), new DoublePoint( diagonal, 0 ) );
		element.setConstraints( settings );
		element.setRotation( Math.PI / 4 );
		element.setLocked( true );
		element.setVisible( false ); 
		// width + 2 * diagonal / sqrt(2) equals length - width, here 0.553, so this piece starts
		// one board width short of the tile's far edge.
		element.setStartPoint( new DoublePoint(width, width + 2 * diagonal / Math.sqrt(2)) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	// This quad leans the opposite way from the join pieces above: (width, 0) and (0, width)
    	// swap the slant of the left end. It is still width high and diagonal long.
    	addQuadShape( element, new DoublePoint( width, 0 ), new DoublePoint( 0, width ), new DoublePoint( diagonal, width ), new DoublePoint( diagonal - width, 0 ) );
		element.setConstraints( settings );
		element.setRotation( -Math.PI / 4 );
		element.setLocked( true );    
		element.setVisible( false ); 
		// The offsets are width / sqrt(2), about 0.0509, giving a start of about (0.1229, 0.0211).
		element.setStartPoint( new DoublePoint(width + width / Math.sqrt(2), width - width / Math.sqrt(2)) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	addQuadShape( element, new DoublePoint( width, 0 ), new DoublePoint( 0, width ), new DoublePoint( diagonal, width ), new DoublePoint( diagonal - width, 0 ) );
		element.setConstraints( settings );
		element.setRotation( -Math.PI / 4 );
		element.setLocked( true );  
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(width + width / Math.sqrt(2) + diagonal / Math.sqrt(2), width - width / Math.sqrt(2) + diagonal / Math.sqrt(2)) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	addQuadShape( element, new DoublePoint( width, 0 ), new DoublePoint( 0, width ), new DoublePoint( diagonal, width ), new DoublePoint( diagonal - width, 0 ) );
		element.setConstraints( settings );
		element.setRotation( Math.PI / 4 );
		element.setLocked( true );  
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(width - width / Math.sqrt(2) + diagonal / Math.sqrt(2), width - width / Math.sqrt(2) + diagonal / Math.sqrt(2)) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	addQuadShape( element, new DoublePoint( width, 0 ), new DoublePoint( 0, width ), new DoublePoint( diagonal, width ), new DoublePoint( diagonal - width, 0 ) );
		element.setConstraints( settings );
		element.setRotation( Math.PI / 4 );
		element.setLocked( true );  
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(width - width / Math.sqrt(2), width - width / Math.sqrt(2) + 2 * diagonal / Math.sqrt(2)) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		double tri = width * Math.sqrt(2) + width / 2;
		element = new PatternElement();	    	
    	addPentagonShape( element, new DoublePoint( 0, 0 ), new DoublePoint( 0, width ), new DoublePoint( width * Math.sqrt(2), width ), new DoublePoint( tri, width / 2 ), new DoublePoint( width * Math.sqrt(2), 0 ) );
		element.setConstraints( settings );		
		element.setLocked( true );    
		element.setVisible( false ); 
		// The pentagons sit at the midpoint of each side, shifted by half a board: length / 2 -
		// width / 2 = 0.2765.
		element.setStartPoint( new DoublePoint(width, length / 2 - width / 2) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	addPentagonShape( element, new DoublePoint( 0, 0 ), new DoublePoint( 0, width ), new DoublePoint( width * Math.sqrt(2), width ), new DoublePoint( tri, width / 2 ), new DoublePoint( width * Math.sqrt(2), 0 ) );
		element.setConstraints( settings );
		element.setRotation( -Math.PI / 2 );
		element.setLocked( true );  
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(length / 2 + width / 2, width) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	addPentagonShape( element, new DoublePoint( 0, 0 ), new DoublePoint( 0, width ), new DoublePoint( width * Math.sqrt(2), width ), new DoublePoint( tri, width / 2 ), new DoublePoint( width * Math.sqrt(2), 0 ) );
		element.setConstraints( settings );
		element.setRotation( -Math.PI );
		element.setLocked( true );    
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(-width, length / 2 + width / 2) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	addPentagonShape( element, new DoublePoint( 0, 0 ), new DoublePoint( 0, width ), new DoublePoint( width * Math.sqrt(2), width ), new DoublePoint( tri, width / 2 ), new DoublePoint( width * Math.sqrt(2), 0 ) );
		element.setConstraints( settings );
		element.setRotation( -3 * Math.PI / 2 );
		element.setLocked( true );    
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(-length / 2 - width / 2, -width) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	// This is a right isosceles triangle with legs width * sqrt(2), about 0.1018. Its four
    	// copies below differ only in rotation and start point.
    	addTriangleShape( element, new DoublePoint( 0, 0 ), new DoublePoint( 0, width * Math.sqrt(2) ), new DoublePoint( width * Math.sqrt(2), width * Math.sqrt(2) ) );
		element.setConstraints( settings );
		element.setLocked( true );    
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(width, width + width * Math.sqrt(2)) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	addTriangleShape( element, new DoublePoint( 0, 0 ), new DoublePoint( 0, width * Math.sqrt(2) ), new DoublePoint( width * Math.sqrt(2), width * Math.sqrt(2) ) );
		element.setConstraints( settings );
		element.setRotation( -Math.PI / 2 );
		element.setLocked( true );  
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(-width - width * Math.sqrt(2), width) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	addTriangleShape( element, new DoublePoint( 0, 0 ), new DoublePoint( 0, width * Math.sqrt(2) ), new DoublePoint( width * Math.sqrt(2), width * Math.sqrt(2) ) );
		element.setConstraints( settings );
		element.setRotation( -Math.PI );
		element.setLocked( true );  
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(-width, -width - width * Math.sqrt(2))  );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	addTriangleShape( element, new DoublePoint( 0, 0 ), new DoublePoint( 0, width * Math.sqrt(2) ), new DoublePoint( width * Math.sqrt(2), width * Math.sqrt(2) ) );
		element.setConstraints( settings );
		element.setRotation( -3 * Math.PI / 2 );
		element.setLocked( true );   
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(width + width * Math.sqrt(2), -width) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	// This triangle has its right angle at the origin, unlike the one above, where the right
    	// angle is at (0, width * sqrt(2)).
    	addTriangleShape( element, new DoublePoint( 0, 0 ), new DoublePoint( 0, width * Math.sqrt(2) ), new DoublePoint( width * Math.sqrt(2), 0 ) );
		element.setConstraints( settings );
		element.setLocked( true );    
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(width, -width - width * 2 * Math.sqrt(2) ));
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	addTriangleShape( element, new DoublePoint( 0, 0 ), new DoublePoint( 0, width * Math.sqrt(2) ), new DoublePoint( width * Math.sqrt(2), 0 ) );
		element.setConstraints( settings );
		element.setRotation( -Math.PI / 2 );
		element.setLocked( true );   
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(width + width * 2 * Math.sqrt(2), width) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		element = new PatternElement();	    	
    	addTriangleShape( element, new DoublePoint( 0, 0 ), new DoublePoint( 0, width * Math.sqrt(2) ), new DoublePoint( width * Math.sqrt(2), 0 ) );
		element.setConstraints( settings );
		element.setRotation( -Math.PI );
		element.setLocked( true );  
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(-width, width + width * 2 * Math.sqrt(2))  );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
		
		// Join pattern corners
		element = new PatternElement();	    	
    	addTriangleShape( element, new DoublePoint( 0, 0 ), new DoublePoint( 0, width * Math.sqrt(2) ), new DoublePoint( width * Math.sqrt(2), 0 ) );
		element.setConstraints( settings );
		element.setRotation( -3 * Math.PI / 2 );
		element.setLocked( true );   
		element.setVisible( false ); 
		element.setStartPoint( new DoublePoint(width * 2 + width * 2 * Math.sqrt(2), -width) );
		element.setEndPoint( new DoublePoint(length, 0) );
		element.setControlPoint( new DoublePoint(0, length) );
		pattern.addElement( element ); 
    	
		return pattern;
	}
    
    /**
     * Builds a new diagonal strip Pattern on each call. Like the herringbone, it sets the same
     * preview string, but it turns intersect on.
     */
    public final PatternDefinition buildDiagonalStrip(String key) {
    	PatternDefinition pattern = new PatternDefinition();
    	pattern.setKey(key);
    	pattern.setSupplierGroup("lieverdink");
    	
    	double horizontal = 0.70;
    	double vertical = 0.37;
    	double height = 0.055106;
    	
    	// Build pattern
    	pattern.setIntersect(true);
    	
    	// Set pattern scale 
    	PatternSettings settings = new PatternSettings();
    	// The horizontal scale is set from vertical (0.37), while the formula below tests length
    	// against horizontal (0.7).
    	settings.setBarLength(vertical);
    	settings.setBarWidth(height);
    	// Double.toString(0.70) is "0.7", so the formula reads "length >= 0.7 && width
    	// >=0.055106".
    	settings.setPrimaryFormula("length >= " + horizontal + " && width >=" + height);
    	    	
    	PatternElement element = new PatternElement();
    	// All spans share the same height. The long diagonal pieces here use vertical (0.37) as
    	// their second argument.
    	addSpanShape( element, height, vertical );
		element.setConstraints( settings );
		element.setLocked( true );    	
		element.setRotation( Math.PI / 4 );
		element.setVisible( false );
		element.setStartPoint( new DoublePoint(0, 0) );
		// The diagonal pieces use end and control points height * 3 * sqrt(2), about 0.2338. The
		// straight pieces below use horizontal (0.7) instead.
		element.setEndPoint( new DoublePoint(height * 3 * Math.sqrt(2), 0) );
		element.setControlPoint( new DoublePoint(0, height * 3 * Math.sqrt(2)) );
		pattern.addElement( element );
		
		element = new PatternElement();
    	addSpanShape( element, height, vertical );
		element.setConstraints( settings );
		element.setLocked( true );   
		// 5.497787143782138 is 7 * PI / 4, which points the same way as -PI / 4.
		element.setRotation( 5.497787143782138 );
		element.setVisible( false );
		// The start is sqrt(2) * height, about 0.0779, back along both axes.
		element.setStartPoint( new DoublePoint(-Math.sqrt(2) * height, -Math.sqrt(2) * height) );
		element.setEndPoint( new DoublePoint(height * 3 * Math.sqrt(2), 0) );
		element.setControlPoint( new DoublePoint(0, height * 3 * Math.sqrt(2)) );
		pattern.addElement( element );
		
		element = new PatternElement();
    	// The short diagonal pieces use 2 * height, about 0.1102, as their second argument.
    	addSpanShape( element, height, height * 2 );
		element.setConstraints( settings );
		element.setLocked( true );   
		element.setRotation( -Math.PI / 4 );
		element.setVisible( false );
		element.setStartPoint( new DoublePoint(0, Math.sqrt(2) * height) );
		element.setEndPoint( new DoublePoint(height * 3 * Math.sqrt(2), 0) );
		element.setControlPoint( new DoublePoint(0, height * 3 * Math.sqrt(2)) );
		pattern.addElement( element );
		
		element = new PatternElement();
    	addSpanShape( element, height, height * 2 );
		element.setConstraints( settings );
		element.setLocked( true );   
		element.setRotation( -Math.PI / 4 );
		element.setVisible( false );
		// height / sqrt(2) is about 0.0390, so this start is about (-0.0390, 0.1169).
		element.setStartPoint( new DoublePoint(-height / Math.sqrt(2), Math.sqrt(2) * height + height / Math.sqrt(2)) );
		element.setEndPoint( new DoublePoint(height * 3 * Math.sqrt(2), 0) );
		element.setControlPoint( new DoublePoint(0, height * 3 * Math.sqrt(2)) );
		pattern.addElement( element );
		
		element = new PatternElement();
    	addSpanShape( element, height, height * 2 );
		element.setConstraints( settings );
		element.setLocked( true );   
		element.setRotation( Math.PI / 4 );
		element.setVisible( false );
		element.setStartPoint( new DoublePoint(height / Math.sqrt(2), height / Math.sqrt(2)) );
		element.setEndPoint( new DoublePoint(height * 3 * Math.sqrt(2), 0) );
		element.setControlPoint( new DoublePoint(0, height * 3 * Math.sqrt(2)) );
		pattern.addElement( element );
		
		element = new PatternElement();
    	addSpanShape( element, height, height * 2 );
		element.setConstraints( settings );
		element.setLocked( true );   
		element.setRotation( Math.PI / 4 );
		element.setVisible( false );
		// (height * 2) / sqrt(2) is about 0.0779 on both axes, which is one step past the previous
		// piece's start of about 0.0390.
		element.setStartPoint( new DoublePoint((height * 2) / Math.sqrt(2), (height * 2) / Math.sqrt(2)) );
		element.setEndPoint( new DoublePoint(height * 3 * Math.sqrt(2), 0) );
		element.setControlPoint( new DoublePoint(0, height * 3 * Math.sqrt(2)) );
		pattern.addElement( element );
		
		element = new PatternElement();
    	// horizontal - height is 0.644894. Starting at x = height, the start x plus this value
    	// reaches horizontal exactly (0.055106 + 0.644894 = 0.7).
    	addSpanShape( element, height, horizontal - height );
		element.setConstraints( settings );
		element.setVisible( false );
		element.setLocked( true );
		element.setStartPoint( new DoublePoint(height, 0) );
		element.setEndPoint( new DoublePoint(horizontal, 0) );
		element.setControlPoint( new DoublePoint(0, horizontal) );
		pattern.addElement( element );
		
		element = new PatternElement();
    	addSpanShape( element, height, horizontal - height );
		element.setConstraints( settings );
		element.setLocked( true );
		element.setVisible( false );
		// The start y is horizontal - height, matching the span value used by this element.
		element.setStartPoint( new DoublePoint(0, horizontal - height) );
		element.setEndPoint( new DoublePoint(horizontal, 0) );
		element.setControlPoint( new DoublePoint(0, horizontal) );
		pattern.addElement( element );
		
		element = new PatternElement();
    	addSpanShape( element, height, horizontal - height );
		element.setConstraints( settings );
		element.setLocked( true );
		element.setRotation( Math.PI / 2 );
		element.setVisible( false ); 
		// These last two pieces are rotated by PI / 2. Their start points are offset by -height or
		// horizontal - height.
		element.setStartPoint( new DoublePoint(0, -height) ); 
		element.setEndPoint( new DoublePoint(horizontal, 0) );
		element.setControlPoint( new DoublePoint(0, horizontal) );
		pattern.addElement( element );
		
		element = new PatternElement();
    	addSpanShape( element, height, horizontal - height );
		element.setConstraints( settings );
		element.setVisible( false );
		element.setLocked( true );
		element.setRotation( Math.PI / 2 );
		element.setStartPoint( new DoublePoint(horizontal - height, 0) );
		element.setEndPoint( new DoublePoint(horizontal, 0) );
		element.setControlPoint( new DoublePoint(0, horizontal) );
		pattern.addElement( element );
							
    	return pattern;
    }


	/*
	 * Builds PatternDefinition definitions from fixed plank geometry. Every coordinate is derived from a few
	 * local lengths.
	 */

	/**
	 * Each call builds a new PatternDefinition and new elements; key is the only input. Elements are added
	 * in declaration order, and each start point is hand-derived from plankHeight and plankWidth,
	 * so changing either length means rechecking every start point.
	 */
	public final PatternDefinition createFramedDiagonalPlankPattern(String key) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setSupplierGroup("brindlewood");
		pattern.setIntersect(false);
		PatternSettings constraints;
		PatternElement patternElement;

		// All offsets below are written as multiples of these two lengths, h and w, and √2
		// fractions of them.
		double plankHeight = 0.0626016; 	
		double plankWidth = 0.7; 
		
		// This one PatternSettings instance is passed to every element in the pattern.
		constraints = new PatternSettings();
		constraints.setBarLength(plankWidth); //  x
		constraints.setBarWidth(plankHeight); // y
		// Built by string concatenation, so the numbers appear in Double.toString form: "length >=
		// 0.7 && width >=0.0626016". Values below 1e-3 or at 1e7 and above would be written in
		// exponent notation inside the formula.
		constraints.setPrimaryFormula("length >= " + plankWidth + " && width >=" + plankHeight);
		
		/** Bundle Part 1 **/
		// FIRST ELEMENT E
		patternElement = new PatternElement();
		// Only this element is never given setVisible(false); every later element is.
		addQuadShape(patternElement, new DoublePoint(0, 0), new DoublePoint(0, plankHeight), new DoublePoint(plankWidth, plankHeight), new DoublePoint(plankWidth, 0));
		patternElement.setConstraints(constraints);
		patternElement.setLocked(true);
		patternElement.setStartPoint(new DoublePoint(0, 0)); 
		// Every element, whatever its shape or rotation, uses this same end point (plankWidth, 0)
		// and control point (0, plankWidth).
		patternElement.setEndPoint(new DoublePoint(plankWidth,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);
		
		//   SECOND ELEMENT E'	
		patternElement = new PatternElement();
		// Width is plankWidth − 2·plankHeight = 0.7 − 0.1252032 = 0.5747968. Unlike E and E'',
		// this plank is shortened by one plank height at each end.
		addQuadShape(patternElement, new DoublePoint(0, 0), new DoublePoint(0, plankHeight), new DoublePoint(plankWidth - plankHeight*2, plankHeight), new DoublePoint(plankWidth - plankHeight*2,  0));	
		patternElement.setConstraints(constraints);
		patternElement.setRotation(Math.PI/2);
		patternElement.setLocked(true);
		patternElement.setVisible(false);
		// This is the only start that is offset by −plankHeight on both axes. The fourth element
		// uses the same shape but moves only y.
		patternElement.setStartPoint(new DoublePoint(-plankHeight, -plankHeight)); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);
		 	
		//   THIRD ELEMENT E''	
		patternElement = new PatternElement();
		// Same rectangle as the first element, turned by Math.PI about its start point.
		addQuadShape(patternElement, new DoublePoint(0, 0), new DoublePoint(0, plankHeight), new DoublePoint(plankWidth, plankHeight), new DoublePoint(plankWidth, 0));
		patternElement.setConstraints(constraints);
		patternElement.setRotation(Math.PI);
		patternElement.setLocked(true);
		patternElement.setVisible(false);
		patternElement.setStartPoint(new DoublePoint(0, 0)); 
		patternElement.setEndPoint(new DoublePoint(plankWidth,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);
		
		// FOURTH ELEMENT E'''
		patternElement = new PatternElement();
		addQuadShape(patternElement, new DoublePoint(0, 0), new DoublePoint(0, plankHeight), new DoublePoint(plankWidth - plankHeight*2, plankHeight),
				new DoublePoint(plankWidth - plankHeight*2,  0));	 	
		patternElement.setConstraints(constraints);
		patternElement.setRotation(Math.PI/2);
		patternElement.setLocked(true);
		patternElement.setVisible(false);
		// Same shape and rotation as the second element, but shifted only in y.
		patternElement.setStartPoint(new DoublePoint(0, -plankHeight)); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);
		
		/** Bundle Part 2: diagonal planks **/
		double doubleHeight = plankHeight * 2;

		// FIFTH ELEMENT e
		patternElement = new PatternElement();
		patternElement.setConstraints(constraints);
		addSpanShape(patternElement, plankHeight, doubleHeight);
		// All diagonal planks in this block share this rotation and the same addSpanShape lengths;
		// they differ only in start point.
		patternElement.setRotation(-Math.PI/4);
		patternElement.setLocked(true);
		patternElement.setVisible(false);
		// Start x = h + h/√2 ≈ 0.0626016 + 0.0442659 = 0.1068675. The y expression √2·h + h − h/√2
		// reduces to the same value, because √2·h − h/√2 = h/√2. So e starts on the x = y line.
		patternElement.setStartPoint(new DoublePoint(plankHeight + plankHeight/Math.sqrt(2), Math.sqrt(2)*plankHeight + plankHeight - plankHeight/Math.sqrt(2))); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);
		
		// SIXTH ELEMENT e2
		patternElement = new PatternElement();
		patternElement.setConstraints(constraints);
		addSpanShape(patternElement, plankHeight, doubleHeight);
		patternElement.setRotation(-Math.PI/4);	
 		patternElement.setLocked(true);
		patternElement.setVisible(false);
		// Compared with e, this start moves +h/√2 in x and −h/√2 in y. That is a step of exactly
		// one plankHeight along the 45° line, so e2 lies one plank height beside e: x = h + √2·h ≈
		// 0.1511332, y = h.
		patternElement.setStartPoint(new DoublePoint(plankHeight + plankHeight*2/Math.sqrt(2), Math.sqrt(2)*plankHeight + plankHeight - plankHeight*2/Math.sqrt(2))); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);

		patternElement = new PatternElement();	
 		addSpanShape(patternElement, plankHeight, doubleHeight);
		patternElement.setConstraints(constraints);
		patternElement.setRotation(-Math.PI/4);	
		patternElement.setLocked(true);
		patternElement.setVisible(false);
		// The term plankHeight·√2 + doubleHeight·√2 equals 3·√2·h ≈ 0.2655975. Adding it to the x
		// of e and e2 repeats that pair one group further along x, with the same y.
		patternElement.setStartPoint(new DoublePoint(plankHeight + plankHeight*Math.sqrt(2) + doubleHeight*Math.sqrt(2) + plankHeight/Math.sqrt(2), Math.sqrt(2)*plankHeight + plankHeight - plankHeight/Math.sqrt(2))); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);
		
		patternElement = new PatternElement();
		addSpanShape(patternElement, plankHeight, doubleHeight);
		patternElement.setConstraints(constraints);
		patternElement.setRotation(-Math.PI/4);		
		patternElement.setLocked(true);
		patternElement.setVisible(false);
		patternElement.setStartPoint(new DoublePoint(plankHeight + plankHeight*Math.sqrt(2) + doubleHeight*Math.sqrt(2) + plankHeight*2/Math.sqrt(2), Math.sqrt(2)*plankHeight + plankHeight - plankHeight*2/Math.sqrt(2))); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);

		patternElement = new PatternElement();
		addSpanShape(patternElement, plankHeight, doubleHeight);
		patternElement.setConstraints(constraints);
		patternElement.setRotation(-Math.PI/4);		
		patternElement.setLocked(true);
		patternElement.setVisible(false);
		// doubleHeight/√2 equals plankHeight·√2 (about 0.0885316), so the mixed forms below
		// describe the same distance. This start is offset from e by 3·h/√2 (about 0.1327976) in
		// both x and y, which begins a second grid of pairs.
		patternElement.setStartPoint(new DoublePoint(plankHeight + doubleHeight/Math.sqrt(2) + plankHeight*2/Math.sqrt(2), Math.sqrt(2)*plankHeight + plankHeight + doubleHeight/Math.sqrt(2))); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);
		
		patternElement = new PatternElement();
		addSpanShape(patternElement, plankHeight, doubleHeight);
		patternElement.setConstraints(constraints);
		patternElement.setRotation(-Math.PI/4);		
		patternElement.setLocked(true);
		patternElement.setVisible(false);
		// This is the same ±h/√2 step from the previous start as e2 takes from e.
		patternElement.setStartPoint(new DoublePoint(plankHeight + doubleHeight/Math.sqrt(2) + plankHeight*3/Math.sqrt(2), Math.sqrt(2)*plankHeight + plankHeight + doubleHeight/Math.sqrt(2) - plankHeight/Math.sqrt(2))); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);

		patternElement = new PatternElement();
		addSpanShape(patternElement, plankHeight, doubleHeight);
		patternElement.setConstraints(constraints);
		patternElement.setRotation(-Math.PI/4);		
		patternElement.setLocked(true);
		patternElement.setVisible(false);
		patternElement.setStartPoint(new DoublePoint(plankHeight + doubleHeight/Math.sqrt(2) + plankHeight*2/Math.sqrt(2) + plankHeight*Math.sqrt(2) + doubleHeight*Math.sqrt(2), Math.sqrt(2)*plankHeight + plankHeight + doubleHeight/Math.sqrt(2))); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);
		
		patternElement = new PatternElement();
		addSpanShape(patternElement, plankHeight, doubleHeight);
		patternElement.setConstraints(constraints);
		patternElement.setRotation(-Math.PI/4);		
		patternElement.setLocked(true);
		patternElement.setVisible(false);
		patternElement.setStartPoint(new DoublePoint(plankHeight + doubleHeight/Math.sqrt(2) + plankHeight*3/Math.sqrt(2) + plankHeight*Math.sqrt(2) + doubleHeight*Math.sqrt(2), Math.sqrt(2)*plankHeight + plankHeight + doubleHeight/Math.sqrt(2) - plankHeight/Math.sqrt(2))); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);
		
		patternElement = new PatternElement();
		addSpanShape(patternElement, plankHeight, doubleHeight);
		patternElement.setConstraints(constraints);
		patternElement.setRotation(-Math.PI/4);		
		patternElement.setLocked(true);
		patternElement.setVisible(false);
		// This keeps the x of e and e2 but raises y by the same 3·√2·h. The pairs therefore sit on
		// a grid with equal spacing in x and y, and each pair must keep the ±h/√2 step between its
		// two starts.
		patternElement.setStartPoint(new DoublePoint(plankHeight + plankHeight/Math.sqrt(2), plankHeight + plankHeight*Math.sqrt(2) + doubleHeight*Math.sqrt(2) + plankHeight*Math.sqrt(2) - plankHeight/Math.sqrt(2))); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);

		patternElement = new PatternElement();
		addSpanShape(patternElement, plankHeight, doubleHeight);
		patternElement.setConstraints(constraints);
		patternElement.setRotation(-Math.PI/4);		
		patternElement.setLocked(true);
		patternElement.setVisible(false);
		patternElement.setStartPoint(new DoublePoint(plankHeight + plankHeight*2/Math.sqrt(2), plankHeight + plankHeight*Math.sqrt(2) + doubleHeight*Math.sqrt(2) + plankHeight*Math.sqrt(2) - plankHeight*2/Math.sqrt(2))); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);
		
		patternElement = new PatternElement();
		addSpanShape(patternElement, plankHeight, doubleHeight);
		patternElement.setConstraints(constraints);
		patternElement.setRotation(-Math.PI/4);		
		patternElement.setLocked(true);
		patternElement.setVisible(false);
		patternElement.setStartPoint(new DoublePoint(plankHeight + plankHeight*Math.sqrt(2) + doubleHeight*Math.sqrt(2) + plankHeight/Math.sqrt(2), plankHeight + plankHeight*Math.sqrt(2) + doubleHeight*Math.sqrt(2) + plankHeight*Math.sqrt(2) - plankHeight/Math.sqrt(2))); 
		patternElement.setEndPoint(new DoublePoint(plankWidth, 0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);
		
		patternElement = new PatternElement();
		addSpanShape(patternElement, plankHeight, doubleHeight);
		patternElement.setConstraints(constraints);
		patternElement.setRotation(-Math.PI/4);		
		patternElement.setLocked(true);
		patternElement.setVisible(false);
		patternElement.setStartPoint(new DoublePoint(plankHeight + plankHeight*Math.sqrt(2) + doubleHeight*Math.sqrt(2) + plankHeight*2/Math.sqrt(2), plankHeight + plankHeight*Math.sqrt(2) + doubleHeight*Math.sqrt(2) + plankHeight*Math.sqrt(2) - plankHeight*2/Math.sqrt(2))); 
		patternElement.setEndPoint(new DoublePoint(plankWidth, 0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);
		
		patternElement = new PatternElement();
		addSpanShape(patternElement, plankHeight, doubleHeight);
		patternElement.setConstraints(constraints);
		patternElement.setRotation(-Math.PI/4);		
		patternElement.setLocked(true);
		patternElement.setVisible(false);
		// This adds 3·√2·h to the y of the element two before it, mirroring the vertical repeat of
		// the first grid.
		patternElement.setStartPoint(new DoublePoint(plankHeight + doubleHeight/Math.sqrt(2) + plankHeight*2/Math.sqrt(2), Math.sqrt(2)*plankHeight + plankHeight + doubleHeight/Math.sqrt(2) + plankHeight/Math.sqrt(2) + doubleHeight*Math.sqrt(2)
				+ plankHeight*Math.sqrt(2) - plankHeight/Math.sqrt(2))); 
		patternElement.setEndPoint(new DoublePoint(plankWidth, 0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);

		patternElement = new PatternElement();
		addSpanShape(patternElement, plankHeight, doubleHeight);
		patternElement.setConstraints(constraints);
		patternElement.setRotation(-Math.PI/4);		
		patternElement.setLocked(true);
		patternElement.setVisible(false);
		patternElement.setStartPoint(new DoublePoint(plankHeight + doubleHeight/Math.sqrt(2) + plankHeight*3/Math.sqrt(2), Math.sqrt(2)*plankHeight + plankHeight + doubleHeight/Math.sqrt(2) + plankHeight/Math.sqrt(2) + doubleHeight*Math.sqrt(2)
				+ plankHeight*Math.sqrt(2) - plankHeight*2/Math.sqrt(2))); 
		patternElement.setEndPoint(new DoublePoint(plankWidth, 0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);

		patternElement = new PatternElement();
		addSpanShape(patternElement, plankHeight, doubleHeight);
		patternElement.setConstraints(constraints);
		patternElement.setRotation(-Math.PI/4);		
		patternElement.setLocked(true);
		patternElement.setVisible(false);
		patternElement.setStartPoint(new DoublePoint(plankHeight + doubleHeight/Math.sqrt(2) + plankHeight*2/Math.sqrt(2) + plankHeight*Math.sqrt(2) + doubleHeight*Math.sqrt(2), Math.sqrt(2)*plankHeight + plankHeight + doubleHeight/Math.sqrt(2) + doubleHeight*Math.sqrt(2) + plankHeight*Math.sqrt(2))); 
		patternElement.setEndPoint(new DoublePoint(plankWidth, 0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);

		patternElement = new PatternElement();
		addSpanShape(patternElement, plankHeight, doubleHeight);
		patternElement.setConstraints(constraints);
		patternElement.setRotation(-Math.PI/4);		
		patternElement.setLocked(true);
		patternElement.setVisible(false);
		patternElement.setStartPoint(new DoublePoint(plankHeight + doubleHeight/Math.sqrt(2) + plankHeight*3/Math.sqrt(2) + plankHeight*Math.sqrt(2) + doubleHeight*Math.sqrt(2), Math.sqrt(2)*plankHeight + plankHeight + doubleHeight/Math.sqrt(2) + doubleHeight*Math.sqrt(2) + plankHeight*Math.sqrt(2)
				- plankHeight/Math.sqrt(2))); 
		patternElement.setEndPoint(new DoublePoint(plankWidth, 0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);
 
		
		/** BLOCK 3 triangle elements **/

		// ELEMENT A
		patternElement = new PatternElement();	
		// Both legs are doubleHeight/√2 = √2·h ≈ 0.0885316, so the hypotenuse is exactly
		// doubleHeight (0.1252032), two plank heights.
		addTriangleShape(patternElement, new DoublePoint(0,0), new DoublePoint(0, doubleHeight/Math.sqrt(2)), new DoublePoint(doubleHeight/Math.sqrt(2),0));
		patternElement.setConstraints(constraints);
		patternElement.setLocked(true);  
		patternElement.setVisible(false);
		patternElement.setStartPoint(new DoublePoint(plankHeight, plankHeight)); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);

		// ELEMENT A'
		patternElement = new PatternElement();
		addTriangleShape(patternElement, new DoublePoint(0,0), new DoublePoint(0, doubleHeight/Math.sqrt(2)), new DoublePoint(doubleHeight/Math.sqrt(2),0));
		patternElement.setConstraints(constraints);
		patternElement.setRotation(-Math.PI);
		patternElement.setLocked(true); 
		patternElement.setVisible(false);		
		// (w−h, w−h) is the point opposite A's (h, h) through the centre (0.35, 0.35) of the
		// plankWidth square. A' is also turned a half turn, so it mirrors A.
		patternElement.setStartPoint(new DoublePoint(plankWidth - plankHeight, plankWidth - plankHeight)); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);

		// ELEMENT B
		patternElement = new PatternElement();
		// A right isosceles triangle with legs h, turned a quarter of Math.PI. C repeats it 3·√2·h
		// + ... further along x at the same y.
		addTriangleShape(patternElement, 
				new DoublePoint(0,0), 
				new DoublePoint(0, plankHeight),
				new DoublePoint(plankHeight,plankHeight));
		patternElement.setConstraints(constraints);
		patternElement.setLocked(true);
		patternElement.setRotation(0.25 * Math.PI);  
		patternElement.setVisible(false);
		patternElement.setStartPoint(new DoublePoint(plankHeight + doubleHeight*Math.sqrt(2), plankHeight)); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);

		// ELEMENT C
		patternElement = new PatternElement();
		addTriangleShape(patternElement, 
				new DoublePoint(0,0), 
				new DoublePoint(0, plankHeight),
				new DoublePoint(plankHeight,plankHeight));
		patternElement.setConstraints(constraints);
		patternElement.setLocked(true); 
		patternElement.setRotation(0.25 * Math.PI);  
		patternElement.setVisible(false);
		patternElement.setStartPoint(new DoublePoint(plankHeight + plankHeight*Math.sqrt(2) + doubleHeight*2*Math.sqrt(2), plankHeight)); 
		patternElement.setEndPoint(new DoublePoint(plankWidth,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement); 
		
		// ELEMENT D
		patternElement = new PatternElement();
		// D and E mirror B's corner: the right angle is at (h, 0) instead of (0, h).
		addTriangleShape(patternElement, 
				new DoublePoint(0,0), 
				new DoublePoint(plankHeight, plankHeight),
				new DoublePoint(plankHeight, 0));
		patternElement.setConstraints(constraints); 
		patternElement.setLocked(true); 
		patternElement.setRotation(0.25 * Math.PI);  
		patternElement.setVisible(false);
		// Math.sqrt(2)·plankHeight/2 equals plankHeight/√2 (about 0.0442659), the same offset the
		// other elements write as a division.
		patternElement.setStartPoint(new DoublePoint(plankHeight + Math.sqrt(2)*plankHeight/2, plankWidth - plankHeight)); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);  
 
		// ELEMENT E
		patternElement = new PatternElement();
		addTriangleShape(patternElement, 
				new DoublePoint(0,0), 
				new DoublePoint(plankHeight, plankHeight),
				new DoublePoint(plankHeight, 0));
		patternElement.setConstraints(constraints); 
		patternElement.setLocked(true); 
		patternElement.setRotation(0.25 * Math.PI);  
		patternElement.setVisible(false);
		patternElement.setStartPoint(new DoublePoint(plankHeight + Math.sqrt(2)*plankHeight/2 + plankHeight*Math.sqrt(2) + doubleHeight*Math.sqrt(2), plankWidth - plankHeight)); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);
		
		// ELEMENT F
		patternElement = new PatternElement();
		// F, F`, G` and G share this vertex order; the right angle is at (h, h).
		addTriangleShape(patternElement, 
				new DoublePoint(plankHeight, 0),
				new DoublePoint(0, plankHeight),
				new DoublePoint(plankHeight, plankHeight));
		patternElement.setConstraints(constraints); 
		patternElement.setLocked(true); 
		patternElement.setRotation(0.25 * Math.PI);  
		patternElement.setVisible(false);
		patternElement.setStartPoint(new DoublePoint(plankHeight - plankHeight/Math.sqrt(2), plankWidth - plankHeight - doubleHeight/Math.sqrt(2))); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);
	
 		// ELEMENT F`
		patternElement = new PatternElement();
		addTriangleShape(patternElement, 
				new DoublePoint(plankHeight, 0),
				new DoublePoint(0, plankHeight),
				new DoublePoint(plankHeight, plankHeight));
		patternElement.setConstraints(constraints); 
		patternElement.setLocked(true); 
		patternElement.setRotation(0.25 * Math.PI);  
		patternElement.setVisible(false);
		patternElement.setStartPoint(new DoublePoint(plankHeight - plankHeight/Math.sqrt(2), Math.sqrt(2)*plankHeight + plankHeight + doubleHeight/Math.sqrt(2) + plankHeight/Math.sqrt(2))); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);

		// ELEMENT G`
		patternElement = new PatternElement();
		addTriangleShape(patternElement, 
				new DoublePoint(plankHeight, 0),
				new DoublePoint(0, plankHeight),
				new DoublePoint(plankHeight, plankHeight));
		patternElement.setConstraints(constraints); 
		patternElement.setLocked(true); 
		// This literal equals 1.25 * Math.PI (about 3.9269908), a half turn past the 0.25 *
		// Math.PI used by F and F`. G` and G therefore use the same triangle as F, turned the
		// opposite way.
		patternElement.setRotation(3.9269908169872414);  
		patternElement.setVisible(false);
		// x = w − h − h/√2 + √2·h simplifies to w − h + h/√2 ≈ 0.6816643. G below uses the same x
		// and differs only in y.
		patternElement.setStartPoint(new DoublePoint(plankWidth - plankHeight - plankHeight/Math.sqrt(2) + plankHeight*Math.sqrt(2), Math.sqrt(2)*plankHeight + plankHeight)); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);

 		// ELEMENT G
		patternElement = new PatternElement();
		addTriangleShape(patternElement, 
				new DoublePoint(plankHeight, 0),
				new DoublePoint(0, plankHeight),
				new DoublePoint(plankHeight, plankHeight));
		patternElement.setConstraints(constraints); 
		patternElement.setLocked(true); 
		patternElement.setRotation(3.9269908169872414);  
		patternElement.setVisible(false);
		patternElement.setStartPoint(new DoublePoint(plankWidth - plankHeight - plankHeight/Math.sqrt(2) + plankHeight*Math.sqrt(2), plankHeight + plankHeight*Math.sqrt(2) + doubleHeight*Math.sqrt(2) + plankHeight*Math.sqrt(2))); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);
 
 		/** Block 4 **/
		double longWidth = plankHeight*4 + plankHeight;
		
		// ELEMENT H
		patternElement = new PatternElement();
		// The (h, h) vertex bevels one end at 45°, so the top edge is h shorter than the bottom.
		addQuadShape(patternElement, 
				new DoublePoint(0,0), 
				new DoublePoint(plankHeight,plankHeight),
				new DoublePoint(longWidth,plankHeight),
				new DoublePoint(longWidth, 0));
		patternElement.setConstraints(constraints); 
		patternElement.setLocked(true); 
		patternElement.setRotation(-0.25 * Math.PI);  
		patternElement.setVisible(false);
		patternElement.setStartPoint(new DoublePoint(plankHeight, plankHeight + doubleHeight/Math.sqrt(2))); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);

 		// ELEMENT H`
		patternElement = new PatternElement();
		// H` bevels the opposite end: its top edge stops at longWidth − h while the bottom runs
		// the full longWidth.
		addQuadShape(patternElement, 
				new DoublePoint(0,0), 
				new DoublePoint(0, plankHeight),
				new DoublePoint(longWidth - plankHeight, plankHeight), 
				new DoublePoint(longWidth, 0));
		patternElement.setConstraints(constraints); 
		patternElement.setLocked(true); 
		patternElement.setRotation(-0.25 * Math.PI);  
		patternElement.setVisible(false);
		patternElement.setStartPoint(new DoublePoint(plankHeight + longWidth/Math.sqrt(2) + plankHeight/Math.sqrt(2), 
				plankHeight + doubleHeight/Math.sqrt(2) + longWidth/Math.sqrt(2) + plankHeight/Math.sqrt(2)));
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);

	 	// ELEMENT H``
		patternElement = new PatternElement();
		addQuadShape(patternElement, 
				new DoublePoint(0,0), 
				new DoublePoint(plankHeight, plankHeight),
				new DoublePoint(longWidth - plankHeight, plankHeight),
				new DoublePoint(longWidth, 0));
		patternElement.setConstraints(constraints); 
		patternElement.setLocked(true); 
		patternElement.setRotation(-0.25 * Math.PI);  
		patternElement.setVisible(false);
		patternElement.setStartPoint(new DoublePoint(plankHeight, 
				plankHeight + plankHeight*Math.sqrt(2) + doubleHeight*Math.sqrt(2) + plankHeight*Math.sqrt(2))); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);
		
		// ELEMENT K
		patternElement = new PatternElement();
		// The vertex order starts at the top-left, unlike the rectangles above. The bottom edge
		// starts at h, so the left end is bevelled.
		addQuadShape(patternElement, 
				new DoublePoint(0, plankHeight),
				new DoublePoint(doubleHeight, plankHeight),
				new DoublePoint(doubleHeight, 0),
				new DoublePoint(plankHeight, 0));
		patternElement.setConstraints(constraints); 
		patternElement.setLocked(true); 
		patternElement.setRotation(-0.25 * Math.PI);  
		patternElement.setVisible(false);
		patternElement.setStartPoint(new DoublePoint(plankHeight/Math.sqrt(2) + plankHeight + plankHeight*Math.sqrt(2), plankHeight - plankHeight/Math.sqrt(2))); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);

		// ELEMENT K`
		patternElement = new PatternElement();
		addQuadShape(patternElement, 
				new DoublePoint(0, plankHeight),
				new DoublePoint(doubleHeight, plankHeight),
				new DoublePoint(doubleHeight, 0),
				new DoublePoint(plankHeight, 0));
		patternElement.setConstraints(constraints); 
		patternElement.setLocked(true); 
		patternElement.setRotation(-0.25 * Math.PI);  
		patternElement.setVisible(false);
		patternElement.setStartPoint(new DoublePoint(plankHeight/Math.sqrt(2) + plankHeight + plankHeight*2*Math.sqrt(2) + doubleHeight*Math.sqrt(2), 
				plankHeight - plankHeight/Math.sqrt(2))); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);

		// ELEMENT L
		patternElement = new PatternElement();
		// The length doubleHeight·2 + plankHeight is 5·h, the same as longWidth; only the notation
		// differs.
		addQuadShape(patternElement, 
				new DoublePoint(0,0), 
				new DoublePoint(0, plankHeight),
				new DoublePoint(doubleHeight*2 + plankHeight, plankHeight),
				new DoublePoint(doubleHeight*2 + plankHeight, 0));
		patternElement.setConstraints(constraints); 
		patternElement.setLocked(true); 
		patternElement.setRotation(-0.25 * Math.PI);  
		patternElement.setVisible(false);
		patternElement.setStartPoint(new DoublePoint(plankHeight + plankHeight*Math.sqrt(2) + doubleHeight*Math.sqrt(2), Math.sqrt(2)*plankHeight + plankHeight)); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);

	 	// ELEMENT M
		patternElement = new PatternElement();
		// The bottom edge stops at doubleHeight − h, so the right end is bevelled the other way
		// from K.
		addQuadShape(patternElement, 
				new DoublePoint(0,0), 
				new DoublePoint(0, plankHeight),
				new DoublePoint(doubleHeight, plankHeight),
				new DoublePoint(doubleHeight - plankHeight, 0));
		patternElement.setConstraints(constraints); 
		patternElement.setLocked(true); 
		patternElement.setRotation(-0.25 * Math.PI);  
		patternElement.setVisible(false);
		patternElement.setStartPoint(new DoublePoint(plankHeight + plankHeight*2*Math.sqrt(2) + doubleHeight*2*Math.sqrt(2), Math.sqrt(2)*plankHeight + plankHeight)); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement); 
		
	 	// ELEMENT M`
		patternElement = new PatternElement();
		addQuadShape(patternElement, 
				new DoublePoint(0,0), 
				new DoublePoint(0, plankHeight),
				new DoublePoint(doubleHeight, plankHeight),
				new DoublePoint(doubleHeight - plankHeight, 0));
		patternElement.setConstraints(constraints); 
		patternElement.setLocked(true); 
		patternElement.setRotation(-0.25 * Math.PI);  
		patternElement.setVisible(false);
		patternElement.setStartPoint(new DoublePoint(plankHeight + plankHeight*2*Math.sqrt(2) + doubleHeight*2*Math.sqrt(2), 
				Math.sqrt(2)*plankHeight + plankHeight + doubleHeight*Math.sqrt(2) + plankHeight*Math.sqrt(2))); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement); 
		
	 	// ELEMENT J
		patternElement = new PatternElement();
		// The bottom edge stops at longWidth − h, bevelling the right end. J` ends in a point
		// instead.
		addQuadShape(patternElement, 
				new DoublePoint(0,0), 
				new DoublePoint(0, plankHeight),
				new DoublePoint(longWidth, plankHeight),
				new DoublePoint(longWidth - plankHeight, 0));
		patternElement.setConstraints(constraints); 
		patternElement.setLocked(true); 
		patternElement.setRotation(0.25 * Math.PI);  
		patternElement.setVisible(false);
		patternElement.setStartPoint(new DoublePoint(plankHeight + doubleHeight/Math.sqrt(2), Math.sqrt(2)*plankHeight + plankHeight + doubleHeight/Math.sqrt(2))); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);  
		
	 	// ELEMENT J`
		patternElement = new PatternElement();
		// The fourth vertex sits at (longWidth − h/2, h/2), so the end closes in a point. Each of
		// its edges runs at 45° with a run of h/2.
		addPentagonShape(patternElement,
				new DoublePoint(0,0), 
				new DoublePoint(0, plankHeight),
				new DoublePoint(longWidth - plankHeight, plankHeight),
				new DoublePoint(longWidth - plankHeight/2, plankHeight/2),
				new DoublePoint(longWidth - plankHeight, 0));
		patternElement.setConstraints(constraints); 
		patternElement.setLocked(true); 
		patternElement.setRotation(0.25 * Math.PI);  
		patternElement.setVisible(false);
		patternElement.setStartPoint(new DoublePoint(plankHeight + doubleHeight/Math.sqrt(2) + doubleHeight*Math.sqrt(2) + plankHeight*Math.sqrt(2), 
				Math.sqrt(2)*plankHeight + plankHeight + doubleHeight/Math.sqrt(2))); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);
		
		// ELEMENT N
		patternElement = new PatternElement();
		// The first vertex is (h, 0) rather than the origin, which bevels the left end.
		addQuadShape(patternElement, 
				new DoublePoint(plankHeight, 0),
				new DoublePoint(0, plankHeight),
				new DoublePoint(doubleHeight, plankHeight),
				new DoublePoint(doubleHeight, 0));
		patternElement.setConstraints(constraints); 
		patternElement.setLocked(true); 
		patternElement.setRotation(0.25 * Math.PI);  
		patternElement.setVisible(false);
		patternElement.setStartPoint(new DoublePoint(plankHeight - plankHeight/Math.sqrt(2), 
				plankHeight/Math.sqrt(2) + plankHeight + doubleHeight*Math.sqrt(2) + plankHeight*Math.sqrt(2))); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);  
	  
		// ELEMENT O
		patternElement = new PatternElement();
		addQuadShape(patternElement, 
				new DoublePoint(0,0), 
				new DoublePoint(0, plankHeight),
				new DoublePoint(longWidth, plankHeight),
				new DoublePoint(longWidth, 0));
		patternElement.setConstraints(constraints); 
		patternElement.setLocked(true); 
		patternElement.setRotation(0.25 * Math.PI);  
		patternElement.setVisible(false);
		// O starts where J does in x but higher in y by doubleHeight·√2 + √2·h = 3·√2·h.
		patternElement.setStartPoint(new DoublePoint(plankHeight + doubleHeight/Math.sqrt(2), 
				Math.sqrt(2)*plankHeight + plankHeight + doubleHeight/Math.sqrt(2) + doubleHeight*Math.sqrt(2) + Math.sqrt(2)*plankHeight)); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);  
		 
		// ELEMENT O`
		patternElement = new PatternElement();
		// O` has the top edge shortened by h, bevelling the right end, and is shifted from O by
		// 3·√2·h in x.
		addQuadShape(patternElement, 
				new DoublePoint(0,0), 
				new DoublePoint(0, plankHeight),
				new DoublePoint(longWidth - plankHeight, plankHeight),
				new DoublePoint(longWidth, 0));
		patternElement.setConstraints(constraints); 
		patternElement.setLocked(true); 
		patternElement.setRotation(0.25 * Math.PI);  
		patternElement.setVisible(false);
		patternElement.setStartPoint(new DoublePoint(plankHeight + doubleHeight/Math.sqrt(2) + doubleHeight*Math.sqrt(2) + Math.sqrt(2)*plankHeight, 
				Math.sqrt(2)*plankHeight + plankHeight + doubleHeight/Math.sqrt(2) + doubleHeight*Math.sqrt(2) + Math.sqrt(2)*plankHeight)); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);    

		// ELEMENT P
		patternElement = new PatternElement();
		// Both ends are cut: one point at the left, reaching from (h/2, 0) through (0, h/2), and a
		// square end at 1.5·h. The total length is 1.5·h ≈ 0.0939024.
		addPentagonShape(patternElement,
				new DoublePoint(plankHeight/2, 0), 
				new DoublePoint(0, plankHeight/2),
				new DoublePoint(plankHeight/2, plankHeight),
				new DoublePoint(plankHeight/2 + plankHeight, plankHeight),
				new DoublePoint(plankHeight/2 + plankHeight, 0));
		patternElement.setConstraints(constraints); 
		patternElement.setLocked(true); 
		patternElement.setRotation(0.25 * Math.PI);  
		patternElement.setVisible(false);
		// The ±0.5·h/√2 terms offset the start by half a plank height along the diagonal, to match
		// the h/2 inset of the pointed end.
		patternElement.setStartPoint(new DoublePoint(plankHeight - plankHeight/Math.sqrt(2) + plankHeight*0.5/Math.sqrt(2), 
				plankHeight/Math.sqrt(2) + plankHeight + doubleHeight*2*Math.sqrt(2) + plankHeight*2*Math.sqrt(2)
				- plankHeight*0.5/Math.sqrt(2))); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);

		// ELEMENT Q
		patternElement = new PatternElement();
		// The same left-end bevel as H, on a piece only doubleHeight long.
		addQuadShape(patternElement, 
				new DoublePoint(0,0), 
				new DoublePoint(plankHeight, plankHeight),
				new DoublePoint(doubleHeight, plankHeight),
				new DoublePoint(doubleHeight, 0));
		patternElement.setConstraints(constraints); 
		patternElement.setLocked(true); 
		patternElement.setRotation(0.25 * Math.PI);  
		patternElement.setVisible(false);
		// plankHeight + longWidth/√2 places Q along x by the projected length of the long planks;
		// y matches D.
		patternElement.setStartPoint(new DoublePoint(plankHeight + longWidth/Math.sqrt(2), plankWidth - plankHeight)); 
		patternElement.setEndPoint(new DoublePoint(plankWidth ,0));
		patternElement.setControlPoint(new DoublePoint(0, plankWidth));
		pattern.addElement(patternElement);
		
		return pattern;
	}


	/* <code>PatternFactory</code> is used to get the default parquet pattern
	 * definitions.
	 */

	/**
	 * Builds an eight-element herringbone pattern keyed by s. Every element is locked, hidden and
	 * given the same PatternSettings instance.
	 */
	public final PatternDefinition createFramedHerringbonePattern(String s) {
		double d2 = 7.00000E-01;
		double d3 = 0.055109;
		// d4 = 5 × d3 = 0.275545, which is also the horizontal scale.
		double d4 = 0.055109 * 5.0;
		PatternSettings patternSettings;
		(patternSettings = new PatternSettings()).setBarLength(d4);
		patternSettings.setBarWidth(d3 * 2D);
		// The text reads "length >= 0.7 && width >=0.110218", so it tests length against d2, not
		// against the horizontal scale d4.
		patternSettings.setPrimaryFormula("length >= " + d2 + " && width >=" + d3 * 2D);
		PatternDefinition pattern;
		(pattern = new PatternDefinition()).setKey(s);
		pattern.setSupplierGroup("acmefloor");
		pattern.setIntersect(true);
		PatternElement patternElement1;
		addSpanShape(patternElement1 = new PatternElement(), d3, d4);
		patternElement1.setConstraints(patternSettings);
		patternElement1.setLocked(true);
		patternElement1.setRotation(Math.PI / 4);
		patternElement1.setVisible(false);
		// The start points of elements 1 to 4 are (0,0); (-d3√2, -d3√2), about (-0.07794,
		// -0.07794); (0, d3√2), about (0, 0.07794); and (d3/√2, d3/√2), about (0.03897, 0.03897).
		patternElement1.setStartPoint(new DoublePoint(0D, 0D));
		// Elements 1 to 4 share end and control offsets of d3 · 3 · √2, about 0.23381.
		patternElement1.setEndPoint(new DoublePoint(d3 * 3D * Math.sqrt(2D), 0D));
		patternElement1.setControlPoint(new DoublePoint(0D, d3 * 3D * Math.sqrt(2D)));
		pattern.addElement(patternElement1);
		PatternElement patternElement2;
		addSpanShape(patternElement2 = new PatternElement(), d3, d4);
		patternElement2.setConstraints(patternSettings);
		patternElement2.setLocked(true);
		// 5.497787143782138 is 7π/4, the same direction as the -π/4 given to element 3.
		patternElement2.setRotation(5.497787143782138);
		patternElement2.setVisible(false);
		patternElement2.setStartPoint(new DoublePoint(-d3 * Math.sqrt(2D), -d3 * Math.sqrt(2D)));
		patternElement2.setEndPoint(new DoublePoint(d3 * 3D * Math.sqrt(2D), 0D));
		patternElement2.setControlPoint(new DoublePoint(0D, d3 * 3D * Math.sqrt(2D)));
		pattern.addElement(patternElement2);
		PatternElement patternElement3;
		// Elements 3 and 4 use 2·d3 = 0.110218 for both addSpanShape sizes.
		addSpanShape(patternElement3 = new PatternElement(), d3 * 2D, d3 * 2D);
		patternElement3.setConstraints(patternSettings);
		patternElement3.setLocked(true);
		patternElement3.setRotation(-Math.PI / 4);
		patternElement3.setVisible(false);
		patternElement3.setStartPoint(new DoublePoint(0D, d3 * Math.sqrt(2D)));
		patternElement3.setEndPoint(new DoublePoint(d3 * 3D * Math.sqrt(2D), 0D));
		patternElement3.setControlPoint(new DoublePoint(0D, d3 * 3D * Math.sqrt(2D)));
		pattern.addElement(patternElement3);
		PatternElement patternElement4;
		addSpanShape(patternElement4 = new PatternElement(), d3 * 2D, d3 * 2D);
		patternElement4.setConstraints(patternSettings);
		patternElement4.setLocked(true);
		patternElement4.setRotation(Math.PI / 4);
		patternElement4.setVisible(false);
		patternElement4.setStartPoint(new DoublePoint(d3 / Math.sqrt(2D), d3 / Math.sqrt(2D)));
		patternElement4.setEndPoint(new DoublePoint(d3 * 3D * Math.sqrt(2D), 0D));
		patternElement4.setControlPoint(new DoublePoint(0D, d3 * 3D * Math.sqrt(2D)));
		pattern.addElement(patternElement4);
		PatternElement patternElement5;
		// Elements 5 to 8 are sized d3 by d2 - d3 = 0.644891 and share end (d2, 0) and control (0,
		// d2). Elements 5 and 6 keep the default rotation, while 7 and 8 are turned by π/2.
		addSpanShape(patternElement5 = new PatternElement(), d3, d2 - d3);
		patternElement5.setConstraints(patternSettings);
		patternElement5.setVisible(false);
		patternElement5.setLocked(true);
		// The start points are (d3, 0), (0, d2 - d3), (0, -d3) and (d2 - d3, 0) for elements 5 to
		// 8 in turn.
		patternElement5.setStartPoint(new DoublePoint(d3, 0D));
		patternElement5.setEndPoint(new DoublePoint(d2, 0D));
		patternElement5.setControlPoint(new DoublePoint(0D, d2));
		pattern.addElement(patternElement5);
		PatternElement patternElement6;
		addSpanShape(patternElement6 = new PatternElement(), d3, d2 - d3);
		patternElement6.setConstraints(patternSettings);
		patternElement6.setLocked(true);
		patternElement6.setVisible(false);
		patternElement6.setStartPoint(new DoublePoint(0D, d2 - d3));
		patternElement6.setEndPoint(new DoublePoint(d2, 0D));
		patternElement6.setControlPoint(new DoublePoint(0D, d2));
		pattern.addElement(patternElement6);
		PatternElement patternElement7;
		addSpanShape(patternElement7 = new PatternElement(), d3, d2 - d3);
		patternElement7.setConstraints(patternSettings);
		patternElement7.setLocked(true);
		patternElement7.setRotation(Math.PI / 2);
		patternElement7.setVisible(false);
		patternElement7.setStartPoint(new DoublePoint(0D, -d3));
		patternElement7.setEndPoint(new DoublePoint(d2, 0D));
		patternElement7.setControlPoint(new DoublePoint(0D, d2));
		pattern.addElement(patternElement7);
		PatternElement patternElement8;
		addSpanShape(patternElement8 = new PatternElement(), d3, d2 - d3);
		patternElement8.setConstraints(patternSettings);
		patternElement8.setVisible(false);
		patternElement8.setLocked(true);
		patternElement8.setRotation(Math.PI / 2);
		patternElement8.setStartPoint(new DoublePoint(d2 - d3, 0D));
		patternElement8.setEndPoint(new DoublePoint(d2, 0D));
		patternElement8.setControlPoint(new DoublePoint(0D, d2));
		pattern.addElement(patternElement8);
		return pattern;
	}

	/**
	 * Builds the same four elements as the first four of createFramedHerringbonePattern, using d2 =
	 * 0.37 and d3 = 0.074. Elements 1 and 2 are sized d3 by d2, and intersect is off.
	 */
	public final PatternDefinition createSmallHerringbonePattern(String s) {
		PatternDefinition pattern;
		(pattern = new PatternDefinition()).setKey(s);
		pattern.setSupplierGroup("acmefloor");
		double d2 = 3.70000E-01;
		double d3 = 7.40000E-02;
		pattern.setIntersect(false);
		PatternSettings patternSettings;
		(patternSettings = new PatternSettings()).setBarLength(d2);
		patternSettings.setBarWidth(d3 * 2D);
		// The text reads "length >= 0.37 && width >=0.148".
		patternSettings.setPrimaryFormula("length >= " + d2 + " && width >=" + d3 * 2D);
		PatternElement patternElement1;
		addSpanShape(patternElement1 = new PatternElement(), d3, d2);
		patternElement1.setConstraints(patternSettings);
		patternElement1.setLocked(true);
		patternElement1.setRotation(Math.PI / 4);
		patternElement1.setVisible(false);
		patternElement1.setStartPoint(new DoublePoint(0D, 0D));
		// d3 · 3 · √2 is about 0.31396.
		patternElement1.setEndPoint(new DoublePoint(d3 * 3D * Math.sqrt(2D), 0D));
		patternElement1.setControlPoint(new DoublePoint(0D, d3 * 3D * Math.sqrt(2D)));
		pattern.addElement(patternElement1);
		PatternElement patternElement2;
		addSpanShape(patternElement2 = new PatternElement(), d3, d2);
		patternElement2.setConstraints(patternSettings);
		patternElement2.setLocked(true);
		patternElement2.setRotation(5.497787143782138);
		patternElement2.setVisible(false);
		patternElement2.setStartPoint(new DoublePoint(-d3 * Math.sqrt(2D), -d3 * Math.sqrt(2D)));
		patternElement2.setEndPoint(new DoublePoint(d3 * 3D * Math.sqrt(2D), 0D));
		patternElement2.setControlPoint(new DoublePoint(0D, d3 * 3D * Math.sqrt(2D)));
		pattern.addElement(patternElement2);
		PatternElement patternElement3;
		addSpanShape(patternElement3 = new PatternElement(), d3 * 2D, d3 * 2D);
		patternElement3.setConstraints(patternSettings);
		patternElement3.setLocked(true);
		patternElement3.setRotation(-Math.PI / 4);
		patternElement3.setVisible(false);
		patternElement3.setStartPoint(new DoublePoint(0D, d3 * Math.sqrt(2D)));
		patternElement3.setEndPoint(new DoublePoint(d3 * 3D * Math.sqrt(2D), 0D));
		patternElement3.setControlPoint(new DoublePoint(0D, d3 * 3D * Math.sqrt(2D)));
		pattern.addElement(patternElement3);
		PatternElement patternElement4;
		addSpanShape(patternElement4 = new PatternElement(), d3 * 2D, d3 * 2D);
		patternElement4.setConstraints(patternSettings);
		patternElement4.setLocked(true);
		patternElement4.setRotation(Math.PI / 4);
		patternElement4.setVisible(false);
		patternElement4.setStartPoint(new DoublePoint(d3 / Math.sqrt(2D), d3 / Math.sqrt(2D)));
		patternElement4.setEndPoint(new DoublePoint(d3 * 3D * Math.sqrt(2D), 0D));
		patternElement4.setControlPoint(new DoublePoint(0D, d3 * 3D * Math.sqrt(2D)));
		pattern.addElement(patternElement4);
		return pattern;
	}

	/**
	 * Builds six elements. Unlike the other herringbone methods, the vertical scale and width test
	 * use a single d3 rather than 2·d3.
	 */
	public final PatternDefinition createDoubleHerringbonePattern(String s) {
		PatternDefinition pattern;
		(pattern = new PatternDefinition()).setKey(s);
		pattern.setSupplierGroup("acmefloor");
		double d2 = 3.70000E-01;
		double d3 = 7.40000E-02;
		pattern.setIntersect(false);
		PatternSettings patternSettings;
		(patternSettings = new PatternSettings()).setBarLength(d2);
		patternSettings.setBarWidth(d3);
		// The text reads "length >= 0.37 && width >=0.074".
		patternSettings.setPrimaryFormula("length >= " + d2 + " && width >=" + d3);
		PatternElement patternElement1;
		addSpanShape(patternElement1 = new PatternElement(), d3, d2);
		patternElement1.setConstraints(patternSettings);
		patternElement1.setLocked(true);
		patternElement1.setRotation(Math.PI / 4);
		patternElement1.setVisible(false);
		patternElement1.setStartPoint(new DoublePoint(0D, 0D));
		patternElement1.setEndPoint(new DoublePoint(d3 * 3D * Math.sqrt(2D), 0D));
		patternElement1.setControlPoint(new DoublePoint(0D, d3 * 3D * Math.sqrt(2D)));
		pattern.addElement(patternElement1);
		PatternElement patternElement2;
		addSpanShape(patternElement2 = new PatternElement(), d3, d2);
		patternElement2.setConstraints(patternSettings);
		patternElement2.setLocked(true);
		patternElement2.setRotation(5.497787143782138);
		patternElement2.setVisible(false);
		patternElement2.setStartPoint(new DoublePoint(-d3 * Math.sqrt(2D), -d3 * Math.sqrt(2D)));
		patternElement2.setEndPoint(new DoublePoint(d3 * 3D * Math.sqrt(2D), 0D));
		patternElement2.setControlPoint(new DoublePoint(0D, d3 * 3D * Math.sqrt(2D)));
		pattern.addElement(patternElement2);
		PatternElement patternElement3;
		// Elements 3 to 6 are sized d3 by 2·d3 = 0.148.
		addSpanShape(patternElement3 = new PatternElement(), d3, d3 * 2D);
		patternElement3.setConstraints(patternSettings);
		patternElement3.setLocked(true);
		patternElement3.setRotation(-Math.PI / 4);
		patternElement3.setVisible(false);
		patternElement3.setStartPoint(new DoublePoint(0D, d3 * Math.sqrt(2D)));
		patternElement3.setEndPoint(new DoublePoint(d3 * 3D * Math.sqrt(2D), 0D));
		patternElement3.setControlPoint(new DoublePoint(0D, d3 * 3D * Math.sqrt(2D)));
		pattern.addElement(patternElement3);
		PatternElement patternElement4;
		addSpanShape(patternElement4 = new PatternElement(), d3, d3 * 2D);
		patternElement4.setConstraints(patternSettings);
		patternElement4.setLocked(true);
		patternElement4.setRotation(-Math.PI / 4);
		patternElement4.setVisible(false);
		// The start is about (-0.05233, 0.15698), offset from element 3's start by exactly d3 at
		// right angles to the -π/4 direction.
		patternElement4.setStartPoint(new DoublePoint(-d3 / Math.sqrt(2D), d3 * Math.sqrt(2D)
			+ d3 / Math.sqrt(2D)));
		patternElement4.setEndPoint(new DoublePoint(d3 * 3D * Math.sqrt(2D), 0D));
		patternElement4.setControlPoint(new DoublePoint(0D, d3 * 3D * Math.sqrt(2D)));
		pattern.addElement(patternElement4);
		PatternElement patternElement5;
		addSpanShape(patternElement5 = new PatternElement(), d3, d3 * 2D);
		patternElement5.setConstraints(patternSettings);
		patternElement5.setLocked(true);
		patternElement5.setRotation(Math.PI / 4);
		patternElement5.setVisible(false);
		patternElement5.setStartPoint(new DoublePoint(d3 / Math.sqrt(2D), d3 / Math.sqrt(2D)));
		patternElement5.setEndPoint(new DoublePoint(d3 * 3D * Math.sqrt(2D), 0D));
		patternElement5.setControlPoint(new DoublePoint(0D, d3 * 3D * Math.sqrt(2D)));
		pattern.addElement(patternElement5);
		PatternElement patternElement6;
		addSpanShape(patternElement6 = new PatternElement(), d3, d3 * 2D);
		patternElement6.setConstraints(patternSettings);
		patternElement6.setLocked(true);
		patternElement6.setRotation(Math.PI / 4);
		patternElement6.setVisible(false);
		// The start is d3√2 on both axes, about 0.10465, which is d3 further along the π/4
		// diagonal than element 5.
		patternElement6.setStartPoint(new DoublePoint(d3 * 2D / Math.sqrt(2D), d3 * 2D / Math.sqrt(2D)
			));
		patternElement6.setEndPoint(new DoublePoint(d3 * 3D * Math.sqrt(2D), 0D));
		patternElement6.setControlPoint(new DoublePoint(0D, d3 * 3D * Math.sqrt(2D)));
		pattern.addElement(patternElement6);
		return pattern;
	}

	/**
	 * Builds twelve locked copies of one slanted quad: four unrotated rows, then four at -π/3 and
	 * four at +π/3.
	 */
	public final PatternDefinition createSixtyDegreeStripPattern(String s) {
		PatternDefinition pattern;
		(pattern = new PatternDefinition()).setKey(s);
		pattern.setIntersect(false);
		pattern.setSupplierGroup("acmefloor");
		double d2 = 9.40000E-01;
		double d3 = 8.51875E-02;
		// d4 is the long edge of the slanted quad: 4 × d3 / cos(π/6), about 0.39346 for d3 =
		// 0.0851875. It also equals 4 × d10 below, so four strips at d10 spacing cover exactly one
		// long edge.
		double d4 = d3 * 4D / Math.cos(0.5235987755982988);
		// d5 is the horizontal run of an edge that rises d3 at 60 degrees: d3 / tan(π/3), about
		// 0.049183.
		double d5 = d3 / Math.tan(1.0471975511965976);
		// d6 = d4 + d5, about 0.442644, is the full horizontal extent of the quad. The primary
		// formula tests length against d6, not against the horizontal scale d2.
		double d6 = d4 + d5;
		PatternSettings patternSettings;
		(patternSettings = new PatternSettings()).setBarLength(d2);
		// The vertical scale is a single d3, one row height.
		patternSettings.setBarWidth(d3);
		patternSettings.setPrimaryFormula("length >= " + d6 + " && width >=" + d3);
		PatternElement patternElement1;
		// The corners (d5,0), (0,d3), (d4,d3) and (d4+d5,0) form a parallelogram. Both horizontal
		// edges are d4 long, and the sides lean at 60 degrees because d3 / d5 = tan(π/3). All
		// twelve elements use this shape.
		addQuadShape(patternElement1 = new PatternElement(), new DoublePoint(d5, 0D), new DoublePoint(
			0D, d3), new DoublePoint(d4, d3), new DoublePoint(d4 + d5, 0D));
		patternElement1.setConstraints(patternSettings);
		patternElement1.setLocked(true);
		// This is the only element here without setVisible(false). Rows 1 to 4 start at (3·d5, 0),
		// (2·d5, d3), (d5, 2·d3) and (0, 3·d3). Each row up by d3 shifts left by d5, so the
		// slanted edges of stacked quads line up.
		patternElement1.setStartPoint(new DoublePoint(d5 * 3D, 0D));
		patternElement1.setEndPoint(new DoublePoint(d4 * 3D, 0D));
		// All twelve elements share this end and control point: (3·d4, 0) is about (1.18038, 0),
		// and (-d4 - 4·d5, 4·d3) is about (-0.59019, 0.34075).
		patternElement1.setControlPoint(new DoublePoint(-d4 - d5 * 4D, d3 * 4D));
		pattern.addElement(patternElement1);
		PatternElement patternElement2;
		addQuadShape(patternElement2 = new PatternElement(), new DoublePoint(d5, 0D), new DoublePoint(
			0D, d3), new DoublePoint(d4, d3), new DoublePoint(d4 + d5, 0D));
		patternElement2.setConstraints(patternSettings);
		patternElement2.setLocked(true);
		patternElement2.setVisible(false);
		patternElement2.setStartPoint(new DoublePoint(d5 * 2D, d3));
		patternElement2.setEndPoint(new DoublePoint(d4 * 3D, 0D));
		patternElement2.setControlPoint(new DoublePoint(-d4 - d5 * 4D, d3 * 4D));
		pattern.addElement(patternElement2);
		PatternElement patternElement3;
		addQuadShape(patternElement3 = new PatternElement(), new DoublePoint(d5, 0D), new DoublePoint(
			0D, d3), new DoublePoint(d4, d3), new DoublePoint(d4 + d5, 0D));
		patternElement3.setConstraints(patternSettings);
		patternElement3.setVisible(false);
		patternElement3.setLocked(true);
		patternElement3.setStartPoint(new DoublePoint(d5, d3 * 2D));
		patternElement3.setEndPoint(new DoublePoint(d4 * 3D, 0D));
		patternElement3.setControlPoint(new DoublePoint(-d4 - d5 * 4D, d3 * 4D));
		pattern.addElement(patternElement3);
		PatternElement patternElement4;
		addQuadShape(patternElement4 = new PatternElement(), new DoublePoint(d5, 0D), new DoublePoint(
			0D, d3), new DoublePoint(d4, d3), new DoublePoint(d4 + d5, 0D));
		patternElement4.setConstraints(patternSettings);
		patternElement4.setVisible(false);
		patternElement4.setLocked(true);
		patternElement4.setStartPoint(new DoublePoint(0D, d3 * 3D));
		patternElement4.setEndPoint(new DoublePoint(d4 * 3D, 0D));
		patternElement4.setControlPoint(new DoublePoint(-d4 - d5 * 4D, d3 * 4D));
		pattern.addElement(patternElement4);
		// d7 = 0.011 is subtracted from the x of every start point from element 5 on.
		double d7 = 1.10000E-02;
		double d8;
		// d8 = π/3 is the rotation of elements 5 to 12, negative for 5 to 8. Because cos(π/3) is
		// 0.5, 2 × d9 comes to about d3, but not exactly, since Math.cos returns a rounded value.
		double d9 = Math.cos(d8 = 1.0471975511965976) * d3;
		// d10 = d3 / cos(π/6), about 0.098366, is the horizontal width across a strip of width d3
		// whose edges lean at 60 degrees. Elements 5 to 8 are stepped by this much in x.
		double d10 = d3 / Math.cos(0.5235987755982988);
		PatternElement patternElement5;
		addQuadShape(patternElement5 = new PatternElement(), new DoublePoint(d5, 0D), new DoublePoint(
			0D, d3), new DoublePoint(d4, d3), new DoublePoint(d4 + d5, 0D));
		patternElement5.setConstraints(patternSettings);
		patternElement5.setVisible(false);
		patternElement5.setRotation(-d8);
		patternElement5.setLocked(true);
		// Elements 5 to 8 share y = d9 - 5·d3, about -0.38334, and start at x of about 0.07419 +
		// k·d10 for k = 0 to 3.
		patternElement5.setStartPoint(new DoublePoint(d9 * 2D - d7, d9 + d3 * 3D - d3
			* 8D));
		patternElement5.setEndPoint(new DoublePoint(d4 * 3D, 0D));
		patternElement5.setControlPoint(new DoublePoint(-d4 - d5 * 4D, d3 * 4D));
		pattern.addElement(patternElement5);
		PatternElement patternElement6;
		addQuadShape(patternElement6 = new PatternElement(), new DoublePoint(d5, 0D), new DoublePoint(
			0D, d3), new DoublePoint(d4, d3), new DoublePoint(d4 + d5, 0D));
		patternElement6.setConstraints(patternSettings);
		patternElement6.setVisible(false);
		patternElement6.setRotation(-d8);
		patternElement6.setLocked(true);
		patternElement6.setStartPoint(new DoublePoint(d9 * 2D - d7 + d10, d9 + d3 * 3D
			- d3 * 8D));
		patternElement6.setEndPoint(new DoublePoint(d4 * 3D, 0D));
		patternElement6.setControlPoint(new DoublePoint(-d4 - d5 * 4D, d3 * 4D));
		pattern.addElement(patternElement6);
		PatternElement patternElement7;
		addQuadShape(patternElement7 = new PatternElement(), new DoublePoint(d5, 0D), new DoublePoint(
			0D, d3), new DoublePoint(d4, d3), new DoublePoint(d4 + d5, 0D));
		patternElement7.setConstraints(patternSettings);
		patternElement7.setVisible(false);
		patternElement7.setRotation(-d8);
		patternElement7.setLocked(true);
		patternElement7.setStartPoint(new DoublePoint(d9 * 2D - d7 + d10 * 2D, d9 + d3 * 3D
			- d3 * 8D));
		patternElement7.setEndPoint(new DoublePoint(d4 * 3D, 0D));
		patternElement7.setControlPoint(new DoublePoint(-d4 - d5 * 4D, d3 * 4D));
		pattern.addElement(patternElement7);
		PatternElement patternElement8;
		addQuadShape(patternElement8 = new PatternElement(), new DoublePoint(d5, 0D), new DoublePoint(
			0D, d3), new DoublePoint(d4, d3), new DoublePoint(d4 + d5, 0D));
		patternElement8.setConstraints(patternSettings);
		patternElement8.setVisible(false);
		patternElement8.setRotation(-d8);
		patternElement8.setLocked(true);
		patternElement8.setStartPoint(new DoublePoint(d9 * 2D - d7 + d10 * 3D, d9 + d3 * 3D
			- d3 * 8D));
		patternElement8.setEndPoint(new DoublePoint(d4 * 3D, 0D));
		patternElement8.setControlPoint(new DoublePoint(-d4 - d5 * 4D, d3 * 4D));
		pattern.addElement(patternElement8);
		PatternElement patternElement9;
		addQuadShape(patternElement9 = new PatternElement(), new DoublePoint(d5, 0D), new DoublePoint(
			0D, d3), new DoublePoint(d4, d3), new DoublePoint(d4 + d5, 0D));
		patternElement9.setConstraints(patternSettings);
		patternElement9.setVisible(false);
		patternElement9.setRotation(d8);
		patternElement9.setLocked(true);
		// Elements 9 to 12 turn the other way (+π/3) and start at element 8's x. Each next one
		// steps right by d5 and up by d3, from y = d9 - 4·d3 (about -0.29816) to d9 - d3 (about
		// -0.04259).
		patternElement9.setStartPoint(new DoublePoint(d9 * 2D - d7 + d10 * 3D, d9 + d3 * 3D
			- d3 * 7D));
		patternElement9.setEndPoint(new DoublePoint(d4 * 3D, 0D));
		patternElement9.setControlPoint(new DoublePoint(-d4 - d5 * 4D, d3 * 4D));
		pattern.addElement(patternElement9);
		PatternElement patternElement10;
		addQuadShape(patternElement10 = new PatternElement(), new DoublePoint(d5, 0D), new DoublePoint(
			0D, d3), new DoublePoint(d4, d3), new DoublePoint(d4 + d5, 0D));
		patternElement10.setConstraints(patternSettings);
		patternElement10.setVisible(false);
		patternElement10.setRotation(d8);
		patternElement10.setLocked(true);
		patternElement10.setStartPoint(new DoublePoint(d9 * 2D - d7 + d10 * 3D + d5, d9 + d3
			 * 3D - d3 * 6D));
		patternElement10.setEndPoint(new DoublePoint(d4 * 3D, 0D));
		patternElement10.setControlPoint(new DoublePoint(-d4 - d5 * 4D, d3 * 4D));
		pattern.addElement(patternElement10);
		PatternElement patternElement11;
		addQuadShape(patternElement11 = new PatternElement(), new DoublePoint(d5, 0D), new DoublePoint(
			0D, d3), new DoublePoint(d4, d3), new DoublePoint(d4 + d5, 0D));
		patternElement11.setConstraints(patternSettings);
		patternElement11.setVisible(false);
		patternElement11.setRotation(d8);
		patternElement11.setLocked(true);
		patternElement11.setStartPoint(new DoublePoint(d9 * 2D - d7 + d10 * 3D + d5 * 2D, d9
			 + d3 * 3D - d3 * 5D));
		patternElement11.setEndPoint(new DoublePoint(d4 * 3D, 0D));
		patternElement11.setControlPoint(new DoublePoint(-d4 - d5 * 4D, d3 * 4D));
		pattern.addElement(patternElement11);
		PatternElement patternElement12;
		addQuadShape(patternElement12 = new PatternElement(), new DoublePoint(d5, 0D), new DoublePoint(
			0D, d3), new DoublePoint(d4, d3), new DoublePoint(d4 + d5, 0D));
		patternElement12.setConstraints(patternSettings);
		patternElement12.setVisible(false);
		patternElement12.setRotation(d8);
		patternElement12.setLocked(true);
		patternElement12.setStartPoint(new DoublePoint(d9 * 2D - d7 + d10 * 3D + d5 * 3D, d9
			 + d3 * 3D - d3 * 4D));
		patternElement12.setEndPoint(new DoublePoint(d4 * 3D, 0D));
		patternElement12.setControlPoint(new DoublePoint(-d4 - d5 * 4D, d3 * 4D));
		pattern.addElement(patternElement12);
		return pattern;
	}


	/*
	 * PatternFactory is responsible for creating pattern objects
	 */

  /**
   * Creates a pattern of one visible element and ten hidden helper elements
   *
   * @param key pattern key
   * @return the pattern
   */
  public final PatternDefinition buildFramedMosaicPattern(final String key)
  {

    PatternDefinition pattern = new PatternDefinition();
    PatternElement elem;
    PatternSettings settings;

    pattern.setKey(key);
    pattern.setSupplierGroup("veldmark");

    // All three sizes are multiples of strip: width is 4 × 0.071 = 0.284 and height is 5 × 0.071 =
    // 0.355, so the helper offsets below fall on a strip grid.
    double width = 0.284;
    double height = 0.355;
    double strip = 0.071;
    ///////////////////////////////////////////////////////////////
    settings = new PatternSettings();
    settings.setBarLength(height);
    settings.setBarWidth(strip);
    // With these values the formula reads "length >= 0.284 && width >=0.071", because
    // Double.toString prints these literals as written.
    settings.setPrimaryFormula("length >= " + width + " && width >=" + strip);

    ///////////////////////////////////////////////////////////////
    elem = new PatternElement();
    addSpanShape(elem, strip, width);
    // The same settings object is passed to every element of this pattern.
    elem.setConstraints(settings);
    elem.setLocked(true);
    elem.setStartPoint(new DoublePoint(0.0, 0.0));
    // End and control points are (height, 0) and (0, height) for all eleven elements. Only the
    // start point, size, rotation and hidden flag differ between them.
    elem.setEndPoint(new DoublePoint(height, 0.0));
    elem.setControlPoint(new DoublePoint(0.0, height));
    pattern.addElement(elem);
    ///////////////////////////////////////////////////////////////
    elem = new PatternElement();
    addSpanShape(elem, strip, width);
    elem.setConstraints(settings);
    // Only the first element is not hidden here. Every later element is set invisible, and all of
    // them are locked.
    elem.setVisible(false);
    elem.setLocked(true);
    elem.setStartPoint(new DoublePoint(strip,width));
    elem.setEndPoint(new DoublePoint(height, 0.0));
    elem.setControlPoint(new DoublePoint(0.0, height));
    pattern.addElement(elem);
    ///////////////////////////////////////////////////////////////
    elem = new PatternElement();
    addSpanShape(elem, strip, width);
    elem.setVisible(false);
    elem.setConstraints(settings);
    // Math.PI / 2 is a quarter turn. The third, fourth and fifth elements are the rotated ones.
    elem.setRotation(Math.PI / 2);
    elem.setLocked(true);
    elem.setStartPoint(new DoublePoint(0.0, 0.0));
    elem.setEndPoint(new DoublePoint(height, 0.0));
    elem.setControlPoint(new DoublePoint(0.0, height));
    pattern.addElement(elem);

    ///////////////////////////////////////////////////////////////
    elem = new PatternElement();
    addSpanShape(elem, strip, width);
    elem.setVisible(false);
    elem.setRotation(Math.PI / 2);
    elem.setConstraints(settings);
    elem.setLocked(true);
    // Starts at (0.284, -0.071), one strip below the axis at the far end of width.
    elem.setStartPoint(new DoublePoint(width, -strip));
    elem.setEndPoint(new DoublePoint(height, 0.0));
    elem.setControlPoint(new DoublePoint(0.0, height));
    pattern.addElement(elem);
    ///////////////////////////////////////////////////////////////
    elem = new PatternElement();
    // Shorter span: 0.284 - 0.071 = 0.213, which is three strips.
    addSpanShape(elem, strip, width - strip );
    elem.setVisible(false);
    elem.setRotation(Math.PI / 2);
    elem.setConstraints(settings);
    elem.setLocked(true);
    // Starts at x = 0.1775 - 0.0355 = 0.142, which is two strips in.
    elem.setStartPoint(new DoublePoint(height / 2.0 - strip / 2.0,-strip));
    elem.setEndPoint(new DoublePoint(height, 0.0));
    elem.setControlPoint(new DoublePoint(0.0, height));

    pattern.addElement(elem);
    ///////////////////////////////////////////////////////////////////
    elem = new PatternElement();
    // The last six elements are strip-by-strip squares. They sit in two columns (x = strip and 3 ×
    // strip) and three rows (y = strip, 2 × strip and 3 × strip).
    addSpanShape(elem, strip, strip);
    elem.setVisible(false);
    elem.setConstraints(settings);
    elem.setLocked(true);
    elem.setStartPoint(new DoublePoint(strip, strip));
    elem.setEndPoint(new DoublePoint(height, 0.0));
    elem.setControlPoint(new DoublePoint(0.0, height));
    pattern.addElement(elem);
    ///////////////////////////////////////////////////////////////////
    elem = new PatternElement();
    addSpanShape(elem, strip, strip);
    elem.setVisible(false);
    elem.setConstraints(settings);
    elem.setLocked(true);
    elem.setStartPoint(new DoublePoint(strip, strip * 2.0));
    elem.setEndPoint(new DoublePoint(height, 0.0));
    elem.setControlPoint(new DoublePoint(0.0, height));
    pattern.addElement(elem);
    ///////////////////////////////////////////////////////////////////
    elem = new PatternElement();
    addSpanShape(elem, strip, strip);
    elem.setVisible(false);
    elem.setConstraints(settings);
    elem.setLocked(true);
    elem.setStartPoint(new DoublePoint(strip, strip * 3.0));
    elem.setEndPoint(new DoublePoint(height, 0.0));
    elem.setControlPoint(new DoublePoint(0.0, height));
    pattern.addElement(elem);
    ///////////////////////////////////////////////////////////////////
    elem = new PatternElement();
    addSpanShape(elem, strip, strip);
    elem.setVisible(false);
    elem.setConstraints(settings);
    elem.setLocked(true);
    elem.setStartPoint(new DoublePoint(strip * 3.0, strip));
    elem.setEndPoint(new DoublePoint(height, 0.0));
    elem.setControlPoint(new DoublePoint(0.0, height));
    pattern.addElement(elem);
    ///////////////////////////////////////////////////////////////////
    elem = new PatternElement();
    addSpanShape(elem, strip, strip);
    elem.setVisible(false);
    elem.setConstraints(settings);
    elem.setLocked(true);
    elem.setStartPoint(new DoublePoint(strip * 3.0, strip * 2.0));
    elem.setEndPoint(new DoublePoint(height, 0.0));
    elem.setControlPoint(new DoublePoint(0.0, height));
    pattern.addElement(elem);
    ///////////////////////////////////////////////////////////////////
    elem = new PatternElement();
    addSpanShape(elem, strip, strip);
    elem.setVisible(false);
    elem.setConstraints(settings);
    elem.setLocked(true);
    elem.setStartPoint(new DoublePoint(strip * 3.0, strip * 3.0));
    elem.setEndPoint(new DoublePoint(height, 0.0));
    elem.setControlPoint(new DoublePoint(0.0, height));
    pattern.addElement(elem);
    return pattern;
  }


	/**
	 * Builds a new PatternDefinition on every call; nothing is cached, and key goes to setKey as given.
	 * Every coordinate is a multiple of unit, a thirteenth of size. With size 0.7, one unit is
	 * about 0.0538, and positions below read as whole units on a 13-by-13 grid.
	 */
	public final PatternDefinition createBorderedWeavePattern(String key) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setSupplier("example_supplier");
		pattern.setOverlapping(false);
		// Each block below starts from a new PatternElement, so no instance is changed after it
		// has been handed to pattern.add.
		PatternElement element = null;
		// size drives everything else. Changing it rescales every element, the points passed to
		// setStepAlongRow() and setStepBetweenRows(), and the text given to setSizeCondition().
		double size = 0.7;
		double unit = size / 13;
		// large is 5 units, about 0.269.
		double large = unit * 5;
		// This one settings object goes to every element, so a later change to it reaches all of
		// them.
		PatternSettings patternSettings = new PatternSettings();
		patternSettings.setNominalLength(large);
		patternSettings.setNominalWidth(unit);
		// The doubles are joined in full Double.toString form, so unit appears as roughly
		// 0.0538461538... rather than a rounded figure. The double space before && is part of the
		// text.
		patternSettings.setSizeCondition("width>=" + unit + "  && length >=" + size);

		// First of five unrotated large pieces, at (1, 3) units. It is the only element that never
		// calls setVisible(false).
		element = new PatternElement();
		addSpanShape(element, unit, large);
		element.shareSettings(patternSettings);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(1 * unit, 3 * unit));
		// Every added element passes (size, 0) to setStepAlongRow() and (0, size) to
		// setStepBetweenRows(); keep them in step if size changes.
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, large);
		element.shareSettings(patternSettings);
		element.setVisible(false);
		element.setCutToShape(true);
		// 5 + 1 + 1 = 7 units, so this piece sits at (7, 3).
		element.setStart(new DoublePoint(large + 1 * unit + unit, 3 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, large);
		element.shareSettings(patternSettings);
		element.setVisible(false);
		element.setCutToShape(true);
		// large - 1 unit is 4 units: (4, 6).
		element.setStart(new DoublePoint(large - 1 * unit, 6 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, large);
		element.shareSettings(patternSettings);
		element.setVisible(false);
		element.setCutToShape(true);
		// large + 4 units is 9 units: (1, 9).
		element.setStart(new DoublePoint(1 * unit, large + 4 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, large);
		element.shareSettings(patternSettings);
		element.setVisible(false);
		element.setCutToShape(true);
		// (7, 9) units.
		element.setStart(new DoublePoint(large + 2 * unit, large + 4 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, large);
		element.shareSettings(patternSettings);
		// Math.PI / 2 is a quarter turn in radians. This and the next three large pieces take it.
		element.setRotationAngle(Math.PI / 2);
		element.setVisible(false);
		element.setCutToShape(true);
		// (6, 6) units.
		element.setStart(new DoublePoint(large + 1 * unit, large + 1 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, large);
		element.shareSettings(patternSettings);
		element.setRotationAngle(Math.PI / 2);
		element.setVisible(false);
		element.setCutToShape(true);
		// (3, 9) units.
		element.setStart(new DoublePoint(3 * unit, large + 4 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, large);
		element.shareSettings(patternSettings);
		element.setRotationAngle(Math.PI / 2);
		element.setVisible(false);
		element.setCutToShape(true);
		// (9, 9) units.
		element.setStart(new DoublePoint(large + 4 * unit, large + 4 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, large);
		element.shareSettings(patternSettings);
		element.setRotationAngle(Math.PI / 2);
		element.setVisible(false);
		element.setCutToShape(true);
		// (6, 12) units.
		element.setStart(new DoublePoint(6 * unit, large + 7 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		// small is 2 units, about 0.108. The rotated rows below work out as: small + 1 unit = 3
		// units, small * 2 + 2 units = 6, small * 3 + 3 units = 9, and small * 4 + 4 units = 12.
		double small = 2 * unit;
		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setRotationAngle(Math.PI / 2);
		element.setVisible(false);
		element.setCutToShape(true);
		// Rotated row at y = 3 units. It holds x = 1, 2, 3, 7 and 8 here; x = 9 is added after the
		// y = 12 row.
		element.setStart(new DoublePoint(1 * unit, small + 1 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setRotationAngle(Math.PI / 2);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(2 * unit, small + 1 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setRotationAngle(Math.PI / 2);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(3 * unit, small + 1 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setRotationAngle(Math.PI / 2);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(7 * unit, small + 1 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setRotationAngle(Math.PI / 2);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(8 * unit, small + 1 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setRotationAngle(Math.PI / 2);
		element.setVisible(false);
		element.setCutToShape(true);
		// Rotated row at y = 6 units: x = 4, 5, 10, 11.
		element.setStart(new DoublePoint(4 * unit, small * 2 + 2 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setRotationAngle(Math.PI / 2);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(5 * unit, small * 2 + 2 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setRotationAngle(Math.PI / 2);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(10 * unit, small * 2 + 2 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setRotationAngle(Math.PI / 2);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(11 * unit, small * 2 + 2 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setRotationAngle(Math.PI / 2);
		element.setVisible(false);
		element.setCutToShape(true);
		// Rotated row at y = 9 units: x = 1, 2, 7, 8.
		element.setStart(new DoublePoint(1 * unit, small * 3 + 3 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setRotationAngle(Math.PI / 2);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(2 * unit, small * 3 + 3 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setRotationAngle(Math.PI / 2);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(7 * unit, small * 3 + 3 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setRotationAngle(Math.PI / 2);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(8 * unit, small * 3 + 3 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setRotationAngle(Math.PI / 2);
		element.setVisible(false);
		element.setCutToShape(true);
		// Rotated row at y = 12 units: x = 3, 4, 5, 9, 10, 11.
		element.setStart(new DoublePoint(3 * unit, small * 4 + 4 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setRotationAngle(Math.PI / 2);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(4 * unit, small * 4 + 4 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setRotationAngle(Math.PI / 2);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(5 * unit, small * 4 + 4 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setRotationAngle(Math.PI / 2);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(9 * unit, small * 4 + 4 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setRotationAngle(Math.PI / 2);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(10 * unit, small * 4 + 4 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setRotationAngle(Math.PI / 2);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(11 * unit, small * 4 + 4 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setRotationAngle(Math.PI / 2);
		element.setVisible(false);
		element.setCutToShape(true);
		// (9, 3) units. It belongs to the y = 3 row even though it is added after the y = 12 row.
		element.setStart(new DoublePoint(9 * unit, small + 1 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		// Unrotated small pieces start here, stacked one unit apart in twos and threes: (4, 1) and
		// (4, 2).
		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(4 * unit, 1 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(4 * unit, 2 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setVisible(false);
		element.setCutToShape(true);
		// large * 2 is 10 units: (10, 1) and (10, 2).
		element.setStart(new DoublePoint(large * 2, 1 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(large * 2, 2 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setVisible(false);
		element.setCutToShape(true);
		// (1, 4), (1, 5), (1, 6), then the same column at x = 7.
		element.setStart(new DoublePoint(1 * unit, 4 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(1 * unit, 5 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(1 * unit, 6 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(7 * unit, 4 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(7 * unit, 5 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(7 * unit, 6 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setVisible(false);
		element.setCutToShape(true);
		// (4, 7) and (4, 8) units.
		element.setStart(new DoublePoint(4 * unit, 7 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(4 * unit, 8 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setVisible(false);
		element.setCutToShape(true);
		// (10, 6), (10, 7), (10, 8) units.
		element.setStart(new DoublePoint(10 * unit, 6 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(10 * unit, 7 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(10 * unit, 8 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setVisible(false);
		element.setCutToShape(true);
		// (1, 10) and (1, 11), then the same pair at x = 7.
		element.setStart(new DoublePoint(1 * unit, 10 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(1 * unit, 11 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(7 * unit, 10 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.shareSettings(patternSettings);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(7 * unit, 11 * unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		// large / 2 - unit / 2 = 2.5 - 0.5 = 2 units, the same length as small.
		final double b = large / 2 - unit / 2;

		// The next four elements are configured but never added to the pattern.
		element = new PatternElement();
		addSpanShape(element, unit, b);
		element.shareSettings(patternSettings);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(0, unit));
		// large + unit is 6 units, and large / 2 + unit / 2 is 3 units.
		element.setStepAlongRow(new DoublePoint(large + unit, 0));
		element.setStepBetweenRows(new DoublePoint(large / 2 + (unit / 2), large / 2 + (unit / 2)));

		element = new PatternElement();
		addSpanShape(element, unit, b);
		element.shareSettings(patternSettings);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(0, 2 * unit));
		element.setStepAlongRow(new DoublePoint(large + unit, 0));
		element.setStepBetweenRows(new DoublePoint(large / 2 + (unit / 2), large / 2 + (unit / 2)));

		element = new PatternElement();
		addSpanShape(element, unit, b);

		element.setRotationAngle(Math.PI / 2);
		element.shareSettings(patternSettings);
		element.setCutToShape(true);
		element.setVisible(false);
		element.setStepAlongRow(new DoublePoint(large + unit, 0));
		element.setStepBetweenRows(new DoublePoint(large / 2 + (unit / 2), large / 2 + (unit / 2)));

		element = new PatternElement();
		addSpanShape(element, unit, b);
		element.setRotationAngle(Math.PI / 2);
		element.shareSettings(patternSettings);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(unit, 0));
		element.setStepAlongRow(new DoublePoint(large + unit, 0));
		element.setStepBetweenRows(new DoublePoint(large / 2 + (unit / 2), large / 2 + (unit / 2)));

		// The last four added pieces run along the edges. Each is size - unit long, 12 units or
		// about 0.646. This one starts at (1, 0).
		element = new PatternElement();
		addSpanShape(element, unit, size - unit);
		element.shareSettings(patternSettings);
		element.setVisible(false);
		element.setCutToShape(true);
		element.setStart(new DoublePoint(unit, 0));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, size - unit);
		element.shareSettings(patternSettings);
		element.setCutToShape(true);
		element.setVisible(false);
		// (0, 12) units.
		element.setStart(new DoublePoint(0, size - unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, size - unit);

		element.shareSettings(patternSettings);
		element.setCutToShape(true);
		element.setRotationAngle(Math.PI / 2);
		element.setVisible(false);
		// Starts one unit below the origin, at (0, -1). Together with the quarter turn, the sign
		// sets where this edge lies.
		element.setStart(new DoublePoint(0, -unit));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));
		pattern.add(element);

		element = new PatternElement();
		addSpanShape(element, unit, size - unit);
		element.shareSettings(patternSettings);
		element.setVisible(false);

		element.setCutToShape(true);
		element.setRotationAngle(Math.PI / 2);
		// (12, 0) units, rotated like the previous piece.
		element.setStart(new DoublePoint(size - unit, 0));
		element.setStepAlongRow(new DoublePoint(size, 0));
		element.setStepBetweenRows(new DoublePoint(0, size));

		pattern.add(element);

		return pattern;
	}


	/*
	 * Factory for building {@link ParquetPattern} instances.
	 */

	/**
	 * Builds a fixed layout of 56 locked elements: four quarter-turned full-length pieces, then 52
	 * hidden span elements. Every element gets the same constraints, end point (width, 0) and
	 * control point (0, width). Elements differ only in start point, rotation and the size passed
	 * to addSpanShape. The key is stored as given, with no checks.
	 */
	public final PatternDefinition buildLieverdinkPattern(final String key) {
		// width is about twelve spans: 0.7 / 0.058333 ≈ 12.0001. Every offset below is a whole
		// multiple of span, which places the pieces on a 12 × 12 grid of cells about 0.0583
		// across. If one value changes without the other, those multiples no longer land on whole
		// cells.
		final double width = 0.7, height = 0.058333, span = height;
		final PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setSupplierGroup("lieverdink");

		// This one instance is handed to every element in the pattern. An element that needs
		// different limits should get its own PatternSettings rather than having this one altered
		// partway through.
		PatternSettings full = new PatternSettings();
		full.setBarLength(width);
		full.setBarWidth(height);
		// The formula text is built from the same width and height as the scales, so it follows
		// any change to them. Double.toString renders it as "length >= 0.7 && width >=0.058333";
		// the second comparison has no space after the operator.
		full.setPrimaryFormula("length >= " + width + " && width >=" + height);

		// full-length elements, one per quarter turn; only the first is visible
		PatternElement bw;
		// This is a trapezoid whose long edge runs from (0, 0) to (0.7, 0). Its short edge runs
		// from span to width - span at y = span, about 0.5833 long, so both ends slope at 45
		// degrees. The three copies that follow repeat these exact points and differ only in
		// rotation (π/2, π, 3π/2) and in being hidden.
		addQuadShape(bw = new PatternElement(), new DoublePoint(0, 0), new DoublePoint(span, span),
				new DoublePoint(width - span, span), new DoublePoint(width, 0));
		bw.setConstraints(full);
		// Locked like every element in this pattern; none is left unlocked.
		bw.setLocked(true);
		bw.setStartPoint(new DoublePoint(0, 0));
		bw.setEndPoint(new DoublePoint(width, 0));
		bw.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(bw);

		addQuadShape(bw = new PatternElement(), new DoublePoint(0, 0), new DoublePoint(span, span),
				new DoublePoint(width - span, span), new DoublePoint(width, 0));
		bw.setConstraints(full);
		bw.setRotation(Math.PI / 2.0);
		bw.setLocked(true);
		bw.setVisible(false);
		bw.setStartPoint(new DoublePoint(0, 0));
		bw.setEndPoint(new DoublePoint(width, 0));
		bw.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(bw);

		addQuadShape(bw = new PatternElement(), new DoublePoint(0, 0), new DoublePoint(span, span),
				new DoublePoint(width - span, span), new DoublePoint(width, 0));
		bw.setConstraints(full);
		bw.setRotation(Math.PI);
		bw.setLocked(true);
		bw.setVisible(false);
		bw.setStartPoint(new DoublePoint(0, 0));
		bw.setEndPoint(new DoublePoint(width, 0));
		bw.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(bw);

		addQuadShape(bw = new PatternElement(), new DoublePoint(0, 0), new DoublePoint(span, span),
				new DoublePoint(width - span, span), new DoublePoint(width, 0));
		bw.setConstraints(full);
		bw.setRotation(3.0 * Math.PI / 2.0);
		bw.setLocked(true);
		bw.setVisible(false);
		bw.setStartPoint(new DoublePoint(0, 0));
		bw.setEndPoint(new DoublePoint(width, 0));
		bw.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(bw);

		// spans
		//
		// rotation 0 is horizontal, -1/2 pi vertical

		PatternElement span0000;

		// These are horizontal two-cell spans; the third argument, span * 2.0, is about 0.1167.
		// Sixteen of them start at x = 1, 4, 6 and 9 spans, on rows y = 1, 5, 6 and width -
		// 2·span.
		addSpanShape(span0000 = new PatternElement(), span, span * 2.0);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span, span));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span * 2.0);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 4.0, span));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span * 2.0);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 6.0, span));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span * 2.0);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 9.0, span));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		(span0000 = new PatternElement()).setVisible(false);
		addSpanShape(span0000, span, span * 2.0);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setStartPoint(new DoublePoint(span, span * 5.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span * 2.0);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 4.0, span * 5.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span * 2.0);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 6.0, span * 5.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span * 2.0);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 9.0, span * 5.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		(span0000 = new PatternElement()).setVisible(false);
		addSpanShape(span0000, span, span * 2.0);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setStartPoint(new DoublePoint(span, span * 6.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span * 2.0);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 4.0, span * 6.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span * 2.0);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 6.0, span * 6.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span * 2.0);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 9.0, span * 6.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		// width - span * 2.0 is 0.583334, while span * 10.0 is 0.58333. This row is therefore tied
		// to width rather than to the span grid: it moves with width and sits a few millionths off
		// the tenth grid line.
		addSpanShape(span0000 = new PatternElement(), span, span * 2.0);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span, width - span * 2.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span * 2.0);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 4.0, width - span * 2.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span * 2.0);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 6.0, width - span * 2.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span * 2.0);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 9.0, width - span * 2.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		// These are vertical two-cell spans (rotation -π/2, per the note above). Eight of them
		// start at x = 4 and 9 spans and y = 1, 4, 6 and 9 spans.
		addSpanShape(span0000 = new PatternElement(), span, span * 2.0);
		span0000.setRotation(-Math.PI / 2.0);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 4.0, span));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span * 2.0);
		span0000.setRotation(-Math.PI / 2.0);
		span0000.setVisible(false);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setStartPoint(new DoublePoint(span * 9.0, span));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span * 2.0);
		span0000.setRotation(-Math.PI / 2.0);
		span0000.setVisible(false);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setStartPoint(new DoublePoint(span * 4.0, span * 4.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span * 2.0);
		span0000.setRotation(-Math.PI / 2.0);
		span0000.setVisible(false);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setStartPoint(new DoublePoint(span * 9.0, span * 4.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span * 2.0);
		span0000.setRotation(-Math.PI / 2.0);
		span0000.setVisible(false);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setStartPoint(new DoublePoint(span * 4.0, span * 6.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span * 2.0);
		span0000.setRotation(-Math.PI / 2.0);
		span0000.setVisible(false);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setStartPoint(new DoublePoint(span * 9.0, span * 6.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span * 2.0);
		span0000.setRotation(-Math.PI / 2.0);
		span0000.setVisible(false);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setStartPoint(new DoublePoint(span * 4.0, span * 9.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span * 2.0);
		span0000.setRotation(-Math.PI / 2.0);
		span0000.setVisible(false);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setStartPoint(new DoublePoint(span * 9.0, span * 9.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		// These are three-cell spans; span * 3.0 is about 0.175. The eight vertical ones start at
		// x = 2, 6 and 7 spans and at width - span, each on rows y = 2 and 7 spans.
		addSpanShape(span0000 = new PatternElement(), span, span * 3.0);
		span0000.setRotation(-Math.PI / 2.0);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 2.0, span * 2.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span * 3.0);
		span0000.setRotation(-Math.PI / 2.0);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 2.0, span * 7.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span * 3.0);
		span0000.setRotation(-Math.PI / 2.0);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 6.0, span * 2.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span * 3.0);
		span0000.setRotation(-Math.PI / 2.0);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 7.0, span * 2.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span * 3.0);
		span0000.setRotation(-Math.PI / 2.0);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 6.0, span * 7.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span * 3.0);
		span0000.setRotation(-Math.PI / 2.0);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 7.0, span * 7.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		// width - span gives 0.641667, against 0.641663 for span * 11.0. This column follows width
		// rather than the span grid.
		addSpanShape(span0000 = new PatternElement(), span, span * 3.0);
		span0000.setRotation(-Math.PI / 2.0);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(width - span, span * 2.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span * 3.0);
		span0000.setRotation(-Math.PI / 2.0);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(width - span, span * 7.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		// These are horizontal three-cell spans, four of them, at x = 2 and 7 spans on rows y = 3
		// and 8 spans. Together with the vertical three-cell group they surround the square blocks
		// that follow.
		addSpanShape(span0000 = new PatternElement(), span, span * 3.0);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 2.0, span * 3.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span * 3.0);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 7.0, span * 3.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span * 3.0);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 2.0, span * 8.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span * 3.0);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 7.0, span * 8.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		// These are single-cell squares, span by span, sixteen of them in four 2 × 2 blocks. The
		// blocks cover x = 2 and 4 with y = 2 and 4; x = 7 and 9 with y = 2 and 4; x = 7 and 9
		// with y = 7 and 9; and x = 2 and 4 with y = 7 and 9, all in spans.
		addSpanShape(span0000 = new PatternElement(), span, span);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 2.0, span * 2.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 4.0, span * 2.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 4.0, span * 4.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 2.0, span * 4.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 7.0, span * 2.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 9.0, span * 2.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 7.0, span * 4.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 9.0, span * 4.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 7.0, span * 7.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 9.0, span * 7.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 7.0, span * 9.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 9.0, span * 9.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 2.0, span * 7.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 4.0, span * 7.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 2.0, span * 9.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);

		addSpanShape(span0000 = new PatternElement(), span, span);
		span0000.setConstraints(full);
		span0000.setLocked(true);
		span0000.setVisible(false);
		span0000.setStartPoint(new DoublePoint(span * 4.0, span * 9.0));
		span0000.setEndPoint(new DoublePoint(width, 0));
		span0000.setControlPoint(new DoublePoint(0, width));
		pattern.addElement(span0000);
		// The pattern is returned with only the first full-length piece visible; every span
		// element and the three rotated copies were added hidden.
		return pattern;
	}


	// Builds predefined parquet pattern definitions.

	
	/**
	 * Herringbone cell of 0.07 by 0.28 stones (1:4) laid at plus and minus 45 degrees. Only prime
	 * is visible, and the rest are hidden, locked parts of the same cell.
	 */
	public final PatternDefinition createDiagonalHerringbonePattern(String key) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setSupplierGroup("brookfield");
		final double stoneWidth = 0.07d;
		final double stoneLength = 0.28d;
		
		PatternSettings constraints = new PatternSettings();
		constraints.setBarLength(stoneLength);
		constraints.setBarWidth(stoneWidth);
		
		// Double concatenation yields "length>=0.28 && width>=0.07". The regular and boxed
		// patterns build the same rule with spaces, so whatever evaluates it sees two textual
		// forms.
		constraints.setPrimaryFormula("length>="+stoneLength+" && width>="+stoneWidth);
		
		// distance used for the end and control points of every element
		final double squareEnd = stoneLength/Math.sqrt(2)+stoneWidth*2/Math.sqrt(2);
		
		PatternElement prime = new PatternElement();
		prime.setConstraints(constraints);
		addSpanShape(prime, stoneWidth, stoneLength);
		prime.setRotation(Math.PI/4);
		prime.setLocked(true);
		prime.setStartPoint(new DoublePoint(0, 0));
		// Every element in this pattern repeats the same end and control points, squareEnd on x
		// and squareEnd on y.
		prime.setEndPoint(new DoublePoint(squareEnd, 0));
		prime.setControlPoint(new DoublePoint(0, squareEnd));
		pattern.addElement(prime);

		PatternElement horizontal1 = new PatternElement();
		addSpanShape(horizontal1, stoneWidth, stoneLength);
		horizontal1.setRotation(Math.PI/4);
		horizontal1.setConstraints(constraints);
		horizontal1.setLocked(true);
		horizontal1.setVisible(false);
		// Offset of w/sqrt2 = 0.0495 on both axes is one stone width measured along the 45-degree
		// diagonal.
		horizontal1.setStartPoint(new DoublePoint(stoneWidth/Math.sqrt(2), stoneWidth/Math.sqrt(2)));
		horizontal1.setEndPoint(new DoublePoint(squareEnd, 0));
		horizontal1.setControlPoint(new DoublePoint(0, squareEnd));
		pattern.addElement(horizontal1);
		
		PatternElement horizontal2 = new PatternElement();
		horizontal2.setConstraints(constraints);
		addSpanShape(horizontal2, stoneWidth, stoneLength);
		// Opposite sign to prime's rotation, so these stones run across the first set.
		horizontal2.setRotation(-Math.PI/4);
		horizontal2.setLocked(true);
		horizontal2.setVisible(false);
		// Worked: -0.07*1.4142 = -0.0990 on x only.
		horizontal2.setStartPoint(new DoublePoint(-stoneWidth*Math.sqrt(2), 0));
		horizontal2.setEndPoint(new DoublePoint(squareEnd, 0));
		horizontal2.setControlPoint(new DoublePoint(0, squareEnd));
		pattern.addElement(horizontal2);
		
		PatternElement horizontal3 = new PatternElement();
		horizontal3.setConstraints(constraints);
		addSpanShape(horizontal3, stoneWidth, stoneLength);
		horizontal3.setRotation(-Math.PI/4);
		horizontal3.setLocked(true);
		horizontal3.setVisible(false);
		// Worked: x = -0.0990+0.0495 = -0.0495, y = -0.0495.
		horizontal3.setStartPoint(new DoublePoint(-stoneWidth*Math.sqrt(2)+stoneWidth/Math.sqrt(2), -stoneWidth/Math.sqrt(2)));
		horizontal3.setEndPoint(new DoublePoint(squareEnd, 0));
		horizontal3.setControlPoint(new DoublePoint(0, squareEnd));
		pattern.addElement(horizontal3);
		
		PatternElement horizontal4 = new PatternElement();
		horizontal4.setConstraints(constraints);
		// Both arguments are stoneWidth, giving a 0.07 by 0.07 piece instead of a full stone.
		addSpanShape(horizontal4, stoneWidth, stoneWidth);
		horizontal4.setVisible(false);
		horizontal4.setRotation(Math.PI/4);
		horizontal4.setLocked(true);
		horizontal4.setStartPoint(new DoublePoint(-stoneWidth/Math.sqrt(2), -stoneWidth/Math.sqrt(2)));
		horizontal4.setEndPoint(new DoublePoint(squareEnd, 0));
		horizontal4.setControlPoint(new DoublePoint(0, squareEnd));
		pattern.addElement(horizontal4);
		
		PatternElement horizontal5 = new PatternElement();
		horizontal5.setConstraints(constraints);
		addSpanShape(horizontal5, stoneWidth, stoneWidth);
		horizontal5.setVisible(false);
		horizontal5.setRotation(Math.PI/4);
		horizontal5.setLocked(true);
		// Sums to -4w/sqrt2 = -2*sqrt2*w, about -0.198 on both axes.
		horizontal5.setStartPoint(new DoublePoint((-stoneWidth/Math.sqrt(2)) - (3*stoneWidth/Math.sqrt(2)), (-stoneWidth/Math.sqrt(2)) - (3*stoneWidth/Math.sqrt(2))));
		horizontal5.setEndPoint(new DoublePoint(squareEnd, 0));
		horizontal5.setControlPoint(new DoublePoint(0, squareEnd));
		pattern.addElement(horizontal5);
		
		return pattern;
	}
	
	/**
	 * Diagonal brick cell of 0.455 by 0.076 stones. It is the only factory here that sets
	 * intersect, and its horizontal scale is squareEnd rather than stoneLength.
	 */
	public final PatternDefinition createBrickPattern(String key) {
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setSupplierGroup("brookfield");
		pattern.setIntersect(true);
		final double stoneLength = 0.455;
		final double stoneWidth = 0.076;
		// Worked: 0.455*1.4142 = 0.6435 minus 0.152*1.4142 = 0.2150 gives about 0.4285. It goes to
		// zero or below once stoneLength is no more than twice stoneWidth, and every slice length
		// below is derived from it.
		final double squareEnd = stoneLength*Math.sqrt(2)-stoneWidth*2*Math.sqrt(2);
		
		PatternSettings constraints = new PatternSettings();
		constraints.setBarLength(squareEnd);
		constraints.setBarWidth(stoneWidth);
		
		// The concatenated double prints in full precision (about 0.42850), so the formula text
		// changes with any edit to the two constants. Values below 0.001 would print as 1.0E-4 and
		// the like.
		constraints.setPrimaryFormula("width>="+stoneWidth+" && length>="+squareEnd);
		
		PatternElement prime = new PatternElement();
		// Trapezium with its long edge on y=0 and 45-degree ends:
		// (0,0),(w,w),(squareEnd-w,w),(squareEnd,0). The short edge is squareEnd-2w = 0.2765 long
		// and vanishes if squareEnd drops to 2w.
		addQuadShape(prime, new DoublePoint(0.0, 0.0), new DoublePoint(stoneWidth, stoneWidth), new DoublePoint(squareEnd - stoneWidth, stoneWidth), new DoublePoint(squareEnd, 0.0));
		prime.setConstraints(constraints);
		prime.setRotation(-Math.PI/4);
		prime.setLocked(true);
		prime.setStartPoint(new DoublePoint(stoneWidth, stoneWidth));
		prime.setEndPoint(new DoublePoint(stoneLength, 0));
		prime.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(prime);

		PatternElement top = new PatternElement();
		// Mirror of prime's outline with the long edge at y=w, so the two slices nest along the
		// diagonal.
		addQuadShape(top, new DoublePoint(0.0, stoneWidth), new DoublePoint(stoneWidth, 0.0), new DoublePoint(squareEnd - stoneWidth, 0.0), new DoublePoint(squareEnd, stoneWidth));
		top.setConstraints(constraints);
		top.setRotation(-Math.PI/4);
		top.setLocked(true);
		top.setVisible(false);
		// Worked: x = 0.0537+0.076 = 0.1297, y = -0.0537+0.076 = 0.0223.
		top.setStartPoint(new DoublePoint(stoneWidth/Math.sqrt(2)+stoneWidth, -stoneWidth/Math.sqrt(2)+stoneWidth));
		top.setEndPoint(new DoublePoint(stoneLength, 0));
		top.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(top);

		// shorter slice for the inner rows
		final double innerEnd = squareEnd - stoneWidth*2;

		PatternElement top2 = new PatternElement();
		// Same trapezium on the shorter length. Worked: innerEnd = 0.4285-0.152 = 0.2765, leaving
		// a short edge of 0.1245.
		addQuadShape(top2, new DoublePoint(0.0, 0.0), new DoublePoint(stoneWidth, stoneWidth), new DoublePoint(innerEnd - stoneWidth, stoneWidth), new DoublePoint(innerEnd, 0.0));
		top2.setConstraints(constraints);
		top2.setRotation(-Math.PI/4);
		top2.setLocked(true);
		top2.setVisible(false);
		// Shifted up by w*sqrt2 + w = 0.1075+0.076 = 0.1835 from prime's start.
		top2.setStartPoint(new DoublePoint(stoneWidth, Math.sqrt(2)*stoneWidth+stoneWidth));
		top2.setEndPoint(new DoublePoint(stoneLength, 0));
		top2.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(top2);

		PatternElement top3 = new PatternElement();
		addQuadShape(top3, new DoublePoint(0.0, stoneWidth), new DoublePoint(stoneWidth, 0.0), new DoublePoint(innerEnd - stoneWidth, 0.0), new DoublePoint(innerEnd, stoneWidth));
		top3.setConstraints(constraints);
		top3.setRotation(-Math.PI/4);
		top3.setLocked(true);
		top3.setVisible(false);
		// One diagonal step (w*sqrt2 = 0.1075) further along x than top. top5 adds two steps.
		top3.setStartPoint(new DoublePoint(stoneWidth/Math.sqrt(2)+stoneWidth+stoneWidth*Math.sqrt(2), -stoneWidth/Math.sqrt(2)+stoneWidth));
		top3.setEndPoint(new DoublePoint(stoneLength, 0));
		top3.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(top3);

		PatternElement top4 = new PatternElement();
		// Vertices (0,0), (squareEnd-4w, 0) and a point on the diagonal. Worked: x1 = 0.4285-0.304
		// = 0.1245, and x2 = y2 = 0.455-0.152-0.2150 = 0.0880. Both coordinate arrays must keep
		// three entries.
		double[] xj = new double[] {0.0, squareEnd-stoneWidth*4.0, stoneLength-stoneWidth*2-2*(stoneWidth*Math.sqrt(2))};
		double[] yj = new double[] {0.0, 0.0, stoneLength-stoneWidth*2-2*(stoneWidth*Math.sqrt(2))};

		PolygonShape jshape = new PolygonShape();
		jshape.setCoordinates(xj, yj);
		top4.setShape(jshape);
		top4.setConstraints(constraints);
		top4.setRotation(-Math.PI/4);
		top4.setLocked(true);
		top4.setVisible(false);
		top4.setStartPoint(new DoublePoint(stoneWidth, 2*(stoneWidth*Math.sqrt(2))+stoneWidth));
		top4.setEndPoint(new DoublePoint(stoneLength, 0));
		top4.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(top4);

		PatternElement top5 = new PatternElement();
		// Worked: (0,0.076), (0.076,0), (0.1245,0.076). The third x equals top4's second x, so the
		// two triangles share that length.
		double[] xk = new double[] {0.0, stoneWidth, (squareEnd-stoneWidth*4)};
		double[] yk = new double[] {stoneWidth, 0.0, stoneWidth};

		PolygonShape kshape = new PolygonShape();
		kshape.setCoordinates(xk, yk);
		top5.setShape(kshape);
		top5.setConstraints(constraints);
		top5.setRotation(-Math.PI/4);
		top5.setLocked(true);
		top5.setVisible(false);
		top5.setStartPoint(new DoublePoint(stoneWidth/Math.sqrt(2)+stoneWidth+stoneWidth*2*Math.sqrt(2), -stoneWidth/Math.sqrt(2)+stoneWidth));
		top5.setEndPoint(new DoublePoint(stoneLength, 0));
		top5.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(top5);

		PatternElement prime4 = new PatternElement();
		addSpanShape(prime4, stoneWidth, stoneWidth);
		prime4.setConstraints(constraints);
		prime4.setLocked(true);
		prime4.setVisible(false);
		prime4.setEndPoint(new DoublePoint(stoneLength, 0));
		prime4.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(prime4);

		PatternElement prime2 = new PatternElement();
		addSpanShape(prime2, stoneWidth, stoneWidth);
		prime2.setConstraints(constraints);
		prime2.setLocked(true);
		prime2.setVisible(false);
		// Width-sized squares sit at the cell corners (L-w,0), (0,L-w) and (L-w,L-w). Worked: L-w
		// = 0.379.
		prime2.setStartPoint(new DoublePoint(stoneLength - stoneWidth, 0));
		prime2.setEndPoint(new DoublePoint(stoneLength, 0));
		prime2.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(prime2);

		PatternElement prime3 = new PatternElement();
		addSpanShape(prime3, stoneWidth, stoneWidth);
		prime3.setConstraints(constraints);
		prime3.setLocked(true);
		prime3.setVisible(false);
		prime3.setStartPoint(new DoublePoint(0, stoneLength - stoneWidth));
		prime3.setEndPoint(new DoublePoint(stoneLength, 0));
		prime3.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(prime3);

		PatternElement prime5 = new PatternElement();
		addSpanShape(prime5, stoneWidth, stoneWidth);
		prime5.setConstraints(constraints);
		prime5.setLocked(true);
		prime5.setVisible(false);
		prime5.setStartPoint(new DoublePoint(stoneLength - stoneWidth, stoneLength - stoneWidth));
		prime5.setEndPoint(new DoublePoint(stoneLength, 0));
		prime5.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(prime5);

		PatternElement prime6 = new PatternElement();
		// Bars of L-2w = 0.303 fit between two corner squares. prime8 to prime10 repeat them
		// turned 90 degrees.
		addSpanShape(prime6, stoneWidth, stoneLength-2*stoneWidth);
		prime6.setConstraints(constraints);
		prime6.setLocked(true);
		prime6.setVisible(false);
		prime6.setStartPoint(new DoublePoint(stoneWidth, 0));
		prime6.setEndPoint(new DoublePoint(stoneLength, 0));
		prime6.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(prime6);

		PatternElement prime7 = new PatternElement();
		addSpanShape(prime7, stoneWidth, stoneLength-2*stoneWidth);
		prime7.setConstraints(constraints);
		prime7.setLocked(true);
		prime7.setVisible(false);
		prime7.setStartPoint(new DoublePoint(stoneWidth, stoneLength - stoneWidth));
		prime7.setEndPoint(new DoublePoint(stoneLength, 0));
		prime7.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(prime7);

		PatternElement prime8 = new PatternElement();
		addSpanShape(prime8, stoneWidth, stoneLength-2*stoneWidth);
		prime8.setConstraints(constraints);
		prime8.setLocked(true);
		prime8.setVisible(false);
		prime8.setRotation(Math.PI/2);
		prime8.setStartPoint(new DoublePoint(0.0, stoneLength - stoneWidth));
		prime8.setEndPoint(new DoublePoint(stoneLength, 0));
		prime8.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(prime8);

		PatternElement prime9 = new PatternElement();
		addSpanShape(prime9, stoneWidth, stoneLength-2*stoneWidth);
		prime9.setConstraints(constraints);
		prime9.setLocked(true);
		prime9.setVisible(false);
		prime9.setRotation(Math.PI/2);
		prime9.setStartPoint(new DoublePoint(stoneLength, stoneLength - stoneWidth));
		prime9.setEndPoint(new DoublePoint(stoneLength, 0));
		prime9.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(prime9);

		PatternElement prime10 = new PatternElement();
		addSpanShape(prime10, stoneWidth, stoneLength-2*stoneWidth);
		prime10.setConstraints(constraints);
		prime10.setLocked(true);
		prime10.setVisible(false);
		prime10.setRotation(Math.PI/2);
		prime10.setStartPoint(new DoublePoint(stoneLength - stoneWidth, stoneLength - stoneWidth));
		prime10.setEndPoint(new DoublePoint(stoneLength, 0));
		prime10.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(prime10);

		return pattern;
	}
	
	/**
	 * Cell of 0.426 by 0.071 stones, where length is exactly 6 widths. Four trapezia share the
	 * origin and differ only by rotation: 0, pi/2, pi and 3pi/2.
	 */
	public final PatternDefinition createFramedRegularPattern(String key) {
		double stoneLength = 0.426;
		double stoneWidth = 0.071;
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setSupplierGroup("brookfield");
		PatternSettings constraints = new PatternSettings();
		constraints.setBarLength(stoneLength);
		constraints.setBarWidth(stoneWidth);
		final String primaryFormula = new StringBuilder("length >= ").append(stoneLength).append(" && width >=").append(stoneWidth).toString();
		constraints.setPrimaryFormula(primaryFormula);

		// trapezium type slices on the four sides
		PatternElement prime = new PatternElement();
		addQuadShape(prime, new DoublePoint(0.0, 0.0), new DoublePoint(stoneWidth, stoneWidth), new DoublePoint(stoneLength - stoneWidth, stoneWidth), new DoublePoint(stoneLength, 0.0));
		prime.setConstraints(constraints);
		prime.setLocked(true);
		prime.setStartPoint(new DoublePoint(0, 0));
		prime.setEndPoint(new DoublePoint(stoneLength, 0));
		prime.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(prime);

		PatternElement top = new PatternElement();
		addQuadShape(top, new DoublePoint(0.0, 0.0), new DoublePoint(stoneWidth, stoneWidth), new DoublePoint(stoneLength - stoneWidth, stoneWidth), new DoublePoint(stoneLength, 0.0));
		top.setConstraints(constraints);
		top.setRotation(Math.PI / 2);
		top.setLocked(true);
		top.setVisible(false);
		top.setStartPoint(new DoublePoint(0, 0));
		top.setEndPoint(new DoublePoint(stoneLength, 0));
		top.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(top);

		PatternElement bottom = new PatternElement();
		addQuadShape(bottom, new DoublePoint(0.0, 0.0), new DoublePoint(stoneWidth, stoneWidth), new DoublePoint(stoneLength - stoneWidth, stoneWidth), new DoublePoint(stoneLength, 0.0));
		bottom.setConstraints(constraints);
		bottom.setRotation(Math.PI);
		bottom.setLocked(true);
		bottom.setVisible(false);
		bottom.setStartPoint(new DoublePoint(0, 0));
		bottom.setEndPoint(new DoublePoint(stoneLength, 0));
		bottom.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(bottom);

		PatternElement left = new PatternElement();
		addQuadShape(left, new DoublePoint(0.0, 0.0), new DoublePoint(stoneWidth, stoneWidth), new DoublePoint(stoneLength - stoneWidth, stoneWidth), new DoublePoint(stoneLength, 0.0));
		left.setConstraints(constraints);
		left.setRotation(3 * Math.PI / 2);
		left.setLocked(true);
		left.setVisible(false);
		left.setStartPoint(new DoublePoint(0, 0));
		left.setEndPoint(new DoublePoint(stoneLength, 0));
		left.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(left);

		PatternElement top2 = new PatternElement();
		// Inner bars are L-2w = 0.284 = 4w long. top2 to top5 start at x = 2w..5w (0.142 to
		// 0.355), one width apart, at y = w.
		addSpanShape(top2, stoneWidth, stoneLength - 2 * stoneWidth);
		top2.setConstraints(constraints);
		top2.setLocked(true);
		top2.setVisible(false);
		top2.setRotation(-Math.PI / 2);
		top2.setStartPoint(new DoublePoint(2 * stoneWidth, stoneWidth));
		top2.setEndPoint(new DoublePoint(stoneLength, 0));
		top2.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(top2);

		PatternElement top3 = new PatternElement();
		addSpanShape(top3, stoneWidth, stoneLength - 2 * stoneWidth);
		top3.setLocked(true);
		top3.setConstraints(constraints);
		top3.setVisible(false);
		top3.setRotation(-Math.PI / 2);
		top3.setStartPoint(new DoublePoint(3 * stoneWidth, stoneWidth));
		top3.setEndPoint(new DoublePoint(stoneLength, 0));
		top3.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(top3);

		PatternElement top4 = new PatternElement();
		addSpanShape(top4, stoneWidth, stoneLength - 2 * stoneWidth);
		top4.setLocked(true);
		top4.setConstraints(constraints);
		top4.setVisible(false);
		top4.setRotation(-Math.PI / 2);
		top4.setStartPoint(new DoublePoint(4 * stoneWidth, stoneWidth));
		top4.setEndPoint(new DoublePoint(stoneLength, 0));
		top4.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(top4);

		PatternElement top5 = new PatternElement();
		addSpanShape(top5, stoneWidth, stoneLength - 2 * stoneWidth);
		top5.setLocked(true);
		top5.setConstraints(constraints);
		top5.setVisible(false);
		top5.setRotation(-Math.PI / 2);
		top5.setStartPoint(new DoublePoint(5 * stoneWidth, stoneWidth));
		top5.setEndPoint(new DoublePoint(stoneLength, 0));
		top5.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(top5);
		return pattern;
	}

	/**
	 * Box cell in which the long stones are shortened to maxLength. Worked: 0.426-0.071 = 0.355 =
	 * 5w, and this is also the length used in the formula.
	 */
	public final PatternDefinition createFramedBoxedPattern(String key) {
		double stoneLength = 0.426;
		double stoneWidth = 0.071;
		double maxLength = stoneLength - stoneWidth;
		PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setSupplierGroup("brookfield");
		PatternSettings constraints = new PatternSettings();
		constraints.setBarLength(maxLength);
		constraints.setBarWidth(stoneWidth);
		final String primaryFormula = new StringBuilder("length >= ").append(maxLength).append(" && width >=").append(stoneWidth).toString();
		constraints.setPrimaryFormula(primaryFormula);

		PatternElement top = new PatternElement();
		addSpanShape(top, stoneWidth, maxLength);
		top.setConstraints(constraints);
		top.setLocked(true);
		top.setStartPoint(new DoublePoint(0, 0));
		top.setEndPoint(new DoublePoint(stoneLength, 0));
		top.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(top);

		PatternElement bottom = new PatternElement();
		addSpanShape(bottom, stoneWidth, maxLength);
		bottom.setConstraints(constraints);
		bottom.setLocked(true);
		bottom.setVisible(false);
		// Worked: (0.071, 0.355), so the bottom run is shifted one width right and sits one width
		// above the cell edge.
		bottom.setStartPoint(new DoublePoint(stoneWidth, stoneLength-stoneWidth));
		bottom.setEndPoint(new DoublePoint(stoneLength, 0));
		bottom.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(bottom);

		PatternElement left = new PatternElement();
		addSpanShape(left, stoneWidth, maxLength);
		left.setConstraints(constraints);
		left.setLocked(true);
		left.setVisible(false);
		left.setRotation(Math.PI / 2);
		left.setStartPoint(new DoublePoint(0, 0));
		left.setEndPoint(new DoublePoint(stoneLength, 0));
		left.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(left);

		PatternElement right = new PatternElement();
		addSpanShape(right, stoneWidth, maxLength);
		right.setConstraints(constraints);
		right.setLocked(true);
		right.setVisible(false);
		right.setRotation(-Math.PI / 2);
		right.setStartPoint(new DoublePoint(0, 0));
		right.setEndPoint(new DoublePoint(stoneLength, 0));
		right.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(right);

		PatternElement leftS = new PatternElement();
		// Short pieces are 2w = 0.142. Their starts step in whole widths: (w,w), (w,2w), (3w,3w),
		// (3w,4w).
		double spanLength = 2*stoneWidth;
		addSpanShape(leftS, stoneWidth, spanLength);
		leftS.setConstraints(constraints);
		leftS.setVisible(false);
		leftS.setLocked(true);
		leftS.setStartPoint(new DoublePoint(stoneWidth, stoneWidth));
		leftS.setEndPoint(new DoublePoint(stoneLength, 0));
		leftS.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(leftS);

		PatternElement rightS = new PatternElement();
		addSpanShape(rightS, stoneWidth, spanLength);
		rightS.setConstraints(constraints);
		rightS.setVisible(false);
		rightS.setLocked(true);
		rightS.setStartPoint(new DoublePoint(stoneWidth, stoneWidth*2));
		rightS.setEndPoint(new DoublePoint(stoneLength, 0));
		rightS.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(rightS);

		PatternElement topS = new PatternElement();
		addSpanShape(topS, stoneWidth, spanLength);
		topS.setConstraints(constraints);
		topS.setVisible(false);
		topS.setLocked(true);
		topS.setStartPoint(new DoublePoint(3*stoneWidth, 3*stoneWidth));
		topS.setEndPoint(new DoublePoint(stoneLength, 0));
		topS.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(topS);

		PatternElement bottomS = new PatternElement();
		addSpanShape(bottomS, stoneWidth, spanLength);
		bottomS.setConstraints(constraints);
		bottomS.setVisible(false);
		bottomS.setLocked(true);
		bottomS.setStartPoint(new DoublePoint(3*stoneWidth, 4*stoneWidth));
		bottomS.setEndPoint(new DoublePoint(stoneLength, 0));
		bottomS.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(bottomS);

		PatternElement leftBS = new PatternElement();
		addSpanShape(leftBS, stoneWidth, spanLength);
		leftBS.setConstraints(constraints);
		// The rotated short pieces start at (3w,3w), (4w,3w), (w,5w) and (2w,5w), that is
		// 0.213/0.213, 0.284/0.213, 0.071/0.355 and 0.142/0.355.
		leftBS.setRotation(Math.PI / 2);
		leftBS.setVisible(false);
		leftBS.setLocked(true);
		leftBS.setStartPoint(new DoublePoint(3*stoneWidth, 3*stoneWidth));
		leftBS.setEndPoint(new DoublePoint(stoneLength, 0));
		leftBS.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(leftBS);

		PatternElement rightBS = new PatternElement();
		addSpanShape(rightBS, stoneWidth, spanLength);
		rightBS.setConstraints(constraints);
		rightBS.setRotation(Math.PI / 2);
		rightBS.setVisible(false);
		rightBS.setStartPoint(new DoublePoint(4*stoneWidth, 3*stoneWidth));
		rightBS.setEndPoint(new DoublePoint(stoneLength, 0));
		rightBS.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(rightBS);

		PatternElement topLeftBS = new PatternElement();
		addSpanShape(topLeftBS, stoneWidth, spanLength);
		topLeftBS.setConstraints(constraints);
		topLeftBS.setRotation(Math.PI / 2);
		topLeftBS.setVisible(false);
		topLeftBS.setStartPoint(new DoublePoint(stoneWidth, 5*stoneWidth));
		topLeftBS.setEndPoint(new DoublePoint(stoneLength, 0));
		topLeftBS.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(topLeftBS);

		PatternElement topRightBS = new PatternElement();
		addSpanShape(topRightBS, stoneWidth, spanLength);
		topRightBS.setConstraints(constraints);
		topRightBS.setRotation(Math.PI / 2);
		topRightBS.setVisible(false);
		topRightBS.setStartPoint(new DoublePoint(2*stoneWidth, 5*stoneWidth));
		topRightBS.setEndPoint(new DoublePoint(stoneLength, 0));
		topRightBS.setControlPoint(new DoublePoint(0, stoneLength));
		pattern.addElement(topRightBS);
		
		return pattern;
	}	


	/*
	 * Builds PatternDefinition layouts from fixed sizes, one element per strip, each placed by origin, rotation
	 * and repeat steps.
	 */

	/**
	 * Every element shares one settings object and steps by tileLength both ways, so the layout
	 * repeats as one square tile. The offsets fill that tile exactly: 3 × gap + minROffcut = 0.105
	 * + 0.1525 = 0.2575.
	 */
	public final PatternDefinition lieverdinkSmall(final String key) {

		double tileLength = 0.2575;
		double tileWidth = 0.2575;
		double gap = 0.0350;
		double minROffcut = 0.1525;
		double minLOffcut = 0.0480;

		final PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setName("lieverdink");
		final PatternSettings settings = new PatternSettings();
		settings.setLength(tileLength);
		settings.setWidth(tileWidth);
		// Concatenating doubles writes their Java text, giving "length>=0.2575 && width>=0.048".
		// The width bound is minLOffcut, not tileWidth.
		settings.setConstraint("length>=" + tileLength + " && width>=" + minLOffcut);
		// pe1 is the only element in this layout not set invisible. Elements 1–3 sit at x = 3 ×
		// gap, each one gap higher than the last; elements 4–6 repeat them at x = 0, starting at y
		// = minROffcut.
		final PatternElement pe1 = new PatternElement();
		pe1.setSettings(settings);
		this.addSpanShape(pe1, gap, minROffcut);
		pe1.setFixedSize(true);
		pe1.setOrigin(new DoublePoint(gap * 3, 0));
		pe1.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe1.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe1);
		final PatternElement pe2 = new PatternElement();
		pe2.setSettings(settings);
		this.addSpanShape(pe2, gap, minROffcut);
		pe2.setVisible(false);
		pe2.setFixedSize(true);
		pe2.setOrigin(new DoublePoint(gap * 3, gap));
		pe2.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe2.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe2);
		final PatternElement pe3 = new PatternElement();
		pe3.setSettings(settings);
		this.addSpanShape(pe3, gap, minROffcut);
		pe3.setVisible(false);
		pe3.setFixedSize(true);
		pe3.setOrigin(new DoublePoint(gap * 3, gap * 2));
		pe3.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe3.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe3);
		final PatternElement pe4 = new PatternElement();
		pe4.setSettings(settings);
		this.addSpanShape(pe4, gap, minROffcut);
		pe4.setFixedSize(true);
		pe4.setVisible(false);
		pe4.setOrigin(new DoublePoint(0, minROffcut));
		pe4.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe4.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe4);
		final PatternElement pe5 = new PatternElement();
		pe5.setSettings(settings);
		this.addSpanShape(pe5, gap, minROffcut);
		pe5.setFixedSize(true);
		pe5.setVisible(false);
		pe5.setOrigin(new DoublePoint(0, minROffcut + gap));
		pe5.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe5.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe5);
		final PatternElement pe6 = new PatternElement();
		pe6.setSettings(settings);
		this.addSpanShape(pe6, gap, minROffcut);
		pe6.setFixedSize(true);
		pe6.setVisible(false);
		pe6.setOrigin(new DoublePoint(0, minROffcut + gap * 2));
		pe6.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe6.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe6);
		final PatternElement pe7 = new PatternElement();
		pe7.setSettings(settings);
		this.addSpanShape(pe7, gap, minROffcut);
		// -1.5707963267948966 is −π/2, a quarter turn. Elements 7–12 repeat the strips turned, at
		// x = gap, 2 × gap and 3 × gap, then at minROffcut plus one to three gaps.
		pe7.setRotation(-1.5707963267948966);
		pe7.setFixedSize(true);
		pe7.setVisible(false);
		pe7.setOrigin(new DoublePoint(gap, 0));
		pe7.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe7.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe7);
		final PatternElement pe8 = new PatternElement();
		pe8.setSettings(settings);
		this.addSpanShape(pe8, gap, minROffcut);
		pe8.setFixedSize(true);
		pe8.setVisible(false);
		pe8.setRotation(-1.5707963267948966);
		pe8.setOrigin(new DoublePoint(gap * 2, 0));
		pe8.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe8.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe8);
		final PatternElement pe9 = new PatternElement();
		pe9.setSettings(settings);
		this.addSpanShape(pe9, gap, minROffcut);
		pe9.setFixedSize(true);
		pe9.setVisible(false);
		pe9.setRotation(-1.5707963267948966);
		pe9.setOrigin(new DoublePoint(gap * 3, 0));
		pe9.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe9.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe9);
		final PatternElement pe10 = new PatternElement();
		pe10.setSettings(settings);
		this.addSpanShape(pe10, gap, minROffcut);
		pe10.setFixedSize(true);
		pe10.setVisible(false);
		pe10.setRotation(-1.5707963267948966);
		pe10.setOrigin(new DoublePoint(minROffcut + gap, gap * 3));
		pe10.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe10.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe10);
		final PatternElement pe11 = new PatternElement();
		pe11.setSettings(settings);
		this.addSpanShape(pe11, gap, minROffcut);
		pe11.setFixedSize(true);
		pe11.setVisible(false);
		pe11.setRotation(-1.5707963267948966);
		pe11.setOrigin(new DoublePoint(gap * 2 + minROffcut, gap * 3));
		pe11.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe11.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe11);
		final PatternElement pe12 = new PatternElement();
		pe12.setSettings(settings);
		this.addSpanShape(pe12, gap, minROffcut);
		pe12.setFixedSize(true);
		pe12.setVisible(false);
		pe12.setRotation(-1.5707963267948966);
		pe12.setOrigin(new DoublePoint(gap * 3 + minROffcut, gap * 3));
		pe12.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe12.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe12);
		final PatternElement pe13 = new PatternElement();
		pe13.setSettings(settings);
		// This piece is sized minLOffcut both ways and placed at (0.105, 0.105), the corner left
		// after three gap-wide bands on each axis.
		this.addSpanShape(pe13, minLOffcut, minLOffcut);
		pe13.setFixedSize(true);
		pe13.setVisible(false);
		pe13.setOrigin(new DoublePoint(gap * 3, gap * 3));
		pe13.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe13.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe13);
		return pattern;
	}

	/**
	 * Everything here is in units of tileWidth = 0.7 / 12 ≈ 0.0583. gap and minLOffcut are 1 unit,
	 * shortLength is 4 and minROffcut is 10 (0.7 − 2 units ≈ 0.5833). So every origin below falls
	 * on a 12 × 12 grid that repeats every tileLength.
	 */
	public final PatternDefinition lieverdinkLarge(final String key) {
		final PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setName("lieverdink");
		final double tileLength = 0.7;
		final double tileWidth = tileLength / 12;
		final double gap = tileWidth;
		final double minROffcut = tileLength - tileWidth * 2;
		final double shortLength = tileWidth * 4;
		final double minLOffcut = tileWidth;
		final PatternSettings settings = new PatternSettings();
		// The settings describe the long strip (minROffcut by minLOffcut), not the whole tile. The
		// constraint text carries both bounds with all their double digits.
		settings.setLength(minROffcut);
		settings.setWidth(minLOffcut);
		settings.setConstraint("length>=" + minROffcut + " && width>=" + minLOffcut);
		final PatternElement pe1 = new PatternElement();
		pe1.setSettings(settings);
		// All 24 elements are set invisible. The first eight are 10-unit strips laid in pairs one
		// unit apart; the rest are 4-unit strips.
		this.addSpanShape(pe1, minLOffcut, minROffcut);
		pe1.setVisible(false);
		pe1.setFixedSize(true);
		pe1.setOrigin(new DoublePoint(0, 0));
		pe1.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe1.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe1);
		final PatternElement pe2 = new PatternElement();
		pe2.setSettings(settings);
		this.addSpanShape(pe2, minLOffcut, minROffcut);
		pe2.setVisible(false);
		pe2.setFixedSize(true);
		pe2.setOrigin(new DoublePoint(0, gap));
		pe2.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe2.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe2);
		final PatternElement pe3 = new PatternElement();
		pe3.setSettings(settings);
		this.addSpanShape(pe3, minLOffcut, minROffcut);
		pe3.setVisible(false);
		pe3.setFixedSize(true);
		pe3.setOrigin(new DoublePoint(gap * 2, minROffcut));
		pe3.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe3.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe3);
		final PatternElement pe4 = new PatternElement();
		pe4.setSettings(settings);
		this.addSpanShape(pe4, minLOffcut, minROffcut);
		pe4.setVisible(false);
		pe4.setFixedSize(true);
		pe4.setOrigin(new DoublePoint(gap * 2, minROffcut + gap));
		pe4.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe4.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe4);
		final PatternElement pe5 = new PatternElement();
		pe5.setSettings(settings);
		this.addSpanShape(pe5, minLOffcut, minROffcut);
		pe5.setVisible(false);
		pe5.setFixedSize(true);
		pe5.setRotation(-1.5707963267948966);
		pe5.setOrigin(new DoublePoint(gap, gap * 2));
		pe5.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe5.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe5);
		final PatternElement pe6 = new PatternElement();
		pe6.setSettings(settings);
		this.addSpanShape(pe6, minLOffcut, minROffcut);
		pe6.setVisible(false);
		pe6.setFixedSize(true);
		pe6.setRotation(-1.5707963267948966);
		pe6.setOrigin(new DoublePoint(gap * 2, gap * 2));
		pe6.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe6.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe6);
		final PatternElement pe7 = new PatternElement();
		pe7.setSettings(settings);
		this.addSpanShape(pe7, minLOffcut, minROffcut);
		pe7.setVisible(false);
		pe7.setFixedSize(true);
		pe7.setRotation(-1.5707963267948966);
		pe7.setOrigin(new DoublePoint(gap + minROffcut, 0));
		pe7.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe7.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe7);
		final PatternElement pe8 = new PatternElement();
		pe8.setSettings(settings);
		this.addSpanShape(pe8, minLOffcut, minROffcut);
		pe8.setVisible(false);
		pe8.setFixedSize(true);
		pe8.setRotation(-1.5707963267948966);
		pe8.setOrigin(new DoublePoint(gap * 2 + minROffcut, 0));
		pe8.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe8.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe8);
		final PatternElement pe9 = new PatternElement();
		pe9.setSettings(settings);
		// The short strips come in four groups of four, each strip one unit from the next. Two
		// unrotated groups start at x = 6 and x = 2 units; two turned groups start at y = 2 and y
		// = 6 units.
		this.addSpanShape(pe9, minLOffcut, shortLength);
		pe9.setVisible(false);
		pe9.setFixedSize(true);
		pe9.setOrigin(new DoublePoint(shortLength + gap * 2, gap * 2));
		pe9.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe9.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe9);
		final PatternElement pe10 = new PatternElement();
		pe10.setSettings(settings);
		this.addSpanShape(pe10, minLOffcut, shortLength);
		pe10.setVisible(false);
		pe10.setFixedSize(true);
		pe10.setOrigin(new DoublePoint(shortLength + gap * 2, gap * 3));
		pe10.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe10.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe10);
		final PatternElement pe11 = new PatternElement();
		pe11.setSettings(settings);
		this.addSpanShape(pe11, minLOffcut, shortLength);
		pe11.setVisible(false);
		pe11.setFixedSize(true);
		pe11.setOrigin(new DoublePoint(shortLength + gap * 2, gap * 4));
		pe11.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe11.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe11);
		final PatternElement pe12 = new PatternElement();
		pe12.setSettings(settings);
		this.addSpanShape(pe12, minLOffcut, shortLength);
		pe12.setVisible(false);
		pe12.setFixedSize(true);
		pe12.setOrigin(new DoublePoint(shortLength + gap * 2, gap * 5));
		pe12.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe12.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe12);
		final PatternElement pe13 = new PatternElement();
		pe13.setSettings(settings);
		this.addSpanShape(pe13, minLOffcut, shortLength);
		pe13.setVisible(false);
		pe13.setFixedSize(true);
		pe13.setOrigin(new DoublePoint(gap * 2, gap * 6));
		pe13.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe13.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe13);
		final PatternElement pe14 = new PatternElement();
		pe14.setSettings(settings);
		this.addSpanShape(pe14, minLOffcut, shortLength);
		pe14.setVisible(false);
		pe14.setFixedSize(true);
		pe14.setOrigin(new DoublePoint(gap * 2, gap * 7));
		pe14.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe14.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe14);
		final PatternElement pe15 = new PatternElement();
		pe15.setSettings(settings);
		this.addSpanShape(pe15, minLOffcut, shortLength);
		pe15.setVisible(false);
		pe15.setFixedSize(true);
		pe15.setOrigin(new DoublePoint(gap * 2, gap * 8));
		pe15.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe15.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe15);
		final PatternElement pe16 = new PatternElement();
		pe16.setSettings(settings);
		this.addSpanShape(pe16, minLOffcut, shortLength);
		pe16.setVisible(false);
		pe16.setFixedSize(true);
		pe16.setOrigin(new DoublePoint(gap * 2, gap * 9));
		pe16.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe16.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe16);
		final PatternElement pe17 = new PatternElement();
		pe17.setSettings(settings);
		this.addSpanShape(pe17, minLOffcut, shortLength);
		pe17.setRotation(-1.5707963267948966);
		pe17.setVisible(false);
		pe17.setFixedSize(true);
		pe17.setOrigin(new DoublePoint(gap * 3, gap * 2));
		pe17.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe17.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe17);
		final PatternElement pe18 = new PatternElement();
		pe18.setSettings(settings);
		this.addSpanShape(pe18, minLOffcut, shortLength);
		pe18.setRotation(-1.5707963267948966);
		pe18.setVisible(false);
		pe18.setFixedSize(true);
		pe18.setOrigin(new DoublePoint(gap * 4, gap * 2));
		pe18.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe18.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe18);
		final PatternElement pe19 = new PatternElement();
		pe19.setSettings(settings);
		this.addSpanShape(pe19, minLOffcut, shortLength);
		pe19.setRotation(-1.5707963267948966);
		pe19.setVisible(false);
		pe19.setFixedSize(true);
		pe19.setOrigin(new DoublePoint(gap * 5, gap * 2));
		pe19.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe19.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe19);
		final PatternElement pe20 = new PatternElement();
		pe20.setSettings(settings);
		this.addSpanShape(pe20, minLOffcut, shortLength);
		pe20.setRotation(-1.5707963267948966);
		pe20.setVisible(false);
		pe20.setFixedSize(true);
		pe20.setOrigin(new DoublePoint(gap * 6, gap * 2));
		pe20.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe20.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe20);
		final PatternElement pe21 = new PatternElement();
		pe21.setSettings(settings);
		this.addSpanShape(pe21, minLOffcut, shortLength);
		pe21.setRotation(-1.5707963267948966);
		pe21.setVisible(false);
		pe21.setFixedSize(true);
		pe21.setOrigin(new DoublePoint(gap * 7, shortLength + gap * 2));
		pe21.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe21.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe21);
		final PatternElement pe22 = new PatternElement();
		pe22.setSettings(settings);
		this.addSpanShape(pe22, minLOffcut, shortLength);
		pe22.setRotation(-1.5707963267948966);
		pe22.setVisible(false);
		pe22.setFixedSize(true);
		pe22.setOrigin(new DoublePoint(gap * 8, shortLength + gap * 2));
		pe22.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe22.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe22);
		final PatternElement pe23 = new PatternElement();
		pe23.setSettings(settings);
		this.addSpanShape(pe23, minLOffcut, shortLength);
		pe23.setRotation(-1.5707963267948966);
		pe23.setVisible(false);
		pe23.setFixedSize(true);
		pe23.setOrigin(new DoublePoint(gap * 9, shortLength + gap * 2));
		pe23.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe23.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe23);
		final PatternElement pe24 = new PatternElement();
		pe24.setSettings(settings);
		this.addSpanShape(pe24, minLOffcut, shortLength);
		pe24.setRotation(-1.5707963267948966);
		pe24.setVisible(false);
		pe24.setFixedSize(true);
		pe24.setOrigin(new DoublePoint(gap * 10, shortLength + gap * 2));
		pe24.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe24.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe24);
		return pattern;
	}

	/**
	 * Builds one board row of 0.457 × 0.305 plus optional hook strips. lengthType 0–3 offsets each
	 * next row by the full horizontal step, or by 1/2, 1/3 or 1/4 of it.
	 */
	public final PatternDefinition buildPattern(final String key, final String name, final int lengthType, final int widthType) {
		final PatternDefinition pattern = new PatternDefinition();
		pattern.setKey(key);
		pattern.setName(name);
		// This value is kept as text because it is only spliced into the hook constraint, giving
		// "width<=0.030".
		final String minHookHeight = "0.030";
		final PatternSettings settings = new PatternSettings();
		settings.setLength(0.457);
		settings.setWidth(0.305);
		final PatternElement startRow = new PatternElement();
		startRow.setSettings(settings);
		startRow.setOrigin(new DoublePoint(0, 0));
		// evaluate returns a number, so both steps hold values computed now and do not follow
		// later changes to the settings.
		DoublePoint rowStart = null;
		DoublePoint rowEnd = null;
		// widthType 0 adds e1.width to the vertical step and widthType 1 adds it to the horizontal
		// step; widthType 2 adds it to both. This matches the hook elements added further down: a
		// row under the board for 0 and 2, an upright hook beside it for 1 and 2.
		switch (widthType) {
		case -1: {
			// If length evaluates to 0.457 and e0.width to 0.305, lengthType 1 gives steps (0.457,
			// 0) and (0.2285, 0.305), so each next row is offset by half a board.
			rowStart = new DoublePoint(startRow.evaluate("length"), 0.0);
			if (lengthType == 0) {
				rowEnd = new DoublePoint(startRow.evaluate("length"), startRow.evaluate("e0.width"));
				break;
			} else if (lengthType == 1) {
				rowEnd = new DoublePoint(startRow.evaluate("length/2"), startRow.evaluate("e0.width"));
				break;
			} else if (lengthType == 2) {
				rowEnd = new DoublePoint(startRow.evaluate("length/3"), startRow.evaluate("e0.width"));
				break;
			} else if (lengthType == 3) {
				rowEnd = new DoublePoint(startRow.evaluate("length/4"), startRow.evaluate("e0.width"));
				break;
			} else {
				// A lengthType outside 0–3 leaves rowEnd null. A widthType outside -1–2 matches no
				// case and leaves both steps null. Those nulls are set on startRow as they are.
				break;
			}
		}
		case 0: {
			rowStart = new DoublePoint(startRow.evaluate("length"), 0);
			if (lengthType == 0) {
				rowEnd = new DoublePoint(startRow.evaluate("length"), startRow.evaluate("e0.width+e1.width"));
				break;
			} else if (lengthType == 1) {
				rowEnd = new DoublePoint(startRow.evaluate("length/2"), startRow.evaluate("e0.width+e1.width"));
				break;
			} else if (lengthType == 2) {
				rowEnd = new DoublePoint(startRow.evaluate("length/3"), startRow.evaluate("e0.width+e1.width"));
				break;
			} else if (lengthType == 3) {
				rowEnd = new DoublePoint(startRow.evaluate("length/4"), startRow.evaluate("e0.width+e1.width"));
				break;
			} else {
				break;
			}
		}
		case 1: {
			rowStart = new DoublePoint(startRow.evaluate("length+ e1.width"), 0);
			if (lengthType == 0) {
				rowEnd = new DoublePoint(startRow.evaluate("length + e1.width"), startRow.evaluate("e0.width"));
				break;
			} else if (lengthType == 1) {
				rowEnd = new DoublePoint(startRow.evaluate("(length + e1.width)/2"), startRow.evaluate("e0.width"));
				break;
			} else if (lengthType == 2) {
				rowEnd = new DoublePoint(startRow.evaluate("(length + e1.width)/3"), startRow.evaluate("e0.width"));
				break;
			} else if (lengthType == 3) {
				rowEnd = new DoublePoint(startRow.evaluate("(length + e1.width)/4"), startRow.evaluate("e0.width"));
				break;
			} else {
				break;
			}
		}
		case 2: {
			rowStart = new DoublePoint(startRow.evaluate("e0.length+ e1.width"), 0);
			if (lengthType == 0) {
				rowEnd = new DoublePoint(startRow.evaluate("e0.length +  e1.width"), startRow.evaluate("e0.width +e1.width"));
				break;
			} else if (lengthType == 1) {
				rowEnd = new DoublePoint(startRow.evaluate("(e0.length + e1.width)/2"), startRow.evaluate("e0.width+e1.width"));
				break;
			} else if (lengthType == 2) {
				rowEnd = new DoublePoint(startRow.evaluate("(e0.length + e1.width)/3"), startRow.evaluate("e0.width+e1.width"));
				break;
			} else if (lengthType == 3) {
				rowEnd = new DoublePoint(startRow.evaluate("(e0.length+ e1.width)/4"), startRow.evaluate("e0.width+e1.width"));
				break;
			} else {
				break;
			}
		}
		}
		startRow.setReference("0");
		startRow.setHorizontalStep(rowStart);
		startRow.setVerticalStep(rowEnd);
		pattern.addElement(startRow);
		// widthType -1 is the bare row: no hook elements are added, and its steps above leave out
		// e1.
		if (widthType != -1) {
			final PatternSettings hookSettings1 = new PatternSettings();
			hookSettings1.setLength(0.915);
			hookSettings1.setWidth(0.003);
			// Hooks start 0.003 wide, inside the width<=0.030 limit. pe1 and pe2 share this
			// settings object, so they always have the same width.
			hookSettings1.setConstraint("width<=" + minHookHeight);
			if ((widthType == 0) || (widthType == 2)) {
				final PatternElement pe1 = new PatternElement();
				pe1.setSettings(hookSettings1);
				// The hook row sits at y = e0.width, along the board's lower edge. Its vertical
				// step adds its own width, so rows stack board, hook, board.
				pe1.setOrigin(new DoublePoint(0, pe1.evaluate("e0.width")));
				pe1.setHorizontalStep(new DoublePoint(pe1.evaluate("length"), 0));
				pe1.setVerticalStep(new DoublePoint(0, pe1.evaluate("e0.width+width")));
				pattern.addElement(pe1);
			}
			if ((widthType == 1) || (widthType == 2)) {
				final PatternElement pe2 = new PatternElement();
				pe2.setSettings(hookSettings1);
				pe2.setVisible(false);
				this.addSpanShape(pe2, pe2.evaluate("width"), pe2.evaluate("e0.width"));
				// A +π/2 turn stands the hook upright beside the board; its horizontal step adds
				// the hook width to the board length.
				pe2.setRotation(1.5707963267948966);
				// lengthType 0 starts the upright hook at (−width, −width); 1–3 start it at y =
				// e0.width and divide the x of its vertical step by 2, 3 or 4 to follow the row
				// offset. For any other lengthType pe2 is still added, with no origin or steps set
				// here.
				if (lengthType == 0) {
					pe2.setOrigin(new DoublePoint(pe2.evaluatePoint("-width", "-width")));
					pe2.setHorizontalStep(new DoublePoint(pe2.evaluate("e0.length +width"), 0));
					pe2.setVerticalStep(new DoublePoint(pe2.evaluatePoint("e0.length+ width", "e0.width+width")));
				} else if (lengthType == 1) {
					pe2.setOrigin(new DoublePoint(pe2.evaluatePoint("-width", "e0.width")));
					pe2.setHorizontalStep(new DoublePoint(pe2.evaluate("e0.length+width"), 0));
					pe2.setVerticalStep(new DoublePoint(pe2.evaluatePoint("(e0.length+ width)/2", "e0.width+width")));
				} else if (lengthType == 2) {
					pe2.setOrigin(new DoublePoint(pe2.evaluatePoint("-width", "e0.width")));
					pe2.setHorizontalStep(new DoublePoint(pe2.evaluate("e0.length+width"), 0));
					pe2.setVerticalStep(new DoublePoint(pe2.evaluatePoint("(e0.length+ width)/3", "e0.width+width")));
				} else if (lengthType == 3) {
					pe2.setOrigin(new DoublePoint(pe2.evaluatePoint("-width", "e0.width")));
					pe2.setHorizontalStep(new DoublePoint(pe2.evaluate("e0.length+width"), 0));
					pe2.setVerticalStep(new DoublePoint(pe2.evaluatePoint("(e0.length+ width)/4", "e0.width+width")));
				}
				pattern.addElement(pe2);
			}
		}
		return pattern;
	}


	/*
	 * Factory for the predefined parquet patterns.
	 */

  /** Creates a diagonal pattern. **/
  public final PatternDefinition createDiagonalPattern(String key, int size,
                                              boolean layered) {
    // Builds a square core turned 45° and a hidden copy that fills the gaps between diagonals.
    // When layered is set, the joint strips are added and every step grows by the joint width.
    PatternDefinition pattern = new PatternDefinition();
    pattern.setKey(key);
    pattern.setSupplierGroup("amtico");
    double trimE = 0.019;

    PatternSettings minSetCore = new PatternSettings();
    minSetCore.setConstraintWidth(0.305);
    minSetCore.setConstraintHeight(0.305);

    double coreW;
    double coreH;
    // Any size other than 1 falls back to the 0.305 tile. The constraint box stays 0.305 square
    // even when size 1 asks for 0.457.
    switch (size) {
    case 0:
      minSetCore.setPrimaryFormula("length>=0.305 && width>=0.305");
      coreW = 0.305;
      coreH = 0.305;
      break;
    case 1:
      minSetCore.setPrimaryFormula("length>=0.457 && width>=0.457");
      coreW = 0.457;
      coreH = 0.457;
      break;
    default:
      minSetCore.setPrimaryFormula("length>=0.305 && width>=0.305");
      coreW = 0.305;
      coreH = 0.305;
      break;
    }

    PatternSettings minSetEdge = new PatternSettings();
    minSetEdge.setConstraintWidth(coreH);
    minSetEdge.setConstraintHeight(0.003);
    // The length is pinned to 0.915 and the width capped at trimE (0.019) for every core size.
    // Only the constraint width follows coreH.
    minSetEdge.setPrimaryFormula("length==0.915 && width<=" + trimE);

    PatternElement elementCore = new PatternElement();
    elementCore.setConstraints(minSetCore);
    elementCore.setStartPoint(new DoublePoint(0, 0));

    if (layered) {
      addSpanShape(elementCore, coreW, coreH);
      elementCore.setRotation(Math.PI / 4);
      // A square of side coreH turned 45° spans coreH * √2, so the step is its diagonal plus the
      // joint's diagonal. The core part is spliced in as Java's full double text, e.g.
      // 0.43133513652379406, while the joint part uses the rounded factor 1.4142.
      elementCore.setEndPoint(new DoublePoint(elementCore.parseValue(""
          + coreH * Math.sqrt(2) + "+1.4142 * e1.width"), 0));
      elementCore.setControlPoint(new DoublePoint(0, elementCore
          .parseValue(""
          + coreW * Math.sqrt(2) + "+1.4142 * e1.width")));
      pattern.addElement(elementCore);
    } else {
      addSpanShape(elementCore, coreW, coreH);
      elementCore.setRotation(Math.PI / 4);
      elementCore.setEndPoint(new DoublePoint(coreH * Math.sqrt(2), 0));
      elementCore.setControlPoint(new DoublePoint(0, coreW * Math.sqrt(2)));
      pattern.addElement(elementCore);
    }

    // Four joint strips follow. vertEdge1 and vertEdge3 turn +45° and the other two −45°. All four
    // repeat on the (coreH + e1.width) * √2 step used by the core. Only vertEdge1 is not
    // explicitly hidden.
    if (layered) {
      PatternElement vertEdge1 = new PatternElement();
      addRectShape(vertEdge1, "e1.width", coreH + " + e1.width");
      vertEdge1.setRotation(Math.PI / 4);
      vertEdge1.setConstraints(minSetEdge);
      vertEdge1.setStartPoint(new DoublePoint(vertEdge1.parsePoint(""
          + "-sqrt(2)*e1.width/2", "-sqrt(2)*e1.width/2")));
      vertEdge1.setEndPoint(new DoublePoint(vertEdge1.parseValue(""
          + "(" + coreH + " +e1.width )*sqrt(2)"), 0));
      vertEdge1.setControlPoint(new DoublePoint(0, vertEdge1.parseValue(""
          + "(" + coreH + " +e1.width )*sqrt(2)")));
      pattern.addElement(vertEdge1);

      // Next element.

      PatternElement vertEdge2 = new PatternElement();
      addRectShape(vertEdge2, "e1.width", coreH + "");
      vertEdge2.setRotation(-Math.PI / 4);
      vertEdge2.setVisible(false);
      vertEdge2.setConstraints(minSetEdge);
      vertEdge2

        .setEndPoint(new DoublePoint(vertEdge2.parseValue(""
                                                          + "(" + coreH + ""
                                                          + " +e1.width" +
                                                          " )" +
                                                          "*sqrt(2)"), 0));
      vertEdge2.setControlPoint(
                                new DoublePoint(0, vertEdge2
        .parseValue("" + "(" + coreH + "" + " +e1.width" + " )" + "*sqrt(2)")));
      pattern.addElement(vertEdge2);

      // Next element.

      PatternElement vertEdge3 = new PatternElement();
      addRectShape(vertEdge3, "e1.width", coreH + " + e1.width");
      vertEdge3.setRotation(Math.PI / 4);
      vertEdge3.setVisible(false);
      vertEdge3.setConstraints(minSetEdge);
      vertEdge3

        .setStartPoint(new DoublePoint(vertEdge3.parsePoint("" + "("
                                                            + coreH + ""
                                                            + " +e1.width" +
                                                            " )" +
                                                            "*sqrt(2)/2" +
                                                            " -1.4142*width/2",
                                                            "(" + coreH +
                                                            "" + " +e1.width" +
                                                            " )" +
                                                            "*sqrt(2)/2" +
                                                            " -1.4142*width/2")));
      vertEdge3
        .setEndPoint(new DoublePoint(vertEdge3.parseValue("(" + coreH + "" +
                                                          " +e1.width" + " )" +
                                                          "*sqrt(2)"), 0));
      vertEdge3.setControlPoint(
                                new DoublePoint(0, vertEdge3
        .parseValue("(" + coreH + "" + " +e1.width" + " )" + "*sqrt(2)")));
      pattern.addElement(vertEdge3);

      // Next element.

      PatternElement vertEdge4 = new PatternElement();
      addRectShape(vertEdge4, "e1.width", coreH + "");
      vertEdge4.setRotation(-Math.PI / 4);
      vertEdge4.setVisible(false);
      vertEdge4.setConstraints(minSetEdge);
      // This strip starts at half the layered step on both axes, the same centre offset used for
      // insertEdge.
      vertEdge4.setStartPoint(new DoublePoint(vertEdge4.parsePoint("("
                                                                   + coreH
                                                                   + ""
                                                                   + " +e1.width"
                                                                   + " )"
                                                                   +
                                                                   "*sqrt(2)/2",
                                                                   "(" +
                                                                   coreH + ""
                                                                   +
                                                                   " +e1.width"
                                                                   + " )" +
                                                                   "*sqrt(2)/2")));
      vertEdge4.setEndPoint(new DoublePoint(vertEdge4
        .parseValue("(" + coreH + "" + " +e1.width" + " )" + "*sqrt(2)"), 0));
      vertEdge4.setControlPoint(
                                new DoublePoint(0, vertEdge4
        .parseValue("(" + coreH + "" + " +e1.width" + " )" + "*sqrt(2)")));
      pattern.addElement(vertEdge4);

    }

    // Hidden core copy shifted by half a diagonal to fill the gaps.
    PatternElement insertEdge = new PatternElement();
    insertEdge.setConstraints(minSetCore);
    addSpanShape(insertEdge, coreW, coreH);
    insertEdge.setRotation(Math.PI / 4);
    insertEdge.setVisible(false);
    if (layered) {
      // (coreH + e1.width) / √2 is half of the layered step (coreH + e1.width) * √2. This is the
      // same centre offset as in the unlayered branch, widened by the joint.
      insertEdge
        .setStartPoint(new DoublePoint(insertEdge.parsePoint("(" + coreH + ""
                                                             + " +e1.width" +
                                                             " )" +
                                                             "/sqrt(2)", "("
                                                             + coreH + "" +
                                                             " +e1.width" +
                                                             " )" +
                                                             "/sqrt(2)")));
      insertEdge.setEndPoint(new DoublePoint(
                                insertEdge.parseValue(""
                                                      + coreH * Math.sqrt(2)
                                                      + "+1.4142 * e1.width"),
                                0));
      insertEdge.setControlPoint(new DoublePoint(0, insertEdge
        .parseValue(""
                    + coreW * Math.sqrt(2) + "+1.4142 * e1.width")));
    } else {
      // Half the diagonal on both axes puts this copy at the centre of the cell spanned by the end
      // and control points. Size 0 gives 0.305 / √2 ≈ 0.216 against a step of 0.305 * √2 ≈ 0.431.
      // Size 1 gives ≈ 0.323 against ≈ 0.646.
      insertEdge
        .setStartPoint(new DoublePoint(coreH
            / Math.sqrt(2),
                                       coreH / Math.sqrt(2)));
      insertEdge.setEndPoint(new DoublePoint(coreH * Math.sqrt(2), 0));
      insertEdge.setControlPoint(new DoublePoint(0, coreW * Math.sqrt(2)));
    }
    pattern.addElement(insertEdge);

    return pattern;
  }

  /** Creates a staggered pattern. **/
  public final PatternDefinition createStaggeredPattern(String key, int height) {
    // Staggered rows of one tile size, chosen by height, with a horizontal joint and a hidden
    // vertical joint.
    PatternDefinition pattern = new PatternDefinition();
    pattern.setKey(key);
    pattern.setSupplierGroup("amtico");

    PatternSettings minSet = new PatternSettings();
    minSet.setConstraintWidth(0.915);
    minSet.setConstraintHeight(0.152);

    double trimE = 0.019;

    PatternElement e1 = new PatternElement();
    e1.setConstraints(minSet);
    e1.setStartPoint(new DoublePoint(0, 0));

    double e1W;
    double e1H;

    // Only cases 0 to 3 write a primary formula. Any other height reuses the case 0 sizes (0.229
    // by 0.457) but leaves the formula unset. The constraint box stays 0.915 by 0.152 in every
    // case, e.g. case 3 yields length>=0.915 && width>=0.229.
    switch (height) {
    case 0:
      e1H = 0.229;
      e1W = 0.457;
      minSet.setPrimaryFormula("length>=" + e1W + " && width" + ">=" + e1H);
      break;
    case 1:
      e1H = 0.305;
      e1W = 0.457;
      minSet.setPrimaryFormula("length>=" + e1W + " && width" + ">=" + e1H);
      break;
    case 2:
      e1H = 0.457;
      e1W = 0.457;
      minSet.setPrimaryFormula("length>=" + e1W + " && width" + ">=" + e1H);
      break;
    case 3:
      e1H = 0.229;
      e1W = 0.915;
      minSet.setPrimaryFormula("length>=" + e1W + " && width" + ">=" + e1H);
      break;
    default:
      e1H = 0.229;
      e1W = 0.457;
      break;
    }

    DoublePoint e1Point = new DoublePoint(e1.parseValue(e1W + " + e1.width"),
        0);
    // Half the horizontal step shifts each row by half a tile. Case 0 gives (0.457 + e1.width) /
    // 2, which is 0.2285 plus half a joint.
    String formulaX = "(" + e1W + " + e1.width )/2 ";
    DoublePoint e1Control = new DoublePoint(e1.parseValue(formulaX),
        e1.parseValue(e1H + " + e1.width"));

    addSpanShape(e1, e1H, e1W);
    e1.setEndPoint(e1Point);
    e1.setControlPoint(e1Control);
    pattern.addElement(e1);

    // Next element.

    PatternSettings minSetEdge = new PatternSettings();
    minSetEdge.setConstraintWidth(0.915);
    minSetEdge.setConstraintHeight(0.003);
    minSetEdge.setPrimaryFormula("length==0.915 && width<=" + trimE);

    PatternElement edge = new PatternElement();
    edge.setConstraints(minSetEdge);
    edge.setStartPoint(new DoublePoint(0, e1H));
    edge.setEndPoint(new DoublePoint(e1W, 0));
    // The control x is 0, so the horizontal joint repeats straight up by the tile height plus its
    // own width, without e1's half-tile shift.
    edge.setControlPoint(new DoublePoint(0, edge.parseValue(e1H + " + width")));
    pattern.addElement(edge);

    // Vertical edge.

    PatternElement vertEdge = new PatternElement();
    vertEdge.setConstraints(minSetEdge);
    vertEdge.setVisible(false);
    addSpanShape(vertEdge, vertEdge.parseValue("e1.width"), e1H);
    vertEdge.setRotation(Math.PI / 2);
    // This hidden joint is turned 90° and starts one joint width left of the tile. Its end and
    // control points copy e1's, so the vertical joints follow the same stagger.
    vertEdge.setStartPoint(new DoublePoint(vertEdge.parseValue("-e1.width"), e1H));
    vertEdge.setEndPoint(new DoublePoint(vertEdge.parseValue(e1W + " +e1.width"), 0));
    vertEdge.setControlPoint(new DoublePoint(vertEdge.parseValue("(" + e1W + "" +
        "+ e1.width)/2"), vertEdge.parseValue(e1H + " + e1.width")));
    pattern.addElement(vertEdge);

    return pattern;
  }

  /** Creates a strip pattern. **/
  public final PatternDefinition createStripPattern(String key, int width) {
    // One-row strip pattern: the boards and a horizontal joint, both fixed at length 0.915.
    PatternDefinition pattern = new PatternDefinition();
    pattern.setKey(key);
    pattern.setSupplierGroup("amtico");

    PatternSettings minSet = new PatternSettings();
    minSet.setConstraintWidth(0.915);
    minSet.setConstraintHeight(0.152);

    PatternElement e1 = new PatternElement();
    e1.setConstraints(minSet);
    e1.setStartPoint(new DoublePoint(0, 0));

    double e1H = 0.152;
    double e1W = 0.915;

    // Only the board height varies. Any other width keeps the 0.152 default. length== accepts
    // boards of exactly 0.915 only.
    switch (width) {
    case 0:
      e1H = 0.076;
      minSet.setPrimaryFormula("length==" + e1W + " && " + "width>=" + e1H);
      break;
    case 1:
      e1H = 0.114;
      minSet.setPrimaryFormula("length==" + e1W + " && " + "width>=" + e1H);
      break;
    case 2:
      e1H = 0.152;
      minSet.setPrimaryFormula("length==" + e1W + " && " + "width>=" + e1H);
      break;
    default:
      minSet.setPrimaryFormula("length==" + e1W + " && " + "width>=" + e1H);
      break;
    }

    // Boards run end to end with no joint on x. Rows step up by e1H plus the joint width, e.g.
    // 0.076 + e1.width for width 0.
    DoublePoint e1Point = new DoublePoint(e1W, 0);
    DoublePoint e1Control = new DoublePoint(0,
        e1.parseValue("" + e1H + " + e1.width"));

    addSpanShape(e1, e1H, e1W);
    e1.setEndPoint(e1Point);
    e1.setControlPoint(e1Control);
    pattern.addElement(e1);

    PatternSettings minSetEdge = new PatternSettings();
    minSetEdge.setConstraintWidth(e1W);
    minSetEdge.setConstraintHeight(0.003);
    minSetEdge.setPrimaryFormula("length==" + e1W + " && width<=" + "0.019");

    PatternElement edge = new PatternElement();
    edge.setConstraints(minSetEdge);
    edge.setStartPoint(new DoublePoint(0, e1H));
    edge.setEndPoint(new DoublePoint(e1W, 0));
    edge.setControlPoint(new DoublePoint(0, edge.parseValue(e1H
        + " + width")));
    pattern.addElement(edge);

    return pattern;
  }

  /**
   * Creates a square pattern.
   */
  public final PatternDefinition createSquarePattern(String key) {
    // A 0.457 square core with a horizontal joint (edge1) and a hidden vertical joint (edge2). The
    // core grows its step by e1.width, while the joints refer to e0.
    PatternDefinition pattern = new PatternDefinition();
    pattern.setKey(key);
    pattern.setSupplierGroup("amtico");

    double coreW = 0.457;
    double coreH = 0.457;
    double trimE = 0.019;

    PatternSettings minSetCore = new PatternSettings();
    minSetCore.setConstraintWidth(coreW);
    minSetCore.setConstraintHeight(coreH);
    minSetCore.setPrimaryFormula("length>=0.457 && width>=0.457");

    PatternElement elementCore = new PatternElement();
    elementCore.setConstraints(minSetCore);
    addSpanShape(elementCore, coreW, coreH);
    DoublePoint endCore = new DoublePoint(elementCore
        .parseValue(coreH + " + e1.width"), 0);
    DoublePoint controlCore = new DoublePoint(0, elementCore
        .parseValue(coreW + " +e1.width"));
    elementCore.setEndPoint(endCore);
    elementCore.setControlPoint(controlCore);
    pattern.addElement(elementCore);

    PatternSettings minCSet = new PatternSettings();
    minCSet.setConstraintWidth(0.915);
    minCSet.setConstraintHeight(trimE);
    // Unlike the other joint settings, this formula only caps the width at 0.019 and sets no
    // length.
    minCSet.setPrimaryFormula("width<=" + trimE);

    PatternElement edge1 = new PatternElement();
    edge1.setConstraints(minCSet);
    edge1.setStartPoint(new DoublePoint(0, edge1.parseValue("e0.width")));
    edge1.setEndPoint(new DoublePoint(edge1.parseValue("length"), 0));
    edge1.setControlPoint(new DoublePoint(0, edge1
        .parseValue("e0.width+width")));
    pattern.addElement(edge1);

    PatternElement edge2 = new PatternElement();
    edge2.setConstraints(minCSet);
    edge2.setVisible(false);
    // The vertical joint is sized from its own width and e0.width, then turned 90°. It starts one
    // joint width back on both axes.
    addSpanShape(edge2, edge2.parseValue("width"), edge2.parseValue("e0.width"));
    edge2.setRotation(Math.PI / 2);
    edge2.setStartPoint(new DoublePoint(edge2.parsePoint("-width",
        "-width")));
    edge2.setEndPoint(new DoublePoint(edge2.parseValue("e0.length +width"), 0));
    edge2.setControlPoint(new DoublePoint(edge2.parsePoint("e0.length+ width",
        "e0.width+width")));
    pattern.addElement(edge2);
    return pattern;
  }

  /** Creates a board pattern. **/
  public final PatternDefinition createBoardPattern(String key, String preview) {
    // A single-board pattern. Only the preview is taken from the caller rather than fixed.
    PatternDefinition pattern = new PatternDefinition();
    pattern.setKey(key);
    pattern.setSupplierGroup(preview);

    double e1H = 0.152;
    double e1W = 0.915;

    PatternSettings minSet = new PatternSettings();
    minSet.setConstraintWidth(e1W);
    minSet.setConstraintHeight(e1H);
    minSet.setPrimaryFormula("width>=" + e1H + " && " + "length>=" + e1W);

    PatternElement e1 = new PatternElement();
    e1.setConstraints(minSet);

    addSpanShape(e1, e1H, e1W);
    e1.setStartPoint(new DoublePoint(0, 0));
    e1.setEndPoint(new DoublePoint(e1W, 0));
    // The control point (0.4575, 0.152) offsets each row by half a board, with no joint terms on
    // either axis.
    e1.setControlPoint(new DoublePoint(e1W / 2, e1H));
    pattern.addElement(e1);

    return pattern;
  }

  /** Creates a layered pattern. **/
  public final PatternDefinition createLayeredPattern(String key, boolean simple) {
    // Three stacked rows labelled "0" (e0, e2, e3) share one repeat. The simple layout also adds
    // three horizontal and four vertical joints.
    PatternDefinition pattern = new PatternDefinition();
    pattern.setKey(key);
    pattern.setSupplierGroup("amtico");

    // 457.0 / 1000 and the like are exact double divisions, equal to writing 0.457, 0.003 and
    // 0.915.
    double e0H = 0.305;
    double e0W = 457.0 / 1000;
    double e0T = 3.0 / 1000;
    double e1W = 915.0 / 1000;

    PatternSettings minSet = new PatternSettings();
    minSet.setConstraintWidth(e0W);
    minSet.setConstraintHeight(e0H);
    // Simple fixes e0 at exactly 0.457 by 0.305. Otherwise the formula demands 0.915 by 0.229,
    // although the constraint box stays 0.457 by 0.305.
    if (simple) {
      minSet.setPrimaryFormula("length==" + e0W + " && width==" + e0H);
    } else {
      minSet.setPrimaryFormula("length==0.915 && width==0.229");
    }
    PatternElement e0 = new PatternElement();
    e0.setConstraints(minSet);
    e0.setStartPoint(new DoublePoint(0, 0));
    e0.setLabel("0");

    if (simple) {
      e0.setEndPoint(
                     new DoublePoint(e0.parseValue("length + e1.width"), 0));
      // The control height adds up the e0 row, the e2 row (0.75 of e0.width), the e3 row (half of
      // e0.width) and three joints. With 0.305 and zero joints that is 0.305 + 0.229 + 0.153 ≈
      // 0.686. Every element of the simple layout repeats the same sum and has to change with it.
      e0.setControlPoint(
                         new DoublePoint(
                                 e0.parsePoint("length*0.75 + e1.width",
                                               "width + 3 * e1"
                                                   + ".width + e0.width *0.75 "
                                                   + "+ e0.width / 2")));
    } else {
      e0.setEndPoint(
                     new DoublePoint(
                                     e0.parseValue("length"), 0));
      // The vertical repeat is the stack of the e0, e2 and e3 rows. With width 0.229 and length
      // 0.915, as the primary formula requires, that is 0.229 + 0.152 + 0.076 = 0.457 up, shifted
      // 0.915 * 0.75 ≈ 0.686 along. The literals must stay in step with the row heights given to
      // e2 and e3 below.
      e0.setControlPoint(
                         new DoublePoint(
                                         e0.parsePoint("length*0.75 " + "",
                                                       "width" + "" + "" +
                                                           "" + "  + 0.152 " +
                                                           "+ 0.076" + "")));
    }
    pattern.addElement(e0);

    // Vertical edge.

    if (simple) {
      PatternSettings minSetEdge = new PatternSettings();
      minSetEdge.setConstraintWidth(e1W);
      minSetEdge.setConstraintHeight(e0T);
      minSetEdge.setPrimaryFormula("width<=0.019" + " &&  " + "length==" +
          0.915);

      PatternElement edge1 = new PatternElement();
      edge1.setConstraints(minSetEdge);
      edge1.setVisible(true);
      edge1.setStartPoint(new DoublePoint(0, edge1.parseValue("e0.width")));
      edge1.setEndPoint(new DoublePoint(e1W, 0));
      edge1.setControlPoint(new DoublePoint(0,
                                         edge1.parseValue("" + "e0.width" + "+ " +
                                                           "3 * width + " +
                                                           "e0.width " +
                                                           "" + "" +
                                                           "" + "*0.75 " + "+" +
                                                           " e0.width / 2 ")));
      pattern.addElement(edge1);

      PatternElement edge2 = new PatternElement();
      edge2.setConstraints(minSetEdge);
      edge2.setVisible(false);
      edge2.setStartPoint(new DoublePoint(0,
                      edge2.parseValue("e0.width + e0.width *0.75 + e1.width")));
      edge2.setEndPoint(new DoublePoint(e1W, 0));
      edge2.setControlPoint(new DoublePoint(0,
                                         edge2.parseValue("" +
                                                           "e0.width" +
                                                           "+ " +
                                                           "3 * width + " +
                                                           "e0.width " +
                                                           "" + "" + "" +
                                                           "*0.75 " + "+ " +
                                                           "e0.width / 2"
                                                           + "")));
      pattern.addElement(edge2);

      PatternElement edge3 = new PatternElement();
      edge3.setConstraints(minSetEdge);
      edge3.setVisible(false);
      // This third joint sits at the top of the e3 row: e0.width * 1.75 + e0.width / 2 plus two
      // joint widths below it. Together with edge1 and edge2 it accounts for the "3 * width" term
      // in the repeat height.
      edge3.setStartPoint(new DoublePoint(0, edge3.parseValue("e0.width + " +
          "e0.width *0.75 + e0.width / 2 + 2 *e1.width")));
      edge3.setEndPoint(new DoublePoint(e1W, 0));
      edge3.setControlPoint(new DoublePoint(0,
                                         edge3.parseValue("" + "e0.width" + ""
                                           + "+ " + "3 * width + " + "e0.width"
                                               + " " + "" + "" + "" +
                                               "*0.75 " +
                                               "+ e0.width / 2" + "" + "")));

      pattern.addElement(edge3);

      // Vertical edge.

      PatternElement crossEdge1 = new PatternElement();
      // Each hidden vertical joint is turned −90° and sized to one row height. Their control
      // points repeat the same step as the rows.
      crossEdge1.setConstraints(minSetEdge);
      crossEdge1.setVisible(false);
      addRectShape(crossEdge1, "e1.width", "e0.width");
      crossEdge1.setRotation(-Math.PI / 2);
      crossEdge1.setEndPoint(
                      new DoublePoint(crossEdge1.parseValue(
                                                     "e0.length + e1.width"), 0));
      crossEdge1.setControlPoint(
                          new DoublePoint(
                                  crossEdge1.parsePoint(
                                          "e0.length * 0.75"
                                              + "+ e1.width",
                                          "e0.width+ 3 * e1.width + "
                                              + "e0.width *0.75 + "
                                              + "e0.width / 2")));
      pattern.addElement(crossEdge1);

      PatternElement crossEdge2 = new PatternElement();
      crossEdge2.setConstraints(minSetEdge);
      crossEdge2.setVisible(false);
      addRectShape(crossEdge2, "e1.width", "e0.width*0.75");
      crossEdge2.setRotation(-Math.PI / 2);
      crossEdge2.setStartPoint(new DoublePoint(crossEdge2.parsePoint("e0.length * 0.75",
          "e0.width + e1" + ".width")));
      crossEdge2.setEndPoint(new DoublePoint(crossEdge2.parseValue("e0.length + e1.width"),
          0));
      crossEdge2.setControlPoint(new DoublePoint(crossEdge2
          .parsePoint("e0.length * 0.75 + e1" + ".width",
                      "e0.width + 3 * e3" + ".width " + " + e0.width " + "" +
                          "*0.75" + " + e0.width / " + "2 ")));
      pattern.addElement(crossEdge2);

      PatternElement crossEdge3 = new PatternElement();
      crossEdge3.setConstraints(minSetEdge);
      crossEdge3.setVisible(false);
      addRectShape(crossEdge3, "e1.width", "e0.width");
      crossEdge3.setRotation(-Math.PI / 2);
      crossEdge3.setEndPoint(
                      new DoublePoint(crossEdge3.parseValue(
                                                     "e0.length + " +
                                                         "e1.width"), 0));
      crossEdge3.setControlPoint(
                          new DoublePoint(
                                  crossEdge3.parsePoint(
                                          "e0.length * 0.75" + "+ " +
                                              "e1.width",
                                          "e0.width" + "+ 3 * e1.width + " +
                                              "e0.width *0.75" + " " + "" +
                                              "+ e0.width / " + "2" + "" + ""
                                              + "")));
      pattern.addElement(crossEdge3);

      PatternElement crossEdge4 = new PatternElement();
      crossEdge4.setConstraints(minSetEdge);
      crossEdge4.setVisible(false);
      addRectShape(crossEdge4, "e1.width", "e0.width/2");
      crossEdge4.setRotation(-Math.PI / 2);
      crossEdge4.setStartPoint(
                        new DoublePoint(
                                        0, crossEdge4.parseValue(
                                                          "" + "e0.width + " +
                                                              "e0.width *" +
                                                              " 0.75 " +
                                                              " + 2" +
                                                              " * e1" +
                                                              ".width")));
      crossEdge4.setEndPoint(
                      new DoublePoint(
                                      crossEdge4.parseValue(
                                                     "e0.length + " +
                                                         " e1.width"), 0));
      crossEdge4.setControlPoint(
                          new DoublePoint(
                                  crossEdge4.parsePoint(
                                          "e0.length * 0.75 " + "+ " +
                                              "e1.width",
                                          "e0.width + 3*e1.width " + "+ " +
                                              "e0" + ".width *0.75 " +
                                              "+ e0.width / 2")));
      pattern.addElement(crossEdge4);
    }

    // Element 2.

    PatternElement e2 = new PatternElement();
    e2.setLabel("0");
    e2.setVisible(true);

    PatternSettings minSetCore = new PatternSettings();
    minSetCore.setConstraintWidth(e0W);
    minSetCore.setConstraintHeight(e0H);

    double e1H = 0.229;

    if (simple) {
      // e1W changes meaning here. Above this point it is the 0.915 board length used for the edge
      // end points. From here on it is the core length that minSet2's formula also reads, so in
      // the simple layout both formulas become length==0.457. Edges moved below this block would
      // end at 0.457 instead of 0.915.
      e1W = e0W;
      e1H = 0.229;
      minSetCore.setPrimaryFormula("length==" + e1W + " && width>=" + e1H);
      addRectShape(e2, "e0.width*0.75", "e0.length");
    } else {
      e1W = 0.915;
      e1H = 0.152;
      minSetCore.setPrimaryFormula("length==" + e1W + " && width==" + e1H);
      // Non-simple rows use the literal heights 0.152 and 0.076. Simple rows are fractions (0.75
      // and 0.5) of e0.width, so they scale with the first tile.
      addRectShape(e2, "0.152", "e0.length");
    }

    e2.setConstraints(minSetCore);

    if (simple) {
      // Edge.
      e2.setStartPoint(new DoublePoint(e2
          .parsePoint("length * 0.75", "e0.width + e1.width")));
      e2.setEndPoint(
                     new DoublePoint(e2.parseValue("length + e1.width"), 0));
      e2.setControlPoint(new DoublePoint(e2
        .parsePoint("length * 0.75 + e1" + ".width",
                    "e0.width + 3 * e1" + ".width " + " + e0.width " + "" +
                        "*0.75" + " + e0.width / " + "2 ")));
    } else {
      // Core.
      e2.setStartPoint(new DoublePoint(e2
        .parsePoint("length * 0.75", "e0.width")));
      e2.setEndPoint(
                     new DoublePoint(e2.parseValue("length"), 0));
      e2.setControlPoint(new DoublePoint(e2
        .parsePoint("length * 0.75 " + "",
                    "e0.width" + "" + "" + "" +
                        "" + "  + 0.152 " + "+ 0.076" + "")));
    }
    pattern.addElement(e2);

    PatternSettings minSet2 = new PatternSettings();
    minSet2.setConstraintWidth(e0W);
    minSet2.setConstraintHeight(e0H);

    PatternElement e3 = new PatternElement();
    e3.setLabel("0");
    e3.setVisible(true);

    if (simple) {
      // 152.0 / 1000 prints as 0.152, so the simple formula reads length==0.457 && width>=0.152.
      minSet2.setPrimaryFormula("length==" + e1W + " && width>=" + 152.0 /
          1000);
      addRectShape(e3, "e0.width/2", "e0.length");
    } else {
      minSet2.setPrimaryFormula("length==" + e1W + " && width>=" + 0.076);
      addRectShape(e3, "0.076", "e0.length");
    }

    e3.setConstraints(minSet2);

    if (simple) {
      // Edge.
      // Top row.

      e3.setStartPoint(new DoublePoint(0,
                      e3.parseValue("" + "e0.width + " + "e0.width *" +
                                        " 0.75 " + " + 2" +
                                        " * e1.width")));
      e3.setEndPoint(
                     new DoublePoint(
                                     e3.parseValue("e0.length +  " +
                                                       "e1.width"), 0));
      e3.setControlPoint(new DoublePoint(e3
        .parsePoint("e0.length * 0.75 + " + "" + "" + "" +
                        "e1.width", "e0.width + 3" +
                        "*e1.width +" + " e0" + ".width *0.75 " + "+ e0" +
                        ".width / 2")));
    } else {
      // Core. Top row.

      e3.setStartPoint(new DoublePoint(0,
                                       e3.parseValue("" + "e0.width" + " +" +
                                           " 0.152")));
      // In the core layout the top row starts at e0.width + 0.152, directly above the e2 row, and
      // spans the full e0 length.
      e3.setEndPoint(
                     new DoublePoint(
                                     e3.parseValue("e0.length"), 0));
      e3.setControlPoint(new DoublePoint(e3
        .parsePoint("e0.length * 0.75 " + "",
                    "e0.width" + " + 0.152 " + "+ 0.076" + "")));
    }

    pattern.addElement(e3);

    return pattern;
  }

  /** Creates a mosaic pattern. **/
  public final PatternDefinition createMosaicPattern(String key) {
    // Two 0.076 by 0.304 strips, the first locked and turned 90°, plus a small square. All sizes
    // are written as literal formulas.
    PatternDefinition pattern = new PatternDefinition();
    pattern.setKey(key);
    pattern.setSupplierGroup("amtico");

    PatternSettings minHZone = new PatternSettings();
    minHZone.setConstraintWidth(0.305);
    minHZone.setConstraintHeight(0.076);
    minHZone.setPrimaryFormula("length>=0.305 && width>=0.114");

    PatternElement strip1 = new PatternElement();
    addRectShape(strip1, "0.076", "0.304");
    strip1.setConstraints(minHZone);
    strip1.setRotation(Math.PI / 2);
    strip1.setLabel("0");
    strip1.setLocked(true);
    strip1.setStartPoint(new DoublePoint(0, 0));
    // The repeat is 0.304 + 0.076 = 0.380. The control at 0.152 + 0.038 = 0.190 on both axes is
    // half of that, so neighbouring turned strips alternate. The settings still ask for 0.305.
    strip1.setEndPoint(new DoublePoint(strip1.parseValue("0.304 + 0.076"), 0));
    strip1.setControlPoint(new DoublePoint(strip1.parsePoint(
                                                     "0.304/2 + 0.304/8 ",
                                                     "0.304/2 + 0.304/8")));
    pattern.addElement(strip1);

    PatternElement strip2 = new PatternElement();
    addRectShape(strip2, "0.076", "0.304");
    strip2.setConstraints(minHZone);
    strip2.setVisible(false);
    // strip2 starts 0.076 + 0.038 = 0.114 left of the origin. Its end, 0.304 + 0.304 / 4, is the
    // same 0.380 step as strip1.
    strip2.setStartPoint(new DoublePoint(strip2
      .parseValue("-0.076-0.076/2"), 0));
    strip2.setEndPoint(
                   new DoublePoint(strip2
      .parseValue("0.304 + 0.304/4 "), 0));
    strip2.setControlPoint(new DoublePoint(
                              strip2.parsePoint("0.304/2 + 0.304/8 ",
                                                "0.304/2 + 0.304/8 ")));
    pattern.addElement(strip2);

    PatternSettings minZone = new PatternSettings();
    minZone.setConstraintWidth(0.114);
    minZone.setConstraintHeight(0.114);
    minZone.setPrimaryFormula("length>=0.114 && width>=0.114");

    PatternElement e1 = new PatternElement();
    // 0.304 * 3 / 8 = 0.114 per side, which matches minZone. The square starts at (0.076, 0.076)
    // and repeats every 0.114 + 0.076 = 0.190, half the strip repeat.
    addRectShape(e1, "0.304/8*3", "0.304/8*3");
    e1.setConstraints(minZone);
    e1.setVisible(true);
    e1.setLabel("0");
    e1.setStartPoint(new DoublePoint(e1.parsePoint(
                                                   "0.076",
                                                   "0.304/4 ")));
    e1.setEndPoint(new DoublePoint(e1.parseValue(
                                                 "0.304/8*3 + " + "0.304/4 "),
                                   0));
    e1.setControlPoint(new DoublePoint(0,
                                       e1.parseValue(
                                                     "0.304/8*3 + " + "0.304/4 ")));
    pattern.addElement(e1);

    return pattern;
  }


	// Factory for the parquet pattern definitions.

    /**
     * Builds a pattern keyed by tileName: one visible large tile, one visible grout strip, then
     * hidden tiles and strips that fill out the repeat cell. The bold flag is not read here.
     */
    public final PatternDefinition createLargeTilePattern(String tileName, boolean bold) {
        PatternDefinition result = new PatternDefinition();
        result.setKey(tileName);
        result.setSupplierGroup("amtico");

        // These sizes use the same unit as the formula strings. Scales are set to them, and 0.003
        // is the starting grout width.
        double minTileSize = 0.457;
        double maxTileSize = 0.915;
        double groudWidth = 0.003;

        PatternSettings settings = new PatternSettings();
        settings.setBarLength(minTileSize);
        settings.setBarWidth(minTileSize);
        // Double concatenation uses Double.toString, so this yields "width==0.457".
        settings.setPrimaryFormula("width==" + minTileSize);
        settings.setKeepAspect(true);

        PatternElement p1 = new PatternElement();
        // Formulas are read left to right, so length/3*2 means (length/3)*2, which is two thirds
        // of the length. With length 0.457 that is about 0.3047.
        addRectShape(p1, "length", "length/3*2");
        p1.setConstraints(settings);
        p1.setStartPoint(new DoublePoint(0, 0));
        p1.setLabel("0");
        // The repeat step is the same on both axes: two thirds of a length, plus a length, plus
        // two grout widths. With length 0.457 and e1.width 0.003 this is 0.3047 + 0.457 + 0.006 =
        // 0.7677.
        p1.setEndPoint(new DoublePoint(p1.parseValue("length/3*2 +length + 2 * e1.width"), 0));
        p1.setControlPoint(new DoublePoint(0, p1.parseValue("length/3*2 +length + 2 * e1.width")));
        result.addElement(p1);

        PatternSettings groutSettings = new PatternSettings();
        groutSettings.setBarLength(maxTileSize);
        groutSettings.setBarWidth(groudWidth);
        // Grout may be at most 0.019 wide and must be exactly 0.915 long, which is the long tile
        // size used above.
        groutSettings.setPrimaryFormula("width<=0.019 &&  length==" + maxTileSize);

        PatternElement p2 = new PatternElement();
        p2.setConstraints(groutSettings);
        p2.setStartPoint(new DoublePoint(0,
                p2.parseValue("e0.length + e0.length/3*2 + e1.width" )));
        p2.setEndPoint(new DoublePoint(p2.parseValue("e1.length"), 0));
        p2.setControlPoint(new DoublePoint(0,
                p2.parseValue(
                        "e0.length + e0.length/3*2 + 2 *e1.width")));
        result.addElement(p2);

        PatternElement p3 = new PatternElement();
        p3.setConstraints(settings);
        addRectShape(p3, "length/3*2", "length/3*2");
        // The elements from here on are hidden. The settings are assigned again after
        // addRectShape, with the same object as before.
        p3.setVisible(false);
        p3.setLabel("0");
        p3.setConstraints(settings);
        p3.setStartPoint(new DoublePoint(0, p3.parseValue("e0.length + e1.width")));
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length/3*2 + e0.length + 2* e1.width"), 0));
        p3.setControlPoint(new DoublePoint(0, p3.parseValue("e0.length/3*2 + e0.length + 2* e1.width")));
        result.addElement(p3);


        p3 = new PatternElement();
        p3.setConstraints(settings);
        addRectShape(p3, "length/3*2", "length");
        p3.setVisible(false);
        p3.setLabel("0");
        p3.setConstraints(settings);
        p3.setStartPoint(new DoublePoint(p3.parseValue("e0.length/3*2 + e1.width"), 0));
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length/3*2 + e0.length+ 2 * e1.width"), 0));
        p3.setControlPoint(new DoublePoint(0, p3.parseValue("e0.length/3*2 + e0.length+ 2 * e1.width")));
        result.addElement(p3);

        p3 = new PatternElement();
        p3.setConstraints(settings);
        addRectShape(p3, "e0.length", "e0.length");
        p3.setVisible(false);
        p3.setLabel("0");
        p3.setConstraints(settings);
        p3.setStartPoint(new DoublePoint(p3.parsePoint("e0.length/3*2 + e1.width", "e0.length/3*2 + e1.width")));
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length/3*2 + e0.length+ 2 * e1.width"), 0));
        p3.setControlPoint(new DoublePoint(0, p3.parseValue("e0.length/3*2 + e0.length+ 2 * e1.width")));
        result.addElement(p3);

        p3 = new PatternElement();
        p3.setConstraints(groutSettings);
        addRectShape(p3, "e1.width", "e0.length/3*2");
        p3.setVisible(false);
        p3.setLabel("0");
        p3.setStartPoint(new DoublePoint(0, p3.parseValue("e0.length")));
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length +  e0.length/3*2 + 2 * e1.width"), 0));
        p3.setControlPoint(new DoublePoint(0, p3.parseValue("e0.length + e0.length/3*2 + 2 * e1.width")));
        result.addElement(p3);

        p3 = new PatternElement();
        p3.setConstraints(groutSettings);
        addRectShape(p3, "e1.width", "e0.length");
        p3.setVisible(false);
        p3.setLabel("0");
        p3.setStartPoint(new DoublePoint(p3.parsePoint("e0.length/3*2 + e1.width", "e0.length/3*2")));
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length +  e0.length/3*2 + 2 * e1.width"), 0));
        p3.setControlPoint(new DoublePoint(0, p3.parseValue("e0.length +  e0.length/3*2 + 2 * e1.width")));
        result.addElement(p3);

        p3 = new PatternElement();
        p3.setConstraints(groutSettings);
        p3.setVisible(false);
        addRectShape(p3, "e1.width", "e0.length + e0.length/3*2 + e1.width");
        // A quarter turn stands this strip upright. Its length, a step minus one grout width, lets
        // it run the full height of the cell.
        p3.setRotation(-Math.PI / 2);
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length + e0.length/3*2 + 2 * e1.width"), 0));
        p3.setControlPoint(new DoublePoint(0, p3.parseValue(" e0.length + e0.length/3*2 + 2 * e1.width")));
        result.addElement(p3);

        p3 = new PatternElement();
        p3.setConstraints(groutSettings);
        p3.setVisible(false);
        addRectShape(p3, "e1.width", "e0.length + e0.length/3*2 + e1.width");
        p3.setRotation(-Math.PI / 2);
        p3.setStartPoint(new DoublePoint(p3.parseValue("e0.length/3*2 + e1.width"), 0));
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length + e0.length/3*2 + 2 * e1.width"), 0));
        p3.setControlPoint(new DoublePoint(0, p3.parseValue(" e0.length + e0.length/3*2 + 2 * e1.width")));
        result.addElement(p3);

        return result;
    }

    /**
     * Builds a square tile of side length with a small square insert. Intersect is switched on for
     * this pattern only, and bold is not read.
     */
    public final PatternDefinition createSmallTilePattern(String tileName, boolean bold) {
        PatternDefinition result = new PatternDefinition();
        result.setKey(tileName);
        result.setSupplierGroup("amtico");
        result.setIntersect(true);

        double minTileSize = 0.305;

        PatternSettings settings = new PatternSettings();
        settings.setBarLength(minTileSize);
        settings.setBarWidth(minTileSize);
        settings.setPrimaryFormula("length==" + minTileSize);
        settings.setKeepAspect(true);

        PatternElement p1, p2;
        p1 = new PatternElement();
        p1.setConstraints(settings);
        p1.setLabel("0");
        p1.setEndPoint(new DoublePoint(p1.parseValue("length"), 0));
        p1.setControlPoint(new DoublePoint(0, p1.parseValue("length")));
        result.addElement(p1);


        p2 = new PatternElement();
        p2.setLabel("0");
        p2.setConstraints(settings);
        // The insert is a square one sixth of the tile length on each side.
        addRectShape(p2, "e0.length/6", "e0.length/6");
        p2.setRotation(Math.PI / 4);
        // The insert is turned 45 degrees, so its half-diagonal is √2 × length/12. That is about
        // 0.0359 for length 0.305, and the start is moved back by this much.
        p2.setStartPoint(new DoublePoint(p2.parseValue("-1.4142135 *e0.length/12"), 0));
        p2.setEndPoint(new DoublePoint(p2.parseValue("e0.length"), 0));
        p2.setControlPoint(new DoublePoint(0, p2.parseValue("e0.length")));
        result.addElement(p2);


        return result;
    }

    /**
     * Builds an octagonal tile that repeats every length along x, with grout strips and a small
     * square filling the corner gaps.
     */
    public final PatternDefinition createPolygonPattern(String designKey) {

        PatternDefinition r = new PatternDefinition();
        r.setKey(designKey);
        r.setSupplierGroup("amtico");


        double minTileSize = 0.305;
        double groudWidth = 0.003;
        double maxTileSize1 = 0.915;

        PatternSettings settings = new PatternSettings();
        settings.setBarLength(minTileSize);
        settings.setBarWidth(minTileSize);
        settings.setPrimaryFormula("length==" + minTileSize);
        settings.setKeepAspect(true);

        PatternElement p1 = new PatternElement();
        p1.setConstraints(settings);

        // This reduces to length/3 - 2*e1.width. With length 0.305 and e1.width 0.003 it is about
        // 0.0957.
        double x1 = p1.parseValue("length/2 - (length/6 +2*e1.width) ");
        double x2 = p1.parseValue("length/2 ");
        // This reduces to 5*length/6 - 2*e1.width, about 0.2482 for the same numbers. x3 - x2
        // equals x1, so the outline is symmetric about length/2.
        double x3 = p1.parseValue("2*(length/2 - (length/6 +2*e1.width))+ length/6 +2*e1.width");

        // octagon outline of the tile
        double x[] = new double[]{
                x1,
                0,
                0,
                x1,
                x2,
                x3,
                x3,
                x2
        };
        // y pairs with x index by index, so both arrays must keep the same length of 8 and the
        // same vertex order.
        double y[] = new double[]{
                0,
                x1,
                x2,
                x3,
                x3,
                x2,
                x1,
                0
        };

        PolygonShape shape = new PolygonShape();
        shape.setCoordinates(x, y);

        p1.setShape(shape);
        p1.setLabel("0");
        p1.setStartPoint(new DoublePoint(0, p1.parseValue("-length")));
        p1.setEndPoint(new DoublePoint(p1.parseValue("length"), 0));
        p1.setControlPoint(new DoublePoint(p1.parsePoint("-length/2", "length/2")));
        r.addElement(p1);


        PatternElement p2 = new PatternElement();

        PatternSettings groutSettings = new PatternSettings();
        groutSettings.setBarLength(maxTileSize1);
        groutSettings.setBarWidth(groudWidth);
        groutSettings.setPrimaryFormula("width<=0.019");

        p2.setConstraints(groutSettings);
        // The strip is one grout width thick. Its length is a sixth of the tile plus two grout
        // widths, enough to cross the cut corner with grout on both sides.
        addRectShape(p2, "width", "e0.length/6 + 2 * width");
        p2.setVisible(true);
        p2.setStartPoint(new DoublePoint(p2.parsePoint("-e0.length/2 -e0.length/6 - 2*width", "-e0.length/6 -2*width")));
        p2.setEndPoint(new DoublePoint(p2.parseValue("e0.length"), 0));
        p2.setControlPoint(new DoublePoint(p2.parsePoint("-e0.length/2", "e0.length/2")));
        r.addElement(p2);

        PatternElement p3 = new PatternElement();
        p3.setConstraints(groutSettings);
        addRectShape(p3, "width", "e0.length/6 + 2 * width");
        p3.setVisible(false);
        p3.setStartPoint(new DoublePoint(p3.parsePoint("-e0.length/2 -e0.length/6 - 2*width", "-e0.length/6  + e0.length/6  - width")));
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length"), 0));
        p3.setControlPoint(new DoublePoint(p3.parsePoint("-e0.length/2", "e0.length/2")));
        r.addElement(p3);

        p3 = new PatternElement();
        p3.setConstraints(groutSettings);
        addRectShape(p3, "width", "e0.length/6 ");
        // A quarter turn makes this a strip that crosses the horizontal ones at the corner.
        p3.setRotation(Math.PI / 2);
        p3.setVisible(false);
        p3.setStartPoint(new DoublePoint(p3.parsePoint("-e0.length/2-e0.length/6- 2*width", "-e0.length/6  + e0.length/6 - width ")));
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length"), 0));
        p3.setControlPoint(new DoublePoint(p3.parsePoint("-e0.length/2", "e0.length/2")));
        r.addElement(p3);

        p3 = new PatternElement();
        p3.setConstraints(groutSettings);
        addRectShape(p3, "width", "e0.length/6 ");
        p3.setRotation(Math.PI / 2);
        p3.setVisible(false);
        p3.setStartPoint(new DoublePoint(p3.parsePoint("-e0.length/2 -e0.length/6 +e0.length/6 - width", "-e0.length/6  + e0.length/6 - width")));
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length"), 0));
        p3.setControlPoint(new DoublePoint(p3.parsePoint("-e0.length/2", "e0.length/2")));
        r.addElement(p3);

        p3 = new PatternElement();
        // This square uses the tile settings, not the grout settings, so it scales with the tile
        // length.
        p3.setConstraints(settings);
        addRectShape(p3, "e0.length/6", "e0.length/6");
        p3.setVisible(false);
        p3.setStartPoint(new DoublePoint(p3.parsePoint("-e0.length/2-e0.length/6 -e1.width", "-e0.length/6 -e1.width")));
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length"), 0));
        p3.setControlPoint(new DoublePoint(p3.parsePoint("-e0.length/2", "e0.length/2")));

        r.addElement(p3);

        return r;
    }

    /**
     * Builds a mixed-length layout in which tiles are shrunk by one grout width rather than the
     * step being widened. The bold flag is not read.
     */
    public final PatternDefinition createMixedLengthPattern(String designKey, boolean bold) {

        PatternDefinition result = new PatternDefinition();
        result.setKey(designKey);
        result.setSupplierGroup("amtico");

        result.setIntersect(false);

        double minTileSize = 0.457;
        double maxTileSize = 0.915;
        double groudWidth = 0.003;
        PatternSettings settings = new PatternSettings();
        settings.setBarLength(minTileSize);
        settings.setBarWidth(minTileSize);
        // Unlike the large pattern, the length here is a lower bound (at least 0.457) rather than
        // fixed.
        settings.setPrimaryFormula("length>=" + minTileSize);
        settings.setKeepAspect(true);

        PatternElement p1 = new PatternElement();
        // Each side is reduced by e1.width, so the grout lies inside the step rather than being
        // added to it.
        addRectShape(p1, "length/3 - e1.width", "length/3*2 - e1.width");

        p1.setConstraints(settings);
        p1.setLabel("0");
        // The step has no grout term: length + two thirds of it, which is 0.457 + 0.3047 = 0.7617
        // for length 0.457.
        p1.setEndPoint(new DoublePoint(p1.parseValue("length +length/3*2 "), 0));
        p1.setControlPoint(new DoublePoint(0, p1.parseValue("length/3*2 +length ")));
        result.addElement(p1);


        // The settings variable is reused for the grout constraints. Elements built below until it
        // is replaced get grout limits, not tile limits.
        settings = new PatternSettings();
        settings.setBarLength(maxTileSize);
        settings.setBarWidth(groudWidth);
        settings.setPrimaryFormula("width<=0.019");

        PatternElement p2 = new PatternElement();
        p2.setConstraints(settings);
        addRectShape(p2, "e1.width", "e0.length/3*2 -e1.width");
        p2.setStartPoint(new DoublePoint(0,
                p2.parseValue("e0.length/3 - e1.width" )));
        p2.setEndPoint(new DoublePoint(p2.parseValue("e0.length +  e0.length/3*2 "), 0));
        p2.setControlPoint(new DoublePoint(0,
                p2.parseValue(
                        "e0.length + e0.length/3*2 ")));
        result.addElement(p2);

        PatternElement p3 = new PatternElement();
        p3.setConstraints(settings);
        p3.setVisible(false);
        addRectShape(p3, "e1.width", "e0.length/3 +  e0.length/3*2 -e1.width");
        p3.setStartPoint(new DoublePoint(
                p3.parsePoint("e0.length/3*2 ", "e0.length/3*2 -e1.width")));
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length +  e0.length/3*2 "), 0));
        p3.setControlPoint(new DoublePoint(0,
                p3.parseValue(
                        "e0.length + e0.length/3*2 ")));
        result.addElement(p3);

        p3 = new PatternElement();
        p3.setConstraints(settings);
        p3.setVisible(false);
        addRectShape(p3, "e1.width", "e0.length -e1.width");
        p3.setStartPoint(new DoublePoint(0,
                p3.parseValue("e0.length/3 + e0.length/3*2 -e1.width" )));
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length +  e0.length/3*2 "), 0));
        p3.setControlPoint(new DoublePoint(0,
                p3.parseValue(
                        "e0.length + e0.length/3*2 ")));
        result.addElement(p3);

        p3 = new PatternElement();
        p3.setConstraints(settings);
        p3.setVisible(false);
        // 2 × (2/3 length) + length/3 equals the full step. The strip therefore spans the whole
        // cell, and starting it at -e1.width covers the grout line along the edge.
        addRectShape(p3, "e1.width", "2 * e0.length/3*2 + e0.length/3 ");
        p3.setStartPoint(new DoublePoint(0,
                p3.parseValue("-e1.width"
                )));
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length +  e0.length/3*2 "), 0));
        p3.setControlPoint(new DoublePoint(0,
                p3.parseValue(
                        "e0.length + e0.length/3*2 ")));

        result.addElement(p3);

        p3 = new PatternElement();
        p3.setConstraints(settings);
        p3.setVisible(false);
        addRectShape(p3, "e1.width", "2 * e0.length/3*2 + e0.length/3 -e1.width ");


        p3.setStartPoint(new DoublePoint(0, 0));
        p3.setRotation(-Math.PI / 2);
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length +  e0.length/3*2 "), 0));
        p3.setControlPoint(new DoublePoint(0,
                p3.parseValue(
                        "e0.length + e0.length/3*2 ")));

        result.addElement(p3);


        p3 = new PatternElement();
        p3.setConstraints(settings);
        p3.setVisible(false);
        addRectShape(p3, "e1.width", "e0.length/3*2 + e0.length/3 -  e1.width");
        p3.setStartPoint(new DoublePoint(
                p3.parseValue("e0.length/3*2 "), 0));
        p3.setRotation(-Math.PI / 2);

        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length +  e0.length/3*2 "), 0));
        p3.setControlPoint(new DoublePoint(0,
                p3.parseValue(
                        "e0.length + e0.length/3*2 ")));
        result.addElement(p3);


        p3 = new PatternElement();
        p3.setConstraints(settings);
        p3.setVisible(false);
        addRectShape(p3, "e1.width", "e0.length/3*2 + e0.length/3 -  e1.width");
        p3.setStartPoint(new DoublePoint(p3.parsePoint("e0.length/3*2 +  e0.length/3 ", "e0.length/3*2 ")));
        p3.setRotation(-Math.PI / 2);
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length +  e0.length/3*2 "), 0));
        p3.setControlPoint(new DoublePoint(0,
                p3.parseValue(
                        "e0.length + e0.length/3*2 ")));

        result.addElement(p3);

        p3 = new PatternElement();
        p3.setConstraints(settings);
        addRectShape(p3, "e1.width", "e0.length/3*2 -e1.width");
        p3.setStartPoint(new DoublePoint(
                p3.parseValue("2 * e0.length/3*2 "), 0));
        p3.setRotation(-Math.PI / 2);
        p3.setVisible(false);
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length +  e0.length/3*2 "), 0));
        p3.setControlPoint(new DoublePoint(0,
                p3.parseValue(
                        "e0.length + e0.length/3*2 ")));
        result.addElement(p3);


        // Each tile below gets its own settings object, so later tiles never share constraints
        // with earlier ones.
        settings = new PatternSettings();
        settings.setBarLength(minTileSize);
        settings.setBarWidth(minTileSize);
        settings.setPrimaryFormula("length>=0.305");
        settings.setKeepAspect(true);

        PatternElement p4 = new PatternElement();
        addRectShape(p4, "e0.length/3*2 - e1.width", "e0.length/3*2 - e1.width");

        p4.setConstraints(settings);
        p4.setLabel("0");
        p4.setVisible(false);
        p4.setStartPoint(new DoublePoint(0, p4.parseValue("e0.length/3 ")));
        p4.setEndPoint(new DoublePoint(p4.parseValue("e0.length +e0.length/3*2 "), 0));
        p4.setControlPoint(new DoublePoint(0, p4.parseValue("e0.length/3*2 +e0.length ")));

        settings = new PatternSettings();
        settings.setBarLength(minTileSize);
        settings.setBarWidth(minTileSize);
        settings.setPrimaryFormula("length>=0.305");
        settings.setKeepAspect(true);

        result.addElement(p4);

        p4 = new PatternElement();
        p4.setLabel("0");
        addRectShape(p4, "e0.length/3*2 - e1.width", "e0.length/3*2 - e1.width");
        p4.setConstraints(settings);
        p4.setVisible(false);
        p4.setStartPoint(new DoublePoint(p4.parseValue("e0.length/3*2 "), 0));
        p4.setEndPoint(new DoublePoint(p4.parseValue("e0.length + e0.length/3*2 "), 0));
        p4.setControlPoint(new DoublePoint(0, p4.parseValue("e0.length/3*2 +e0.length ")));
        result.addElement(p4);

        settings = new PatternSettings();
        settings.setBarLength(minTileSize);
        settings.setBarWidth(minTileSize);
        settings.setPrimaryFormula("length>=0.305");
        settings.setKeepAspect(true);

        p4 = new PatternElement();
        p4.setLabel("0");
        addRectShape(p4, "e0.length/3*2 - e1.width", "e0.length/3 - e1.width");
        p4.setConstraints(settings);
        p4.setVisible(false);
        p4.setStartPoint(new DoublePoint(p4.parseValue("e0.length/3*2 + e0.length/3*2 "), 0));
        p4.setEndPoint(new DoublePoint(p4.parseValue("e0.length +e0.length/3*2 "), 0));
        p4.setControlPoint(new DoublePoint(0, p4.parseValue("e0.length/3*2 +e0.length ")));
        result.addElement(p4);


        settings = new PatternSettings();
        settings.setBarLength(minTileSize);
        settings.setBarWidth(minTileSize);
        // keepAspect is not set here, so length (at least 0.457) and width (at least 0.305) are
        // limited separately.
        settings.setPrimaryFormula("length>=0.457 && width>=0.305");

        p4 = new PatternElement();
        p4.setLabel("0");
        p4.setConstraints(settings);
        p4.setVisible(false);
        addRectShape(p4, "e0.length/3*2 - e1.width", "e0.length - e1.width");
        p4.setStartPoint(new DoublePoint(0, p4.parseValue("e0.length ")));
        p4.setEndPoint(new DoublePoint(p4.parseValue("e0.length + e0.length/3*2 "), 0));
        p4.setControlPoint(new DoublePoint(0, p4.parseValue("e0.length/3*2 +e0.length ") ));
        result.addElement(p4);


        settings = new PatternSettings();
        settings.setBarLength(minTileSize);
        settings.setBarWidth(minTileSize);
        // These are the same bounds as above with length and width swapped, for the tile set the
        // other way round.
        settings.setPrimaryFormula("length>=0.305 && width>=0.457");

        p4 = new PatternElement();
        p4.setLabel("0");
        p4.setConstraints(settings);
        p4.setVisible(false);
        addRectShape(p4, "e0.length - e1.width", "e0.length/3*2 - e1.width");
        p4.setStartPoint(new DoublePoint(p4.parsePoint("e0.length ", "e0.length/3*2 ")));
        p4.setEndPoint(new DoublePoint(p4.parseValue("e0.length + e0.length/3*2 "), 0));
        p4.setControlPoint(new DoublePoint(0, p4.parseValue("e0.length/3*2 +e0.length ") ));

        result.addElement(p4);

        settings = new PatternSettings();
        settings.setBarLength(minTileSize);
        settings.setBarWidth(minTileSize);
        settings.setPrimaryFormula("length>=0.305");
        settings.setKeepAspect(true);

        p4 = new PatternElement();
        p4.setLabel("0");
        // This is the smallest piece, a third of a length on each side less one grout width. It
        // sits at the two-thirds point on both axes.
        addRectShape(p4, "e0.length/3 - e1.width", "e0.length/3 - e1.width");
        p4.setConstraints(settings);
        p4.setVisible(false);
        p4.setStartPoint(new DoublePoint(p4.parsePoint("e0.length/3*2 ", "e0.length/3*2")));
        p4.setEndPoint(new DoublePoint(p4.parseValue("e0.length + e0.length/3*2 "), 0));
        p4.setControlPoint(new DoublePoint(0, p4.parseValue("e0.length/3*2 +e0.length ") ));
        result.addElement(p4);


        return result;
    }


	/*
	 * Builds preset parquet patterns. Sizes share the unit of the setting defaults, for example 0.457
	 * by 0.114 for the large Amtico plank.
	 */

    

	public final PatternDefinition createAmticoLarge(String name, boolean succesive) {
		PatternDefinition p = new PatternDefinition();
		p.setKey(name);
		p.setCategory("amtico");
		double width = 0.114;
        double length = 0.457;
		p.setFixedSize(true);
		PatternSettings settings = new PatternSettings();
		settings.setDefaultLength(0.3);
		settings.setDefaultWidth(0.15);
		// Chosen sizes must be at least the fixed plank size.
		settings.setCondition("length>=0.457 && width>=0.114");
		
		PatternElement element = new PatternElement();
		element.setSettings(settings);
		element.setAngle(Math.PI / 4);
		element.setOffset("0");
		addSpanShape(element, width, length);
		// A plank at 45 degrees spans length/sqrt(2) horizontally, so two planks meeting in a V
		// repeat every length*sqrt(2): 0.457*1.414 ≈ 0.646. Rows stack at width/cos(45°) =
		// width*sqrt(2) ≈ 0.161.
		element.setStepX(new DoublePoint(length*Math.sqrt(2), 0));
		element.setStepY(new DoublePoint(0, width*Math.sqrt(2)));
		p.addElement(element);
		
		// Second plank is perpendicular to the first. It uses identical steps so both lie on one
		// lattice.
		element = new PatternElement();
		element.setSettings(settings);
		element.setVisible(false);
		element.setOffset("0");
		element.setAngle(Math.PI * 0.75);
		addSpanShape(element, width, length);
		element.setStepX(new DoublePoint(length*Math.sqrt(2), 0));
		element.setStepY(new DoublePoint(0, width*Math.sqrt(2)));
		p.addElement(element);

		return p;
	}
	
/**
 * Same layout as createAmticoLarge with 0.229 by 0.076 planks, so the steps are about 0.324 and
 * 0.107.
 */
public final PatternDefinition createAmticoSmall(String name, boolean succesive) {
		
		PatternDefinition p = new PatternDefinition();
		p.setKey(name);
		p.setCategory("amtico");
		double width = 0.076;
     double length = 0.229;
		p.setFixedSize(true);
		PatternSettings settings = new PatternSettings();
		settings.setDefaultLength(0.3);
		settings.setDefaultWidth(0.15);
		settings.setCondition("length>=0.229 && width>=0.076");
		
		PatternElement element = new PatternElement();
		element.setSettings(settings);
		element.setAngle(Math.PI / 4);
		element.setOffset("0");
		addSpanShape(element, width, length);
		element.setStepX(new DoublePoint(length*Math.sqrt(2), 0));
		element.setStepY(new DoublePoint(0, width*Math.sqrt(2)));
		p.addElement(element);
		
		element = new PatternElement();
		element.setSettings(settings);
		element.setVisible(false);
		element.setAngle(Math.PI * 0.75);
		addSpanShape(element, width, length);
		element.setStepX(new DoublePoint(length*Math.sqrt(2), 0));
		element.setStepY(new DoublePoint(0, width*Math.sqrt(2)));
		p.addElement(element);

		return p;
	}
	
	  public final PatternDefinition createBeneluxAngled(String name) {
		    PatternDefinition pattern = new PatternDefinition();
		    pattern.setKey(name);
		    pattern.setCategory("benelux");
		    pattern.setFixedSize(false);
		    PatternSettings settings = new PatternSettings();
		    settings.setDefaultLength(0.45D);
		    settings.setDefaultWidth(0.16D);
		    PatternElement element = new PatternElement();
		    element.setSettings(settings);
		    element.setMirrored(true);
		    element.setAngle(Math.PI / 8.0D);
		    element.setOrigin(element.point("0", "0"));
		    // Each plank at 22.5 degrees spans length*cos(22.5°) = length*sin(3π/8). With length
		    // 0.45, two planks repeat every 2*0.45*0.924 ≈ 0.832. Rows stack at width/cos(22.5°),
		    // so 0.16/0.924 ≈ 0.173.
		    element.setStepX(element.point("2*((length)*sin(pi*3/8))", "0"));
		    element.setStepY(element.point("0", "width/sin(pi*3/8)"));
		    // The quad is a parallelogram whose ends are shifted by width, giving slanted plank
		    // ends.
		    addQuadShape(element, element.point("width", "width"), element.point("0", "0"), element.point("length ", "0"), element.point("length + width", "width"));
		    pattern.addElement(element);
		    element = new PatternElement();
		    element.setVisible(false);
		    element.setMirrored(true);
		    element.setSettings(settings);
		    element.setAngle(Math.PI * 7.0D / 8.0D);
		    // Origin moves by width along the 22.5 degree direction, so the mirrored plank starts
		    // at the first plank's edge.
		    element.setOrigin(element.point("width*cos(pi*1/8)", "width*sin(pi*1/8)"));
		    element.setStepX(element.point("2*((length)*sin(pi*3/8))", "0"));
		    element.setStepY(element.point("0", "width/sin(pi*3/8)"));
		    addQuadShape(element, element.point("0", "width"), element.point("width", "0"), element.point("length +width ", "+0"), element.point("length ", "width"));
		    pattern.addElement(element);
		    return pattern;
		  }
	  
	  public final PatternDefinition createBeneluxTriangular(String name) {
		    PatternDefinition pattern = new PatternDefinition();
		    pattern.setKey(name);
		    pattern.setCategory("benelux");
		    pattern.setFixedSize(false);
		    PatternSettings settings = new PatternSettings();
		    settings.setDefaultLength(0.45D);
		    settings.setDefaultWidth(0.16D);
		    PatternElement element = new PatternElement();
		    element.setSettings(settings);
		    element.setAngle(Math.PI * 1.0D / 6.0D);
		    // At 30 degrees the row repeats every 2*length*sin(60°), so 0.45 gives 0.779. Rows
		    // stack at 2*width/tan(60°) = width/cos(30°), so 0.16 gives 0.185.
		    element.setStepX(element.point("2*((length)*sin(pi*1/3))", "0"));
		    element.setStepY(element.point("0", "(width/tan(pi/3))/sin(pi/6)"));
		    element.setMirrored(true);
		    // Ends slant by width*tan(30°), about 0.577*width.
		    addQuadShape(element, element.point("width*tan(pi*1/6)", "width"), element.point("0", "0"), element.point("length ", "0"), element.point("length+width*tan(pi*1/6)", "width"));
		    pattern.addElement(element);
		    element = new PatternElement();
		    element.setVisible(false);
		    element.setMirrored(true);
		    element.setSettings(settings);
		    element.setAngle(Math.PI * 5.0D / 6.0D);
		    element.setOrigin(element.point("width*cos(pi/3)", "width*tan(pi*1/6)*sin(pi/6)"));
		    element.setStepX(element.point("2*((length)*sin(pi*1/3))", "0"));
		    element.setStepY(element.point("0", "(width/tan(pi/3))/sin(pi/6)"));
		    addQuadShape(element, element.point("0", "width"), element.point("width*tan(pi*1/6)", "0"), element.point("length +width*tan(pi*1/6) ", "0"), element.point("length ", "width"));
		    pattern.addElement(element);
		    return pattern;
		  }
	  
	  /**
	   * Five staggered rows with variable widths e0 to e4. Only the first row is visible.
	   */
	  public static PatternDefinition createBeneluxIrregular(String name) {
		    PatternDefinition pattern = new PatternDefinition();
		    pattern.setKey(name);
		    pattern.setCategory("benelux");
		    pattern.setLayout("irregular");
		    pattern.setFixedSize(false);
		    PatternSettings settings = new PatternSettings();
		    settings.setDefaultLength(0.45D);
		    settings.setDefaultWidth(0.15D);
		    settings.setVariableWidths(true);
		    PatternElement element = new PatternElement();
		    element.setSettings(settings);
		    element.setOrigin(new DoublePoint(0.0D, 0.0D));
		    element.setVisible(true);
		    element.setStepX(element.point("length", "0"));
		    // All five rows share this step, so the block of rows repeats as one unit. Each repeat
		    // moves length/3 sideways and up by the summed row widths less the fractions taken off
		    // each.
		    element.setStepY(element.point("length/3", "e0.width+e1.width-e1.width/10+e2.width- e2.width/5+e3.width- e3.width/3+e4.width- e4.width/8"));
		    pattern.addElement(element);
		    element = new PatternElement();
		    element.setSettings(settings);
		    element.setVisible(false);
		    // Row origins shift by length/5, /2, /4 and /6 so end joints of neighbouring rows do
		    // not line up. The y value is the running total of the rows below.
		    element.setOrigin(element.point("length/5", "e0.width"));
		    element.setStepX(element.point("length", "0"));
		    element.setStepY(element.point("length/3", "e0.width+e1.width-e1.width/10+e2.width- e2.width/5+e3.width- e3.width/3+e4.width- e4.width/8"));
		    pattern.addElement(element);
		    element = new PatternElement();
		    element.setVisible(false);
		    element.setSettings(settings);
		    element.setOrigin(element.point("length/2", "e0.width+e1.width-e1.width/10"));
		    element.setStepX(element.point("length", "0"));
		    element.setStepY(element.point("length/3", "e0.width+e1.width-e1.width/10+e2.width- e2.width/5+e3.width- e3.width/3+e4.width- e4.width/8"));
		    pattern.addElement(element);
		    element = new PatternElement();
		    element.setSettings(settings);
		    element.setVisible(false);
		    element.setOrigin(element.point("length/4", "e0.width+e1.width-e1.width/10+e2.width-e2.width/5"));
		    element.setStepX(element.point("length", "0"));
		    element.setStepY(element.point("length/3", "e0.width+e1.width-e1.width/10+e2.width- e2.width/5+e3.width- e3.width/3+e4.width- e4.width/8"));
		    pattern.addElement(element);
		    element = new PatternElement();
		    element.setVisible(false);
		    element.setSettings(settings);
		    element.setOrigin(element.point("length/6", "e0.width+e1.width-e1.width/10+e2.width-e2.width/5+e3.width-e3.width/3"));
		    element.setStepX(element.point("length", "0"));
		    element.setStepY(element.point("length/3", "e0.width+e1.width-e1.width/10+e2.width- e2.width/5+e3.width- e3.width/3+e4.width- e4.width/8"));
		    pattern.addElement(element);
		    return pattern;
		  }
	  
	  /**
	   * Hexagon pointed at x 0 and x width, with a total height of 2*height. For width 1 and
	   * height 0.5 the points are (0,0.5), (0.25,0), (0.75,0), (1,0.5), (0.75,1) and (0.25,1).
	   */
	  private static void addHexagonOutline(PatternElement patternElement, double width, double height)
	  {
	    double[] xs = new double[6];
	    double[] ys = new double[6];

	    xs[0] = 0.0D;
	    xs[1] = (width / 4.0D);
	    xs[2] = (width * 0.75D);
	    xs[3] = width;
	    xs[4] = (width * 0.75D);
	    xs[5] = (width / 4.0D);

	    ys[0] = height;
	    ys[1] = 0.0D;
	    ys[2] = 0.0D;
	    ys[3] = height;
	    ys[4] = (2.0D * height);
	    ys[5] = (2.0D * height);

	    PolygonShape polygon = new PolygonShape();
	    polygon.setCoordinates(xs, ys);
	    patternElement.setOutline(polygon);
	  }

	  /**
	   * Right triangle with the right angle at the origin.
	   */
	  private static void addTriangleOutline(PatternElement patternElement, double width, double height)
	  {
	    double[] xs = new double[3];
	    double[] ys = new double[3];

	    xs[0] = 0.0D;
	    xs[1] = width;
	    xs[2] = 0.0D;

	    ys[0] = 0.0D;
	    ys[1] = 0.0D;
	    ys[2] = height;

	    PolygonShape polygon = new PolygonShape();
	    polygon.setCoordinates(xs, ys);
	    patternElement.setOutline(polygon);
	  }

	  /**
	   * Hexagon with pointed ends inset by height/2, giving 45-degree tips. Width must be at least
	   * height, or the top and bottom edges reverse and the outline crosses itself.
	   */
	  private static void addSlantedOutline(PatternElement patternElement, double width, double height)
	  {
	    double[] xs = new double[6];
	    double[] ys = new double[6];

	    xs[0] = 0.0D;
	    xs[1] = (height / 2.0D);
	    xs[2] = (width - height / 2.0D);
	    xs[3] = width;
	    xs[4] = (width - height / 2.0D);
	    xs[5] = (height / 2.0D);

	    ys[0] = (height / 2.0D);
	    ys[1] = 0.0D;
	    ys[2] = 0.0D;
	    ys[3] = (height / 2.0D);
	    ys[4] = height;
	    ys[5] = height;

	    PolygonShape polygon = new PolygonShape();
	    polygon.setCoordinates(xs, ys);
	    patternElement.setOutline(polygon);
	  }
	
}
