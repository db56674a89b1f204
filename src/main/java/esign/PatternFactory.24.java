package esign;

import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.Pattern2;
import com.belretra.parquet.pattern.PatternSettings;

/** <code>PatternFactory</code> is used to get the default parquet pattern
  * definitions.
 */

public final class PatternFactory {
	private static PatternType[] patternTypes = {
		new PatternType("herringbone", 1),
		new PatternType("double_herringbone", 2),
		new PatternType("tripple_herringbone", 3),
		new PatternType("irregular"),
		null,
		new PatternType("regular_1_2"),
		new PatternType("regular_1_3"),
		new PatternType("regular_1_4"),
		new PatternType("boxed"),
		new PatternType("ladder_2", 1),
	};

	/**
	 * Builds an eight-element herringbone pattern keyed by s. Every element is locked, hidden and
	 * given the same PatternSettings instance.
	 */
	public final Pattern2 createHerringbonePattern2(String s) {
		double d2 = 7.00000E-01;
		double d3 = 0.055109;
		// d4 = 5 × d3 = 0.275545, which is also the horizontal scale.
		double d4 = 0.055109 * 5.0;
		PatternSettings patternSettings;
		(patternSettings = new PatternSettings()).setHorizontalScale(d4);
		patternSettings.setVerticalScale(d3 * 2D);
		// The text reads "length >= 0.7 && width >=0.110218", so it tests length against d2, not
		// against the horizontal scale d4.
		patternSettings.setPrimaryFormula("length >= " + d2 + " && width >=" + d3 * 2D);
		Pattern2 pattern;
		(pattern = new Pattern2()).setKey(s);
		pattern.setPreview("acmefloor");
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
	 * Builds the same four elements as the first four of createHerringbonePattern2, using d2 =
	 * 0.37 and d3 = 0.074. Elements 1 and 2 are sized d3 by d2, and intersect is off.
	 */
	public final Pattern2 createSmallHerringbonePattern(String s) {
		Pattern2 pattern;
		(pattern = new Pattern2()).setKey(s);
		pattern.setPreview("acmefloor");
		double d2 = 3.70000E-01;
		double d3 = 7.40000E-02;
		pattern.setIntersect(false);
		PatternSettings patternSettings;
		(patternSettings = new PatternSettings()).setHorizontalScale(d2);
		patternSettings.setVerticalScale(d3 * 2D);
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
	public final Pattern2 createDoubleHerringbonePattern(String s) {
		Pattern2 pattern;
		(pattern = new Pattern2()).setKey(s);
		pattern.setPreview("acmefloor");
		double d2 = 3.70000E-01;
		double d3 = 7.40000E-02;
		pattern.setIntersect(false);
		PatternSettings patternSettings;
		(patternSettings = new PatternSettings()).setHorizontalScale(d2);
		patternSettings.setVerticalScale(d3);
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
	public final Pattern2 createRegularPattern2(String s) {
		Pattern2 pattern;
		(pattern = new Pattern2()).setKey(s);
		pattern.setIntersect(false);
		pattern.setPreview("acmefloor");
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
		(patternSettings = new PatternSettings()).setHorizontalScale(d2);
		// The vertical scale is a single d3, one row height.
		patternSettings.setVerticalScale(d3);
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
}
