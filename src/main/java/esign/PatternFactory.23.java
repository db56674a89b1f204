package esign;

import com.belretra.parquet.pattern.Pattern2;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSettings;

/**
 * Builds Pattern2 definitions from fixed plank geometry. Every coordinate is derived from a few
 * local lengths.
 */
public final class PatternFactory {
	private static PatternType[] patternTypes = { new PatternType("herringbone", 1), new PatternType("double_herringbone", 2),
			new PatternType("tripple_herringbone", 3), new PatternType("irregular"), null, new PatternType("regular_1_2"), new PatternType("regular_1_3"),
			new PatternType("regular_1_4"), new PatternType("boxed"), new PatternType("ladder_2", 1) };

	/**
	 * Each call builds a new Pattern2 and new elements; key is the only input. Elements are added
	 * in declaration order, and each start point is hand-derived from plankHeight and plankWidth,
	 * so changing either length means rechecking every start point.
	 */
	public final Pattern2 createPattern4(String key) {
		Pattern2 pattern = new Pattern2();
		pattern.setKey(key);
		pattern.setPreview("brindlewood");
		pattern.setIntersect(false);
		PatternSettings constraints;
		PatternElement patternElement;

		// All offsets below are written as multiples of these two lengths, h and w, and √2
		// fractions of them.
		double plankHeight = 0.0626016; 	
		double plankWidth = 0.7; 
		
		// This one PatternSettings instance is passed to every element in the pattern.
		constraints = new PatternSettings();
		constraints.setHorizontalScale(plankWidth); //  x
		constraints.setVerticalScale(plankHeight); // y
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
}
