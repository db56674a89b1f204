package esign;

import com.belretra.parquet.pattern.Pattern2;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSettings;

public final class PatternFactory {

	/**
	 * Slot 4 is null, so any lookup by position must allow a null entry.
	 */
	private static PatternType patternTypes[] = {
		// herringbone
		new PatternType("herringbone", 1),
		// double herringbone
		new PatternType("double_herringbone", 2),
		// tripple herringbone
		new PatternType("tripple_herringbone", 3),
		// irregular
		new PatternType("irregular"),
		null,
		// regular 1/2
		new PatternType("regular_1_2"),
		// regular 1/3
		new PatternType("regular_1_3"),
		// regular 1/4
		new PatternType("regular_1_4"),
		// boxed
		new PatternType("boxed"),
		new PatternType("ladder_2", 1)
	};

	/**
	 * Always adds a base square of side maxDimension that repeats every maxDimension along both
	 * axes. Types 1, 2 and 4 add a turned square of side minDimension, and any other type returns
	 * the base alone.
	 */
	public final Pattern2 buildPattern(int type, String key, double maxDimension, double minDimension) {
		PatternSettings settings;
		Pattern2 pattern = new Pattern2();
		pattern.setKey(key);
		pattern.setPreview("NaturoKork");

		settings = new PatternSettings();
		settings.setHorizontalScale(maxDimension);
		settings.setVerticalScale(maxDimension);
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
				settings.setHorizontalScale(minDimension);
				settings.setVerticalScale(minDimension);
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
				settings.setHorizontalScale(minDimension);
				settings.setVerticalScale(minDimension);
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
				settings.setHorizontalScale(minDimension);
				settings.setVerticalScale(minDimension);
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
	public final Pattern2 buildDiagonalPattern(String key, double maxDimension) {
		PatternSettings settings;
		Pattern2 pattern = new Pattern2();
		pattern.setKey(key);
		pattern.setPreview("NaturoKork");
		pattern.setIntersect(false);

		final double maxV = maxDimension;
		final double rowGap = 0.1;
		final double colGap = 0.1;
		settings = new PatternSettings();
		settings.setHorizontalScale(maxV);
		settings.setVerticalScale(maxV);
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
		settings.setHorizontalScale(rowGap);
		settings.setVerticalScale(colGap);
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
	public final Pattern2 buildRectanglePattern(String key, double h, double w) {
		PatternSettings settings;
		Pattern2 pattern = new Pattern2();
		pattern.setKey(key);
		pattern.setPreview("NaturoKork");
		pattern.setIntersect(false);

		final double rowGap = 0.1;
		final double colGap = 0.1;
		settings = new PatternSettings();
		settings.setHorizontalScale(h);
		settings.setVerticalScale(w);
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
		settings.setHorizontalScale(rowGap);
		settings.setVerticalScale(colGap);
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
	public final Pattern2 buildSquareFramePattern(String key, double h) {
		PatternSettings settings;
		Pattern2 pattern = new Pattern2();
		pattern.setKey(key);
		pattern.setPreview("NaturoKork");
		final double maxV = h;
		final double gap = 0.1;
		settings = new PatternSettings();
		settings.setHorizontalScale(maxV);
		settings.setVerticalScale(maxV);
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
		settings.setHorizontalScale(maxV);
		settings.setVerticalScale(gap);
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
		settings.setHorizontalScale(gap);
		settings.setVerticalScale(gap);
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
	public final Pattern2 buildCornerPattern(String key, double h) {
		PatternSettings settings;
		Pattern2 pattern = new Pattern2();
		pattern.setKey(key);
		pattern.setPreview("NaturoKork");
		pattern.setIntersect(false);
		final double maxV = h;
		final double gap = 0.1;
		settings = new PatternSettings();
		settings.setHorizontalScale(maxV);
		settings.setVerticalScale(maxV);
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
		settings.setHorizontalScale(maxV);
		settings.setVerticalScale(w1);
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
		settings.setHorizontalScale(l1);
		settings.setVerticalScale(w1);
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
	public final Pattern2 buildLShapePattern(String key) {
		PatternSettings settings;
		Pattern2 pattern = new Pattern2();
		pattern.setKey(key);
		pattern.setPreview("NaturoKork");
		pattern.setIntersect(false);

		final double maxV = 0.55;
		final double gap = 0.1;
		settings = new PatternSettings();
		settings.setHorizontalScale(0.55);
		settings.setVerticalScale(0.10);
		settings.setPrimaryFormula("length>=0.450 && width>=0.100");
		PatternElement base = new PatternElement();
		base.setConstraints(settings);
		// The base is a parallelogram with slanted ends. Each long edge is 0.45 while its overall
		// extent is 0.55, so the formula asks for 0.450 and the horizontal scale is 0.55.
		double xA[] = {0, gap, maxV, maxV-gap};
		double yA[] = {gap, 0, 0, gap};
		Polygon2DN p = new Polygon2DN();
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
		Polygon2DN pc = new Polygon2DN();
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
		settings.setHorizontalScale(l1);
		settings.setVerticalScale(w1);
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
	public final Pattern2 buildStepPattern(String key) {
		PatternSettings settings;
		Pattern2 pattern = new Pattern2();
		pattern.setKey(key);
		pattern.setPreview("NaturoKork");
		pattern.setIntersect(false);

		final double maxV = 0.55;
		settings = new PatternSettings();
		settings.setHorizontalScale(0.55);
		settings.setVerticalScale(0.10);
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
		settings.setHorizontalScale(0.45);
		settings.setVerticalScale(0.45);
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
	public final Pattern2 buildHalfBrickPattern(String key) {
		PatternSettings settings;
		double maxV = 0.6;
		double minV = 0.12;
		Pattern2 pattern = new Pattern2();
		pattern.setKey(key);
		pattern.setPreview("NaturoKork");
		settings = new PatternSettings();
		settings.setHorizontalScale(maxV);
		settings.setVerticalScale(minV);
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
		settings.setHorizontalScale(maxV*0.4);
		settings.setVerticalScale(0.12);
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
	public final Pattern2 buildOffsetPattern(String key) {
		PatternSettings settings;
		Pattern2 pattern = new Pattern2();
		pattern.setKey(key);
		pattern.setPreview("NaturoKork");
		settings = new PatternSettings();
		settings.setHorizontalScale(0.6);
		settings.setVerticalScale(0.12);
		settings.setPrimaryFormula("length==0.600 && width==0.120");
		PatternElement base = new PatternElement();
		base.setConstraints(settings);
		base.setStartPoint(new DoublePoint(0, 0));
		base.setEndPoint(new DoublePoint(0.6, 0));
		// Rows are 0.14 apart: the 0.12 plank plus the 0.02 strip.
		base.setControlPoint(new DoublePoint(0, 0.02+0.12));
		pattern.addElement(base);

		settings = new PatternSettings();
		settings.setHorizontalScale(0.6);
		settings.setVerticalScale(0.02);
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
	public final Pattern2 buildCornerBlockPattern(String key) {
		PatternSettings settings;
		Pattern2 pattern = new Pattern2();
		pattern.setPreview("NaturoKork");
		pattern.setKey(key);
		settings = new PatternSettings();
		settings.setHorizontalScale(0.6);
		settings.setVerticalScale(0.12);
		settings.setPrimaryFormula("length==0.600 && width==0.120");
		PatternElement base = new PatternElement();
		base.setConstraints(settings);
		base.setStartPoint(new DoublePoint(0, 0));
		base.setEndPoint(new DoublePoint(0.6, 0));
		base.setControlPoint(new DoublePoint(0, 0.6));
		pattern.addElement(base);

		settings = new PatternSettings();
		settings.setHorizontalScale(0.6);
		settings.setVerticalScale(0.12);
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
		settings.setHorizontalScale(0.48);
		settings.setVerticalScale(0.48);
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
	public static Pattern2 buildStaggeredPattern(String key) {
		PatternSettings settings;
		Pattern2 pattern = new Pattern2();
		pattern.setKey(key);
		pattern.setPreview("NaturoKork");
		settings = new PatternSettings();
		settings.setHorizontalScale(0.915);
		settings.setVerticalScale(0.305);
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
		settings.setHorizontalScale(0.305);
		settings.setVerticalScale(0.305);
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
	public static Pattern2 buildAlignedPattern(String key) {
		PatternSettings settings;
		Pattern2 pattern = new Pattern2();
		pattern.setKey(key);
		pattern.setPreview("NaturoKork");
		settings = new PatternSettings();
		settings.setHorizontalScale(0.915);
		settings.setVerticalScale(0.305);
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
		settings.setHorizontalScale(0.305);
		settings.setVerticalScale(0.305);
		settings.setPrimaryFormula("length==0.305 && width==0.305");
		PatternElement etp = new PatternElement();
		etp.setConstraints(settings);
		etp.setStartPoint(new DoublePoint(0.915, 0));
		etp.setEndPoint(new DoublePoint(1.22, 0));
		etp.setControlPoint(new DoublePoint(0.305, 0.305));
		pattern.addElement(etp);
		return pattern;
	}
}
