package esign;

import com.belretra.parquet.pattern.Pattern2;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSettings;

/**
 * Builds Pattern2 layouts from fixed sizes, one element per strip, each placed by origin, rotation
 * and repeat steps.
 */
public final class PatternFactory {

	private static PatternType[] patternTypes;

	static {
		// Entry 4 is null, so anything reading this table by position has to allow for a missing
		// type. Only some entries pass a second number; the rest use the one-argument constructor.
		PatternFactory.patternTypes = new PatternType[] { new PatternType("herringbone", 1),
				new PatternType("double_herringbone", 2), new PatternType("tripple_herringbone", 3),
				new PatternType("irregular"), null, new PatternType("regular_1_2"),
				new PatternType("regular_1_3"), new PatternType("regular_1_4"), new PatternType("boxed"),
				new PatternType("ladder_2", 1) };
	}

	/**
	 * Every element shares one settings object and steps by tileLength both ways, so the layout
	 * repeats as one square tile. The offsets fill that tile exactly: 3 × gap + minROffcut = 0.105
	 * + 0.1525 = 0.2575.
	 */
	public final Pattern2 lieverdinkSmall(final String key) {

		double tileLength = 0.2575;
		double tileWidth = 0.2575;
		double gap = 0.0350;
		double minROffcut = 0.1525;
		double minLOffcut = 0.0480;

		final Pattern2 pattern = new Pattern2();
		pattern.setKey(key);
		pattern.setName("lieverdink");
		final PatternSettings settings = new PatternSettings();
		settings.setLength(tileLength);
		settings.setWidth(tileWidth);
		// Concatenating doubles writes their Java text, giving "length>=0.2575 && width>=0.048".
		// The width bound is minLOffcut, not tileWidth.
		settings.setConstraint("length>=" + tileLength + " && width>=" + minLOffcut);
		// pe1 is the only element in this layout not set invisible. Elements 1–3 sit at x = 3 ×
		// gap, each one gap higher than the last; elements 4–6 repeat them at x = 0, starting at y
		// = minROffcut.
		final PatternElement pe1 = new PatternElement();
		pe1.setSettings(settings);
		this.addSpanShape(pe1, gap, minROffcut);
		pe1.setFixedSize(true);
		pe1.setOrigin(new DoublePoint(gap * 3, 0));
		pe1.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe1.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe1);
		final PatternElement pe2 = new PatternElement();
		pe2.setSettings(settings);
		this.addSpanShape(pe2, gap, minROffcut);
		pe2.setVisible(false);
		pe2.setFixedSize(true);
		pe2.setOrigin(new DoublePoint(gap * 3, gap));
		pe2.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe2.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe2);
		final PatternElement pe3 = new PatternElement();
		pe3.setSettings(settings);
		this.addSpanShape(pe3, gap, minROffcut);
		pe3.setVisible(false);
		pe3.setFixedSize(true);
		pe3.setOrigin(new DoublePoint(gap * 3, gap * 2));
		pe3.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe3.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe3);
		final PatternElement pe4 = new PatternElement();
		pe4.setSettings(settings);
		this.addSpanShape(pe4, gap, minROffcut);
		pe4.setFixedSize(true);
		pe4.setVisible(false);
		pe4.setOrigin(new DoublePoint(0, minROffcut));
		pe4.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe4.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe4);
		final PatternElement pe5 = new PatternElement();
		pe5.setSettings(settings);
		this.addSpanShape(pe5, gap, minROffcut);
		pe5.setFixedSize(true);
		pe5.setVisible(false);
		pe5.setOrigin(new DoublePoint(0, minROffcut + gap));
		pe5.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe5.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe5);
		final PatternElement pe6 = new PatternElement();
		pe6.setSettings(settings);
		this.addSpanShape(pe6, gap, minROffcut);
		pe6.setFixedSize(true);
		pe6.setVisible(false);
		pe6.setOrigin(new DoublePoint(0, minROffcut + gap * 2));
		pe6.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe6.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe6);
		final PatternElement pe7 = new PatternElement();
		pe7.setSettings(settings);
		this.addSpanShape(pe7, gap, minROffcut);
		// -1.5707963267948966 is −π/2, a quarter turn. Elements 7–12 repeat the strips turned, at
		// x = gap, 2 × gap and 3 × gap, then at minROffcut plus one to three gaps.
		pe7.setRotation(-1.5707963267948966);
		pe7.setFixedSize(true);
		pe7.setVisible(false);
		pe7.setOrigin(new DoublePoint(gap, 0));
		pe7.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe7.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe7);
		final PatternElement pe8 = new PatternElement();
		pe8.setSettings(settings);
		this.addSpanShape(pe8, gap, minROffcut);
		pe8.setFixedSize(true);
		pe8.setVisible(false);
		pe8.setRotation(-1.5707963267948966);
		pe8.setOrigin(new DoublePoint(gap * 2, 0));
		pe8.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe8.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe8);
		final PatternElement pe9 = new PatternElement();
		pe9.setSettings(settings);
		this.addSpanShape(pe9, gap, minROffcut);
		pe9.setFixedSize(true);
		pe9.setVisible(false);
		pe9.setRotation(-1.5707963267948966);
		pe9.setOrigin(new DoublePoint(gap * 3, 0));
		pe9.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe9.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe9);
		final PatternElement pe10 = new PatternElement();
		pe10.setSettings(settings);
		this.addSpanShape(pe10, gap, minROffcut);
		pe10.setFixedSize(true);
		pe10.setVisible(false);
		pe10.setRotation(-1.5707963267948966);
		pe10.setOrigin(new DoublePoint(minROffcut + gap, gap * 3));
		pe10.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe10.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe10);
		final PatternElement pe11 = new PatternElement();
		pe11.setSettings(settings);
		this.addSpanShape(pe11, gap, minROffcut);
		pe11.setFixedSize(true);
		pe11.setVisible(false);
		pe11.setRotation(-1.5707963267948966);
		pe11.setOrigin(new DoublePoint(gap * 2 + minROffcut, gap * 3));
		pe11.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe11.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe11);
		final PatternElement pe12 = new PatternElement();
		pe12.setSettings(settings);
		this.addSpanShape(pe12, gap, minROffcut);
		pe12.setFixedSize(true);
		pe12.setVisible(false);
		pe12.setRotation(-1.5707963267948966);
		pe12.setOrigin(new DoublePoint(gap * 3 + minROffcut, gap * 3));
		pe12.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe12.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe12);
		final PatternElement pe13 = new PatternElement();
		pe13.setSettings(settings);
		// This piece is sized minLOffcut both ways and placed at (0.105, 0.105), the corner left
		// after three gap-wide bands on each axis.
		this.addSpanShape(pe13, minLOffcut, minLOffcut);
		pe13.setFixedSize(true);
		pe13.setVisible(false);
		pe13.setOrigin(new DoublePoint(gap * 3, gap * 3));
		pe13.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe13.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe13);
		return pattern;
	}

	/**
	 * Everything here is in units of tileWidth = 0.7 / 12 ≈ 0.0583. gap and minLOffcut are 1 unit,
	 * shortLength is 4 and minROffcut is 10 (0.7 − 2 units ≈ 0.5833). So every origin below falls
	 * on a 12 × 12 grid that repeats every tileLength.
	 */
	public final Pattern2 lieverdinkLarge(final String key) {
		final Pattern2 pattern = new Pattern2();
		pattern.setKey(key);
		pattern.setName("lieverdink");
		final double tileLength = 0.7;
		final double tileWidth = tileLength / 12;
		final double gap = tileWidth;
		final double minROffcut = tileLength - tileWidth * 2;
		final double shortLength = tileWidth * 4;
		final double minLOffcut = tileWidth;
		final PatternSettings settings = new PatternSettings();
		// The settings describe the long strip (minROffcut by minLOffcut), not the whole tile. The
		// constraint text carries both bounds with all their double digits.
		settings.setLength(minROffcut);
		settings.setWidth(minLOffcut);
		settings.setConstraint("length>=" + minROffcut + " && width>=" + minLOffcut);
		final PatternElement pe1 = new PatternElement();
		pe1.setSettings(settings);
		// All 24 elements are set invisible. The first eight are 10-unit strips laid in pairs one
		// unit apart; the rest are 4-unit strips.
		this.addSpanShape(pe1, minLOffcut, minROffcut);
		pe1.setVisible(false);
		pe1.setFixedSize(true);
		pe1.setOrigin(new DoublePoint(0, 0));
		pe1.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe1.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe1);
		final PatternElement pe2 = new PatternElement();
		pe2.setSettings(settings);
		this.addSpanShape(pe2, minLOffcut, minROffcut);
		pe2.setVisible(false);
		pe2.setFixedSize(true);
		pe2.setOrigin(new DoublePoint(0, gap));
		pe2.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe2.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe2);
		final PatternElement pe3 = new PatternElement();
		pe3.setSettings(settings);
		this.addSpanShape(pe3, minLOffcut, minROffcut);
		pe3.setVisible(false);
		pe3.setFixedSize(true);
		pe3.setOrigin(new DoublePoint(gap * 2, minROffcut));
		pe3.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe3.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe3);
		final PatternElement pe4 = new PatternElement();
		pe4.setSettings(settings);
		this.addSpanShape(pe4, minLOffcut, minROffcut);
		pe4.setVisible(false);
		pe4.setFixedSize(true);
		pe4.setOrigin(new DoublePoint(gap * 2, minROffcut + gap));
		pe4.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe4.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe4);
		final PatternElement pe5 = new PatternElement();
		pe5.setSettings(settings);
		this.addSpanShape(pe5, minLOffcut, minROffcut);
		pe5.setVisible(false);
		pe5.setFixedSize(true);
		pe5.setRotation(-1.5707963267948966);
		pe5.setOrigin(new DoublePoint(gap, gap * 2));
		pe5.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe5.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe5);
		final PatternElement pe6 = new PatternElement();
		pe6.setSettings(settings);
		this.addSpanShape(pe6, minLOffcut, minROffcut);
		pe6.setVisible(false);
		pe6.setFixedSize(true);
		pe6.setRotation(-1.5707963267948966);
		pe6.setOrigin(new DoublePoint(gap * 2, gap * 2));
		pe6.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe6.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe6);
		final PatternElement pe7 = new PatternElement();
		pe7.setSettings(settings);
		this.addSpanShape(pe7, minLOffcut, minROffcut);
		pe7.setVisible(false);
		pe7.setFixedSize(true);
		pe7.setRotation(-1.5707963267948966);
		pe7.setOrigin(new DoublePoint(gap + minROffcut, 0));
		pe7.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe7.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe7);
		final PatternElement pe8 = new PatternElement();
		pe8.setSettings(settings);
		this.addSpanShape(pe8, minLOffcut, minROffcut);
		pe8.setVisible(false);
		pe8.setFixedSize(true);
		pe8.setRotation(-1.5707963267948966);
		pe8.setOrigin(new DoublePoint(gap * 2 + minROffcut, 0));
		pe8.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe8.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe8);
		final PatternElement pe9 = new PatternElement();
		pe9.setSettings(settings);
		// The short strips come in four groups of four, each strip one unit from the next. Two
		// unrotated groups start at x = 6 and x = 2 units; two turned groups start at y = 2 and y
		// = 6 units.
		this.addSpanShape(pe9, minLOffcut, shortLength);
		pe9.setVisible(false);
		pe9.setFixedSize(true);
		pe9.setOrigin(new DoublePoint(shortLength + gap * 2, gap * 2));
		pe9.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe9.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe9);
		final PatternElement pe10 = new PatternElement();
		pe10.setSettings(settings);
		this.addSpanShape(pe10, minLOffcut, shortLength);
		pe10.setVisible(false);
		pe10.setFixedSize(true);
		pe10.setOrigin(new DoublePoint(shortLength + gap * 2, gap * 3));
		pe10.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe10.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe10);
		final PatternElement pe11 = new PatternElement();
		pe11.setSettings(settings);
		this.addSpanShape(pe11, minLOffcut, shortLength);
		pe11.setVisible(false);
		pe11.setFixedSize(true);
		pe11.setOrigin(new DoublePoint(shortLength + gap * 2, gap * 4));
		pe11.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe11.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe11);
		final PatternElement pe12 = new PatternElement();
		pe12.setSettings(settings);
		this.addSpanShape(pe12, minLOffcut, shortLength);
		pe12.setVisible(false);
		pe12.setFixedSize(true);
		pe12.setOrigin(new DoublePoint(shortLength + gap * 2, gap * 5));
		pe12.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe12.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe12);
		final PatternElement pe13 = new PatternElement();
		pe13.setSettings(settings);
		this.addSpanShape(pe13, minLOffcut, shortLength);
		pe13.setVisible(false);
		pe13.setFixedSize(true);
		pe13.setOrigin(new DoublePoint(gap * 2, gap * 6));
		pe13.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe13.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe13);
		final PatternElement pe14 = new PatternElement();
		pe14.setSettings(settings);
		this.addSpanShape(pe14, minLOffcut, shortLength);
		pe14.setVisible(false);
		pe14.setFixedSize(true);
		pe14.setOrigin(new DoublePoint(gap * 2, gap * 7));
		pe14.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe14.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe14);
		final PatternElement pe15 = new PatternElement();
		pe15.setSettings(settings);
		this.addSpanShape(pe15, minLOffcut, shortLength);
		pe15.setVisible(false);
		pe15.setFixedSize(true);
		pe15.setOrigin(new DoublePoint(gap * 2, gap * 8));
		pe15.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe15.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe15);
		final PatternElement pe16 = new PatternElement();
		pe16.setSettings(settings);
		this.addSpanShape(pe16, minLOffcut, shortLength);
		pe16.setVisible(false);
		pe16.setFixedSize(true);
		pe16.setOrigin(new DoublePoint(gap * 2, gap * 9));
		pe16.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe16.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe16);
		final PatternElement pe17 = new PatternElement();
		pe17.setSettings(settings);
		this.addSpanShape(pe17, minLOffcut, shortLength);
		pe17.setRotation(-1.5707963267948966);
		pe17.setVisible(false);
		pe17.setFixedSize(true);
		pe17.setOrigin(new DoublePoint(gap * 3, gap * 2));
		pe17.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe17.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe17);
		final PatternElement pe18 = new PatternElement();
		pe18.setSettings(settings);
		this.addSpanShape(pe18, minLOffcut, shortLength);
		pe18.setRotation(-1.5707963267948966);
		pe18.setVisible(false);
		pe18.setFixedSize(true);
		pe18.setOrigin(new DoublePoint(gap * 4, gap * 2));
		pe18.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe18.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe18);
		final PatternElement pe19 = new PatternElement();
		pe19.setSettings(settings);
		this.addSpanShape(pe19, minLOffcut, shortLength);
		pe19.setRotation(-1.5707963267948966);
		pe19.setVisible(false);
		pe19.setFixedSize(true);
		pe19.setOrigin(new DoublePoint(gap * 5, gap * 2));
		pe19.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe19.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe19);
		final PatternElement pe20 = new PatternElement();
		pe20.setSettings(settings);
		this.addSpanShape(pe20, minLOffcut, shortLength);
		pe20.setRotation(-1.5707963267948966);
		pe20.setVisible(false);
		pe20.setFixedSize(true);
		pe20.setOrigin(new DoublePoint(gap * 6, gap * 2));
		pe20.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe20.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe20);
		final PatternElement pe21 = new PatternElement();
		pe21.setSettings(settings);
		this.addSpanShape(pe21, minLOffcut, shortLength);
		pe21.setRotation(-1.5707963267948966);
		pe21.setVisible(false);
		pe21.setFixedSize(true);
		pe21.setOrigin(new DoublePoint(gap * 7, shortLength + gap * 2));
		pe21.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe21.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe21);
		final PatternElement pe22 = new PatternElement();
		pe22.setSettings(settings);
		this.addSpanShape(pe22, minLOffcut, shortLength);
		pe22.setRotation(-1.5707963267948966);
		pe22.setVisible(false);
		pe22.setFixedSize(true);
		pe22.setOrigin(new DoublePoint(gap * 8, shortLength + gap * 2));
		pe22.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe22.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe22);
		final PatternElement pe23 = new PatternElement();
		pe23.setSettings(settings);
		this.addSpanShape(pe23, minLOffcut, shortLength);
		pe23.setRotation(-1.5707963267948966);
		pe23.setVisible(false);
		pe23.setFixedSize(true);
		pe23.setOrigin(new DoublePoint(gap * 9, shortLength + gap * 2));
		pe23.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe23.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe23);
		final PatternElement pe24 = new PatternElement();
		pe24.setSettings(settings);
		this.addSpanShape(pe24, minLOffcut, shortLength);
		pe24.setRotation(-1.5707963267948966);
		pe24.setVisible(false);
		pe24.setFixedSize(true);
		pe24.setOrigin(new DoublePoint(gap * 10, shortLength + gap * 2));
		pe24.setHorizontalStep(new DoublePoint(tileLength, 0));
		pe24.setVerticalStep(new DoublePoint(0, tileLength));
		pattern.addElement(pe24);
		return pattern;
	}

	/**
	 * Builds one board row of 0.457 × 0.305 plus optional hook strips. lengthType 0–3 offsets each
	 * next row by the full horizontal step, or by 1/2, 1/3 or 1/4 of it.
	 */
	public final Pattern2 buildPattern(final String key, final String name, final int lengthType, final int widthType) {
		final Pattern2 pattern = new Pattern2();
		pattern.setKey(key);
		pattern.setName(name);
		// This value is kept as text because it is only spliced into the hook constraint, giving
		// "width<=0.030".
		final String minHookHeight = "0.030";
		final PatternSettings settings = new PatternSettings();
		settings.setLength(0.457);
		settings.setWidth(0.305);
		final PatternElement startRow = new PatternElement();
		startRow.setSettings(settings);
		startRow.setOrigin(new DoublePoint(0, 0));
		// evaluate returns a number, so both steps hold values computed now and do not follow
		// later changes to the settings.
		DoublePoint rowStart = null;
		DoublePoint rowEnd = null;
		// widthType 0 adds e1.width to the vertical step and widthType 1 adds it to the horizontal
		// step; widthType 2 adds it to both. This matches the hook elements added further down: a
		// row under the board for 0 and 2, an upright hook beside it for 1 and 2.
		switch (widthType) {
		case -1: {
			// If length evaluates to 0.457 and e0.width to 0.305, lengthType 1 gives steps (0.457,
			// 0) and (0.2285, 0.305), so each next row is offset by half a board.
			rowStart = new DoublePoint(startRow.evaluate("length"), 0.0);
			if (lengthType == 0) {
				rowEnd = new DoublePoint(startRow.evaluate("length"), startRow.evaluate("e0.width"));
				break;
			} else if (lengthType == 1) {
				rowEnd = new DoublePoint(startRow.evaluate("length/2"), startRow.evaluate("e0.width"));
				break;
			} else if (lengthType == 2) {
				rowEnd = new DoublePoint(startRow.evaluate("length/3"), startRow.evaluate("e0.width"));
				break;
			} else if (lengthType == 3) {
				rowEnd = new DoublePoint(startRow.evaluate("length/4"), startRow.evaluate("e0.width"));
				break;
			} else {
				// A lengthType outside 0–3 leaves rowEnd null. A widthType outside -1–2 matches no
				// case and leaves both steps null. Those nulls are set on startRow as they are.
				break;
			}
		}
		case 0: {
			rowStart = new DoublePoint(startRow.evaluate("length"), 0);
			if (lengthType == 0) {
				rowEnd = new DoublePoint(startRow.evaluate("length"), startRow.evaluate("e0.width+e1.width"));
				break;
			} else if (lengthType == 1) {
				rowEnd = new DoublePoint(startRow.evaluate("length/2"), startRow.evaluate("e0.width+e1.width"));
				break;
			} else if (lengthType == 2) {
				rowEnd = new DoublePoint(startRow.evaluate("length/3"), startRow.evaluate("e0.width+e1.width"));
				break;
			} else if (lengthType == 3) {
				rowEnd = new DoublePoint(startRow.evaluate("length/4"), startRow.evaluate("e0.width+e1.width"));
				break;
			} else {
				break;
			}
		}
		case 1: {
			rowStart = new DoublePoint(startRow.evaluate("length+ e1.width"), 0);
			if (lengthType == 0) {
				rowEnd = new DoublePoint(startRow.evaluate("length + e1.width"), startRow.evaluate("e0.width"));
				break;
			} else if (lengthType == 1) {
				rowEnd = new DoublePoint(startRow.evaluate("(length + e1.width)/2"), startRow.evaluate("e0.width"));
				break;
			} else if (lengthType == 2) {
				rowEnd = new DoublePoint(startRow.evaluate("(length + e1.width)/3"), startRow.evaluate("e0.width"));
				break;
			} else if (lengthType == 3) {
				rowEnd = new DoublePoint(startRow.evaluate("(length + e1.width)/4"), startRow.evaluate("e0.width"));
				break;
			} else {
				break;
			}
		}
		case 2: {
			rowStart = new DoublePoint(startRow.evaluate("e0.length+ e1.width"), 0);
			if (lengthType == 0) {
				rowEnd = new DoublePoint(startRow.evaluate("e0.length +  e1.width"), startRow.evaluate("e0.width +e1.width"));
				break;
			} else if (lengthType == 1) {
				rowEnd = new DoublePoint(startRow.evaluate("(e0.length + e1.width)/2"), startRow.evaluate("e0.width+e1.width"));
				break;
			} else if (lengthType == 2) {
				rowEnd = new DoublePoint(startRow.evaluate("(e0.length + e1.width)/3"), startRow.evaluate("e0.width+e1.width"));
				break;
			} else if (lengthType == 3) {
				rowEnd = new DoublePoint(startRow.evaluate("(e0.length+ e1.width)/4"), startRow.evaluate("e0.width+e1.width"));
				break;
			} else {
				break;
			}
		}
		}
		startRow.setReference("0");
		startRow.setHorizontalStep(rowStart);
		startRow.setVerticalStep(rowEnd);
		pattern.addElement(startRow);
		// widthType -1 is the bare row: no hook elements are added, and its steps above leave out
		// e1.
		if (widthType != -1) {
			final PatternSettings hookSettings1 = new PatternSettings();
			hookSettings1.setLength(0.915);
			hookSettings1.setWidth(0.003);
			// Hooks start 0.003 wide, inside the width<=0.030 limit. pe1 and pe2 share this
			// settings object, so they always have the same width.
			hookSettings1.setConstraint("width<=" + minHookHeight);
			if ((widthType == 0) || (widthType == 2)) {
				final PatternElement pe1 = new PatternElement();
				pe1.setSettings(hookSettings1);
				// The hook row sits at y = e0.width, along the board's lower edge. Its vertical
				// step adds its own width, so rows stack board, hook, board.
				pe1.setOrigin(new DoublePoint(0, pe1.evaluate("e0.width")));
				pe1.setHorizontalStep(new DoublePoint(pe1.evaluate("length"), 0));
				pe1.setVerticalStep(new DoublePoint(0, pe1.evaluate("e0.width+width")));
				pattern.addElement(pe1);
			}
			if ((widthType == 1) || (widthType == 2)) {
				final PatternElement pe2 = new PatternElement();
				pe2.setSettings(hookSettings1);
				pe2.setVisible(false);
				this.addSpanShape(pe2, pe2.evaluate("width"), pe2.evaluate("e0.width"));
				// A +π/2 turn stands the hook upright beside the board; its horizontal step adds
				// the hook width to the board length.
				pe2.setRotation(1.5707963267948966);
				// lengthType 0 starts the upright hook at (−width, −width); 1–3 start it at y =
				// e0.width and divide the x of its vertical step by 2, 3 or 4 to follow the row
				// offset. For any other lengthType pe2 is still added, with no origin or steps set
				// here.
				if (lengthType == 0) {
					pe2.setOrigin(new DoublePoint(pe2.evaluatePoint("-width", "-width")));
					pe2.setHorizontalStep(new DoublePoint(pe2.evaluate("e0.length +width"), 0));
					pe2.setVerticalStep(new DoublePoint(pe2.evaluatePoint("e0.length+ width", "e0.width+width")));
				} else if (lengthType == 1) {
					pe2.setOrigin(new DoublePoint(pe2.evaluatePoint("-width", "e0.width")));
					pe2.setHorizontalStep(new DoublePoint(pe2.evaluate("e0.length+width"), 0));
					pe2.setVerticalStep(new DoublePoint(pe2.evaluatePoint("(e0.length+ width)/2", "e0.width+width")));
				} else if (lengthType == 2) {
					pe2.setOrigin(new DoublePoint(pe2.evaluatePoint("-width", "e0.width")));
					pe2.setHorizontalStep(new DoublePoint(pe2.evaluate("e0.length+width"), 0));
					pe2.setVerticalStep(new DoublePoint(pe2.evaluatePoint("(e0.length+ width)/3", "e0.width+width")));
				} else if (lengthType == 3) {
					pe2.setOrigin(new DoublePoint(pe2.evaluatePoint("-width", "e0.width")));
					pe2.setHorizontalStep(new DoublePoint(pe2.evaluate("e0.length+width"), 0));
					pe2.setVerticalStep(new DoublePoint(pe2.evaluatePoint("(e0.length+ width)/4", "e0.width+width")));
				}
				pattern.addElement(pe2);
			}
		}
		return pattern;
	}

}
