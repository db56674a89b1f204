package esign;

import com.belretra.parquet.pattern.Pattern2;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSettings;

/**
 * Builds preset parquet patterns. Sizes share the unit of the setting defaults, for example 0.457
 * by 0.114 for the large Amtico plank.
 */
public final class PatternFactory {

    private static PatternType[] patternTypes = new PatternType[]{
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
    

	public final Pattern2 createAmticoLarge(String name, boolean succesive) {
		Pattern2 p = new Pattern2();
		p.setKey(name);
		p.setCategory("amtico");
		double width = 0.114;
        double length = 0.457;
		p.setFixedSize(true);
		PatternSettings settings = new PatternSettings();
		settings.setDefaultLength(0.3);
		settings.setDefaultWidth(0.15);
		// Chosen sizes must be at least the fixed plank size.
		settings.setCondition("length>=0.457 && width>=0.114");
		
		PatternElement element = new PatternElement();
		element.setSettings(settings);
		element.setAngle(Math.PI / 4);
		element.setOffset("0");
		addSpanShape(element, width, length);
		// A plank at 45 degrees spans length/sqrt(2) horizontally, so two planks meeting in a V
		// repeat every length*sqrt(2): 0.457*1.414 ≈ 0.646. Rows stack at width/cos(45°) =
		// width*sqrt(2) ≈ 0.161.
		element.setStepX(new DoublePoint(length*Math.sqrt(2), 0));
		element.setStepY(new DoublePoint(0, width*Math.sqrt(2)));
		p.addElement(element);
		
		// Second plank is perpendicular to the first. It uses identical steps so both lie on one
		// lattice.
		element = new PatternElement();
		element.setSettings(settings);
		element.setVisible(false);
		element.setOffset("0");
		element.setAngle(Math.PI * 0.75);
		addSpanShape(element, width, length);
		element.setStepX(new DoublePoint(length*Math.sqrt(2), 0));
		element.setStepY(new DoublePoint(0, width*Math.sqrt(2)));
		p.addElement(element);

		return p;
	}
	
/**
 * Same layout as createAmticoLarge with 0.229 by 0.076 planks, so the steps are about 0.324 and
 * 0.107.
 */
public final Pattern2 createAmticoSmall(String name, boolean succesive) {
		
		Pattern2 p = new Pattern2();
		p.setKey(name);
		p.setCategory("amtico");
		double width = 0.076;
     double length = 0.229;
		p.setFixedSize(true);
		PatternSettings settings = new PatternSettings();
		settings.setDefaultLength(0.3);
		settings.setDefaultWidth(0.15);
		settings.setCondition("length>=0.229 && width>=0.076");
		
		PatternElement element = new PatternElement();
		element.setSettings(settings);
		element.setAngle(Math.PI / 4);
		element.setOffset("0");
		addSpanShape(element, width, length);
		element.setStepX(new DoublePoint(length*Math.sqrt(2), 0));
		element.setStepY(new DoublePoint(0, width*Math.sqrt(2)));
		p.addElement(element);
		
		element = new PatternElement();
		element.setSettings(settings);
		element.setVisible(false);
		element.setAngle(Math.PI * 0.75);
		addSpanShape(element, width, length);
		element.setStepX(new DoublePoint(length*Math.sqrt(2), 0));
		element.setStepY(new DoublePoint(0, width*Math.sqrt(2)));
		p.addElement(element);

		return p;
	}
	
	  public final Pattern2 createBeneluxAngled(String name) {
		    Pattern2 pattern = new Pattern2();
		    pattern.setKey(name);
		    pattern.setCategory("benelux");
		    pattern.setFixedSize(false);
		    PatternSettings settings = new PatternSettings();
		    settings.setDefaultLength(0.45D);
		    settings.setDefaultWidth(0.16D);
		    PatternElement element = new PatternElement();
		    element.setSettings(settings);
		    element.setMirrored(true);
		    element.setAngle(Math.PI / 8.0D);
		    element.setOrigin(element.point("0", "0"));
		    // Each plank at 22.5 degrees spans length*cos(22.5°) = length*sin(3π/8). With length
		    // 0.45, two planks repeat every 2*0.45*0.924 ≈ 0.832. Rows stack at width/cos(22.5°),
		    // so 0.16/0.924 ≈ 0.173.
		    element.setStepX(element.point("2*((length)*sin(pi*3/8))", "0"));
		    element.setStepY(element.point("0", "width/sin(pi*3/8)"));
		    // The quad is a parallelogram whose ends are shifted by width, giving slanted plank
		    // ends.
		    addQuadShape(element, element.point("width", "width"), element.point("0", "0"), element.point("length ", "0"), element.point("length + width", "width"));
		    pattern.addElement(element);
		    element = new PatternElement();
		    element.setVisible(false);
		    element.setMirrored(true);
		    element.setSettings(settings);
		    element.setAngle(Math.PI * 7.0D / 8.0D);
		    // Origin moves by width along the 22.5 degree direction, so the mirrored plank starts
		    // at the first plank's edge.
		    element.setOrigin(element.point("width*cos(pi*1/8)", "width*sin(pi*1/8)"));
		    element.setStepX(element.point("2*((length)*sin(pi*3/8))", "0"));
		    element.setStepY(element.point("0", "width/sin(pi*3/8)"));
		    addQuadShape(element, element.point("0", "width"), element.point("width", "0"), element.point("length +width ", "+0"), element.point("length ", "width"));
		    pattern.addElement(element);
		    return pattern;
		  }
	  
	  public final Pattern2 createBeneluxTriangular(String name) {
		    Pattern2 pattern = new Pattern2();
		    pattern.setKey(name);
		    pattern.setCategory("benelux");
		    pattern.setFixedSize(false);
		    PatternSettings settings = new PatternSettings();
		    settings.setDefaultLength(0.45D);
		    settings.setDefaultWidth(0.16D);
		    PatternElement element = new PatternElement();
		    element.setSettings(settings);
		    element.setAngle(Math.PI * 1.0D / 6.0D);
		    // At 30 degrees the row repeats every 2*length*sin(60°), so 0.45 gives 0.779. Rows
		    // stack at 2*width/tan(60°) = width/cos(30°), so 0.16 gives 0.185.
		    element.setStepX(element.point("2*((length)*sin(pi*1/3))", "0"));
		    element.setStepY(element.point("0", "(width/tan(pi/3))/sin(pi/6)"));
		    element.setMirrored(true);
		    // Ends slant by width*tan(30°), about 0.577*width.
		    addQuadShape(element, element.point("width*tan(pi*1/6)", "width"), element.point("0", "0"), element.point("length ", "0"), element.point("length+width*tan(pi*1/6)", "width"));
		    pattern.addElement(element);
		    element = new PatternElement();
		    element.setVisible(false);
		    element.setMirrored(true);
		    element.setSettings(settings);
		    element.setAngle(Math.PI * 5.0D / 6.0D);
		    element.setOrigin(element.point("width*cos(pi/3)", "width*tan(pi*1/6)*sin(pi/6)"));
		    element.setStepX(element.point("2*((length)*sin(pi*1/3))", "0"));
		    element.setStepY(element.point("0", "(width/tan(pi/3))/sin(pi/6)"));
		    addQuadShape(element, element.point("0", "width"), element.point("width*tan(pi*1/6)", "0"), element.point("length +width*tan(pi*1/6) ", "0"), element.point("length ", "width"));
		    pattern.addElement(element);
		    return pattern;
		  }
	  
	  /**
	   * Five staggered rows with variable widths e0 to e4. Only the first row is visible.
	   */
	  public static Pattern2 createBeneluxIrregular(String name) {
		    Pattern2 pattern = new Pattern2();
		    pattern.setKey(name);
		    pattern.setCategory("benelux");
		    pattern.setLayout("irregular");
		    pattern.setFixedSize(false);
		    PatternSettings settings = new PatternSettings();
		    settings.setDefaultLength(0.45D);
		    settings.setDefaultWidth(0.15D);
		    settings.setVariableWidths(true);
		    PatternElement element = new PatternElement();
		    element.setSettings(settings);
		    element.setOrigin(new DoublePoint(0.0D, 0.0D));
		    element.setVisible(true);
		    element.setStepX(element.point("length", "0"));
		    // All five rows share this step, so the block of rows repeats as one unit. Each repeat
		    // moves length/3 sideways and up by the summed row widths less the fractions taken off
		    // each.
		    element.setStepY(element.point("length/3", "e0.width+e1.width-e1.width/10+e2.width- e2.width/5+e3.width- e3.width/3+e4.width- e4.width/8"));
		    pattern.addElement(element);
		    element = new PatternElement();
		    element.setSettings(settings);
		    element.setVisible(false);
		    // Row origins shift by length/5, /2, /4 and /6 so end joints of neighbouring rows do
		    // not line up. The y value is the running total of the rows below.
		    element.setOrigin(element.point("length/5", "e0.width"));
		    element.setStepX(element.point("length", "0"));
		    element.setStepY(element.point("length/3", "e0.width+e1.width-e1.width/10+e2.width- e2.width/5+e3.width- e3.width/3+e4.width- e4.width/8"));
		    pattern.addElement(element);
		    element = new PatternElement();
		    element.setVisible(false);
		    element.setSettings(settings);
		    element.setOrigin(element.point("length/2", "e0.width+e1.width-e1.width/10"));
		    element.setStepX(element.point("length", "0"));
		    element.setStepY(element.point("length/3", "e0.width+e1.width-e1.width/10+e2.width- e2.width/5+e3.width- e3.width/3+e4.width- e4.width/8"));
		    pattern.addElement(element);
		    element = new PatternElement();
		    element.setSettings(settings);
		    element.setVisible(false);
		    element.setOrigin(element.point("length/4", "e0.width+e1.width-e1.width/10+e2.width-e1.width/5"));
		    element.setStepX(element.point("length", "0"));
		    element.setStepY(element.point("length/3", "e0.width+e1.width-e1.width/10+e2.width- e2.width/5+e3.width- e3.width/3+e4.width- e4.width/8"));
		    pattern.addElement(element);
		    element = new PatternElement();
		    element.setVisible(false);
		    element.setSettings(settings);
		    element.setOrigin(element.point("length/6", "e0.width+e1.width-e1.width/10+e2.width-e1.width/5+e3.width-e3.width/3"));
		    element.setStepX(element.point("length", "0"));
		    element.setStepY(element.point("length/3", "e0.width+e1.width-e1.width/10+e2.width- e2.width/5+e3.width- e3.width/3+e4.width- e4.width/8"));
		    pattern.addElement(element);
		    return pattern;
		  }
	  
	  /**
	   * Hexagon pointed at x 0 and x width, with a total height of 2*height. For width 1 and
	   * height 0.5 the points are (0,0.5), (0.25,0), (0.75,0), (1,0.5), (0.75,1) and (0.25,1).
	   */
	  private static void addArrowOutline(PatternElement patternElement, double width, double height)
	  {
	    double[] xs = new double[6];
	    double[] ys = new double[6];

	    xs[0] = 0.0D;
	    xs[1] = (width / 4.0D);
	    xs[2] = (width * 0.75D);
	    xs[3] = width;
	    xs[4] = (width * 0.75D);
	    xs[5] = (width / 4.0D);

	    ys[0] = height;
	    ys[1] = 0.0D;
	    ys[2] = 0.0D;
	    ys[3] = height;
	    ys[4] = (2.0D * height);
	    ys[5] = (2.0D * height);

	    Polygon3 polygon = new Polygon3();
	    polygon.setCoordinates(xs, ys);
	    patternElement.setOutline(polygon);
	  }

	  /**
	   * Right triangle with the right angle at the origin.
	   */
	  private static void addTriangleOutline(PatternElement patternElement, double width, double height)
	  {
	    double[] xs = new double[3];
	    double[] ys = new double[3];

	    xs[0] = 0.0D;
	    xs[1] = width;
	    xs[2] = 0.0D;

	    ys[0] = 0.0D;
	    ys[1] = 0.0D;
	    ys[2] = height;

	    Polygon3 polygon = new Polygon3();
	    polygon.setCoordinates(xs, ys);
	    patternElement.setOutline(polygon);
	  }

	  /**
	   * Hexagon with pointed ends inset by height/2, giving 45-degree tips. Width must be at least
	   * height, or the top and bottom edges reverse and the outline crosses itself.
	   */
	  private static void addSlantedOutline(PatternElement patternElement, double width, double height)
	  {
	    double[] xs = new double[6];
	    double[] ys = new double[6];

	    xs[0] = 0.0D;
	    xs[1] = (height / 2.0D);
	    xs[2] = (width - height / 2.0D);
	    xs[3] = width;
	    xs[4] = (width - height / 2.0D);
	    xs[5] = (height / 2.0D);

	    ys[0] = (height / 2.0D);
	    ys[1] = 0.0D;
	    ys[2] = 0.0D;
	    ys[3] = (height / 2.0D);
	    ys[4] = height;
	    ys[5] = height;

	    Polygon3 polygon = new Polygon3();
	    polygon.setCoordinates(xs, ys);
	    patternElement.setOutline(polygon);
	  }
	
}
