package esign;

import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSettings;
import com.belretra.parquet.pattern.Pattern2;

/**
 * Builds fixed floor-pattern definitions. Each method returns a new Pattern2 carrying the caller's
 * key, with the main element added first and fillers after it.
 */
public final class PatternFactory {

	/**
	 * Entries are positional and slot 4 holds null, so code walking this array must skip nulls.
	 * Inserting or removing an entry shifts every later index.
	 */
	private static PatternType[] patternTypes = new PatternType[] {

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

	public final Pattern2 buildCorkStrip(String key) {
		Pattern2 d = new Pattern2();
		d.setKey(key);
		d.setPreview("NaturoKork");

		PatternSettings patternSettings = new PatternSettings();
		patternSettings.setHorizontalScale(0.6);
		patternSettings.setVerticalScale(0.12);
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
		patternSettings2.setHorizontalScale(0.6);
		patternSettings2.setVerticalScale(0.12);
		patternSettings2.setPrimaryFormula("length==0.6 && width==0.120");
		PatternElement e2 = new PatternElement();
		e2.setConstraints(patternSettings2);
		e2.setConstraintWidth(0.6);
		e2.setConstraintHeight(0.12);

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

	public final Pattern2 buildCorkIrregular(String key) {
		Pattern2 d = new Pattern2();
		d.setKey(key);
		d.setPreview("NaturoKork");
		d.setCategory("irregular");
		d.setIntersect(false);

		PatternSettings patternSettings = new PatternSettings();
		patternSettings.setHorizontalScale(0.6);
		patternSettings.setVerticalScale(0.12);
		patternSettings.setPrimaryFormula("length==0.6 && width==0.120");
		patternSettings.setLocked(true);
		PatternElement e1 = new PatternElement();
		e1.setConstraints(patternSettings);
		e1.setStartPoint(new DoublePoint(0.0, 0.0));
		e1.setEndPoint(new DoublePoint(0.6, 0.0));
		e1.setControlPoint(new DoublePoint(0.2, 0.14));
		d.addElement(e1);

		// second/fill part
		PatternSettings patternSettings2 = new PatternSettings();
		patternSettings2.setHorizontalScale(0.6);
		patternSettings2.setVerticalScale(0.02);
		patternSettings2.setPrimaryFormula("length==0.6 && width==0.12");
		patternSettings2.setLocked(true);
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

	public static Pattern2 buildCorkDouble(String key) {
		Pattern2 d = new Pattern2();
		d.setPreview("NaturoKork");
		d.setKey(key);

		// This one settings object is shared by e1 and e2, so changing it after construction
		// changes both elements.
		PatternSettings patternSettings = new PatternSettings();
		patternSettings.setHorizontalScale(0.6);
		patternSettings.setVerticalScale(0.3);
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

	public final Pattern2 buildCorkTriple(String key) {
		Pattern2 d = new Pattern2();
		d.setPreview("NaturoKork");
		d.setKey(key);
		// Shared by e1, e2 and e3; any change to it applies to all three.
		PatternSettings patternSettings = new PatternSettings();
		patternSettings.setHorizontalScale(0.6);
		patternSettings.setVerticalScale(0.3);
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

	public final Pattern2 buildCorkTrapezoidMix(String key) {
		Pattern2 d = new Pattern2();
		d.setPreview("NaturoKork");
		d.setKey(key);
		double length = 0.6, width = 0.3;
		PatternSettings patternSettings = new PatternSettings();
		patternSettings.setHorizontalScale(length);
		patternSettings.setVerticalScale(width);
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
			Polygon3 pathShap = new Polygon3();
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

	public final Pattern2 buildCorkSquareMix(String key) {
		Pattern2 d = new Pattern2();
		d.setPreview("NaturoKork");
		d.setKey(key);
		double length = 0.6, width = 0.3;
		PatternSettings patternSettings = new PatternSettings();
		patternSettings.setHorizontalScale(length);
		patternSettings.setVerticalScale(width);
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

	public final Pattern2 buildCorkLadder(String key) {
		Pattern2 d = new Pattern2();
		d.setPreview("NaturoKork");
		d.setKey(key);
		double length = 0.6, width = 0.3;
		PatternSettings patternSettings = new PatternSettings();
		patternSettings.setHorizontalScale(length);
		patternSettings.setVerticalScale(width);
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
		patternSettings2.setHorizontalScale(length);
		patternSettings2.setVerticalScale(width);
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

	public final Pattern2 buildRegularBrick(String key, double bricksPerHour, double minimumVerticalSize) {
		Pattern2 d = new Pattern2();
		d.setPreview("NaturoKork");
		d.setKey(key);

		// height of the arrow-shaped element
		double width = Math.sqrt(((bricksPerHour / 2) * (bricksPerHour / 2))
				- ((bricksPerHour / 4) * (bricksPerHour / 4)));

		// The width above equals bricksPerHour*sqrt(3)/4, the height of an equilateral triangle
		// with side bricksPerHour/2. For 0.6 it is sqrt(0.09 - 0.0225) ≈ 0.2598. Both terms are
		// squared, so the root is never of a negative number. Zero gives width 0.
		PatternSettings patternSettings = new PatternSettings();
		patternSettings.setHorizontalScale(bricksPerHour);
		patternSettings.setVerticalScale(width);
		// Concatenating a double uses Double.toString, so 0.05 becomes "0.05". Values below 0.001
		// become text like "1.0E-4", which the formula must then accept.
		patternSettings.setPrimaryFormula("length>=0.6 && width>=" + minimumVerticalSize);

		PatternElement e1 = new PatternElement();
		e1.setLocked(true);
		e1.setConstraints(patternSettings);
		addArrowOutline(e1, bricksPerHour, width);

		e1.setStartPoint(new DoublePoint(0.0, 0.0));
		// End x is three quarters of bricksPerHour, 0.45 for 0.6, placed one arrow height up.
		e1.setEndPoint(new DoublePoint(bricksPerHour / 2 + bricksPerHour / 4, width));
		e1.setControlPoint(new DoublePoint(0.0, width * 2));
		d.addElement(e1);
		return d;
	}

	public final Pattern2 buildCorkSlanted(String key) {
		Pattern2 d = new Pattern2();
		d.setPreview("NaturoKork");
		d.setKey(key);
		double length = 0.623, width = 0.3;
		// Same derivation as in buildRegularBrick, length*sqrt(3)/4, so 0.623 gives a height of
		// about 0.2698.
		double height = Math.sqrt(((length / 2) * (length / 2)) - ((length / 4) * (length / 4)));

		PatternSettings patternSettings = new PatternSettings();
		patternSettings.setHorizontalScale(length);
		patternSettings.setVerticalScale(height);
		// With the constants above this yields "length>=0.623 && width>=0.3".
		patternSettings.setPrimaryFormula("length>=" + length + " && width>=" + width);

		PatternElement e1 = new PatternElement();
		e1.setConstraints(patternSettings);
		addArrowOutline(e1, length, height);

		e1.setLocked(true);
		// Starts one arrow height below the axis, at about (0.1558, -0.2698) for the values above.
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

			Polygon3 trapazoid = new Polygon3();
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

	public static Pattern2 buildSquareTile(String key) {
		double height = 0.305, width = 0.305;

		Pattern2 tiledPattern = new Pattern2();
		tiledPattern.setKey(key);
		tiledPattern.setPreview("gerflor");

		PatternSettings patternSettings = new PatternSettings();
		patternSettings.setHorizontalScale(height);
		patternSettings.setVerticalScale(width);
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

	public final Pattern2 buildAngledStrip60(String key) {
		Pattern2 d = new Pattern2();
		d.setKey(key);
		d.setPreview("lieverdink");
		d.setIntersect(false);

		PatternSettings patternSettings = new PatternSettings();
		patternSettings.setHorizontalScale(0.45);
		patternSettings.setVerticalScale(0.16);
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

	public final Pattern2 buildAngledStrip67(String key) {
		Pattern2 pattern = new Pattern2();
		pattern.setKey(key);
		pattern.setIntersect(false);
		pattern.setPreview("lieverdink");

		PatternSettings patternSettings = new PatternSettings();
		patternSettings.setHorizontalScale(0.45);
		patternSettings.setVerticalScale(0.16);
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

	public final Pattern2 buildAngledStrip30(String key) {
		Pattern2 pattern = new Pattern2();
		pattern.setKey(key);
		pattern.setPreview("lieverdink");

		PatternSettings patternSettings = new PatternSettings();
		patternSettings.setHorizontalScale(0.45);
		patternSettings.setVerticalScale(0.16);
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

	public final Pattern2 buildAngledStrip45(String key) {
		Pattern2 pattern = new Pattern2();
		pattern.setKey(key);
		pattern.setPreview("lieverdink");

		PatternSettings patternSettings = new PatternSettings();
		patternSettings.setHorizontalScale(0.45);
		patternSettings.setVerticalScale(0.16);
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

}
