package esign;

import com.belretra.parquet.pattern.Pattern2;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSettings;

/**
 * factory de patrones
 * 
 */
public final class PatternFactory {

  /**
   * Entries sit at fixed positions and slot 4 is null, so any lookup by index has to allow for a
   * null result.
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
   * Builds a two-element pattern: square tiles in one row and long strips in the next, repeating
   * on the same vertical period.
   */
  public static Pattern2 createObjectFlorEdgePattern (String key) {
    Pattern2 pattern = new Pattern2();
    pattern.setKey(key);
    pattern.setBrand("objectflor");

    PatternSettings pSet = new PatternSettings();
    pSet.setLength(0.305);
    pSet.setWidth(0.305);
    pSet.setSizeRule("(width==0.305 && (length==0.610 || length==0.914))"
            + "|| (width==0.457 && length==0.914)");

    PatternElement pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setOrigin(new DoublePoint(0., 0.));
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("e0.length"),0.));
    // The vertical repeat is the sum of both element widths. With the defaults set here (0.305 and
    // 0.102), that is 0.407.
    pElem.setSecondaryRepeat(new DoublePoint(0., pElem.evaluate("e0.width+e1.width")));
    pattern.addElement(pElem);
    
    pSet = new PatternSettings();
    pSet.setLength(0.914);
    pSet.setWidth(0.102);
    pSet.setSizeRule("(length==0.914 || length==1.219)"
            + " && (width==0.102 || width==0.152)");

    pElem = new PatternElement();
    pElem.setSettings(pSet);
    // Centres the strip half a length to the left, sitting directly on top of the tile row.
    pElem.setOrigin(pElem.evaluatePoint("-length/2", "e0.width"));
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("e1.length"),0.));
    pElem.setSecondaryRepeat(new DoublePoint(0., pElem.evaluate("e0.width+e1.width")));
    pattern.addElement(pElem);
    
    return pattern;
  }

  /**
   * Same tile row as the edge pattern, but the second row is a gap strip of fixed height instead
   * of a plank.
   */
  public final Pattern2 createObjectFlorSpacedPattern (String key) {
    Pattern2 pattern = new Pattern2();
    pattern.setKey(key);
    pattern.setBrand("objectflor");
    // Kept as a string so it can be joined into the expressions below. Every use must stay a valid
    // number.
    String space = "0.100";

    PatternSettings pSet = new PatternSettings();
    pSet.setLength(0.305);
    pSet.setWidth(0.305);
    pSet.setSizeRule("(width==0.305 && (length==0.610 || length==0.914))"
            + "|| (width==0.457 && length==0.914)");

    PatternElement pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setOrigin(new DoublePoint(0., 0.));
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("e0.length"),0.));
    // With the default width this gives 0.305 + 0.100 = 0.405 between tile rows.
    pElem.setSecondaryRepeat(new DoublePoint(0., pElem.evaluate("e0.width+"+space)));
    pattern.addElement(pElem);
    
    pSet = new PatternSettings();
    pSet.setLength(0.305);
    pSet.setWidth(0.305);
    pSet.setAdjustable(true);
    pSet.setSizeRule("width>=0.305 && width<=0.457");

    pElem = new PatternElement();
    pElem.setSettings(pSet);
    // The corners (0,0), (0,space), (length,space) and (length,0) make a rectangle one tile long
    // and one gap high.
    double xx[] = {0., 0., pElem.evaluate("length"), pElem.evaluate("length")};
    double yy[] = {0., pElem.evaluate(space), pElem.evaluate(space), 0.};
    Polygon3 poly = new Polygon3();
    poly.setPoints(xx,yy);
    pElem.setShape(poly);
    pElem.setMirrored(true);
    pElem.setOrigin(pElem.evaluatePoint("-length/2", "e0.width"));
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("length"), 0.));
    pElem.setSecondaryRepeat(new DoublePoint(0., pElem.evaluate("e0.width+"+space)));
    pattern.addElement(pElem);
    
    return pattern;
  }

  /**
   * A large square and a small square share one lattice. Both elements use identical repeat
   * expressions so they stay aligned.
   */
  public final Pattern2 createObjectFlorJoinedPattern (String key) {
    Pattern2 pattern = new Pattern2();
    pattern.setKey(key);
    pattern.setBrand("objectflor");

    // RegularParquet primary
    PatternSettings pSet = new PatternSettings();
    pSet.setLength(0.305);
    pSet.setWidth(0.305);
    pSet.setSizeRule("width>=0.305 && width<=0.610 && length<=0.610");

    PatternElement pElem = new PatternElement();
    pElem.setSettings(pSet);
    addRectShape(pElem, "e0.width", "e0.width");
    pElem.setOrigin(new DoublePoint(0., 0.));
    // The repeat vectors mix e0 and e1 widths, so changing either size moves both elements.
    pElem.setPrimaryRepeat(pElem.evaluatePoint("e0.width+e1.width", "e0.width-e1.width"));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("e1.width", "e0.width"));
    pattern.addElement(pElem);

    // regularPattern secondary
    pSet = new PatternSettings();
    pSet.setLength(0.102);
    pSet.setWidth(0.102);
    // The small square is limited to at most half the large square's width.
    pSet.setRelativeRule("length<=0.5*e0.width");

    pElem = new PatternElement();
    pElem.setSettings(pSet);
    addRectShape(pElem, "width", "width");
    pElem.setOrigin(new DoublePoint(0., pElem.evaluate("e0.width")));
    pElem.setPrimaryRepeat(pElem.evaluatePoint("e0.width+e1.width", "e0.width-e1.width"));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("e1.width", "e0.width"));
    pattern.addElement(pElem);

    return pattern;
  }

  /**
   * Large squares with half-size inserts placed between them in the same row.
   */
  public final Pattern2 createObjectFlorOffsetPattern (String key) {
    Pattern2 pattern = new Pattern2();
    pattern.setKey(key);
    pattern.setBrand("objectflor");

    double l = 0.305;
    double w = 0.305;

    // regularPattern primary
    PatternSettings pSet = new PatternSettings();
    pSet.setLength(l);
    pSet.setWidth(w);
    pSet.setSizeRule("width>=0.305 && width<=0.610 && length<=0.610");

    PatternElement pElem = new PatternElement();
    pElem.setSettings(pSet);
    addRectShape(pElem, "e0.width", "e0.width");
    pElem.setOrigin(pElem.evaluatePoint("-e0.width", "-e0.width"));
    // String concatenation makes a single expression, 3*w - w/2. For w = 0.305 this is 0.7625.
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("3*e0.width"+"-e0.width/2"), 0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("e0.width", "e0.width/2"));
    pattern.addElement(pElem);
    // regularPattern secondary
    pSet = new PatternSettings();
    pSet.setLength(0.152);
    pSet.setWidth(0.152);
    pSet.setAdjustable(true);
    pSet.setSizeRule("length>=e0.width/2");

    pElem = new PatternElement();
    pElem.setSettings(pSet);
    addRectShape(pElem, "e0.width/2", "e0.width/2");
    pElem.setOrigin(new DoublePoint(pElem.evaluate("-e0.width/2"), 0.));
    // 2*w + w/2 also equals 0.7625 for w = 0.305, so both elements keep the same horizontal
    // period.
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("2*e0.width+e0.width/2"), 0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("e0.width", "e0.width/2"));
    pattern.addElement(pElem);
    return pattern;
  }

  /**
   * Each large square is paired with two small squares stacked beside it.
   */
  public final Pattern2 createObjectFlorStaggeredPattern (String key) {
    Pattern2 pattern = new Pattern2();
    pattern.setKey(key);
    pattern.setBrand("objectflor");

    // regularPattern primary
    PatternSettings pSet = new PatternSettings();
    pSet.setLength(0.305);
    pSet.setWidth(0.305);
    pSet.setSizeRule("width>=0.305 && width<=0.610 && length<=0.610");

    PatternElement pElem = new PatternElement();
    pElem.setSettings(pSet);
    addRectShape(pElem, "e0.width", "e0.width");
    pElem.setOrigin(new DoublePoint(0., 0.));
    // With the defaults this is (0.305, 0.204): one large width across and two small widths up.
    pElem.setPrimaryRepeat(pElem.evaluatePoint("e0.width", "2*e1.width"));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("e0.width-e1.width", "e0.width+2*e1.width"));
    pattern.addElement(pElem);
    
    // regularPattern secondary
    pSet = new PatternSettings();
    pSet.setLength(0.102);
    pSet.setWidth(0.102);
    pSet.setAdjustable(true);
    pSet.setRelativeRule("width<=0.5*e0.width");

    pElem = new PatternElement();
    pElem.setSettings(pSet);
    addRectShape(pElem, "width", "width");
    pElem.setOrigin(new DoublePoint(pElem.evaluate("e0.width"), 0.));
    pElem.setPrimaryRepeat(pElem.evaluatePoint("e0.width", "2*e1.width"));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("e0.width-e1.width", "e0.width+2*e1.width"));
    pattern.addElement(pElem);

    // regularPattern tertiary
    pElem = new PatternElement();
    pElem.setSettings(pSet);
    addRectShape(pElem, "width", "width");
    // Sits one small width above the secondary element, in the same column.
    pElem.setOrigin(pElem.evaluatePoint("e0.width", "e1.width"));
    pElem.setPrimaryRepeat(pElem.evaluatePoint("e0.width", "2*e1.width"));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("e0.width-e1.width", "e0.width+2*e1.width"));
    pattern.addElement(pElem);
   
    return pattern;
  }

  /**
   * Half-size squares placed twice per long repeat alongside the large squares.
   */
  public final Pattern2 createObjectFlorHalfPattern (String key) {
    Pattern2 pattern = new Pattern2();
    pattern.setKey(key);
    pattern.setBrand("objectflor");

    double l = 0.305;
    double w = 0.305;

    // regularPattern primary
    PatternSettings pSet = new PatternSettings();
    pSet.setLength(l);
    pSet.setWidth(w);
    pSet.setAdjustable(true);
    pSet.setSizeRule("width>=0.305 && width<=0.610 && length<=0.610");

    PatternElement pElem = new PatternElement();
    pElem.setSettings(pSet);
    addRectShape(pElem, "e0.width", "e0.width");
    pElem.setOrigin(pElem.evaluatePoint("-e0.width", "-e0.width"));
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("3*e0.width"+"-e0.width/2"), 0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("e0.width", "e0.width/2"));
    pattern.addElement(pElem);
    
    // regularPattern secondary
    pSet = new PatternSettings();
    pSet.setLength(0.152);
    pSet.setWidth(0.152);
    pSet.setAdjustable(true);
    pSet.setSizeRule("width<=e0.width/2");

    pElem = new PatternElement();
    pElem.setSettings(pSet);
    addRectShape(pElem, "e0.width/2", "e0.width/2");
    pElem.setOrigin(new DoublePoint(pElem.evaluate("2*e0.width"), 0.));
    // The secondary and tertiary elements both repeat every 5*w (1.525 for w = 0.305). Their
    // origins differ by 2.5*w.
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("5*e0.width"), 0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("e0.width", "e0.width/2"));
    pattern.addElement(pElem);
    // regularPattern tertiary
    pElem = new PatternElement();
    pElem.setSettings(pSet);
    addRectShape(pElem, "e0.width/2", "e0.width/2");
    pElem.setOrigin(new DoublePoint(pElem.evaluate("-e0.width/2"), 0.));
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("5*e0.width"), 0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("e0.width", "e0.width/2"));
    pattern.addElement(pElem);
    return pattern;
  }

  /**
   * The repeats and origins here come from the fixed numbers below, not from expressions. They are
   * computed once from these defaults.
   */
  public final Pattern2 createObjectFlorDiagonalPattern (String key) {
    Pattern2 pattern = new Pattern2();
    pattern.setKey(key);
    pattern.setBrand("objectflor");
    double l = 0.305;
    double w = 0.305;
    double e = 0.005;
    // s is a quarter of the default width: 0.305 / 4 = 0.07625.
    double s = 0.07625;

    // regularPattern primary
    PatternSettings pSet = new PatternSettings();
    pSet.setLength(l);
    pSet.setWidth(w);
    pSet.setAdjustable(true);
    pSet.setSizeRule("width>=0.305 && width<=0.610 && length<=0.610");

    PatternElement pElem = new PatternElement();
    pElem.setSettings(pSet);
    addSpanShape(pElem, l, w);
    // With the defaults this is (-0.38625, -0.305).
    pElem.setOrigin(new DoublePoint(-w-s-e, -l));
    // All four elements use these same vectors: primary (0.310, 0.08125) and secondary (0.22875,
    // 0.39125).
    pElem.setPrimaryRepeat(new DoublePoint(w+e, s+e));
    pElem.setSecondaryRepeat(new DoublePoint(w-s, w+s+e*2.));
    pattern.addElement(pElem);
    
    // regularPattern secondary
    pSet = new PatternSettings();
    pSet.setLength(0.076);
    pSet.setWidth(0.076);
    pSet.setAdjustable(true);
    pSet.setSizeRule("length==0.076");

    pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setOrigin(new DoublePoint(-s, -l));
    pElem.setPrimaryRepeat(new DoublePoint(w+e, s+e));
    pElem.setSecondaryRepeat(new DoublePoint(w-s, w+s+e*2.));
    pattern.addElement(pElem);

    // regularPattern tertiary
    pSet = new PatternSettings();
    pSet.setLength(0.076);
    pSet.setWidth(0.076);
    pSet.setSizeRule("length>=0.076"
            + " && width=="+e);

    pElem = new PatternElement();
    pElem.setSettings(pSet);
    // The corners make a thin strip e high and w+e+s = 0.38625 long.
    double xx[] = {0., 0., w+e+s, w+e+s};
    double yy[] = {0., e, e, 0.};
    Polygon3 poly = new Polygon3();
    poly.setPoints(xx,yy);
    pElem.setShape(poly);
    pElem.setOrigin(new DoublePoint(-w-s-e, -l-e));
    pElem.setPrimaryRepeat(new DoublePoint(w+e, s+e));
    pElem.setSecondaryRepeat(new DoublePoint(w-s, w+s+e*2.));
    pattern.addElement(pElem);

    // regularPattern quaternary
    pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setVisible(false);
    pElem.setRotation(Math.PI*3/2);
    pElem.setShape(poly);
    pElem.setOrigin(new DoublePoint(-s, -l));
    pElem.setPrimaryRepeat(new DoublePoint(w+e, s+e));
    pElem.setSecondaryRepeat(new DoublePoint(w-s, w+s+e*2.));
    pattern.addElement(pElem);

    return pattern;
  }
 
  /**
   * Long planks alternate with short end pieces along each row. Each row shifts back by one
   * end-piece length.
   */
  public static Pattern2 createObjectFlorEndPattern (String key) {
    Pattern2 pattern = new Pattern2();
    pattern.setKey(key);
    pattern.setBrand("objectflor");

    PatternSettings pSet = new PatternSettings();
    pSet.setLength(0.914);
    pSet.setWidth(0.102);
    pSet.setSizeRule("(length==0.914 && (width==0.102 || width==0.152))"
            + " || (length==01.219 && (width==0.152 || width==0.184 || width==0.203))");

    PatternElement pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setOrigin(new DoublePoint(0., 0.));
    // The horizontal period is one plank plus one end piece.
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("e0.length+e1.length"),0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("-e1.length","e0.width"));
    pattern.addElement(pElem);
    
    pSet = new PatternSettings();
    pSet.setLength(0.102);
    pSet.setWidth(0.102);
    pSet.setAdjustable(true);
    // Keeps the end piece exactly as wide as the plank, so the rows stay straight.
    pSet.setRelativeRule("width==e0.width");

    pElem = new PatternElement();
    pElem.setSettings(pSet);
    // Starts the end piece right where the plank ends.
    pElem.setOrigin(new DoublePoint(pElem.evaluate("e0.length"), 0.));
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("e0.length+e1.length"), 0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("-e1.length","e0.width"));
    pattern.addElement(pElem);
    
    return pattern;
  }
  
  /**
   * Builds on three elements that share one settings object. The second and third are hidden, and
   * only the first is drawn.
   */
  public final Pattern2 createLoparkCornerPattern (String key) {
    Pattern2 pattern = new Pattern2();
    pattern.setKey(key);
    pattern.setBrand("lopark");

    PatternSettings pSet = new PatternSettings();
    pSet.setLength(0.914);
    pSet.setWidth(0.102);
    pSet.setSizeRule("(length==0.490) && (width==0.070)");

    PatternElement pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setOrigin(new DoublePoint(0., 0.));
    // The period is two lengths plus one width. This leaves room for the rotated square placed at
    // 2*e0.length.
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("2*e0.length+width"),0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("e0.length+0.5*width","2*e0.width"));
    pattern.addElement(pElem);

    pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setVisible(false);
    pElem.setOrigin(new DoublePoint(pElem.evaluate("e0.length"), 0.));
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("2*e0.length+width"),0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("e0.length+0.5*width","2*e0.width"));
    pattern.addElement(pElem);

    pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setVisible(false);
    pElem.setOrigin(pElem.evaluatePoint("-0.5*e0.length", "width"));
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("length"),0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("0","2*e0.width"));
    pattern.addElement(pElem);

    pSet = new PatternSettings();
    pSet.setLength(0.102);
    pSet.setWidth(0.102);
    pSet.setAdjustable(true);
    // The square must be as wide as the plank.
    pSet.setRelativeRule("width==e0.width");

    // This square is mirrored and turned a quarter turn. It fills the width-sized slot left after
    // two plank lengths.
    pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setMirrored(true);
    addSpanShape(pElem, pElem.evaluate("width"), pElem.evaluate("width"));
    pElem.setOrigin(new DoublePoint(pElem.evaluatePoint("2*e0.length", "width")));
    pElem.setRotation(Math.PI/2);
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("2*e0.length+width"), 0.));
    // Half the primary period across and two plank widths up, which offsets alternate rows by half
    // a period.
    pElem.setSecondaryRepeat(pElem.evaluatePoint("0.5*(2*e0.length+width)","2*e0.width"));
    pattern.addElement(pElem);
    
    return pattern;
  }
  
  /**
   * One plank followed by one quarter-turned square, with each row shifted by half a period.
   */
  public final Pattern2 createLoparkRotatedPattern (String key) {
    Pattern2 pattern = new Pattern2();
    pattern.setKey(key);
    pattern.setBrand("lopark");

    PatternSettings pSet = new PatternSettings();
    pSet.setLength(0.914);
    pSet.setWidth(0.102);
    pSet.setSizeRule("(length==0.490) && (width==0.070)");

    PatternElement pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setOrigin(new DoublePoint(0., 0.));
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("e0.length+width"),0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("0.5*(e0.length+width)","e0.width"));
    pattern.addElement(pElem);

    pSet = new PatternSettings();
    pSet.setLength(0.102);
    pSet.setWidth(0.102);
    pSet.setAdjustable(true);
    pSet.setRelativeRule("width==e0.width");

    pElem = new PatternElement();
    pElem.setSettings(pSet);
    addSpanShape(pElem, pElem.evaluate("width"), pElem.evaluate("width"));
    pElem.setRotation(Math.PI/2);
    pElem.setOrigin(new DoublePoint(pElem.evaluatePoint("e0.length", "width")));
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("e0.length+width"), 0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("0.5*(e0.length+width)","e0.width"));
    pattern.addElement(pElem);
    
    return pattern;
  }
  
  /**
   * Two squares per period, the second turned a quarter turn. The first settings have no size
   * rule.
   */
  public static Pattern2 createLoparkSquarePattern (String key) {
    Pattern2 pattern = new Pattern2();
    pattern.setKey(key);
    pattern.setBrand("lopark");

    PatternSettings pSet = new PatternSettings();
    pSet.setLength(0.102);
    pSet.setWidth(0.102);
    pSet.setAdjustable(true);

    PatternElement pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setOrigin(new DoublePoint(0., 0.));
    // For the default length 0.102, the horizontal period is 0.204.
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("2*e0.length"),0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("e0.length","e0.width"));
    pattern.addElement(pElem);

    pSet = new PatternSettings();
    pSet.setLength(0.102);
    pSet.setWidth(0.102);
    pSet.setRelativeRule("width==e0.width");
    pSet.setAdjustable(true);

    pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setRotation(Math.PI/2);
    pElem.setOrigin(new DoublePoint(pElem.evaluatePoint("length", "width")));
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("2*length"), 0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("length","width"));
    pattern.addElement(pElem);
    
    return pattern;
  }
  
  /**
   * Two stacked planks share settings, and two turned pieces sit at their end. The second plank is
   * hidden.
   */
  public static Pattern2 createLoparkTriplePattern (String key) {
    Pattern2 pattern = new Pattern2();
    pattern.setKey(key);
    pattern.setBrand("lopark");

    PatternSettings pSet = new PatternSettings();
    pSet.setLength(0.914);
    pSet.setWidth(0.102);
    pSet.setSizeRule("(length==0.490) && (width==0.070)");

    PatternElement pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setOrigin(new DoublePoint(0., 0.));
    // The repeats use e2.width, which is the width of the first turned piece.
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("e0.length+e2.width"),0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("0.5*(e0.length+e2.width)","2*e0.width"));
    pattern.addElement(pElem);

    pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setVisible(false);
    pElem.setOrigin(new DoublePoint(0., pElem.evaluate("e0.width")));
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("e0.length+e2.width"),0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("0.5*(e0.length+e2.width)","2*e0.width"));
    pattern.addElement(pElem);

    pSet = new PatternSettings();
    pSet.setLength(0.102);
    pSet.setWidth(0.102);
    pSet.setAdjustable(true);
    // The turned piece's length must equal the plank width, so it spans the plank row when turned.
    pSet.setRelativeRule("length==e0.width");
    
    pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setRotation(Math.PI/2);
    pElem.setOrigin(new DoublePoint(pElem.evaluatePoint("e0.length", "width")));
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("e0.length+e2.width"),0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("0.5*(e0.length+e2.width)","2*e0.width"));
    pattern.addElement(pElem);

    pSet = new PatternSettings();
    pSet.setLength(0.102);
    pSet.setWidth(0.102);
    pSet.setAdjustable(true);
    pSet.setRelativeRule("length==e0.width");
    
    pElem = new PatternElement();
    pElem.setSettings(pSet);
    pElem.setRotation(Math.PI/2);
    // Placed two plank widths up, so it covers the second, hidden plank row.
    pElem.setOrigin(pElem.evaluatePoint("e0.length", "2*e0.width"));
    pElem.setPrimaryRepeat(new DoublePoint(pElem.evaluate("e0.length+e2.width"),0.));
    pElem.setSecondaryRepeat(pElem.evaluatePoint("0.5*(e0.length+e2.width)","2*e0.width"));
    pattern.addElement(pElem);
    
    return pattern;
  }
}
