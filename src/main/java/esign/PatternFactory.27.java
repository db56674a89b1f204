package esign;

import com.belretra.parquet.pattern.ParquetPattern;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSettings;

/**
 * Factory for building {@link ParquetPattern} instances.
 */
public final class PatternFactory {
	/**
	 * Index 4 holds null, so anything reading this table by position must guard that slot.
	 * Removing it would shift every later entry down by one index. Only the three herringbone
	 * entries and ladder_2 pass a second argument.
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
	 * Builds a fixed layout of 56 locked elements: four quarter-turned full-length pieces, then 52
	 * hidden span elements. Every element gets the same constraints, end point (width, 0) and
	 * control point (0, width). Elements differ only in start point, rotation and the size passed
	 * to addSpanShape. The key is stored as given, with no checks.
	 */
	public final ParquetPattern buildLieverdinkPattern(final String key) {
		// width is about twelve spans: 0.7 / 0.058333 ≈ 12.0001. Every offset below is a whole
		// multiple of span, which places the pieces on a 12 × 12 grid of cells about 0.0583
		// across. If one value changes without the other, those multiples no longer land on whole
		// cells.
		final double width = 0.7, height = 0.058333, span = height;
		final ParquetPattern pattern = new ParquetPattern();
		pattern.setKey(key);
		pattern.setPreview("lieverdink");

		// This one instance is handed to every element in the pattern. An element that needs
		// different limits should get its own PatternSettings rather than having this one altered
		// partway through.
		PatternSettings full = new PatternSettings();
		full.setHorizontalScale(width);
		full.setVerticalScale(height);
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

}
