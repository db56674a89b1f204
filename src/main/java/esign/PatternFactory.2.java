package esign;

import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSettings;
import com.belretra.parquet.pattern.ParquetPattern;

public final class PatternFactory
{
	/**
	 * The null at index 4 keeps the entries after it at indexes 5 to 9. Dropping it would shift
	 * each of them down by one, and any code walking this array has to allow for a null element.
	 */
	private static PatternType[] patternTypes = 
	{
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

	//boxed
	
	public static ParquetPattern boxedPattern(String key)
	{
		// Builds two elements on the same settings; the second is turned by π/2, a quarter turn.
		ParquetPattern result = new ParquetPattern();
		
		result.setKey(key);
		result.setPreview("esign");
		result.setCategory("boxed");
		
		// Both elements below receive this one settings instance.
		PatternSettings settings = new PatternSettings();
		// Horizontal scale is twice the vertical: 0.25 against 0.125.
		settings.setHorizontalScale(0.25);
		settings.setVerticalScale(0.125);
		settings.setWrapText(true);
		
		// Clearing must come before the three set calls, or it would undo them.
		settings.clearPrimaryFlags();
		settings.setPrimaryFlag(1, true);
		settings.setPrimaryFlag(3, true);
		settings.setPrimaryFlag(0, true);
		
		PatternElement element = new PatternElement();
		element.setConstraints(settings);
		result.addElement(element);
		
		element = new PatternElement();
		element.setConstraints(settings);
		element.setRotation(Math.PI/2.0);
		result.addElement(element);
		
		return result;
	}
	
	/**
	 * Unlike the other builders this one is not static, so callers need a PatternFactory instance.
	 * Its formulas refer to e0 and e2, and exactly three elements are added, in this order.
	 */
	public final ParquetPattern ladderPattern(String key)
	{
		ParquetPattern result = new ParquetPattern();
		
		result.setKey(key);
		result.setPreview("esign");
		
		PatternSettings settings = new PatternSettings();
		settings.setHorizontalScale(0.56);
		settings.setVerticalScale(0.14);
		
		PatternElement element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(new DoublePoint(0.0, 0.0));
		// Worked example: with e0.length 1.0 and e2.width 0.14 the end x is 1.14 and the control x
		// is 0.57.
		element.setEndPoint(new DoublePoint(element.parseValue("e0.length+e2.width"), 0.0));
		element.setControlPoint(element.parsePoint("0.5*(e0.length+e2.width)", "2*e0.width"));

		result.addElement(element);

		element = new PatternElement();
		element.setConstraints(settings);
		
		// Same end and control formulas as the first element, but it starts at height e0.width and
		// is hidden.
		element.setVisible(false);
		
		element.setStartPoint(new DoublePoint(0.0, element.parseValue("e0.width")));
		element.setEndPoint(new DoublePoint(element.parseValue("e0.length+e2.width"), 0.0));
		element.setControlPoint(element.parsePoint("0.5*(e0.length+e2.width)", "2*e0.width"));

		result.addElement(element);
		
		// A new settings object, so the scales and formula set below leave the one shared by the
		// first two elements untouched.
		settings = new PatternSettings();
		settings.setHorizontalScale(0.28);
		settings.setVerticalScale(0.14);
		
		// The minimum length 2*e0.width is the same expression passed to addStripShape and used as
		// the control-point height.
		settings.setPrimaryFormula("length>=2*e0.width");

		element = new PatternElement();
		element.setConstraints(settings);
		
		addStripShape(element, "2*e0.width");
		
		element.setLocked(true);
		
		// 3π/2 is a 270° turn, where the second boxed element uses π/2, a 90° turn.
		element.setRotation(3*Math.PI/2.0);

		// The start x uses this element's own width, while the end x uses e2.width.
		element.setStartPoint(new DoublePoint(element.parseValue("e0.length+width"), 0.0));
		element.setEndPoint(new DoublePoint(element.parseValue("e0.length+e2.width"), 0.0));
		element.setControlPoint(element.parsePoint("0.5*(e0.length+e2.width)", "2*e0.width"));
		
		result.addElement(element);
		
		return result;
	}
	
	//Albers
	
	public static ParquetPattern albersWidths09To17Three(String key)
	{
		// Builds three stacked elements. Each gets its own settings, all allowing the same five
		// widths, 0.09 to 0.17 in steps of 0.02. Every element ends at (length, 0) and shares the
		// control point (length/3, e0.width+e1.width+e2.width). Each start height is the summed
		// widths of the elements added before it. The formulas name e0 up to e2, one less than the
		// element count, and the same holds in every Albers builder.
		ParquetPattern result = new ParquetPattern();

		result.setKey(key);
		result.setPreview("Albers");
		result.setCategory("irregular");
		// Intersection is switched off in every Albers builder.
		result.setIntersect(false);
		
		PatternSettings settings = new PatternSettings();
		settings.setHorizontalScale(0.45);
		settings.setVerticalScale(0.15);
		// Only the listed widths satisfy this formula; 0.10, for example, matches none of them.
		settings.setPrimaryFormula("width==0.09 || width==0.110 || width==0.130 || width==0.150 || width==0.170");
		settings.setLocked(true);

		PatternElement element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(new DoublePoint(0.0, 0.0));
		element.setEndPoint(element.parsePoint("length", "0"));
		// Worked example: with length 1.2 the control point's x is 0.4, and the three elements
		// start at x 0, 0.24 and 0.3.
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setHorizontalScale(0.45);
		// Vertical scale drops from element to element: 0.15, 0.13, then 0.11.
		settings.setVerticalScale(0.13);
		settings.setPrimaryFormula("width==0.09 || width==0.110 || width==0.130 || width==0.150 || width==0.170");
		settings.setLocked(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/5", "e0.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setHorizontalScale(0.45);
		settings.setVerticalScale(0.11);
		settings.setPrimaryFormula("width==0.09 || width==0.110 || width==0.130 || width==0.150 || width==0.170");
		settings.setLocked(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/4", "e0.width+e1.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width"));
		result.addElement(element);
		
		return result;
	}
	
	/**
	 * Same three-element layout as albersWidths09To17Three; only the allowed widths differ: 0.138,
	 * 0.160 and 0.182, steps of 0.022.
	 */
	public static ParquetPattern albersWidths138To182Three(String key)
	{
		ParquetPattern result = new ParquetPattern();

		result.setKey(key);
		result.setPreview("Albers");
		result.setCategory("irregular");
		result.setIntersect(false);
		
		PatternSettings settings = new PatternSettings();
		settings.setHorizontalScale(0.45);
		settings.setVerticalScale(0.15);
		settings.setPrimaryFormula("width==0.138 || width==0.160 || width==0.182");
		settings.setLocked(true);

		PatternElement element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(new DoublePoint(0.0, 0.0));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setHorizontalScale(0.45);
		settings.setVerticalScale(0.13);
		settings.setPrimaryFormula("width==0.138 || width==0.160 || width==0.182");
		settings.setLocked(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/5", "e0.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setHorizontalScale(0.45);
		settings.setVerticalScale(0.11);
		settings.setPrimaryFormula("width==0.138 || width==0.160 || width==0.182");
		settings.setLocked(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/4", "e0.width+e1.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width"));
		result.addElement(element);
		
		return result;
	}
	
	/**
	 * Same three-element layout with six allowed widths, 0.080 to 0.180 in steps of 0.02.
	 */
	public static ParquetPattern albersWidths08To18Three(String key)
	{
		ParquetPattern result = new ParquetPattern();

		result.setKey(key);
		result.setPreview("Albers");
		result.setCategory("irregular");
		result.setIntersect(false);
		
		PatternSettings settings = new PatternSettings();
		settings.setHorizontalScale(0.45);
		settings.setVerticalScale(0.15);
		settings.setPrimaryFormula("width==0.080 || width==0.100 || width==0.120 || width==0.140 || width==0.160 || width==0.180");
		settings.setLocked(true);

		PatternElement element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(new DoublePoint(0.0, 0.0));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setHorizontalScale(0.45);
		settings.setVerticalScale(0.13);
		settings.setPrimaryFormula("width==0.080 || width==0.100 || width==0.120 || width==0.140 || width==0.160 || width==0.180");
		settings.setLocked(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/5", "e0.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setHorizontalScale(0.45);
		settings.setVerticalScale(0.11);
		settings.setPrimaryFormula("width==0.080 || width==0.100 || width==0.120 || width==0.140 || width==0.160 || width==0.180");
		settings.setLocked(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/4", "e0.width+e1.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width"));
		result.addElement(element);
		
		return result;
	}
	
	/**
	 * Four-element form of albersWidths09To17Three. The shared control height now sums e0 to e3,
	 * and a fourth element is added with vertical scale 0.09.
	 */
	public static ParquetPattern albersWidths09To17Four(String key)
	{
		ParquetPattern result = new ParquetPattern();

		result.setKey(key);
		result.setPreview("Albers");
		result.setCategory("irregular");
		result.setIntersect(false);
		
		PatternSettings settings = new PatternSettings();
		settings.setHorizontalScale(0.45);
		settings.setVerticalScale(0.15);
		settings.setPrimaryFormula("width==0.09 || width==0.110 || width==0.130 || width==0.150 || width==0.170");
		settings.setLocked(true);

		PatternElement element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(new DoublePoint(0.0, 0.0));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setHorizontalScale(0.45);
		settings.setVerticalScale(0.13);
		settings.setPrimaryFormula("width==0.09 || width==0.110 || width==0.130 || width==0.150 || width==0.170");
		settings.setLocked(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/5", "e0.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setHorizontalScale(0.45);
		settings.setVerticalScale(0.11);
		settings.setPrimaryFormula("width==0.09 || width==0.110 || width==0.130 || width==0.150 || width==0.170");
		settings.setLocked(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/4", "e0.width+e1.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setHorizontalScale(0.45);
		settings.setVerticalScale(0.09);
		settings.setPrimaryFormula("width==0.09 || width==0.110 || width==0.130 || width==0.150 || width==0.170");
		settings.setLocked(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		// This start x, length/3, is the same as the control point's x. With length 1.2 both are
		// 0.4.
		element.setStartPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width"));
		result.addElement(element);
		
		return result;
	}
	
	/**
	 * Four-element layout with the six widths 0.080 to 0.180.
	 */
	public static ParquetPattern albersWidths08To18Four(String key)
	{
		ParquetPattern result = new ParquetPattern();

		result.setKey(key);
		result.setPreview("Albers");
		result.setCategory("irregular");
		result.setIntersect(false);
		
		PatternSettings settings = new PatternSettings();
		settings.setHorizontalScale(0.45);
		settings.setVerticalScale(0.15);
		settings.setPrimaryFormula("width==0.080 || width==0.100 || width==0.120 || width==0.140 || width==0.160 || width==0.180");
		settings.setLocked(true);

		PatternElement element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(new DoublePoint(0.0, 0.0));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setHorizontalScale(0.45);
		settings.setVerticalScale(0.13);
		settings.setPrimaryFormula("width==0.080 || width==0.100 || width==0.120 || width==0.140 || width==0.160 || width==0.180");
		settings.setLocked(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/5", "e0.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setHorizontalScale(0.45);
		settings.setVerticalScale(0.11);
		settings.setPrimaryFormula("width==0.080 || width==0.100 || width==0.120 || width==0.140 || width==0.160 || width==0.180");
		settings.setLocked(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/4", "e0.width+e1.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setHorizontalScale(0.45);
		settings.setVerticalScale(0.09);
		settings.setPrimaryFormula("width==0.080 || width==0.100 || width==0.120 || width==0.140 || width==0.160 || width==0.180");
		settings.setLocked(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width"));
		result.addElement(element);
		
		return result;
	}
	
	/**
	 * Five elements with start x at 0, length/5, length/4, length/4 and length/3, and vertical
	 * scales 0.15, 0.13, 0.12, 0.11 and 0.09. The control height sums e0 to e4.
	 */
	public static ParquetPattern albersWidths09To17Five(String key)
	{
		ParquetPattern result = new ParquetPattern();

		result.setKey(key);
		result.setPreview("Albers");
		result.setCategory("irregular");
		result.setIntersect(false);
		
		PatternSettings settings = new PatternSettings();
		settings.setHorizontalScale(0.45);
		settings.setVerticalScale(0.15);
		settings.setPrimaryFormula("width==0.09 || width==0.110 || width==0.130 || width==0.150 || width==0.170");
		settings.setLocked(true);

		PatternElement element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(new DoublePoint(0.0, 0.0));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width+e4.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setHorizontalScale(0.45);
		settings.setVerticalScale(0.13);
		settings.setPrimaryFormula("width==0.09 || width==0.110 || width==0.130 || width==0.150 || width==0.170");
		settings.setLocked(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/5", "e0.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width+e4.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setHorizontalScale(0.45);
		settings.setVerticalScale(0.12);
		settings.setPrimaryFormula("width==0.09 || width==0.110 || width==0.130 || width==0.150 || width==0.170");
		settings.setLocked(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/4", "e0.width+e1.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width+e4.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setHorizontalScale(0.45);
		settings.setVerticalScale(0.11);
		settings.setPrimaryFormula("width==0.09 || width==0.110 || width==0.130 || width==0.150 || width==0.170");
		settings.setLocked(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		// Shares x length/4 with the previous element's start and sits one width, e2.width,
		// higher.
		element.setStartPoint(element.parsePoint("length/4", "e0.width+e1.width+e2.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width+e4.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setHorizontalScale(0.45);
		settings.setVerticalScale(0.09);
		settings.setPrimaryFormula("width==0.09 || width==0.110 || width==0.130 || width==0.150 || width==0.170");
		settings.setLocked(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width+e4.width"));
		result.addElement(element);
		
		return result;
	}
	
	/**
	 * Five-element layout with the six widths 0.080 to 0.180.
	 */
	public static ParquetPattern albersWidths08To18Five(String key)
	{
		ParquetPattern result = new ParquetPattern();

		result.setKey(key);
		result.setPreview("Albers");
		result.setCategory("irregular");
		result.setIntersect(false);
		
		PatternSettings settings = new PatternSettings();
		settings.setHorizontalScale(0.45);
		settings.setVerticalScale(0.15);
		settings.setPrimaryFormula("width==0.080 || width==0.100 || width==0.120 || width==0.140 || width==0.160 || width==0.180");
		settings.setLocked(true);

		PatternElement element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(new DoublePoint(0.0, 0.0));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width+e4.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setHorizontalScale(0.45);
		settings.setVerticalScale(0.13);
		settings.setPrimaryFormula("width==0.080 || width==0.100 || width==0.120 || width==0.140 || width==0.160 || width==0.180");
		settings.setLocked(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/5", "e0.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width+e4.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setHorizontalScale(0.45);
		settings.setVerticalScale(0.12);
		settings.setPrimaryFormula("width==0.080 || width==0.100 || width==0.120 || width==0.140 || width==0.160 || width==0.180");
		settings.setLocked(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/4", "e0.width+e1.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width+e4.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setHorizontalScale(0.45);
		settings.setVerticalScale(0.11);
		settings.setPrimaryFormula("width==0.080 || width==0.100 || width==0.120 || width==0.140 || width==0.160 || width==0.180");
		settings.setLocked(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		// As in the 09To17 five-element form, this start repeats the previous x and adds e2.width
		// to the height.
		element.setStartPoint(element.parsePoint("length/4", "e0.width+e1.width+e2.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width+e4.width"));
		result.addElement(element);
		
		settings = new PatternSettings();
		settings.setHorizontalScale(0.45);
		settings.setVerticalScale(0.09);
		settings.setPrimaryFormula("width==0.080 || width==0.100 || width==0.120 || width==0.140 || width==0.160 || width==0.180");
		settings.setLocked(true);

		element = new PatternElement();
		element.setConstraints(settings);
		
		element.setStartPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width"));
		element.setEndPoint(element.parsePoint("length", "0"));
		element.setControlPoint(element.parsePoint("length/3", "e0.width+e1.width+e2.width+e3.width+e4.width"));
		result.addElement(element);
		
		return result;
	}

}
