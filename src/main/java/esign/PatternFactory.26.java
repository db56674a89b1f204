package esign;

import com.belretra.parquet.pattern.Pattern2;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSettings;

public final class PatternFactory {

	/**
	 * Position in this array matters: index 4 holds null, so any lookup by index has to cope with
	 * a null entry. Only the herringbone variants and ladder_2 pass a second int argument.
	 */
	private static PatternType patternTypes[] = {
			new PatternType("herringbone", 1), new PatternType("double_herringbone", 2), new PatternType(
					"tripple_herringbone", 3), new PatternType("irregular"), null,
			new PatternType("regular_1_2"), new PatternType("regular_1_3"),
			new PatternType("regular_1_4"), new PatternType("boxed"), new PatternType("ladder_2", 1) };

	/**
	 * Builds a new Pattern2 on every call; nothing is cached, and key goes to setKey as given.
	 * Every coordinate is a multiple of unit, a thirteenth of size. With size 0.7, one unit is
	 * about 0.0538, and positions below read as whole units on a 13-by-13 grid.
	 */
	public final Pattern2 createPattern5(String key) {
		Pattern2 pattern = new Pattern2();
		pattern.setKey(key);
		pattern.t("example_supplier");
		pattern.A(false);
		// Each block below starts from a new PatternElement, so no instance is changed after it
		// has been handed to pattern.c.
		PatternElement element = null;
		// size drives everything else. Changing it rescales every element, the points passed to
		// a() and b(), and the text given to aw().
		double size = 0.7;
		double unit = size / 13;
		// large is 5 units, about 0.269.
		double large = unit * 5;
		// This one settings object goes to every element, so a later change to it reaches all of
		// them.
		PatternSettings patternSettings = new PatternSettings();
		patternSettings.g(large);
		patternSettings.h(unit);
		// The doubles are joined in full Double.toString form, so unit appears as roughly
		// 0.0538461538... rather than a rounded figure. The double space before && is part of the
		// text.
		patternSettings.aw("width>=" + unit + "  && length >=" + size);

		// First of five unrotated large pieces, at (1, 3) units. It is the only element that never
		// calls setVisible(false).
		element = new PatternElement();
		addSpanShape(element, unit, large);
		element.a(patternSettings);
		element.g(true);
		element.c(new DoublePoint(1 * unit, 3 * unit));
		// Every added element passes (size, 0) to a() and (0, size) to b(); keep them in step if
		// size changes.
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, large);
		element.a(patternSettings);
		element.setVisible(false);
		element.g(true);
		// 5 + 1 + 1 = 7 units, so this piece sits at (7, 3).
		element.c(new DoublePoint(large + 1 * unit + unit, 3 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, large);
		element.a(patternSettings);
		element.setVisible(false);
		element.g(true);
		// large - 1 unit is 4 units: (4, 6).
		element.c(new DoublePoint(large - 1 * unit, 6 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, large);
		element.a(patternSettings);
		element.setVisible(false);
		element.g(true);
		// large + 4 units is 9 units: (1, 9).
		element.c(new DoublePoint(1 * unit, large + 4 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, large);
		element.a(patternSettings);
		element.setVisible(false);
		element.g(true);
		// (7, 9) units.
		element.c(new DoublePoint(large + 2 * unit, large + 4 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, large);
		element.a(patternSettings);
		// Math.PI / 2 is a quarter turn in radians. This and the next three large pieces take it.
		element.i(Math.PI / 2);
		element.setVisible(false);
		element.g(true);
		// (6, 6) units.
		element.c(new DoublePoint(large + 1 * unit, large + 1 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, large);
		element.a(patternSettings);
		element.i(Math.PI / 2);
		element.setVisible(false);
		element.g(true);
		// (3, 9) units.
		element.c(new DoublePoint(3 * unit, large + 4 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, large);
		element.a(patternSettings);
		element.i(Math.PI / 2);
		element.setVisible(false);
		element.g(true);
		// (9, 9) units.
		element.c(new DoublePoint(large + 4 * unit, large + 4 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, large);
		element.a(patternSettings);
		element.i(Math.PI / 2);
		element.setVisible(false);
		element.g(true);
		// (6, 12) units.
		element.c(new DoublePoint(6 * unit, large + 7 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		// small is 2 units, about 0.108. The rotated rows below work out as: small + 1 unit = 3
		// units, small * 2 + 2 units = 6, small * 3 + 3 units = 9, and small * 4 + 4 units = 12.
		double small = 2 * unit;
		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.i(Math.PI / 2);
		element.setVisible(false);
		element.g(true);
		// Rotated row at y = 3 units. It holds x = 1, 2, 3, 7 and 8 here; x = 9 is added after the
		// y = 12 row.
		element.c(new DoublePoint(1 * unit, small + 1 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.i(Math.PI / 2);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(2 * unit, small + 1 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.i(Math.PI / 2);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(3 * unit, small + 1 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.i(Math.PI / 2);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(7 * unit, small + 1 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.i(Math.PI / 2);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(8 * unit, small + 1 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.i(Math.PI / 2);
		element.setVisible(false);
		element.g(true);
		// Rotated row at y = 6 units: x = 4, 5, 10, 11.
		element.c(new DoublePoint(4 * unit, small * 2 + 2 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.i(Math.PI / 2);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(5 * unit, small * 2 + 2 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.i(Math.PI / 2);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(10 * unit, small * 2 + 2 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.i(Math.PI / 2);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(11 * unit, small * 2 + 2 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.i(Math.PI / 2);
		element.setVisible(false);
		element.g(true);
		// Rotated row at y = 9 units: x = 1, 2, 7, 8.
		element.c(new DoublePoint(1 * unit, small * 3 + 3 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.i(Math.PI / 2);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(2 * unit, small * 3 + 3 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.i(Math.PI / 2);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(7 * unit, small * 3 + 3 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.i(Math.PI / 2);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(8 * unit, small * 3 + 3 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.i(Math.PI / 2);
		element.setVisible(false);
		element.g(true);
		// Rotated row at y = 12 units: x = 3, 4, 5, 9, 10, 11.
		element.c(new DoublePoint(3 * unit, small * 4 + 4 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.i(Math.PI / 2);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(4 * unit, small * 4 + 4 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.i(Math.PI / 2);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(5 * unit, small * 4 + 4 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.i(Math.PI / 2);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(9 * unit, small * 4 + 4 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.i(Math.PI / 2);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(10 * unit, small * 4 + 4 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.i(Math.PI / 2);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(11 * unit, small * 4 + 4 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.i(Math.PI / 2);
		element.setVisible(false);
		element.g(true);
		// (9, 3) units. It belongs to the y = 3 row even though it is added after the y = 12 row.
		element.c(new DoublePoint(9 * unit, small + 1 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		// Unrotated small pieces start here, stacked one unit apart in twos and threes: (4, 1) and
		// (4, 2).
		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(4 * unit, 1 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(4 * unit, 2 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.setVisible(false);
		element.g(true);
		// large * 2 is 10 units: (10, 1) and (10, 2).
		element.c(new DoublePoint(large * 2, 1 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(large * 2, 2 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.setVisible(false);
		element.g(true);
		// (1, 4), (1, 5), (1, 6), then the same column at x = 7.
		element.c(new DoublePoint(1 * unit, 4 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(1 * unit, 5 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(1 * unit, 6 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(7 * unit, 4 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(7 * unit, 5 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(7 * unit, 6 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.setVisible(false);
		element.g(true);
		// (4, 7) and (4, 8) units.
		element.c(new DoublePoint(4 * unit, 7 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(4 * unit, 8 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.setVisible(false);
		element.g(true);
		// (10, 6), (10, 7), (10, 8) units.
		element.c(new DoublePoint(10 * unit, 6 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(10 * unit, 7 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(10 * unit, 8 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.setVisible(false);
		element.g(true);
		// (1, 10) and (1, 11), then the same pair at x = 7.
		element.c(new DoublePoint(1 * unit, 10 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(1 * unit, 11 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(7 * unit, 10 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, small);
		element.a(patternSettings);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(7 * unit, 11 * unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		// large / 2 - unit / 2 = 2.5 - 0.5 = 2 units, the same length as small.
		final double b = large / 2 - unit / 2;

		// The next four elements are configured but never added to the pattern.
		element = new PatternElement();
		addSpanShape(element, unit, b);
		element.a(patternSettings);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(0, unit));
		// large + unit is 6 units, and large / 2 + unit / 2 is 3 units.
		element.a(new DoublePoint(large + unit, 0));
		element.b(new DoublePoint(large / 2 + (unit / 2), large / 2 + (unit / 2)));

		element = new PatternElement();
		addSpanShape(element, unit, b);
		element.a(patternSettings);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(0, 2 * unit));
		element.a(new DoublePoint(large + unit, 0));
		element.b(new DoublePoint(large / 2 + (unit / 2), large / 2 + (unit / 2)));

		element = new PatternElement();
		addSpanShape(element, unit, b);

		element.i(Math.PI / 2);
		element.a(patternSettings);
		element.g(true);
		element.setVisible(false);
		element.a(new DoublePoint(large + unit, 0));
		element.b(new DoublePoint(large / 2 + (unit / 2), large / 2 + (unit / 2)));

		element = new PatternElement();
		addSpanShape(element, unit, b);
		element.i(Math.PI / 2);
		element.a(patternSettings);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(unit, 0));
		element.a(new DoublePoint(large + unit, 0));
		element.b(new DoublePoint(large / 2 + (unit / 2), large / 2 + (unit / 2)));

		// The last four added pieces run along the edges. Each is size - unit long, 12 units or
		// about 0.646. This one starts at (1, 0).
		element = new PatternElement();
		addSpanShape(element, unit, size - unit);
		element.a(patternSettings);
		element.setVisible(false);
		element.g(true);
		element.c(new DoublePoint(unit, 0));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, size - unit);
		element.a(patternSettings);
		element.g(true);
		element.setVisible(false);
		// (0, 12) units.
		element.c(new DoublePoint(0, size - unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, size - unit);

		element.a(patternSettings);
		element.g(true);
		element.i(Math.PI / 2);
		element.setVisible(false);
		// Starts one unit below the origin, at (0, -1). Together with the quarter turn, the sign
		// sets where this edge lies.
		element.c(new DoublePoint(0, -unit));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));
		pattern.c(element);

		element = new PatternElement();
		addSpanShape(element, unit, size - unit);
		element.a(patternSettings);
		element.setVisible(false);

		element.g(true);
		element.i(Math.PI / 2);
		// (12, 0) units, rotated like the previous piece.
		element.c(new DoublePoint(size - unit, 0));
		element.a(new DoublePoint(size, 0));
		element.b(new DoublePoint(0, size));

		pattern.c(element);

		return pattern;
	}

}
