package esign;

import com.belretra.parquet.pattern.Pattern2;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSettings;

public final class PatternFactory {
	
	// Built-in pattern styles; one slot is left empty.
	private static PatternStyle[] patternStyles = {new PatternStyle("herringbone", 1), new PatternStyle("double_herringbone", 2),
			new PatternStyle("tripple_herringbone", 3), new PatternStyle("irregular"), null, new PatternStyle("regular_1_2"), new PatternStyle("regular_1_3"),
			new PatternStyle("regular_1_4"), new PatternStyle("boxed"), new PatternStyle("ladder_2", 1)};

	/**
	 * Builds the large repeat of 28 elements on a 0.079375 unit. All of them are locked except the
	 * horiz and vert pieces. The key is the only caller-supplied value and is passed on unchecked.
	 * The category is fixed and is the same one buildSmallTilePattern sets.
	 */
	public final Pattern2 buildLargeTilePattern(String key) {

		Pattern2 pattern = new Pattern2();
		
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
			 
		largePatternConstraints.setHorizontalScale(scaleHorizontal);
		largePatternConstraints.setVerticalScale(scaleVerticial);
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
		public final Pattern2 buildSmallTilePattern(String key) {
			
			Pattern2 pattern = new Pattern2();
			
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
				 
			largePatternConstraints.setHorizontalScale(scaleHorizontal);
			largePatternConstraints.setVerticalScale(scaleVerticial);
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
	
}
