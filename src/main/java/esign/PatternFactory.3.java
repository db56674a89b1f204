package esign;

import com.belretra.parquet.pattern.Pattern2;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSettings;

/**
 * A pattern factory of predefined patterns
 */
public final class PatternFactory {
	/**
	 * Entries are positional. The null entry holds a slot, so removing it would shift every later
	 * type down by one index.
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
		new PatternType("ladder_2", 1)
	};
	
	/**
	 * Creates an Albers pattern of a top shape, its roofing and two side shapes
	 */
	public final Pattern2 createAlbersHerringbone(String key) {
		Pattern2 patternA = new Pattern2();
		patternA.setKey(key);
		patternA.setPreview("Albers");
		patternA.setIntersect(false);
		PatternSettings sharedConstraints = new PatternSettings();
		sharedConstraints.setHorizontalScale(0.45);
		sharedConstraints.setVerticalScale(0.16); 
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
	
	public final Pattern2 createAlbersSixty(String key) {
		Pattern2 pattern = new Pattern2();
		pattern.setKey(key);
		pattern.setPreview("Albers");
		pattern.setIntersect(false);
		PatternSettings sharedConstraints = new PatternSettings();
		sharedConstraints.setHorizontalScale(0.45);
		sharedConstraints.setVerticalScale(0.16);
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
	
	public final Pattern2 createAlbersFortyFive(String key) {
		Pattern2 pattern = new Pattern2();
		pattern.setKey(key);
		pattern.setPreview("Albers");
		pattern.setIntersect(false);
		PatternSettings sharedConstraints = new PatternSettings();
		sharedConstraints.setHorizontalScale(0.45);
		sharedConstraints.setVerticalScale(0.16);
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
	
	public static Pattern2 createJasoStaggered(String key) {
		Pattern2 pattern = new Pattern2();
		pattern.setKey(key);
		pattern.setPreview("Jaso");
		
		double width = 0.14;
		// Length is always four widths here, so changing width rescales the whole pattern.
		double length = width*4;
		
		PatternSettings layerA = new PatternSettings();
		layerA.setHorizontalScale(length);
		layerA.setVerticalScale(width);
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
		corn.setHorizontalScale(width);
		corn.setVerticalScale(width);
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

	public static Pattern2 createJasoCorner(String key) {
		Pattern2 pattern = new Pattern2();
		pattern.setKey(key);
		pattern.setPreview("Jaso");
		
		PatternSettings reference = new PatternSettings();
		reference.setHorizontalScale(0.28);
		reference.setVerticalScale(0.14);
		
		/* First */
		PatternElement lastAdded = new PatternElement();
		lastAdded.setConstraints(reference);
		// The first element is shifted right by e1.width, which names the element added after it.
		lastAdded.setStartPoint(new DoublePoint(lastAdded.parseValue("e1.width"), 0));
		lastAdded.setEndPoint(new DoublePoint(lastAdded.parseValue("length+e1.width"), 0));
		lastAdded.setControlPoint(new DoublePoint(0, lastAdded.parseValue("width")));
		pattern.addElement(lastAdded);
		
		PatternSettings params = new PatternSettings();
		params.setHorizontalScale(0.28);
		params.setVerticalScale(0.14);
		/* Second */
		lastAdded = new PatternElement();
		// Unlike the first element, this one gets its size from setConstraintWidth and
		// setConstraintHeight rather than a PatternSettings object.
		lastAdded.setConstraintWidth(0.56);
		lastAdded.setConstraintHeight(0.07);
		lastAdded.setRotation(Math.PI/2);
		lastAdded.setStartPoint(new DoublePoint(0, 0));
		// The end x is e0.length plus this element's own width.
		lastAdded.setEndPoint(new DoublePoint(lastAdded.parseValue("e0.length+width"), 0));
		lastAdded.setControlPoint(new DoublePoint(0, lastAdded.parseValue("length")));
		pattern.addElement(lastAdded);
		
		return pattern;
	}
	
	public static Pattern2 createJasoPairs(String key) {
		Pattern2 pattern = new Pattern2();
		pattern.setKey(key);
		pattern.setPreview("Jaso");
		
		double width = 0.14;
		// Length is two widths. The scales and formula below are literals, so they must be kept in
		// step with these locals by hand.
		double length = width*2;
		
		PatternSettings settings = new PatternSettings();
		settings.setHorizontalScale(0.28);
		settings.setVerticalScale(0.14);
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
		settings.setHorizontalScale(width);
		settings.setVerticalScale(width);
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
	public final Pattern2 createJasoSingle(String key) {
		Pattern2 patternA = new Pattern2();
		patternA.setKey(key);
		patternA.setPreview("Jaso");
		
		PatternSettings constraintsA = new PatternSettings();
		constraintsA.setHorizontalScale(0.56);
		constraintsA.setVerticalScale(0.14);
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
		constraintsB.setHorizontalScale(0.28);
		constraintsB.setVerticalScale(0.14);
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
	public final Pattern2 createAlbersBoxed(String key) {
		Pattern2 patternA = new Pattern2();
		patternA.setKey(key);
		patternA.setPreview("Jaso");
		patternA.setIntersect(false);
		PatternSettings constraintsA = new PatternSettings();
		constraintsA.setHorizontalScale(0.56);
		constraintsA.setVerticalScale(0.14);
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
		constraintsB.setHorizontalScale(0.28);
		constraintsB.setVerticalScale(0.14);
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
	public final Pattern2 createJasoDiamond(String key) {
		Pattern2 patternA = new Pattern2();
		patternA.setKey(key);
		patternA.setPreview("Jaso");
		patternA.setIntersect(false);
		PatternSettings constraintsA = new PatternSettings();
		constraintsA.setHorizontalScale(0.56);
		constraintsA.setVerticalScale(0.14);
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
		constraintsB.setHorizontalScale(0.28);
		constraintsB.setVerticalScale(0.14);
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
	
	public static Pattern2 createMonolithic(String key) {
		Pattern2 pattern = new Pattern2();
		pattern.setKey(key);
		pattern.setName("Monolithic");
		pattern.setPreview("heuga");
		
		double size = 0.5;
		
		PatternSettings equalElements = new PatternSettings();
		equalElements.setHorizontalScale(size);
		equalElements.setVerticalScale(size);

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
	
	public static Pattern2 createQuarterTurn(String key) {
		Pattern2 pattern = new Pattern2();
		pattern.setKey(key);
		pattern.setName("Quarter Turn");
		pattern.setPreview("heuga");
		
		double size = 0.5;
		PatternSettings settings = new PatternSettings();
		settings.setHorizontalScale(size);
		settings.setVerticalScale(size);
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
}
