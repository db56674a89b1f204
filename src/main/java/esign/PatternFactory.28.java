package esign;

import com.belretra.parquet.pattern.Pattern2;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSettings;

// Builds predefined parquet pattern definitions.
public final class PatternFactory {
	/**
	 * Entries are read by position, so order matters. Index 4 is null, so any positional lookup
	 * has to handle a null slot, and removing or inserting an entry shifts every later index.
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
		new PatternType("ladder_2", 1)
	};
	
	/**
	 * Herringbone cell of 0.07 by 0.28 stones (1:4) laid at plus and minus 45 degrees. Only prime
	 * is visible, and the rest are hidden, locked parts of the same cell.
	 */
	public final Pattern2 createHerringbonePattern3(String key) {
		Pattern2 pattern = new Pattern2();
		pattern.setKey(key);
		pattern.setPreview("brookfield");
		final double stoneWidth = 0.07d;
		final double stoneLength = 0.28d;
		
		PatternSettings constraints = new PatternSettings();
		constraints.setHorizontalScale(stoneLength);
		constraints.setVerticalScale(stoneWidth);
		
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
	public final Pattern2 createBrickPattern(String key) {
		Pattern2 pattern = new Pattern2();
		pattern.setKey(key);
		pattern.setPreview("brookfield");
		pattern.setIntersect(true);
		final double stoneLength = 0.455;
		final double stoneWidth = 0.076;
		// Worked: 0.455*1.4142 = 0.6435 minus 0.152*1.4142 = 0.2150 gives about 0.4285. It goes to
		// zero or below once stoneLength is no more than twice stoneWidth, and every slice length
		// below is derived from it.
		final double squareEnd = stoneLength*Math.sqrt(2)-stoneWidth*2*Math.sqrt(2);
		
		PatternSettings constraints = new PatternSettings();
		constraints.setHorizontalScale(squareEnd);
		constraints.setVerticalScale(stoneWidth);
		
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

		Polygon3 jshape = new Polygon3();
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

		Polygon3 kshape = new Polygon3();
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
	public final Pattern2 createRegularPattern3(String key) {
		double stoneLength = 0.426;
		double stoneWidth = 0.071;
		Pattern2 pattern = new Pattern2();
		pattern.setKey(key);
		pattern.setPreview("brookfield");
		PatternSettings constraints = new PatternSettings();
		constraints.setHorizontalScale(stoneLength);
		constraints.setVerticalScale(stoneWidth);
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
	public final Pattern2 createBoxedPattern2(String key) {
		double stoneLength = 0.426;
		double stoneWidth = 0.071;
		double maxLength = stoneLength - stoneWidth;
		Pattern2 pattern = new Pattern2();
		pattern.setKey(key);
		pattern.setPreview("brookfield");
		PatternSettings constraints = new PatternSettings();
		constraints.setHorizontalScale(maxLength);
		constraints.setVerticalScale(stoneWidth);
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
}
