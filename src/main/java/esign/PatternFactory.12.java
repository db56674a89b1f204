package esign;

import com.belretra.parquet.pattern.Pattern2;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSettings;

/**
 * Builds the flooring presets. Each call returns a new Pattern2, and no state is kept beyond the
 * patternTypes table.
 */
public final class PatternFactory {
  /**
   * Index 4 holds null, so code that walks or indexes this table must allow a missing entry there.
   * Only the first three entries and the last pass a second constructor argument.
   */
  private static PatternType[] patternTypes = {
      new PatternType("herringbone", 1), new PatternType("double_herringbone", 2), new PatternType("tripple_herringbone", 3),
      new PatternType("irregular"), null, new PatternType("regular_1_2"), new PatternType("regular_1_3"),
      new PatternType("regular_1_4"), new PatternType("boxed"), new PatternType("ladder_2", 1)
  };

  /*
   * Diagonal herringbone of half-length planks, 0.152 m wide.
   */
  public final Pattern2 createHerringboneWide(String key) {
    Pattern2 pattern = new Pattern2();
    pattern.setKey(key);
    pattern.setPreview("objectflor");
    pattern.setIntersect(false);

    // Horizontal scale is the shorter allowed length 0.914, vertical scale the preset width. Both
    // herringbone presets carry the same primary formula, so a change to the allowed sizes belongs
    // in both.
    PatternSettings cons = new PatternSettings();
    cons.setHorizontalScale(0.914);
    cons.setVerticalScale(0.152);
    cons.setPrimaryFormula("(length==0.914 && (width==0.102 || width==0.152)) || (length==01.219 && (width==0.152 || width==0.184 || width==0.203))");

    PatternElement e = new PatternElement();
    e.setConstraints(cons);

    addQuadPolygon(e, true);

    e.setRotation(Math.PI / 4f);
    e.setLocked(true);
    // Step vectors follow the plank size. With length 0.914 the end point is 0.457 * sqrt(2),
    // about 0.646, and with width 0.152 the control point is about 0.215.
    e.setEndPoint(new DoublePoint(e.parseValue("0.5*length*sqrt(2)"), 0));
    e.setControlPoint(new DoublePoint(0, e.parseValue("width*sqrt(2)")));
    pattern.addElement(e);

    // Second plank sits a quarter turn from the first, with the same settings instance and
    // identical step expressions.
    e = new PatternElement();
    e.setConstraints(cons);
    e.setVisible(false);
    addQuadPolygon(e, true);

    e.setRotation(3f * Math.PI / 4f);
    e.setLocked(true);
    e.setEndPoint(new DoublePoint(e.parseValue("0.5*length*sqrt(2)"), 0));
    e.setControlPoint(new DoublePoint(0, e.parseValue("width*sqrt(2)")));
    pattern.addElement(e);

    return pattern;
  }

  /**
   * Builds a rectangle, width tall, whose length is a fraction of the plank length: half when half
   * is true, a third otherwise. With length 0.914 that is 0.457 or about 0.305, with corners
   * (0,0), (0,width), (len,width), (len,0).
   */
  private static void addQuadPolygon(PatternElement e, boolean half) {
    String la = "length/";
    if(half) {
      la += "2"; //$NON-NLS-1$
    } else {
      la += "3"; //$NON-NLS-1$
    }
    double x[] = {0, 0, e.parseValue(la),
                  e.parseValue(la) };
    double y[] = {0, e.parseValue("width"), e.parseValue("width"),
                  0 };
    Polygon3 shape = new Polygon3();
    shape.setCoordinates(x, y);
    e.setShape(shape);
  }

  /*
   * Diagonal herringbone of third-length planks, 0.102 m wide.
   */
  public final Pattern2 createHerringboneNarrow(String key) {
    Pattern2 pattern = new Pattern2();
    pattern.setKey(key);
    pattern.setPreview("objectflor");
    pattern.setIntersect(false);

    PatternSettings cons = new PatternSettings();
    cons.setHorizontalScale(0.914);
    cons.setVerticalScale(0.102);
    cons.setPrimaryFormula("(length==0.914 && (width==0.102 || width==0.152)) || (length==01.219 && (width==0.152 || width==0.184 || width==0.203))");

    PatternElement e = new PatternElement();
    e.setConstraints(cons);

    addQuadPolygon(e, false);

    e.setRotation(Math.PI / 4f);
    e.setLocked(true);
    // Third-length planks: with length 0.914 the end point is 0.914 / 3 * sqrt(2), about 0.431,
    // and with width 0.102 the control point is about 0.144.
    e.setEndPoint(new DoublePoint(e.parseValue("length/3*sqrt(2)"), 0));
    e.setControlPoint(new DoublePoint(0, e.parseValue("width*sqrt(2)")));
    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(cons);
    e.setVisible(false);
    addQuadPolygon(e, false);

    e.setRotation(3f * Math.PI / 4f);
    e.setLocked(true);
    e.setEndPoint(new DoublePoint(e.parseValue("length/3*sqrt(2)"), 0));
    e.setControlPoint(new DoublePoint(0, e.parseValue("width*sqrt(2)")));
    pattern.addElement(e);

    return pattern;
  }

  /*
   * Square tiles with one triangular key stone (0.152 m) in a corner.
   */
  public static Pattern2 createCutEdgeStrip(String key) {
    Pattern2 pattern = new Pattern2();
    pattern.setKey(key);
    pattern.setPreview("objectflor");

    PatternSettings cons = new PatternSettings();
    cons.setHorizontalScale(0.305);
    cons.setVerticalScale(0.305);
    cons.setKeepAspect(true);
    // Same three tile sizes as the two-corner preset; keep both lists in step.
    cons.setPrimaryFormula("length==0.305 || length==0.457  || length==0.610");

    PatternElement e = new PatternElement();
    e.setConstraints(cons);
    e.setStartPoint(new DoublePoint(0, 0));
    e.setEndPoint(new DoublePoint(e.parseValue("length"), 0));
    e.setControlPoint(new DoublePoint(0, e.parseValue("width")));

    pattern.addElement(e);

    cons = new PatternSettings();
    cons.setHorizontalScale(0.152);
    cons.setVerticalScale(0.152);
    cons.setKeepAspect(true);
    // Caps the key stone at half of e0's length. A 0.305 tile allows at most 0.1525, so the 0.152
    // default fits but 0.2 makes the formula false.
    cons.setPrimaryFormula("length<=0.5*e0.length");

    e = new PatternElement();
    e.setConstraints(cons);

    double x[] = {0, e.parseValue("length"), e.parseValue("length") };
    double y[] = {0, e.parseValue("width"), 0 };
    Polygon3 shape = new Polygon3();
    shape.setCoordinates(x, y);
    e.setShape(shape);

    e.setLocked(true);
    // A start x of e0.length-length puts the triangle's far edge on e0.length. A 0.305 tile with a
    // 0.152 key starts at 0.153 and ends at 0.305.
    e.setStartPoint(new DoublePoint(e.parseValue("e0.length-length"), 0));
    e.setEndPoint(new DoublePoint(e.parseValue("e0.length"), 0));
    e.setControlPoint(new DoublePoint(0, e.parseValue("e0.width")));

    pattern.addElement(e);

    return pattern;
  }

  /*
   * Square tiles with two cut corners and triangular key stones (0.102 m).
   */
  public static Pattern2 createTwoCornerCutPattern(String key) {
    Pattern2 pattern = new Pattern2();
    pattern.setKey(key);
    pattern.setName("57. Fliesenverlegung mit zwei abgeschnittenen Ecken und Dreieckschlüsselsteinen"); //$NON-NLS-1$
    pattern.setPreview("objectflor");

    PatternSettings cons = new PatternSettings();
    cons.setHorizontalScale(0.305);
    cons.setVerticalScale(0.305);
    cons.setKeepAspect(true);
    cons.setPrimaryFormula("length==0.305 || length==0.457 || length==0.610");

    PatternElement e = new PatternElement();
    e.setConstraints(cons);
    e.setStartPoint(new DoublePoint(0, 0));
    e.setEndPoint(new DoublePoint(e.parseValue("length"), 0));
    e.setControlPoint(new DoublePoint(0, e.parseValue("width")));

    pattern.addElement(e);

    cons = new PatternSettings();
    cons.setHorizontalScale(0.102);
    cons.setVerticalScale(0.102);
    cons.setKeepAspect(true);
    cons.setPrimaryFormula("length<=0.5*e0.length");

    e = new PatternElement();
    e.setConstraints(cons);

    double x[] = {0, e.parseValue("length"), e.parseValue("length") };
    double y[] = {0, e.parseValue("width"), 0 };
    Polygon3 shape = new Polygon3();
    shape.setCoordinates(x, y);
    e.setShape(shape);

    e.setLocked(true);
    e.setStartPoint(new DoublePoint(e.parseValue("e0.length-length"), 0));
    e.setEndPoint(new DoublePoint(e.parseValue("e0.length"), 0));
    e.setControlPoint(new DoublePoint(0, e.parseValue("e0.width")));

    pattern.addElement(e);

    e = new PatternElement();
    // The second key stone reuses the 0.102 key settings instance, so both cut corners are held to
    // the same scale and formula.
    e.setConstraints(cons);
    e.setVisible(false);

    double x1[] = {0, e.parseValue("length"), e.parseValue("length") };
    double y1[] = {0, e.parseValue("width"), 0 };
    Polygon3 shape1 = new Polygon3();
    shape1.setCoordinates(x1, y1);
    e.setShape(shape1);

    // Turning by PI negates the points to (0,0), (-length,-width), (-length,0). Adding the start
    // (length, e0.width) gives (length,e0.width), (0,e0.width-width), (0,e0.width), the corner
    // diagonally across from the first key stone.
    e.setRotation(Math.PI);
    e.setLocked(true);
    e.setStartPoint(e.parsePoint("length", "e0.width"));
    e.setEndPoint(new DoublePoint(e.parseValue("e0.length"), 0));
    e.setControlPoint(new DoublePoint(0, e.parseValue("e0.width")));

    pattern.addElement(e);

    return pattern;
  }

  /**
   * Right triangle with vertices (0,0), (length,width), (length,0); its hypotenuse runs from the
   * origin to (length,width).
   */
  private static void addTriangleShape(PatternElement e) {
    double x[] = {0, e.parseValue("length"), e.parseValue("length") };
    double y[] = {0, e.parseValue("width"), 0 };
    Polygon3 shape = new Polygon3();
    shape.setCoordinates(x, y);
    e.setShape(shape);
  }

  /*
   * Triangles rotated in steps of 90 degrees around diagonal squares.
   */
  public final Pattern2 createRotatedSquarePattern(String key) {
    Pattern2 pattern = new Pattern2();
    pattern.setKey(key);
    pattern.setPreview("objectflor");
    pattern.setIntersect(false);

    // Only scales and aspect are set here, with no primary formula, so the first group of
    // triangles is not limited to listed sizes.
    PatternSettings squareSettings = new PatternSettings();
    squareSettings.setHorizontalScale(0.305);
    squareSettings.setVerticalScale(0.305);
    squareSettings.setKeepAspect(true);

    PatternElement e = new PatternElement();
    e.setConstraints(squareSettings);

    addTriangleShape(e); // create polygon

    e.setRotation(Math.PI / 4);
    e.setLocked(true);
    // With length 0.305, length * sqrt(2) is about 0.431 and the shared end point 2 * length *
    // sqrt(2) about 0.863. The four triangles differ only by quarter turns and start points.
    e.setStartPoint(new DoublePoint(0, e.parseValue("length*sqrt(2)")));
    e.setEndPoint(new DoublePoint(e.parseValue("2*length*sqrt(2)"), 0));
    e.setControlPoint(e.parsePoint("length*sqrt(2)",
            "length*sqrt(2)"));
    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(squareSettings);
    e.setVisible(false);
    addTriangleShape(e); // create polygon

    e.setRotation(3 * Math.PI / 4);
    e.setLocked(true);
    e.setStartPoint(new DoublePoint(e.parseValue("length*sqrt(2)"), 0));
    e.setEndPoint(new DoublePoint(e.parseValue("2*length*sqrt(2)"), 0));
    e.setControlPoint(e.parsePoint("length*sqrt(2)",
            "length*sqrt(2)"));
    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(squareSettings);
    e.setVisible(false);
    addTriangleShape(e); // create polygon

    e.setRotation(5 * Math.PI / 4);
    e.setLocked(true);
    e.setStartPoint(new DoublePoint(e.parseValue("length*sqrt(2)"), 0));
    e.setEndPoint(new DoublePoint(e.parseValue("2*length*sqrt(2)"), 0));
    e.setControlPoint(e.parsePoint("length*sqrt(2)",
            "length*sqrt(2)"));
    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(squareSettings);
    e.setVisible(false);
    addTriangleShape(e); // create polygon

    e.setRotation(7 * Math.PI / 4);
    e.setLocked(true);
    e.setStartPoint(new DoublePoint(0, e.parseValue("-length*sqrt(2)")));
    e.setEndPoint(new DoublePoint(e.parseValue("2*length*sqrt(2)"), 0));
    e.setControlPoint(e.parsePoint("length*sqrt(2)",
            "length*sqrt(2)"));
    pattern.addElement(e);

    // The second group of four triangles is bound to the first through the secondary formula
    // length==e0.length, keeping both groups one size.
    PatternSettings matchingSettings = new PatternSettings();
    matchingSettings.setHorizontalScale(0.305);
    matchingSettings.setVerticalScale(0.305);
    matchingSettings.setKeepAspect(true);
    matchingSettings.setSecondaryFormula("length==e0.length");
    e = new PatternElement();
    e.setConstraints(matchingSettings);
    addTriangleShape(e); // create polygon

    e.setRotation(3 * Math.PI / 4);
    e.setLocked(true);
    e.setStartPoint(e.parsePoint("length*sqrt(2)", "length*sqrt(2)"));
    e.setEndPoint(new DoublePoint(e.parseValue("2*length*sqrt(2)"), 0));
    e.setControlPoint(e.parsePoint("length*sqrt(2)", "length*sqrt(2)"));
    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(matchingSettings);
    e.setVisible(false);
    addTriangleShape(e); // create polygon

    e.setRotation(5 * Math.PI / 4);
    e.setLocked(true);
    e.setStartPoint(e.parsePoint("length*sqrt(2)", "-length*sqrt(2)"));
    e.setEndPoint(new DoublePoint(e.parseValue("2*length*sqrt(2)"), 0));
    e.setControlPoint(e.parsePoint("length*sqrt(2)", "length*sqrt(2)"));
    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(matchingSettings);
    e.setVisible(false);
    addTriangleShape(e); // create polygon

    e.setRotation(7 * Math.PI / 4);
    e.setStartPoint(new DoublePoint(0, 0));
    e.setLocked(true);
    e.setEndPoint(new DoublePoint(e.parseValue("2*length*sqrt(2)"), 0));
    e.setControlPoint(e.parsePoint("length*sqrt(2)", "length*sqrt(2)"));
    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(matchingSettings);
    e.setVisible(false);
    addTriangleShape(e); // create polygon

    e.setRotation(Math.PI / 4);
    e.setStartPoint(new DoublePoint(0, 0));
    e.setLocked(true);
    e.setEndPoint(new DoublePoint(e.parseValue("2*length*sqrt(2)"), 0));
    e.setControlPoint(e.parsePoint("length*sqrt(2)", "length*sqrt(2)"));
    pattern.addElement(e);

    return pattern;
  }

  /*
   * Tiles of mixed formats in a 0.929 m block, with 0.005 m joints.
   */
  public final Pattern2 createMixedFormatPattern(String key) {
    // Fixed at 1, so each GROUNDPLAN_SCALE term is a plain 0.005 m joint. Changing it rescales the
    // joints only, not the bare tile offsets such as 0.457 or 0.305, so the block would no longer
    // close.
    double GROUNDPLAN_SCALE = 1.;
    Pattern2 pattern = new Pattern2();
    pattern.setKey(key);
    pattern.setPreview("objectflor");
    pattern.setIntersect(false);
    // - pattern elements --------------------------------------------
    PatternSettings cons = new PatternSettings();
    // 0.929 is three tile sizes plus three joints, 0.305 + 0.152 + 0.457 + 3 * 0.005, and equals
    // the step of the end and control points.
    cons.setHorizontalScale(0.929);
    cons.setVerticalScale(0.929);
    cons.setPrimaryFormula("length==0.929 && width==0.929");

    PatternElement e = new PatternElement();
    e.setConstraints(cons);

    addRectShape(e, "0.305", "0.457"); // create rectangle

    e.setStartPoint(new DoublePoint(GROUNDPLAN_SCALE * 0.005, 0));
    // End point works out to (0.929, 0.462) and control point to (0, 0.929). Each repeat moves one
    // block right and up by 0.457 plus one joint. Every element below repeats these two points
    // unchanged.
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(cons);
    e.setVisible(false);

    addRectShape(e, "0.305", "0.152"); // create rectangle

    e.setLocked(true);
    e.setStartPoint(new DoublePoint(0.457 + GROUNDPLAN_SCALE * 2. * 0.005, 0));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(cons);
    e.setVisible(false);

    addRectShape(e, "0.152", "0.305"); // create rectangle

    e.setLocked(true);
    e.setStartPoint(new DoublePoint(-0.305, 0));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(cons);
    e.setVisible(false);

    addRectShape(e, "0.305", "0.305"); // create square

    e.setLocked(true);
    e.setStartPoint(new DoublePoint(-0.305, 0.157));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(cons);
    e.setVisible(false);

    addRectShape(e, "0.457", "0.152"); // create rectangle

    e.setLocked(true);
    e.setStartPoint(new DoublePoint(-0.305, 0.457 + GROUNDPLAN_SCALE * 2.
            * 0.005));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(cons);
    e.setVisible(false);

    addRectShape(e, "0.457", "0.305"); // create rectangle

    e.setLocked(true);
    e.setStartPoint(new DoublePoint(-0.148,
            0.457 + GROUNDPLAN_SCALE * 2. * 0.005));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(cons);
    e.setVisible(false);

    addRectShape(e, "0.457", "0.457"); // create square

    e.setLocked(true);
    e.setStartPoint(new DoublePoint(0.152 + GROUNDPLAN_SCALE * 2. * 0.005,
            0.31));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(cons);
    e.setVisible(false);

    addRectShape(e, "0.152", "0.457"); // create rectangle

    e.setLocked(true);
    e.setStartPoint(new DoublePoint(0.152 + GROUNDPLAN_SCALE * 2. * 0.005,
            0.772));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(cons);
    e.setVisible(false);

    addRectShape(e, "0.152", "0.152");

    e.setLocked(true);
    e.setStartPoint(new DoublePoint(GROUNDPLAN_SCALE * 0.005, 0.31));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    // - groundplan element --------------------------------------------
    cons = new PatternSettings();
    // Joint strips get their own settings, 0.005 m tall at scale, with the formula pinning width
    // to 0.005.
    cons.setHorizontalScale(GROUNDPLAN_SCALE);
    cons.setVerticalScale(GROUNDPLAN_SCALE * 0.005);
    cons.setPrimaryFormula("width==0.005");

    // left top ----
    e = new PatternElement();
    addRectShape(e, "0.005", "0.924"); // 0.929
    e.setConstraints(cons);

    e.setStartPoint(new DoublePoint(-0.305, -GROUNDPLAN_SCALE * 0.005));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    // left top ----
    e = new PatternElement();
    addRectShape(e, "0.929", "0.005");
    e.setConstraints(cons);
    e.setVisible(false);

    e.setStartPoint(new DoublePoint(-0.31, 0));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    e = new PatternElement();
    addRectShape(e, "0.005", "0.305");
    e.setConstraints(cons);
    e.setVisible(false);

    e.setStartPoint(new DoublePoint(-0.305, 0.152));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    // left bottom ----
    e = new PatternElement();
    addRectShape(e, "0.005", "0.462");
    e.setConstraints(cons);
    e.setVisible(false);

    e.setStartPoint(new DoublePoint(-0.305, 0.462));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    // right top -------
    e = new PatternElement();
    addRectShape(e, "0.005", "0.614");
    e.setConstraints(cons);
    e.setVisible(false);

    e.setStartPoint(new DoublePoint(GROUNDPLAN_SCALE * 0.005, 0.305));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    e = new PatternElement();
    addRectShape(e, "0.005", "0.457");
    e.setConstraints(cons);
    e.setVisible(false);

    e.setStartPoint(new DoublePoint(0.162, 0.767));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    e = new PatternElement();
    addRectShape(e, "0.462", "0.005");
    e.setConstraints(cons);
    e.setVisible(false);

    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    e = new PatternElement();
    addRectShape(e, "0.457", "0.005");
    e.setConstraints(cons);
    e.setVisible(false);

    e.setStartPoint(new DoublePoint(-0.153, 0.467));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    e = new PatternElement();
    addRectShape(e, "0.614", "0.005");
    e.setConstraints(cons);
    e.setVisible(false);

    e.setStartPoint(new DoublePoint(0.157, 0.31));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    e = new PatternElement();
    addRectShape(e, "0.305", "0.005");
    e.setConstraints(cons);
    e.setVisible(false);

    e.setStartPoint(new DoublePoint(GROUNDPLAN_SCALE * 0.005 + 0.457, 0));
    e.setEndPoint(new DoublePoint(0.919 + GROUNDPLAN_SCALE * 2. * 0.005,
            GROUNDPLAN_SCALE * 0.005 + 0.457));
    e.setControlPoint(new DoublePoint(0, 0.919
            + GROUNDPLAN_SCALE * 2. * 0.005));

    pattern.addElement(e);

    return pattern;
  }

  /*
   * Diagonal cork planks of 0.30 x 0.15 m.
   */
  public final Pattern2 createNaturoKorkPattern(String key) {
    Pattern2 pattern = new Pattern2();
    pattern.setKey(key);
    pattern.setPreview("NaturoKork");
    pattern.setIntersect(false);

    double pwidth = 0.15;
    double plength = 0.30;

    PatternSettings cons = new PatternSettings();
    cons.setHorizontalScale(plength);
    cons.setVerticalScale(pwidth);
    // The formula sets minimums only, while the shape and step points use the fixed 0.30 and 0.15.
    cons.setPrimaryFormula("length>=0.3 && width>=0.15");

    PatternElement e = new PatternElement();
    e.setConstraints(cons);

    addSpanShape(e, pwidth, plength); // create rectangle

    e.setRotation(Math.PI / 4);
    e.setLocked(true);
    // Unlike the herringbone presets, these points come from the Java constants, not from parsed
    // length and width: 0.30 * sqrt(2) is about 0.424 and 0.15 * sqrt(2) about 0.212.
    e.setEndPoint(new DoublePoint(plength * Math.sqrt(2f), 0));
    e.setControlPoint(new DoublePoint(0, pwidth * Math.sqrt(2f)));
    pattern.addElement(e);

    e = new PatternElement();
    e.setConstraints(cons);

    addSpanShape(e, pwidth, plength); // create rectangle

    e.setLocked(true);
    e.setVisible(false);
    e.setRotation(3 * Math.PI / 4);
    e.setEndPoint(new DoublePoint(plength * Math.sqrt(2f), 0));
    e.setControlPoint(new DoublePoint(0, pwidth * Math.sqrt(2f)));
    pattern.addElement(e);

    return pattern;
  }

}
