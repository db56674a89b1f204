package esign;

import com.belretra.parquet.pattern.Pattern2;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSettings;

/**
 * Each create method builds a new Pattern2 on every call. It sets the caller's key and the same
 * preview name, then adds elements in a fixed order. Nothing is cached between calls.
 */
public final class PatternFactory {
	private static PatternType[] patternTypes;

	static {
		// Index 4 holds null, so code that walks this array or picks a type by position has to
		// allow for a null entry. Only some types are given a number after the name.
		patternTypes = new PatternType[] {
		new PatternType("herringbone", 1),
		new PatternType("double_herringbone", 2), 
		new PatternType("tripple_herringbone", 3), 
		new PatternType("irregular"), null, 
		new PatternType("regular_1_2"), new PatternType("regular_1_3"), 
		new PatternType("regular_1_4"), new PatternType("boxed"), 
		new PatternType("ladder_2", 1) };
	}

	public final Pattern2 createSmallTilePattern(String key) {
		final double TILE_THIN = 0.0762D;
		final double TILE_LONG = 0.1524D;
		final double TILE_BIG = 0.3048D;
		// TILE_LONG is twice TILE_THIN and TILE_BIG is four times it. SPACING is added once for
		// every tile a position steps past, so all offsets stay on one grid.
		final double SPACING = 0.003D;

		Pattern2 pattern;
		(pattern = new Pattern2()).setKey(key);
		pattern.setPreview("amstrong");
		PatternSettings settings;
		(settings = new PatternSettings()).setHorizontalScale(TILE_LONG);
		settings.setVerticalScale(TILE_THIN);
		// The formula strings repeat the constant values as text and do not read TILE_THIN,
		// TILE_LONG or TILE_BIG, so changing a constant means editing every formula that quotes
		// it. Throughout, the horizontal scale pairs with length and the vertical scale with
		// width.
		settings.setPrimaryFormula("length==0.1524 && width==0.0762");
		PatternElement element;
		(element = new PatternElement()).setConstraints(settings);
		element.setStartPoint(new Point2d(0.0D, 0.0D));
		// Every element in this method gets this same end point and control point: TILE_LONG +
		// TILE_BIG + TILE_THIN + 3 * SPACING = 0.1524 + 0.3048 + 0.0762 + 0.009 = 0.5424. That
		// value is along x for the end point and along y for the control point. Keep all copies
		// equal when a constant changes.
		element.setEndPoint(new Point2d(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new Point2d(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		(settings = new PatternSettings()).setHorizontalScale(TILE_LONG);
		settings.setVerticalScale(TILE_LONG);
		settings.setPrimaryFormula("length==0.1524 && width==0.1524");

		(element = new PatternElement()).setConstraints(settings);
		// Start y = TILE_THIN + SPACING = 0.0792, one gap above the first tile's top edge.
		element.setStartPoint(new Point2d(0.0D, TILE_THIN + SPACING));
		element.setEndPoint(new Point2d(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new Point2d(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		(settings = new PatternSettings()).setHorizontalScale(TILE_THIN);
		settings.setVerticalScale(TILE_BIG);
		settings.setPrimaryFormula("length==0.0762 && width==0.3048");

		(element = new PatternElement()).setConstraints(settings);
		// (0, 0.0762 + 0.1524 + 0.006) = (0, 0.2346), past two tiles and two gaps.
		element.setStartPoint(new Point2d(0.0D, TILE_THIN + TILE_LONG
				+ SPACING * 2.0D));
		element.setEndPoint(new Point2d(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new Point2d(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		(settings = new PatternSettings()).setHorizontalScale(TILE_BIG);
		settings.setVerticalScale(TILE_LONG);
		settings.setPrimaryFormula("length==0.3048 && width==0.1524");

		(element = new PatternElement()).setConstraints(settings);
		element.setStartPoint(new Point2d(TILE_LONG + SPACING, 0.0D));
		element.setEndPoint(new Point2d(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new Point2d(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		(settings = new PatternSettings()).setHorizontalScale(TILE_THIN);
		settings.setVerticalScale(TILE_LONG);
		settings.setPrimaryFormula("length==0.0762 && width==0.1524");

		(element = new PatternElement()).setConstraints(settings);
		// x = 0.1524 + 0.3048 + 0.006 = 0.4632, so this tile sits right of the TILE_LONG and
		// TILE_BIG columns, with a gap after each.
		element.setStartPoint(new Point2d(TILE_LONG + TILE_BIG + SPACING * 2.0D, 0.0D));
		element.setEndPoint(new Point2d(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new Point2d(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		(settings = new PatternSettings()).setHorizontalScale(TILE_THIN);
		settings.setVerticalScale(TILE_THIN);
		settings.setPrimaryFormula("length==0.0762 && width==0.0762");

		(element = new PatternElement()).setConstraints(settings);
		element.setStartPoint(new Point2d(TILE_LONG + SPACING, TILE_LONG + SPACING));

		element.setEndPoint(new Point2d(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new Point2d(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		(settings = new PatternSettings()).setHorizontalScale(TILE_LONG);
		settings.setVerticalScale(TILE_BIG);
		settings.setPrimaryFormula("length==0.1524 && width==0.3048");

		(element = new PatternElement()).setConstraints(settings);
		element.setStartPoint(new Point2d(TILE_THIN + SPACING, TILE_THIN
				+ TILE_LONG + SPACING * 2.0D));
		element.setEndPoint(new Point2d(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new Point2d(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		(settings = new PatternSettings()).setHorizontalScale(TILE_BIG);
		settings.setVerticalScale(TILE_BIG);
		settings.setPrimaryFormula("length==0.3048 && width==0.3048");

		(element = new PatternElement()).setConstraints(settings);
		element.setStartPoint(new Point2d(TILE_LONG + TILE_THIN + SPACING * 2.0D,
				TILE_LONG + SPACING));

		element.setEndPoint(new Point2d(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new Point2d(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		(settings = new PatternSettings()).setHorizontalScale(TILE_BIG);
		settings.setVerticalScale(TILE_THIN);
		settings.setPrimaryFormula("length==0.3048 && width==0.0762");

		(element = new PatternElement()).setConstraints(settings);
		element.setStartPoint(new Point2d(TILE_THIN + TILE_LONG + SPACING * 2.0D,
				TILE_LONG + TILE_BIG + SPACING * 2.0D));
		element.setEndPoint(new Point2d(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new Point2d(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		// thin joint strips between the tiles
		(settings = new PatternSettings()).setHorizontalScale(0.4572D);
		settings.setVerticalScale(SPACING);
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
		element.setStartPoint(new Point2d(0.0D, TILE_THIN));

		element.setEndPoint(new Point2d(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new Point2d(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		element = new PatternElement();
		applySpan(element, SPACING, TILE_LONG + TILE_THIN + SPACING);

		element.setVisible(false);

		element.setConstraints(settings);
		element.setStartPoint(new Point2d(0.0D, TILE_THIN + TILE_LONG + SPACING));

		element.setEndPoint(new Point2d(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new Point2d(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		element = new PatternElement();
		applySpan(element, SPACING, TILE_THIN + TILE_BIG + SPACING);

		element.setVisible(false);

		element.setConstraints(settings);

		element.setStartPoint(new Point2d(TILE_LONG + SPACING, TILE_LONG));

		element.setEndPoint(new Point2d(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new Point2d(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		element = new PatternElement();
		applySpan(element, SPACING, TILE_BIG);

		element.setVisible(false);

		element.setConstraints(settings);

		element.setStartPoint(new Point2d(TILE_LONG + TILE_THIN + SPACING * 2.0D,
				TILE_LONG + TILE_BIG + SPACING));
		element.setEndPoint(new Point2d(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new Point2d(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		element = new PatternElement();
		applySpan(element, SPACING, TILE_BIG);

		element.setConstraints(settings);
		element.setVisible(false);

		// three quarter turn
		element.setRotation(4.71238898038469D);

		element.setStartPoint(new Point2d(TILE_THIN + SPACING, TILE_THIN
				+ TILE_LONG + SPACING * 2.0D));
		element.setEndPoint(new Point2d(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new Point2d(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		element = new PatternElement();
		applySpan(element, SPACING, TILE_LONG + TILE_THIN + SPACING);

		element.setVisible(false);

		element.setRotation(4.71238898038469D);

		element.setConstraints(settings);
		element.setStartPoint(new Point2d(TILE_LONG + SPACING, 0.0D));

		element.setEndPoint(new Point2d(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new Point2d(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		element = new PatternElement();
		applySpan(element, SPACING, TILE_BIG + TILE_THIN + SPACING);

		element.setRotation(4.71238898038469D);
		element.setVisible(false);

		element.setConstraints(settings);

		element.setStartPoint(new Point2d(TILE_LONG + TILE_THIN + SPACING * 2.0D,
				TILE_LONG + SPACING));
		element.setEndPoint(new Point2d(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new Point2d(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		element = new PatternElement();
		applySpan(element, SPACING, TILE_LONG);

		element.setVisible(false);

		element.setRotation(4.71238898038469D);

		element.setConstraints(settings);

		element.setStartPoint(new Point2d(TILE_LONG + TILE_BIG + SPACING * 2.0D, 0.0D));

		element.setEndPoint(new Point2d(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new Point2d(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		element = new PatternElement();
		applySpan(element, SPACING, TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 2.0D);

		element.setVisible(false);

		element.setConstraints(settings);

		// The negative y puts this strip one SPACING below the origin, along the lower edge of the
		// 0.5424 extent. Its span argument is 0.1524 + 0.3048 + 0.0762 + 0.006 = 0.5394.
		element.setStartPoint(new Point2d(0.0D, -SPACING));
		element.setEndPoint(new Point2d(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new Point2d(0.0D, TILE_THIN + TILE_LONG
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
		element.setStartPoint(new Point2d(0.0D, 0.0D));
		element.setEndPoint(new Point2d(TILE_LONG + TILE_BIG + TILE_THIN
				+ SPACING * 3.0D, 0.0D));
		element.setControlPoint(new Point2d(0.0D, TILE_THIN + TILE_LONG
				+ TILE_BIG + SPACING * 3.0D));
		pattern.addElement(element);

		return pattern;
	}

	/**
	 * Unlike the other create methods, this one is static. Both settings objects use 0.4572 for
	 * both scales with keepAspect set and no formula. If length and width resolve to those scales,
	 * "6*length" is 2.7432 and ("3*length", "3*width") is (1.3716, 1.3716).
	 */
	public static Pattern2 createLargeTilePattern(String key) {
		Pattern2 pattern;
		(pattern = new Pattern2()).setKey(key);
		pattern.setPreview("amstrong");
		PatternSettings settings;
		(settings = new PatternSettings()).setHorizontalScale(0.4572D);
		settings.setVerticalScale(0.4572D);

		settings.setKeepAspect(true);

		PatternElement element;
		(element = new PatternElement()).setConstraints(settings);

		element.setStartPoint(new Point2d(0.0D, 0.0D));

		// Every block in this method sets constraints before calling parseValue or parsePoint. The
		// expressions name length and width, so keep that order in new blocks.
		element.setEndPoint(new Point2d(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new Point2d(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setConstraints(settings);

		element.setVisible(false);

		element.setStartPoint(new Point2d(element.parseValue("length"), 0.0D));

		element.setEndPoint(new Point2d(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new Point2d(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setVisible(false);

		element.setConstraints(settings);

		element.setStartPoint(new Point2d(element.parseValue("2*length"), 0.0D));

		element.setEndPoint(new Point2d(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new Point2d(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setVisible(false);

		element.setConstraints(settings);

		element.setStartPoint(new Point2d(0.0D, 0.0D));

		element.setEndPoint(new Point2d(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new Point2d(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setVisible(false);

		element.setConstraints(settings);

		element.setStartPoint(new Point2d(0.0D, element.parseValue("width")));

		element.setEndPoint(new Point2d(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new Point2d(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setVisible(false);

		element.setConstraints(settings);

		element.setStartPoint(new Point2d(0.0D, element.parseValue("2*width")));

		element.setEndPoint(new Point2d(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new Point2d(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setVisible(false);

		element.setConstraints(settings);

		// Here the x expression uses width and the y expression uses length, the reverse of most
		// other points. The results only line up with the length-based points while keepAspect
		// keeps both scales equal.
		element.setStartPoint(new Point2d(element.parsePoint("2*width", "length")));

		element.setEndPoint(new Point2d(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new Point2d(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setVisible(false);

		element.setConstraints(settings);

		element.setStartPoint(new Point2d(element.parsePoint("2*width",
				"2*length")));

		element.setEndPoint(new Point2d(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new Point2d(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setVisible(false);

		element.setConstraints(settings);

		element.setStartPoint(new Point2d(element.parsePoint("width", "2*length")));

		element.setEndPoint(new Point2d(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new Point2d(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		// This second settings object holds the same values as the first, so the elements built
		// with it can be given other scales apart from the first group.
		PatternSettings secondSettings = new PatternSettings();
		secondSettings.setHorizontalScale(0.4572D);
		secondSettings.setVerticalScale(0.4572D);

		secondSettings.setKeepAspect(true);

		(element = new PatternElement()).setConstraints(secondSettings);

		// Only the first element of each settings group is visible; the rest are added hidden.
		element.setStartPoint(new Point2d(element.parsePoint("width", "length")));

		element.setEndPoint(new Point2d(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new Point2d(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setConstraints(secondSettings);

		element.setVisible(false);

		element.setStartPoint(new Point2d(element.parseValue("3*length"), 0.0D));

		element.setEndPoint(new Point2d(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new Point2d(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setConstraints(secondSettings);

		element.setVisible(false);

		element.setStartPoint(new Point2d(element.parseValue("4*length"), 0.0D));

		element.setEndPoint(new Point2d(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new Point2d(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setConstraints(secondSettings);

		element.setVisible(false);

		element.setStartPoint(new Point2d(element.parseValue("5*length"), 0.0D));

		element.setEndPoint(new Point2d(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new Point2d(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setConstraints(secondSettings);

		element.setVisible(false);

		element.setStartPoint(new Point2d(element.parsePoint("3*length", "width")));

		element.setEndPoint(new Point2d(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new Point2d(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setConstraints(secondSettings);

		element.setVisible(false);

		element.setStartPoint(new Point2d(element.parsePoint("3*length", "2*width")));

		element.setEndPoint(new Point2d(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new Point2d(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setConstraints(secondSettings);

		element.setVisible(false);

		element.setStartPoint(new Point2d(element.parsePoint("4*length", "2*width")));

		element.setEndPoint(new Point2d(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new Point2d(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setConstraints(secondSettings);

		element.setVisible(false);

		element.setStartPoint(new Point2d(element.parsePoint("5*length", "2*width")));

		element.setEndPoint(new Point2d(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new Point2d(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setConstraints(secondSettings);

		element.setVisible(false);

		element.setStartPoint(new Point2d(element.parsePoint("5*length", "width")));

		element.setEndPoint(new Point2d(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new Point2d(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		(element = new PatternElement()).setConstraints(settings);

		element.setVisible(false);

		element.setStartPoint(new Point2d(element.parsePoint("4*length", "width")));

		element.setEndPoint(new Point2d(element.parseValue("6*length"), 0.0D));

		element.setControlPoint(new Point2d(element.parsePoint("3*length",
				"3*width")));

		pattern.addElement(element);

		return pattern;
	}

	public final Pattern2 createWidthTilePattern(String key) {
		Pattern2 pattern;
		(pattern = new Pattern2()).setKey(key);
		pattern.setPreview("amstrong");
		PatternSettings settings;
		(settings = new PatternSettings()).setHorizontalScale(0.4572D);
		settings.setVerticalScale(0.4572D);

		settings.setKeepAspect(true);
		// The first element carries the width rule as its primary formula; the second element
		// carries it as its secondary formula.
		settings.setPrimaryFormula("width==0.4572");

		PatternElement element;
		(element = new PatternElement()).setConstraints(settings);

		element.setStartPoint(new Point2d(0.0D, 0.0D));

		// If e0.length comes to 0.4572, the end point is (0.5334, 0.3810) and the control point
		// below is (0.0762, 0.4572).
		element.setEndPoint(element.parsePoint(
				"e0.length+0.0762", "e0.length-0.0762"));

		element.setControlPoint(element.parsePoint("0.0762",
				"e0.length"));

		pattern.addElement(element);

		(settings = new PatternSettings()).setHorizontalScale(0.4572D);
		settings.setVerticalScale(0.4572D);

		settings.setKeepAspect(true);
		settings.setSecondaryFormula("width==0.4572");

		(element = new PatternElement()).setConstraints(settings);
		applySpan(element, 0.0762D, 0.0762D);

		element.setLocked(true);

		// This element starts at y = e0.length, directly above the first element's origin, and
		// shares its end and control expressions.
		element.setStartPoint(new Point2d(0.0D,
				element.parseValue("e0.length")));

		element.setEndPoint(element.parsePoint("e0.length+0.0762",
				"e0.length-0.0762"));

		element.setControlPoint(element.parsePoint("0.0762",
				"e0.length"));

		pattern.addElement(element);

		return pattern;
	}

	public final Pattern2 createPlankPattern(String key) {
		Pattern2 pattern;
		(pattern = new Pattern2()).setKey(key);
		pattern.setPreview("amstrong");
		PatternSettings settings;
		(settings = new PatternSettings()).setHorizontalScale(0.9144D);
		settings.setVerticalScale(0.1524D);
		settings.setPrimaryFormula("length==0.9144");

		PatternElement element;
		(element = new PatternElement()).setConstraints(settings);
		applySpan(element, 0.1524D, 0.4572D);

		element.setStartPoint(new Point2d(0.0D, 0.0D));

		// With these scales, the end x is 0.5 * 0.9144 + 0.1524 = 0.6096 and the control y is
		// 0.1524.
		element.setEndPoint(new Point2d(element.parseValue(
				"0.5*length+width"), 0.0D));

		element.setControlPoint(new Point2d(0.0D,
				element.parseValue("width")));

		pattern.addElement(element);

		(settings = new PatternSettings()).setHorizontalScale(0.9144D);
		settings.setVerticalScale(0.1524D);
		settings.setPrimaryFormula("length==0.9144");

		(element = new PatternElement()).setConstraints(settings);

		// This quarter turn stands the second plank upright against the first.
		element.setRotation(Math.PI / 2D);

		// 0.4572 is half of 0.9144, written as a literal, so it will not follow a changed plank
		// length. The end x, 0.4572 + 0.1524 = 0.6096, matches the first plank's end, while the
		// control y here uses length (0.9144) instead of width.
		element.setStartPoint(new Point2d(0.4572D, 0.0D));

		element.setEndPoint(new Point2d(element.parseValue("0.4572+width"),
				0.0D));

		element.setControlPoint(new Point2d(0.0D,
				element.parseValue("length")));

		pattern.addElement(element);

		return pattern;
	}
}
