package esign;

import com.belretra.parquet.pattern.Pattern2;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSettings;

public final class PatternFactory {	
	/**
	 * Index 4 holds null, so any lookup by position has to check for it; the entries after it stay
	 * at positions 5 to 9.
	 */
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


	// Builds the fixed element layout of this pattern; only the first element is visible.
	public final Pattern2 buildPattern(String patternType) {
			
		// breedte is 0.03130086 doubled, ≈ 0.06260172. Every coordinate below is built from these
		// two values, so changing either one moves the whole layout.
		double lengte = 0.700d, breedte = 0.03130086d * 2d;
			
		// The layout is the same for every patternType; the argument is only stored as the key.
		Pattern2 newPattern = new Pattern2();
		newPattern.setKey(patternType);
		newPattern.setPreview("sample_preview");
		newPattern.setIntersect(false);
		
		PatternSettings ps = new PatternSettings();		
		ps.setHorizontalScale(lengte);
		ps.setVerticalScale(breedte);		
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

}
