package esign;

import com.belretra.parquet.pattern.ParquetPattern;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.TileSpec;

public final class PatternFactory {
	// Index positions matter; the null entry keeps a slot free.
	private static PatternType[] patternTypes = {new PatternType("herringbone", 1), new PatternType("double_herringbone", 2), new PatternType("tripple_herringbone", 3), new PatternType("irregular"), null, new PatternType("regular_1_2"), new PatternType("regular_1_3"), new PatternType("regular_1_4"), new PatternType("boxed"), new PatternType("ladder_2", 1)};

	/**
	 * The seven elements tile a square grid of cells one length on a side, with a 4*length
	 * vertical period. Element 0 fills row 0 in every cell, elements 1 to 4 fill the odd rows at x
	 * = 0, length, 2*length and 3*length, and elements 5 and 6 fill the rows at 2*length. Each
	 * cell of the period gets one element.
	 */
	public static ParquetPattern createHerringbonePattern(String key) {
		ParquetPattern pattern = new ParquetPattern();
		pattern.setKey(key);
		pattern.setObjectType("objectflor");
		TileSpec tile = new TileSpec();
		// The 0.305 square is the default size; the constraint keeps width between 0.305 and
		// 0.610.
		tile.setLength(0.305D);
		tile.setWidth(0.305D);
		tile.setScalable(true);
		tile.setConstraint("width>=0.305 && width<=0.610");
		PatternElement element = new PatternElement();
		element.setTileSpec(tile);
		element.setPosition(new Vector2D(0.0D, 0.0D));
		element.setFirstRepeat(new Vector2D(element.eval("length"), 0.0D));
		// With length 0.305 this is a vertical step of 1.22, four rows.
		element.setSecondRepeat(new Vector2D(0.0D, element.eval("4*length")));
		pattern.addElement(element);
		// A separate TileSpec carries the link constraint, so element 0, the e0 it names, keeps
		// only its own range. Elements using linkedTile must be added after element 0, or e0 no
		// longer names the base tile.
		TileSpec linkedTile = new TileSpec();
		linkedTile.setLength(0.305D);
		linkedTile.setWidth(0.305D);
		linkedTile.setScalable(true);
		linkedTile.setConstraint("width>=0.305 && width<=0.610");
		linkedTile.setLinkConstraint("width==e0.width");
		element = new PatternElement();
		element.setTileSpec(linkedTile);
		element.setPosition(element.evalPoint("length", "length"));
		// Steps are 1.22 across and 0.61 down at the default size, so this element lands on every
		// odd row once per four columns.
		element.setFirstRepeat(new Vector2D(element.eval("4*length"), 0.0D));
		element.setSecondRepeat(new Vector2D(0.0D, element.eval("2*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(tile);
		element.setVisible(false);
		element.setPosition(new Vector2D(0.0D, element.eval("length")));
		element.setFirstRepeat(new Vector2D(element.eval("4*length"), 0.0D));
		element.setSecondRepeat(new Vector2D(0.0D, element.eval("2*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(linkedTile);
		element.setVisible(false);
		element.setPosition(element.evalPoint("2*length", "length"));
		element.setFirstRepeat(new Vector2D(element.eval("4*length"), 0.0D));
		element.setSecondRepeat(new Vector2D(0.0D, element.eval("2*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(linkedTile);
		element.setVisible(false);
		element.setPosition(element.evalPoint("3*length", "length"));
		element.setFirstRepeat(new Vector2D(element.eval("4*length"), 0.0D));
		element.setSecondRepeat(new Vector2D(0.0D, element.eval("2*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(tile);
		element.setVisible(false);
		element.setPosition(new Vector2D(0.0D, element.eval("2*length")));
		// Rows at 2*length repeat every 4*length, which leaves the rows at 0 and 4*length to
		// element 0.
		element.setFirstRepeat(new Vector2D(element.eval("2*length"), 0.0D));
		element.setSecondRepeat(new Vector2D(0.0D, element.eval("4*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(linkedTile);
		element.setVisible(false);
		element.setPosition(element.evalPoint("length", "2*length"));
		element.setFirstRepeat(new Vector2D(element.eval("2*length"), 0.0D));
		element.setSecondRepeat(new Vector2D(0.0D, element.eval("4*length")));
		pattern.addElement(element);
		return pattern;
	}

	/**
	 * Three elements at x = 0, length and 2*length fill one 3*length run. Each row shifts by two
	 * cells, (0.61, 0.305) at the default size.
	 */
	public static ParquetPattern createTripleHerringbonePattern(String key) {
		ParquetPattern pattern = new ParquetPattern();
		pattern.setKey(key);
		pattern.setObjectType("objectflor");
		TileSpec tile = new TileSpec();
		tile.setLength(0.305D);
		tile.setWidth(0.305D);
		tile.setScalable(true);
		tile.setConstraint("width>=0.305 && width<=0.610");
		PatternElement element = new PatternElement();
		element.setTileSpec(tile);
		element.setPosition(new Vector2D(0.0D, 0.0D));
		element.setFirstRepeat(new Vector2D(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(element.evalPoint("2*length", "length"));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(tile);
		element.setVisible(false);
		element.setPosition(new Vector2D(element.eval("length"), 0.0D));
		element.setFirstRepeat(new Vector2D(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(element.evalPoint("2*length", "length"));
		pattern.addElement(element);
		TileSpec linkedTile = new TileSpec();
		linkedTile.setLength(0.305D);
		linkedTile.setWidth(0.305D);
		linkedTile.setScalable(true);
		linkedTile.setConstraint("width>=0.305 && width<=0.610");
		linkedTile.setLinkConstraint("width==e0.width");
		element = new PatternElement();
		element.setTileSpec(linkedTile);
		element.setPosition(new Vector2D(element.eval("2*length"), 0.0D));
		element.setFirstRepeat(new Vector2D(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(element.evalPoint("2*length", "length"));
		pattern.addElement(element);
		return pattern;
	}

	/**
	 * Nine elements, one per cell of a 3-by-3 block, all repeating every 3*length, which is 0.915
	 * at the default size, in both directions. Plain and linked tiles alternate across the block.
	 */
	public static ParquetPattern createBoxedPattern(String key) {
		ParquetPattern pattern = new ParquetPattern();
		pattern.setKey(key);
		pattern.setObjectType("objectflor");
		TileSpec tile = new TileSpec();
		tile.setLength(0.305D);
		tile.setWidth(0.305D);
		tile.setScalable(true);
		tile.setConstraint("width>=0.305 && width<=0.610");
		PatternElement element = new PatternElement();
		element.setTileSpec(tile);
		element.setPosition(new Vector2D(0.0D, 0.0D));
		element.setFirstRepeat(new Vector2D(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(new Vector2D(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		TileSpec linkedTile = new TileSpec();
		linkedTile.setLength(0.305D);
		linkedTile.setWidth(0.305D);
		linkedTile.setScalable(true);
		linkedTile.setConstraint("width>=0.305 && width<=0.610");
		linkedTile.setLinkConstraint("width==e0.width");
		element = new PatternElement();
		element.setTileSpec(linkedTile);
		element.setPosition(new Vector2D(element.eval("length"), 0.0D));
		element.setFirstRepeat(new Vector2D(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(new Vector2D(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(linkedTile);
		element.setVisible(false);
		element.setPosition(new Vector2D(element.eval("2*length"), 0.0D));
		element.setFirstRepeat(new Vector2D(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(new Vector2D(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(linkedTile);
		element.setVisible(false);
		element.setPosition(new Vector2D(0.0D, element.eval("length")));
		element.setFirstRepeat(new Vector2D(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(new Vector2D(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(tile);
		element.setVisible(false);
		element.setPosition(element.evalPoint("length", "length"));
		element.setFirstRepeat(new Vector2D(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(new Vector2D(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(tile);
		element.setVisible(false);
		element.setPosition(element.evalPoint("2*length", "length"));
		element.setFirstRepeat(new Vector2D(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(new Vector2D(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(linkedTile);
		element.setVisible(false);
		element.setPosition(new Vector2D(0.0D, element.eval("2*length")));
		element.setFirstRepeat(new Vector2D(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(new Vector2D(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(tile);
		element.setVisible(false);
		element.setPosition(element.evalPoint("length", "2*length"));
		element.setFirstRepeat(new Vector2D(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(new Vector2D(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(tile);
		element.setVisible(false);
		element.setPosition(element.evalPoint("2*length", "2*length"));
		element.setFirstRepeat(new Vector2D(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(new Vector2D(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		return pattern;
	}

	/**
	 * Element 0 fills row 0 in every cell every 3*length down. Elements 1 to 3 fill the row at
	 * length and elements 4 to 6 the row at 2*length, at x = 0, length and 2*length.
	 */
	public static ParquetPattern createRegularPattern(String key) {
		ParquetPattern pattern = new ParquetPattern();
		pattern.setKey(key);
		pattern.setObjectType("objectflor");
		TileSpec tile = new TileSpec();
		tile.setLength(0.305D);
		tile.setWidth(0.305D);
		tile.setScalable(true);
		tile.setConstraint("width>=0.305 && width<=0.610");
		PatternElement element = new PatternElement();
		element.setTileSpec(tile);
		element.setPosition(new Vector2D(0.0D, 0.0D));
		element.setFirstRepeat(new Vector2D(element.eval("length"), 0.0D));
		element.setSecondRepeat(new Vector2D(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(tile);
		element.setVisible(false);
		element.setPosition(new Vector2D(0.0D, element.eval("length")));
		element.setFirstRepeat(new Vector2D(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(new Vector2D(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		TileSpec linkedTile = new TileSpec();
		linkedTile.setLength(0.305D);
		linkedTile.setWidth(0.305D);
		linkedTile.setScalable(true);
		linkedTile.setConstraint("width>=0.305 && width<=0.610");
		linkedTile.setLinkConstraint("width==e0.width");
		element = new PatternElement();
		element.setTileSpec(linkedTile);
		element.setPosition(element.evalPoint("length", "length"));
		element.setFirstRepeat(new Vector2D(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(new Vector2D(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(linkedTile);
		element.setVisible(false);
		element.setPosition(element.evalPoint("2*length", "length"));
		element.setFirstRepeat(new Vector2D(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(new Vector2D(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(tile);
		element.setVisible(false);
		element.setPosition(new Vector2D(0.0D, element.eval("2*length")));
		element.setFirstRepeat(new Vector2D(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(new Vector2D(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(linkedTile);
		element.setVisible(false);
		element.setPosition(element.evalPoint("length", "2*length"));
		element.setFirstRepeat(new Vector2D(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(new Vector2D(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(linkedTile);
		element.setVisible(false);
		element.setPosition(element.evalPoint("2*length", "2*length"));
		element.setFirstRepeat(new Vector2D(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(new Vector2D(0.0D, element.eval("3*length")));
		pattern.addElement(element);
		return pattern;
	}

	/**
	 * Same three-element run as the triple pattern. The row shift is half the 3*length period,
	 * (0.4575, 0.305) at the default size.
	 */
	public static ParquetPattern createOneAndHalfPattern(String key) {
		ParquetPattern pattern = new ParquetPattern();
		pattern.setKey(key);
		pattern.setObjectType("objectflor");
		TileSpec tile = new TileSpec();
		tile.setLength(0.305D);
		tile.setWidth(0.305D);
		tile.setScalable(true);
		tile.setConstraint("width>=0.305 && width<=0.610");
		PatternElement element = new PatternElement();
		element.setTileSpec(tile);
		element.setPosition(new Vector2D(0.0D, 0.0D));
		element.setFirstRepeat(new Vector2D(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(element.evalPoint("1.5*length", "length"));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(tile);
		element.setVisible(false);
		element.setPosition(new Vector2D(element.eval("length"), 0.0D));
		element.setFirstRepeat(new Vector2D(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(element.evalPoint("1.5*length", "length"));
		pattern.addElement(element);
		TileSpec linkedTile = new TileSpec();
		linkedTile.setLength(0.305D);
		linkedTile.setWidth(0.305D);
		linkedTile.setScalable(true);
		linkedTile.setConstraint("width>=0.305 && width<=0.610");
		linkedTile.setLinkConstraint("width==e0.width");
		element = new PatternElement();
		element.setTileSpec(linkedTile);
		element.setPosition(new Vector2D(element.eval("2*length"), 0.0D));
		element.setFirstRepeat(new Vector2D(element.eval("3*length"), 0.0D));
		element.setSecondRepeat(element.evalPoint("1.5*length", "length"));
		pattern.addElement(element);
		return pattern;
	}

	/**
	 * Plank rows step three widths down. With 0.914 by 0.102 the rows sit at y = 0, 0.102 and
	 * 0.204, each shifted by a different fraction of the length.
	 */
	public static ParquetPattern createPlankPattern2(String key) {
		ParquetPattern pattern = new ParquetPattern();
		pattern.setKey(key);
		pattern.setObjectType("objectflor");
		TileSpec tile = new TileSpec();
		tile.setLength(0.914D);
		tile.setWidth(0.102D);
		// Length and width must match one of the listed pairs exactly; unlike the square tiles
		// this spec is not made scalable.
		tile.setConstraint("(length==0.914 && (width==0.102 || width==0.152)) || (length==01.219 && (width==0.203 || width==0.152 || width==0.184))");
		PatternElement element = new PatternElement();
		element.setTileSpec(tile);
		// Starts half a plank left, x = -0.457, so the row's joints fall at the half-length.
		element.setPosition(new Vector2D(element.eval("-0.5*length"), 0.0D));
		element.setFirstRepeat(new Vector2D(element.eval("length"), 0.0D));
		element.setSecondRepeat(element.evalPoint("0.5*length", "3*width"));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(tile);
		element.setVisible(false);
		element.setPosition(element.evalPoint("-0.8*length", "width"));
		element.setFirstRepeat(new Vector2D(element.eval("length"), 0.0D));
		// length/3 is about 0.305 at the default length. This row's shift differs from the other
		// two rows'.
		element.setSecondRepeat(element.evalPoint("length/3", "3*width"));
		pattern.addElement(element);
		TileSpec linkedTile = new TileSpec();
		linkedTile.setLength(0.914D);
		linkedTile.setWidth(0.102D);
		linkedTile.setConstraint("(length==0.914 && (width==0.102 || width==0.152)) || (length==01.219 && (width==0.203 || width==0.152 || width==0.184))");
		// Both length and width must equal element 0's, so all three rows use one plank size.
		linkedTile.setLinkConstraint("length==e0.length && width==e0.width");
		element = new PatternElement();
		element.setTileSpec(linkedTile);
		element.setPosition(element.evalPoint("-0.2*length", "2*width"));
		element.setFirstRepeat(new Vector2D(element.eval("length"), 0.0D));
		element.setSecondRepeat(element.evalPoint("0.2*length", "3*width"));
		pattern.addElement(element);
		return pattern;
	}

	/**
	 * Element order is fixed: e0 is the plank and e1 the spacer, and the expressions below read
	 * their sizes by index. Swapping elements 0 and 1 changes every derived step.
	 */
	public final ParquetPattern createBorderPattern(String key) {
		ParquetPattern pattern = new ParquetPattern();
		pattern.setKey(key);
		pattern.setObjectType("objectflor");
		TileSpec tile = new TileSpec();
		tile.setLength(0.914D);
		tile.setWidth(0.102D);
		tile.setConstraint("(length==0.914 && (width==0.102 || width==0.152)) || (length==01.219 && (width==0.203 || width==0.152 || width==0.184))");
		PatternElement element = new PatternElement();
		element.setTileSpec(tile);
		element.setPosition(new Vector2D(0.0D, 0.0D));
		element.setFirstRepeat(new Vector2D(element.eval("e0.length"), 0.0D));
		// One period is two plank rows plus one spacer. At the default sizes the step is 2*0.102 +
		// 0.005 = 0.209 down and 0.457 across.
		element.setSecondRepeat(element.evalPoint("0.5*e0.length", "2*e0.width+e1.width"));
		pattern.addElement(element);
		TileSpec spacer = new TileSpec();
		spacer.setLength(1.0D);
		spacer.setWidth(0.005D);
		spacer.setConstraint("width==0.005");
		element = new PatternElement();
		element.setTileSpec(spacer);
		// The span shape uses the fixed 0.005 by 1.0 spacer size, matching the spacer constraint.
		addSpanShape(element, 0.005D, 1.0D);
		// Sits below the two plank rows, at y = 0.204 with default planks.
		element.setPosition(new Vector2D(0.0D, element.eval("2*e0.width")));
		element.setFirstRepeat(new Vector2D(element.eval("e0.length"), 0.0D));
		element.setSecondRepeat(element.evalPoint("0.5*e0.length", "2*e0.width+e1.width"));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(tile);
		element.setVisible(false);
		// The second plank row is offset half a length left, so its joints fall midway along the
		// first row's planks.
		element.setPosition(element.evalPoint("-0.5*e0.length", "e0.width"));
		element.setFirstRepeat(new Vector2D(element.eval("e0.length"), 0.0D));
		element.setSecondRepeat(element.evalPoint("0.5*e0.length", "2*e0.width+e1.width"));
		pattern.addElement(element);
		return pattern;
	}

	/**
	 * Each square tile is framed by a spacer line below it and a vertical spacer to its right. The
	 * period is e0 plus one spacer width each way: 0.305 + 0.005 = 0.31 at the default sizes.
	 */
	public final ParquetPattern createStripPattern(String key) {
		ParquetPattern pattern = new ParquetPattern();
		pattern.setKey(key);
		pattern.setObjectType("objectflor");
		TileSpec tile = new TileSpec();
		tile.setLength(0.305D);
		tile.setWidth(0.305D);
		tile.setConstraint("width>=0.305 && width<=0.610 ");
		tile.setScalable(true);
		PatternElement element = new PatternElement();
		element.setTileSpec(tile);
		element.setPosition(new Vector2D(0.0D, 0.0D));
		// e1 is the spacer added next; the gap step depends on it staying at index 1.
		element.setFirstRepeat(new Vector2D(element.eval("e0.length+e1.width"), 0.0D));
		element.setSecondRepeat(new Vector2D(0.0D, element.eval("e0.width+e1.width")));
		pattern.addElement(element);
		TileSpec spacer = new TileSpec();
		spacer.setLength(1.0D);
		spacer.setWidth(0.005D);
		spacer.setConstraint("width==0.005");
		element = new PatternElement();
		element.setTileSpec(spacer);
		addSpanShape(element, 0.005D, 1.0D);
		element.setPosition(new Vector2D(0.0D, element.eval("e0.width")));
		// The horizontal spacer repeats by its own length, 1.0, not by the tile period.
		element.setFirstRepeat(new Vector2D(element.eval("length"), 0.0D));
		element.setSecondRepeat(new Vector2D(0.0D, element.eval("e0.width+e1.width")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(spacer);
		element.setVisible(false);
		addStripShape(element, "e0.width");
		// Rotated by 3*PI/2 to run vertically.
		element.setRotation(4.71238898038469D);
		// Unqualified width is this element's spacer width, so x = 0.305 + 0.005 = 0.31 at the
		// default sizes.
		element.setPosition(new Vector2D(element.eval("e0.length+width"), 0.0D));
		element.setFirstRepeat(new Vector2D(element.eval("e0.length+e1.width"), 0.0D));
		element.setSecondRepeat(new Vector2D(0.0D, element.eval("e0.width+e1.width")));
		pattern.addElement(element);
		return pattern;
	}

	/**
	 * Rows are offset by half the period, a running bond. At the default sizes that is (0.154,
	 * 0.308), using a 0.003 spacer.
	 */
	public final ParquetPattern createNarrowStripPattern(String key) {
		ParquetPattern pattern = new ParquetPattern();
		pattern.setKey(key);
		pattern.setObjectType("objectflor");
		TileSpec tile = new TileSpec();
		tile.setLength(0.305D);
		tile.setWidth(0.305D);
		// Width is limited to 0.305 to 0.457, and length must be twice the width or exactly 0.914.
		tile.setConstraint("width>=0.305 && width<=0.457 && (length==2*width || length==0.914)");
		PatternElement element = new PatternElement();
		element.setTileSpec(tile);
		element.setPosition(new Vector2D(0.0D, 0.0D));
		element.setFirstRepeat(new Vector2D(element.eval("e0.length+e1.width"), 0.0D));
		element.setSecondRepeat(element.evalPoint("0.5*(e0.length+e1.width)", "e0.width+e1.width"));
		pattern.addElement(element);
		TileSpec spacer = new TileSpec();
		spacer.setLength(1.0D);
		spacer.setWidth(0.003D);
		// Any spacer width up to 0.005 is allowed here.
		spacer.setConstraint("width<=0.005");
		element = new PatternElement();
		element.setTileSpec(spacer);
		// The span shape is built from the spacer's own evaluated width and length, 0.003 by 1.0,
		// rather than fixed numbers.
		addSpanShape(element, element.eval("width"), element.eval("length"));
		element.setPosition(new Vector2D(0.0D, element.eval("e0.width")));
		element.setFirstRepeat(new Vector2D(element.eval("length"), 0.0D));
		element.setSecondRepeat(new Vector2D(0.0D, element.eval("e0.width+e1.width")));
		pattern.addElement(element);
		element = new PatternElement();
		element.setTileSpec(spacer);
		element.setVisible(false);
		addStripShape(element, "e0.width");
		// Rotated by 3*PI/2 to run vertically.
		element.setRotation(4.71238898038469D);
		element.setPosition(new Vector2D(element.eval("e0.length+width"), 0.0D));
		element.setFirstRepeat(new Vector2D(element.eval("e0.length+e1.width"), 0.0D));
		// Uses the same half-period row shift as element 0, so the vertical spacers stay beside
		// their tiles on offset rows.
		element.setSecondRepeat(element.evalPoint("0.5*(e0.length+e1.width)", "e0.width+e1.width"));
		pattern.addElement(element);
		return pattern;
	}

}
