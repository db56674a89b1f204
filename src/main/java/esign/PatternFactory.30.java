package esign;

import com.belretra.parquet.pattern.Pattern2;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSettings;

/**
 * Factory for the predefined parquet patterns.
 */
public final class PatternFactory {

  // Pattern types array.
  private static PatternType[] patternTypes = {new PatternType("herringbone", 1),
                                               new PatternType(
                                               "double_herringbone", 2),
                                               new PatternType(
                                               "tripple_herringbone", 3),
                                               new PatternType("irregular"),
                                               null,
                                               new PatternType("regular_1_2"),
                                               new PatternType("regular_1_3"),
                                               new PatternType("regular_1_4"),
                                               new PatternType("boxed"),
                                               new PatternType("ladder_2", 1),
  };

  /** Creates a diagonal pattern. **/
  public final Pattern2 createDiagonalPattern(String key, int size,
                                              boolean layered) {
    // Builds a square core turned 45° and a hidden copy that fills the gaps between diagonals.
    // When layered is set, the joint strips are added and every step grows by the joint width.
    Pattern2 pattern = new Pattern2();
    pattern.setKey(key);
    pattern.setPreview("amtico");
    double trimE = 0.019;

    PatternSettings minSetCore = new PatternSettings();
    minSetCore.setConstraintWidth(0.305);
    minSetCore.setConstraintHeight(0.305);

    double coreW;
    double coreH;
    // Any size other than 1 falls back to the 0.305 tile. The constraint box stays 0.305 square
    // even when size 1 asks for 0.457.
    switch (size) {
    case 0:
      minSetCore.setPrimaryFormula("length>=0.305 && width>=0.305");
      coreW = 0.305;
      coreH = 0.305;
      break;
    case 1:
      minSetCore.setPrimaryFormula("length>=0.457 && width>=0.457");
      coreW = 0.457;
      coreH = 0.457;
      break;
    default:
      minSetCore.setPrimaryFormula("length>=0.305 && width>=0.305");
      coreW = 0.305;
      coreH = 0.305;
      break;
    }

    PatternSettings minSetEdge = new PatternSettings();
    minSetEdge.setConstraintWidth(coreH);
    minSetEdge.setConstraintHeight(0.003);
    // The length is pinned to 0.915 and the width capped at trimE (0.019) for every core size.
    // Only the constraint width follows coreH.
    minSetEdge.setPrimaryFormula("length==0.915 && width<=" + trimE);

    PatternElement elementCore = new PatternElement();
    elementCore.setConstraints(minSetCore);
    elementCore.setStartPoint(new DoublePoint(0, 0));

    if (layered) {
      addSpanShape(elementCore, coreW, coreH);
      elementCore.setRotation(Math.PI / 4);
      // A square of side coreH turned 45° spans coreH * √2, so the step is its diagonal plus the
      // joint's diagonal. The core part is spliced in as Java's full double text, e.g.
      // 0.43133513652379406, while the joint part uses the rounded factor 1.4142.
      elementCore.setEndPoint(new DoublePoint(elementCore.parseValue(""
          + coreH * Math.sqrt(2) + "+1.4142 * e1.width"), 0));
      elementCore.setControlPoint(new DoublePoint(0, elementCore
          .parseValue(""
          + coreW * Math.sqrt(2) + "+1.4142 * e1.width")));
      pattern.addElement(elementCore);
    } else {
      addSpanShape(elementCore, coreW, coreH);
      elementCore.setRotation(Math.PI / 4);
      elementCore.setEndPoint(new DoublePoint(coreH * Math.sqrt(2), 0));
      elementCore.setControlPoint(new DoublePoint(0, coreW * Math.sqrt(2)));
      pattern.addElement(elementCore);
    }

    // Four joint strips follow. vertEdge1 and vertEdge3 turn +45° and the other two −45°. All four
    // repeat on the (coreH + e1.width) * √2 step used by the core. Only vertEdge1 is not
    // explicitly hidden.
    if (layered) {
      PatternElement vertEdge1 = new PatternElement();
      addRectShape(vertEdge1, "e1.width", coreH + " + e1.width");
      vertEdge1.setRotation(Math.PI / 4);
      vertEdge1.setConstraints(minSetEdge);
      vertEdge1.setStartPoint(new DoublePoint(vertEdge1.parsePoint(""
          + "-sqrt(2)*e1.width/2", "-sqrt(2)*e1.width/2")));
      vertEdge1.setEndPoint(new DoublePoint(vertEdge1.parseValue(""
          + "(" + coreH + " +e1.width )*sqrt(2)"), 0));
      vertEdge1.setControlPoint(new DoublePoint(0, vertEdge1.parseValue(""
          + "(" + coreH + " +e1.width )*sqrt(2)")));
      pattern.addElement(vertEdge1);

      // Next element.

      PatternElement vertEdge2 = new PatternElement();
      addRectShape(vertEdge2, "e1.width", coreH + "");
      vertEdge2.setRotation(-Math.PI / 4);
      vertEdge2.setVisible(false);
      vertEdge2.setConstraints(minSetEdge);
      vertEdge2

        .setEndPoint(new DoublePoint(vertEdge2.parseValue(""
                                                          + "(" + coreH + ""
                                                          + " +e1.width" +
                                                          " )" +
                                                          "*sqrt(2)"), 0));
      vertEdge2.setControlPoint(
                                new DoublePoint(0, vertEdge2
        .parseValue("" + "(" + coreH + "" + " +e1.width" + " )" + "*sqrt(2)")));
      pattern.addElement(vertEdge2);

      // Next element.

      PatternElement vertEdge3 = new PatternElement();
      addRectShape(vertEdge3, "e1.width", coreH + " + e1.width");
      vertEdge3.setRotation(Math.PI / 4);
      vertEdge3.setVisible(false);
      vertEdge3.setConstraints(minSetEdge);
      vertEdge3

        .setStartPoint(new DoublePoint(vertEdge3.parsePoint("" + "("
                                                            + coreH + ""
                                                            + " +e1.width" +
                                                            " )" +
                                                            "*sqrt(2)/2" +
                                                            " -1.4142*width/2",
                                                            "(" + coreH +
                                                            "" + " +e1.width" +
                                                            " )" +
                                                            "*sqrt(2)/2" +
                                                            " -1.4142*width/2")));
      vertEdge3
        .setEndPoint(new DoublePoint(vertEdge3.parseValue("(" + coreH + "" +
                                                          " +e1.width" + " )" +
                                                          "*sqrt(2)"), 0));
      vertEdge3.setControlPoint(
                                new DoublePoint(0, vertEdge3
        .parseValue("(" + coreH + "" + " +e1.width" + " )" + "*sqrt(2)")));
      pattern.addElement(vertEdge3);

      // Next element.

      PatternElement vertEdge4 = new PatternElement();
      addRectShape(vertEdge4, "e1.width", coreH + "");
      vertEdge4.setRotation(-Math.PI / 4);
      vertEdge4.setVisible(false);
      vertEdge4.setConstraints(minSetEdge);
      // This strip starts at half the layered step on both axes, the same centre offset used for
      // insertEdge.
      vertEdge4.setStartPoint(new DoublePoint(vertEdge4.parsePoint("("
                                                                   + coreH
                                                                   + ""
                                                                   + " +e1.width"
                                                                   + " )"
                                                                   +
                                                                   "*sqrt(2)/2",
                                                                   "(" +
                                                                   coreH + ""
                                                                   +
                                                                   " +e1.width"
                                                                   + " )" +
                                                                   "*sqrt(2)/2")));
      vertEdge4.setEndPoint(new DoublePoint(vertEdge4
        .parseValue("(" + coreH + "" + " +e1.width" + " )" + "*sqrt(2)"), 0));
      vertEdge4.setControlPoint(
                                new DoublePoint(0, vertEdge4
        .parseValue("(" + coreH + "" + " +e1.width" + " )" + "*sqrt(2)")));
      pattern.addElement(vertEdge4);

    }

    // Hidden core copy shifted by half a diagonal to fill the gaps.
    PatternElement insertEdge = new PatternElement();
    insertEdge.setConstraints(minSetCore);
    addSpanShape(insertEdge, coreW, coreH);
    insertEdge.setRotation(Math.PI / 4);
    insertEdge.setVisible(false);
    if (layered) {
      // (coreH + e1.width) / √2 is half of the layered step (coreH + e1.width) * √2. This is the
      // same centre offset as in the unlayered branch, widened by the joint.
      insertEdge
        .setStartPoint(new DoublePoint(insertEdge.parsePoint("(" + coreH + ""
                                                             + " +e1.width" +
                                                             " )" +
                                                             "/sqrt(2)", "("
                                                             + coreH + "" +
                                                             " +e1.width" +
                                                             " )" +
                                                             "/sqrt(2)")));
      insertEdge.setEndPoint(new DoublePoint(
                                insertEdge.parseValue(""
                                                      + coreH * Math.sqrt(2)
                                                      + "+1.4142 * e1.width"),
                                0));
      insertEdge.setControlPoint(new DoublePoint(0, insertEdge
        .parseValue(""
                    + coreW * Math.sqrt(2) + "+1.4142 * e1.width")));
    } else {
      // Half the diagonal on both axes puts this copy at the centre of the cell spanned by the end
      // and control points. Size 0 gives 0.305 / √2 ≈ 0.216 against a step of 0.305 * √2 ≈ 0.431.
      // Size 1 gives ≈ 0.323 against ≈ 0.646.
      insertEdge
        .setStartPoint(new DoublePoint(coreH
            / Math.sqrt(2),
                                       coreH / Math.sqrt(2)));
      insertEdge.setEndPoint(new DoublePoint(coreH * Math.sqrt(2), 0));
      insertEdge.setControlPoint(new DoublePoint(0, coreW * Math.sqrt(2)));
    }
    pattern.addElement(insertEdge);

    return pattern;
  }

  /** Creates a staggered pattern. **/
  public final Pattern2 createStaggeredPattern(String key, int height) {
    // Staggered rows of one tile size, chosen by height, with a horizontal joint and a hidden
    // vertical joint.
    Pattern2 pattern = new Pattern2();
    pattern.setKey(key);
    pattern.setPreview("amtico");

    PatternSettings minSet = new PatternSettings();
    minSet.setConstraintWidth(0.915);
    minSet.setConstraintHeight(0.152);

    double trimE = 0.019;

    PatternElement e1 = new PatternElement();
    e1.setConstraints(minSet);
    e1.setStartPoint(new DoublePoint(0, 0));

    double e1W;
    double e1H;

    // Only cases 0 to 3 write a primary formula. Any other height reuses the case 0 sizes (0.229
    // by 0.457) but leaves the formula unset. The constraint box stays 0.915 by 0.152 in every
    // case, e.g. case 3 yields length>=0.915 && width>=0.229.
    switch (height) {
    case 0:
      e1H = 0.229;
      e1W = 0.457;
      minSet.setPrimaryFormula("length>=" + e1W + " && width" + ">=" + e1H);
      break;
    case 1:
      e1H = 0.305;
      e1W = 0.457;
      minSet.setPrimaryFormula("length>=" + e1W + " && width" + ">=" + e1H);
      break;
    case 2:
      e1H = 0.457;
      e1W = 0.457;
      minSet.setPrimaryFormula("length>=" + e1W + " && width" + ">=" + e1H);
      break;
    case 3:
      e1H = 0.229;
      e1W = 0.915;
      minSet.setPrimaryFormula("length>=" + e1W + " && width" + ">=" + e1H);
      break;
    default:
      e1H = 0.229;
      e1W = 0.457;
      break;
    }

    DoublePoint e1Point = new DoublePoint(e1.parseValue(e1W + " + e1.width"),
        0);
    // Half the horizontal step shifts each row by half a tile. Case 0 gives (0.457 + e1.width) /
    // 2, which is 0.2285 plus half a joint.
    String formulaX = "(" + e1W + " + e1.width )/2 ";
    DoublePoint e1Control = new DoublePoint(e1.parseValue(formulaX),
        e1.parseValue(e1H + " + e1.width"));

    addSpanShape(e1, e1H, e1W);
    e1.setEndPoint(e1Point);
    e1.setControlPoint(e1Control);
    pattern.addElement(e1);

    // Next element.

    PatternSettings minSetEdge = new PatternSettings();
    minSetEdge.setConstraintWidth(0.915);
    minSetEdge.setConstraintHeight(0.003);
    minSetEdge.setPrimaryFormula("length==0.915 && width<=" + trimE);

    PatternElement edge = new PatternElement();
    edge.setConstraints(minSetEdge);
    edge.setStartPoint(new DoublePoint(0, e1H));
    edge.setEndPoint(new DoublePoint(e1W, 0));
    // The control x is 0, so the horizontal joint repeats straight up by the tile height plus its
    // own width, without e1's half-tile shift.
    edge.setControlPoint(new DoublePoint(0, edge.parseValue(e1H + " + width")));
    pattern.addElement(edge);

    // Vertical edge.

    PatternElement vertEdge = new PatternElement();
    vertEdge.setConstraints(minSetEdge);
    vertEdge.setVisible(false);
    addSpanShape(vertEdge, vertEdge.parseValue("e1.width"), e1H);
    vertEdge.setRotation(Math.PI / 2);
    // This hidden joint is turned 90° and starts one joint width left of the tile. Its end and
    // control points copy e1's, so the vertical joints follow the same stagger.
    vertEdge.setStartPoint(new DoublePoint(vertEdge.parseValue("-e1.width"), e1H));
    vertEdge.setEndPoint(new DoublePoint(vertEdge.parseValue(e1W + " +e1.width"), 0));
    vertEdge.setControlPoint(new DoublePoint(vertEdge.parseValue("(" + e1W + "" +
        "+ e1.width)/2"), vertEdge.parseValue(e1H + " + e1.width")));
    pattern.addElement(vertEdge);

    return pattern;
  }

  /** Creates a strip pattern. **/
  public final Pattern2 createStripPattern(String key, int width) {
    // One-row strip pattern: the boards and a horizontal joint, both fixed at length 0.915.
    Pattern2 pattern = new Pattern2();
    pattern.setKey(key);
    pattern.setPreview("amtico");

    PatternSettings minSet = new PatternSettings();
    minSet.setConstraintWidth(0.915);
    minSet.setConstraintHeight(0.152);

    PatternElement e1 = new PatternElement();
    e1.setConstraints(minSet);
    e1.setStartPoint(new DoublePoint(0, 0));

    double e1H = 0.152;
    double e1W = 0.915;

    // Only the board height varies. Any other width keeps the 0.152 default. length== accepts
    // boards of exactly 0.915 only.
    switch (width) {
    case 0:
      e1H = 0.076;
      minSet.setPrimaryFormula("length==" + e1W + " && " + "width>=" + e1H);
      break;
    case 1:
      e1H = 0.114;
      minSet.setPrimaryFormula("length==" + e1W + " && " + "width>=" + e1H);
      break;
    case 2:
      e1H = 0.152;
      minSet.setPrimaryFormula("length==" + e1W + " && " + "width>=" + e1H);
      break;
    default:
      minSet.setPrimaryFormula("length==" + e1W + " && " + "width>=" + e1H);
      break;
    }

    // Boards run end to end with no joint on x. Rows step up by e1H plus the joint width, e.g.
    // 0.076 + e1.width for width 0.
    DoublePoint e1Point = new DoublePoint(e1W, 0);
    DoublePoint e1Control = new DoublePoint(0,
        e1.parseValue("" + e1H + " + e1.width"));

    addSpanShape(e1, e1H, e1W);
    e1.setEndPoint(e1Point);
    e1.setControlPoint(e1Control);
    pattern.addElement(e1);

    PatternSettings minSetEdge = new PatternSettings();
    minSetEdge.setConstraintWidth(e1W);
    minSetEdge.setConstraintHeight(0.003);
    minSetEdge.setPrimaryFormula("length==" + e1W + " && width<=" + "0.019");

    PatternElement edge = new PatternElement();
    edge.setConstraints(minSetEdge);
    edge.setStartPoint(new DoublePoint(0, e1H));
    edge.setEndPoint(new DoublePoint(e1W, 0));
    edge.setControlPoint(new DoublePoint(0, edge.parseValue(e1H
        + " + width")));
    pattern.addElement(edge);

    return pattern;
  }

  /**
   * Creates a square pattern.
   */
  public final Pattern2 createSquarePattern(String key) {
    // A 0.457 square core with a horizontal joint (edge1) and a hidden vertical joint (edge2). The
    // core grows its step by e1.width, while the joints refer to e0.
    Pattern2 pattern = new Pattern2();
    pattern.setKey(key);
    pattern.setPreview("amtico");

    double coreW = 0.457;
    double coreH = 0.457;
    double trimE = 0.019;

    PatternSettings minSetCore = new PatternSettings();
    minSetCore.setConstraintWidth(coreW);
    minSetCore.setConstraintHeight(coreH);
    minSetCore.setPrimaryFormula("length>=0.457 && width>=0.457");

    PatternElement elementCore = new PatternElement();
    elementCore.setConstraints(minSetCore);
    addSpanShape(elementCore, coreW, coreH);
    DoublePoint endCore = new DoublePoint(elementCore
        .parseValue(coreH + " + e1.width"), 0);
    DoublePoint controlCore = new DoublePoint(0, elementCore
        .parseValue(coreW + " +e1.width"));
    elementCore.setEndPoint(endCore);
    elementCore.setControlPoint(controlCore);
    pattern.addElement(elementCore);

    PatternSettings minCSet = new PatternSettings();
    minCSet.setConstraintWidth(0.915);
    minCSet.setConstraintHeight(trimE);
    // Unlike the other joint settings, this formula only caps the width at 0.019 and sets no
    // length.
    minCSet.setPrimaryFormula("width<=" + trimE);

    PatternElement edge1 = new PatternElement();
    edge1.setConstraints(minCSet);
    edge1.setStartPoint(new DoublePoint(0, edge1.parseValue("e0.width")));
    edge1.setEndPoint(new DoublePoint(edge1.parseValue("length"), 0));
    edge1.setControlPoint(new DoublePoint(0, edge1
        .parseValue("e0.width+width")));
    pattern.addElement(edge1);

    PatternElement edge2 = new PatternElement();
    edge2.setConstraints(minCSet);
    edge2.setVisible(false);
    // The vertical joint is sized from its own width and e0.width, then turned 90°. It starts one
    // joint width back on both axes.
    addSpanShape(edge2, edge2.parseValue("width"), edge2.parseValue("e0.width"));
    edge2.setRotation(Math.PI / 2);
    edge2.setStartPoint(new DoublePoint(edge2.parsePoint("-width",
        "-width")));
    edge2.setEndPoint(new DoublePoint(edge2.parseValue("e0.length +width"), 0));
    edge2.setControlPoint(new DoublePoint(edge2.parsePoint("e0.length+ width",
        "e0.width+width")));
    pattern.addElement(edge2);
    return pattern;
  }

  /** Creates a board pattern. **/
  public final Pattern2 createBoardPattern(String key, String preview) {
    // A single-board pattern. Only the preview is taken from the caller rather than fixed.
    Pattern2 pattern = new Pattern2();
    pattern.setKey(key);
    pattern.setPreview(preview);

    double e1H = 0.152;
    double e1W = 0.915;

    PatternSettings minSet = new PatternSettings();
    minSet.setConstraintWidth(e1W);
    minSet.setConstraintHeight(e1H);
    minSet.setPrimaryFormula("width>=" + e1H + " && " + "length>=" + e1W);

    PatternElement e1 = new PatternElement();
    e1.setConstraints(minSet);

    addSpanShape(e1, e1H, e1W);
    e1.setStartPoint(new DoublePoint(0, 0));
    e1.setEndPoint(new DoublePoint(e1W, 0));
    // The control point (0.4575, 0.152) offsets each row by half a board, with no joint terms on
    // either axis.
    e1.setControlPoint(new DoublePoint(e1W / 2, e1H));
    pattern.addElement(e1);

    return pattern;
  }

  /** Creates a layered pattern. **/
  public final Pattern2 createLayeredPattern(String key, boolean simple) {
    // Three stacked rows labelled "0" (e0, e2, e3) share one repeat. The simple layout also adds
    // three horizontal and four vertical joints.
    Pattern2 pattern = new Pattern2();
    pattern.setKey(key);
    pattern.setPreview("amtico");

    // 457.0 / 1000 and the like are exact double divisions, equal to writing 0.457, 0.003 and
    // 0.915.
    double e0H = 0.305;
    double e0W = 457.0 / 1000;
    double e0T = 3.0 / 1000;
    double e1W = 915.0 / 1000;

    PatternSettings minSet = new PatternSettings();
    minSet.setConstraintWidth(e0W);
    minSet.setConstraintHeight(e0H);
    // Simple fixes e0 at exactly 0.457 by 0.305. Otherwise the formula demands 0.915 by 0.229,
    // although the constraint box stays 0.457 by 0.305.
    if (simple) {
      minSet.setPrimaryFormula("length==" + e0W + " && width==" + e0H);
    } else {
      minSet.setPrimaryFormula("length==0.915 && width==0.229");
    }
    PatternElement e0 = new PatternElement();
    e0.setConstraints(minSet);
    e0.setStartPoint(new DoublePoint(0, 0));
    e0.setLabel("0");

    if (simple) {
      e0.setEndPoint(
                     new DoublePoint(e0.parseValue("length + e1.width"), 0));
      // The control height adds up the e0 row, the e2 row (0.75 of e0.width), the e3 row (half of
      // e0.width) and three joints. With 0.305 and zero joints that is 0.305 + 0.229 + 0.153 ≈
      // 0.686. Every element of the simple layout repeats the same sum and has to change with it.
      e0.setControlPoint(
                         new DoublePoint(
                                 e0.parsePoint("length*0.75 + e1.width",
                                               "width + 3 * e1"
                                                   + ".width + e0.width *0.75 "
                                                   + "+ e0.width / 2")));
    } else {
      e0.setEndPoint(
                     new DoublePoint(
                                     e0.parseValue("length"), 0));
      // The vertical repeat is the stack of the e0, e2 and e3 rows. With width 0.229 and length
      // 0.915, as the primary formula requires, that is 0.229 + 0.152 + 0.076 = 0.457 up, shifted
      // 0.915 * 0.75 ≈ 0.686 along. The literals must stay in step with the row heights given to
      // e2 and e3 below.
      e0.setControlPoint(
                         new DoublePoint(
                                         e0.parsePoint("length*0.75 " + "",
                                                       "width" + "" + "" +
                                                           "" + "  + 0.152 " +
                                                           "+ 0.076" + "")));
    }
    pattern.addElement(e0);

    // Vertical edge.

    if (simple) {
      PatternSettings minSetEdge = new PatternSettings();
      minSetEdge.setConstraintWidth(e1W);
      minSetEdge.setConstraintHeight(e0T);
      minSetEdge.setPrimaryFormula("width<=0.019" + " &&  " + "length==" +
          0.915);

      PatternElement edge1 = new PatternElement();
      edge1.setConstraints(minSetEdge);
      edge1.setVisible(true);
      edge1.setStartPoint(new DoublePoint(0, edge1.parseValue("e0.width")));
      edge1.setEndPoint(new DoublePoint(e1W, 0));
      edge1.setControlPoint(new DoublePoint(0,
                                         edge1.parseValue("" + "e0.width" + "+ " +
                                                           "3 * width + " +
                                                           "e0.width " +
                                                           "" + "" +
                                                           "" + "*0.75 " + "+" +
                                                           " e0.width / 2 ")));
      pattern.addElement(edge1);

      PatternElement edge2 = new PatternElement();
      edge2.setConstraints(minSetEdge);
      edge2.setVisible(false);
      edge2.setStartPoint(new DoublePoint(0,
                      edge2.parseValue("e0.width + e0.width *0.75 + e1.width")));
      edge2.setEndPoint(new DoublePoint(e1W, 0));
      edge2.setControlPoint(new DoublePoint(0,
                                         edge2.parseValue("" +
                                                           "e0.width" +
                                                           "+ " +
                                                           "3 * width + " +
                                                           "e0.width " +
                                                           "" + "" + "" +
                                                           "*0.75 " + "+ " +
                                                           "e0.width / 2"
                                                           + "")));
      pattern.addElement(edge2);

      PatternElement edge3 = new PatternElement();
      edge3.setConstraints(minSetEdge);
      edge3.setVisible(false);
      // This third joint sits at the top of the e3 row: e0.width * 1.75 + e0.width / 2 plus two
      // joint widths below it. Together with edge1 and edge2 it accounts for the "3 * width" term
      // in the repeat height.
      edge3.setStartPoint(new DoublePoint(0, edge3.parseValue("e0.width + " +
          "e0.width *0.75 + e0.width / 2 + 2 *e1.width")));
      edge3.setEndPoint(new DoublePoint(e1W, 0));
      edge3.setControlPoint(new DoublePoint(0,
                                         edge3.parseValue("" + "e0.width" + ""
                                           + "+ " + "3 * width + " + "e0.width"
                                               + " " + "" + "" + "" +
                                               "*0.75 " +
                                               "+ e0.width / 2" + "" + "")));

      pattern.addElement(edge3);

      // Vertical edge.

      PatternElement crossEdge1 = new PatternElement();
      // Each hidden vertical joint is turned −90° and sized to one row height. Their control
      // points repeat the same step as the rows.
      crossEdge1.setConstraints(minSetEdge);
      crossEdge1.setVisible(false);
      addRectShape(crossEdge1, "e1.width", "e0.width");
      crossEdge1.setRotation(-Math.PI / 2);
      crossEdge1.setEndPoint(
                      new DoublePoint(crossEdge1.parseValue(
                                                     "e0.length + e1.width"), 0));
      crossEdge1.setControlPoint(
                          new DoublePoint(
                                  crossEdge1.parsePoint(
                                          "e0.length * 0.75"
                                              + "+ e1.width",
                                          "e0.width+ 3 * e1.width + "
                                              + "e0.width *0.75 + "
                                              + "e0.width / 2")));
      pattern.addElement(crossEdge1);

      PatternElement crossEdge2 = new PatternElement();
      crossEdge2.setConstraints(minSetEdge);
      crossEdge2.setVisible(false);
      addRectShape(crossEdge2, "e1.width", "e0.width*0.75");
      crossEdge2.setRotation(-Math.PI / 2);
      crossEdge2.setStartPoint(new DoublePoint(crossEdge2.parsePoint("e0.length * 0.75",
          "e0.width + e1" + ".width")));
      crossEdge2.setEndPoint(new DoublePoint(crossEdge2.parseValue("e0.length + e1.width"),
          0));
      crossEdge2.setControlPoint(new DoublePoint(crossEdge2
          .parsePoint("e0.length * 0.75 + e1" + ".width",
                      "e0.width + 3 * e3" + ".width " + " + e0.width " + "" +
                          "*0.75" + " + e0.width / " + "2 ")));
      pattern.addElement(crossEdge2);

      PatternElement crossEdge3 = new PatternElement();
      crossEdge3.setConstraints(minSetEdge);
      crossEdge3.setVisible(false);
      addRectShape(crossEdge3, "e1.width", "e0.width");
      crossEdge3.setRotation(-Math.PI / 2);
      crossEdge3.setEndPoint(
                      new DoublePoint(crossEdge3.parseValue(
                                                     "e0.length + " +
                                                         "e1.width"), 0));
      crossEdge3.setControlPoint(
                          new DoublePoint(
                                  crossEdge3.parsePoint(
                                          "e0.length * 0.75" + "+ " +
                                              "e1.width",
                                          "e0.width" + "+ 3 * e1.width + " +
                                              "e0.width *0.75" + " " + "" +
                                              "+ e0.width / " + "2" + "" + ""
                                              + "")));
      pattern.addElement(crossEdge3);

      PatternElement crossEdge4 = new PatternElement();
      crossEdge4.setConstraints(minSetEdge);
      crossEdge4.setVisible(false);
      addRectShape(crossEdge4, "e1.width", "e0.width/2");
      crossEdge4.setRotation(-Math.PI / 2);
      crossEdge4.setStartPoint(
                        new DoublePoint(
                                        0, crossEdge4.parseValue(
                                                          "" + "e0.width + " +
                                                              "e0.width *" +
                                                              " 0.75 " +
                                                              " + 2" +
                                                              " * e1" +
                                                              ".width")));
      crossEdge4.setEndPoint(
                      new DoublePoint(
                                      crossEdge4.parseValue(
                                                     "e0.length + " +
                                                         " e1.width"), 0));
      crossEdge4.setControlPoint(
                          new DoublePoint(
                                  crossEdge4.parsePoint(
                                          "e0.length * 0.75 " + "+ " +
                                              "e1.width",
                                          "e0.width + 3*e1.width " + "+ " +
                                              "e0" + ".width *0.75 " +
                                              "+ e0.width / 2")));
      pattern.addElement(crossEdge4);
    }

    // Element 2.

    PatternElement e2 = new PatternElement();
    e2.setLabel("0");
    e2.setVisible(true);

    PatternSettings minSetCore = new PatternSettings();
    minSetCore.setConstraintWidth(e0W);
    minSetCore.setConstraintHeight(e0H);

    double e1H = 0.229;

    if (simple) {
      // e1W changes meaning here. Above this point it is the 0.915 board length used for the edge
      // end points. From here on it is the core length that minSet2's formula also reads, so in
      // the simple layout both formulas become length==0.457. Edges moved below this block would
      // end at 0.457 instead of 0.915.
      e1W = e0W;
      e1H = 0.229;
      minSetCore.setPrimaryFormula("length==" + e1W + " && width>=" + e1H);
      addRectShape(e2, "e0.width*0.75", "e0.length");
    } else {
      e1W = 0.915;
      e1H = 0.152;
      minSetCore.setPrimaryFormula("length==" + e1W + " && width==" + e1H);
      // Non-simple rows use the literal heights 0.152 and 0.076. Simple rows are fractions (0.75
      // and 0.5) of e0.width, so they scale with the first tile.
      addRectShape(e2, "0.152", "e0.length");
    }

    e2.setConstraints(minSetCore);

    if (simple) {
      // Edge.
      e2.setStartPoint(new DoublePoint(e2
          .parsePoint("length * 0.75", "e0.width + e1.width")));
      e2.setEndPoint(
                     new DoublePoint(e2.parseValue("length + e1.width"), 0));
      e2.setControlPoint(new DoublePoint(e2
        .parsePoint("length * 0.75 + e1" + ".width",
                    "e0.width + 3 * e1" + ".width " + " + e0.width " + "" +
                        "*0.75" + " + e0.width / " + "2 ")));
    } else {
      // Core.
      e2.setStartPoint(new DoublePoint(e2
        .parsePoint("length * 0.75", "e0.width")));
      e2.setEndPoint(
                     new DoublePoint(e2.parseValue("length"), 0));
      e2.setControlPoint(new DoublePoint(e2
        .parsePoint("length * 0.75 " + "",
                    "e0.width" + "" + "" + "" +
                        "" + "  + 0.152 " + "+ 0.076" + "")));
    }
    pattern.addElement(e2);

    PatternSettings minSet2 = new PatternSettings();
    minSet2.setConstraintWidth(e0W);
    minSet2.setConstraintHeight(e0H);

    PatternElement e3 = new PatternElement();
    e3.setLabel("0");
    e3.setVisible(true);

    if (simple) {
      // 152.0 / 1000 prints as 0.152, so the simple formula reads length==0.457 && width>=0.152.
      minSet2.setPrimaryFormula("length==" + e1W + " && width>=" + 152.0 /
          1000);
      addRectShape(e3, "e0.width/2", "e0.length");
    } else {
      minSet2.setPrimaryFormula("length==" + e1W + " && width>=" + 0.076);
      addRectShape(e3, "0.076", "e0.length");
    }

    e3.setConstraints(minSet2);

    if (simple) {
      // Edge.
      // Top row.

      e3.setStartPoint(new DoublePoint(0,
                      e3.parseValue("" + "e0.width + " + "e0.width *" +
                                        " 0.75 " + " + 2" +
                                        " * e1.width")));
      e3.setEndPoint(
                     new DoublePoint(
                                     e3.parseValue("e0.length +  " +
                                                       "e1.width"), 0));
      e3.setControlPoint(new DoublePoint(e3
        .parsePoint("e0.length * 0.75 + " + "" + "" + "" +
                        "e1.width", "e0.width + 3" +
                        "*e1.width +" + " e0" + ".width *0.75 " + "+ e0" +
                        ".width / 2")));
    } else {
      // Core. Top row.

      e3.setStartPoint(new DoublePoint(0,
                                       e3.parseValue("" + "e0.width" + " +" +
                                           " 0.152")));
      // In the core layout the top row starts at e0.width + 0.152, directly above the e2 row, and
      // spans the full e0 length.
      e3.setEndPoint(
                     new DoublePoint(
                                     e3.parseValue("e0.length"), 0));
      e3.setControlPoint(new DoublePoint(e3
        .parsePoint("e0.length * 0.75 " + "",
                    "e0.width" + " + 0.152 " + "+ 0.076" + "")));
    }

    pattern.addElement(e3);

    return pattern;
  }

  /** Creates a mosaic pattern. **/
  public final Pattern2 createMosaicPattern(String key) {
    // Two 0.076 by 0.304 strips, the first locked and turned 90°, plus a small square. All sizes
    // are written as literal formulas.
    Pattern2 pattern = new Pattern2();
    pattern.setKey(key);
    pattern.setPreview("amtico");

    PatternSettings minHZone = new PatternSettings();
    minHZone.setConstraintWidth(0.305);
    minHZone.setConstraintHeight(0.076);
    minHZone.setPrimaryFormula("length>=0.305 && width>=0.114");

    PatternElement strip1 = new PatternElement();
    addRectShape(strip1, "0.076", "0.304");
    strip1.setConstraints(minHZone);
    strip1.setRotation(Math.PI / 2);
    strip1.setLabel("0");
    strip1.setLocked(true);
    strip1.setStartPoint(new DoublePoint(0, 0));
    // The repeat is 0.304 + 0.076 = 0.380. The control at 0.152 + 0.038 = 0.190 on both axes is
    // half of that, so neighbouring turned strips alternate. The settings still ask for 0.305.
    strip1.setEndPoint(new DoublePoint(strip1.parseValue("0.304 + 0.076"), 0));
    strip1.setControlPoint(new DoublePoint(strip1.parsePoint(
                                                     "0.304/2 + 0.304/8 ",
                                                     "0.304/2 + 0.304/8")));
    pattern.addElement(strip1);

    PatternElement strip2 = new PatternElement();
    addRectShape(strip2, "0.076", "0.304");
    strip2.setConstraints(minHZone);
    strip2.setVisible(false);
    // strip2 starts 0.076 + 0.038 = 0.114 left of the origin. Its end, 0.304 + 0.304 / 4, is the
    // same 0.380 step as strip1.
    strip2.setStartPoint(new DoublePoint(strip2
      .parseValue("-0.076-0.076/2"), 0));
    strip2.setEndPoint(
                   new DoublePoint(strip2
      .parseValue("0.304 + 0.304/4 "), 0));
    strip2.setControlPoint(new DoublePoint(
                              strip2.parsePoint("0.304/2 + 0.304/8 ",
                                                "0.304/2 + 0.304/8 ")));
    pattern.addElement(strip2);

    PatternSettings minZone = new PatternSettings();
    minZone.setConstraintWidth(0.114);
    minZone.setConstraintHeight(0.114);
    minZone.setPrimaryFormula("length>=0.114 && width>=0.114");

    PatternElement e1 = new PatternElement();
    // 0.304 * 3 / 8 = 0.114 per side, which matches minZone. The square starts at (0.076, 0.076)
    // and repeats every 0.114 + 0.076 = 0.190, half the strip repeat.
    addRectShape(e1, "0.304/8*3", "0.304/8*3");
    e1.setConstraints(minZone);
    e1.setVisible(true);
    e1.setLabel("0");
    e1.setStartPoint(new DoublePoint(e1.parsePoint(
                                                   "0.076",
                                                   "0.304/4 ")));
    e1.setEndPoint(new DoublePoint(e1.parseValue(
                                                 "0.304/8*3 + " + "0.304/4 "),
                                   0));
    e1.setControlPoint(new DoublePoint(0,
                                       e1.parseValue(
                                                     "0.304/8*3 + " + "0.304/4 ")));
    pattern.addElement(e1);

    return pattern;
  }

}
