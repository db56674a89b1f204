package esign;

import com.belretra.parquet.pattern.Pattern2;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSettings;

/**
 * Each factory method builds a new Pattern2 for the given key from hard-coded sizes. Nothing is
 * cached, so every call returns a separate layout.
 */
public final class PatternFactory {

  /**
   * Positions in this array matter: slot 4 is null, so any lookup by index must handle null. The
   * second constructor argument is given only for the three herringbone entries and ladder_2.
   */
  private static PatternType[] patternTypes = {
  	new PatternType("herringbone" , 1),
  	new PatternType("double_herringbone" , 2),
  	new PatternType("tripple_herringbone" , 3),
  	new PatternType("irregular" ),
  	null,
  	new PatternType("regular_1_2"),
  	new PatternType("regular_1_3"),
  	new PatternType("regular_1_4"),
  	new PatternType("boxed"),
  	new PatternType("ladder_2" , 1),
  };
  

  /**
   * A herringbone block is three horizontal planks stacked into a square beside three planks
   * turned a quarter turn. Only elem is left visible. The other five are added with
   * setVisible(false).
   */
  public static com.belretra.parquet.pattern.Pattern2 createHerringboneLayout(String key) {

    double patLen = 0.914;
    // Plank width is 0.914 / 9 ≈ 0.1016, not the nominal 0.102 set below, so nine widths span
    // exactly one 0.914 length and three stacked planks make a 0.3047 square that matches
    // patWidth.
    double plankWidth = .914 / 9.;
    double patWidth = patLen / 3.;
    
    Pattern2 layout = new Pattern2();
    layout.setKey(key);
    layout.setManufacturer("objectflor");
    
    PatternSettings set = new PatternSettings();
    set.setLength (patLen);
    set.setWidth (0.102);
    // The condition repeats the literal length and width. Keep it in step with setLength and
    // setWidth when the sizes change.
    set.setCondition ("length==0.914 && width==0.102");
    double[] x = { 0 , 0 ,patWidth , patWidth};
    double[] y = { 0 , plankWidth , plankWidth , 0};
    
    PolygonShape sh = new PolygonShape();
    sh.setPoints (x, y);
    
    
    PatternElement elem = new PatternElement();
    
    elem.setSettings (set);
    elem.setShape (sh);
    elem.setUseShape (true);
    elem.setOrigin (new DoublePoint(0, 0));
    // All six elements use these two steps. Each block repeats 2 * 0.3047 ≈ 0.609 to the right,
    // and each next row is shifted by (0.3047, 0.3047).
    elem.setFirstStep (new DoublePoint( patWidth * 2 , 0));
    elem.setSecondStep (new DoublePoint( patWidth , patWidth));
    layout.addElement (elem);
    
    PatternElement elem1 = new PatternElement();
    
    elem1.setSettings (set);
    elem1.setVisible (false);
    elem1.setShape (sh);
    elem1.setUseShape (true);
    // The three horizontal planks are stacked at y = 0, plankWidth and 2 * plankWidth, which fills
    // one 0.3047 square.
    elem1.setOrigin (new DoublePoint( 0, plankWidth));
    elem1.setFirstStep (new DoublePoint( patWidth * 2 , 0));
    elem1.setSecondStep (new DoublePoint( patWidth , patWidth));
    layout.addElement (elem1);
    
    PatternElement elem2 = new PatternElement();
    elem2.setSettings (set);
    elem2.setVisible (false);
    elem2.setShape (sh);
    elem2.setUseShape (true);
    elem2.setOrigin (new DoublePoint(0, plankWidth * 2));
    elem2.setFirstStep (new DoublePoint( patWidth * 2 , 0));
    elem2.setSecondStep (new DoublePoint( patWidth , patWidth));
    layout.addElement (elem2);
    
    // The three rotated planks sit side by side at x = 2 * patWidth plus 0, 1 and 2 plank widths.
    PatternElement elem3 = new PatternElement();
    elem3.setSettings (set);
    elem3.setVisible (false);
    elem3.setShape (sh);
    elem3.setUseShape (true);
    elem3.setRotation (Math.PI / 2);
    elem3.setOrigin (new DoublePoint( patWidth * 2 , 0));
    elem3.setFirstStep (new DoublePoint( patWidth * 2 , 0));
    elem3.setSecondStep (new DoublePoint( patWidth , patWidth));
    layout.addElement (elem3);     
    
    PatternElement elem4 = new PatternElement();
    elem4.setSettings (set);
    elem4.setVisible (false);
    elem4.setShape (sh);
    elem4.setUseShape (true);
    elem4.setRotation (Math.PI / 2);
    elem4.setOrigin (new DoublePoint( patWidth * 2 + plankWidth, 0));
    elem4.setFirstStep (new DoublePoint( patWidth * 2 , 0));
    elem4.setSecondStep (new DoublePoint( patWidth , patWidth));
    layout.addElement (elem4);     
    
    PatternElement elem5 = new PatternElement();
    elem5.setSettings (set);
    elem5.setVisible (false);
    elem5.setShape (sh);
    elem5.setUseShape (true);
    elem5.setRotation (Math.PI / 2);
    elem5.setOrigin (new DoublePoint( patWidth * 2 + plankWidth * 2 , 0));
    elem5.setFirstStep (new DoublePoint( patWidth * 2 , 0));
    elem5.setSecondStep (new DoublePoint( patWidth , patWidth));
    layout.addElement (elem5);     
    
    return layout;
  }

 
  public static com.belretra.parquet.pattern.Pattern2 createStaggeredSquareLayout(String key) {

    double patLen = 0.914;
    double plankWidth = .914 / 9.;
    // The shape is two plank widths long, ≈ 0.2031. The repeat step of patWidth + plankWidth is
    // three plank widths, ≈ 0.3047, in both directions.
    double patWidth = plankWidth * 2.;
    
    Pattern2 layout = new Pattern2();
    layout.setKey(key);
    layout.setManufacturer("objectflor");
    
    PatternSettings set = new PatternSettings();
    set.setLength (patLen);
    set.setWidth (0.102);
    set.setCondition ("length==0.914 && width==0.102");
    double[] x = { 0 , 0 ,patWidth , patWidth};
    double[] y = { 0 , plankWidth , plankWidth , 0};
    
    PolygonShape sh = new PolygonShape();
    sh.setPoints (x, y);
    
    
    PatternElement elem = new PatternElement();
    
    elem.setSettings (set);
    elem.setShape (sh);
    elem.setUseShape (true);
    elem.setOrigin (new DoublePoint(0, 0));
    elem.setFirstStep (new DoublePoint( patWidth + plankWidth, 0));
    elem.setSecondStep (new DoublePoint( 0, plankWidth + patWidth));
    layout.addElement (elem);
    
    PatternElement elem1 = new PatternElement();
    
    elem1.setSettings (set);
    elem1.setVisible (false);
    elem1.setShape (sh);
    elem1.setUseShape (true);
    elem1.setOrigin (new DoublePoint(patWidth, 2*plankWidth));
    elem1.setFirstStep (new DoublePoint( patWidth + plankWidth, 0));
    elem1.setSecondStep (new DoublePoint( 0, plankWidth + patWidth));
    layout.addElement (elem1);
    
    PatternElement elem2 = new PatternElement();
    elem2.setSettings (set);
    elem2.setVisible (false);
    elem2.setShape (sh);
    elem2.setUseShape (true);
    elem2.setRotation (Math.PI / 2);
    elem2.setOrigin (new DoublePoint( patWidth, 2*plankWidth));
    elem2.setFirstStep (new DoublePoint( patWidth + plankWidth, 0));
    elem2.setSecondStep (new DoublePoint( 0, plankWidth + patWidth));
    layout.addElement (elem2);
    
    PatternElement elem3 = new PatternElement();
    elem3.setSettings (set);
    elem3.setVisible (false);
    elem3.setUseShape (true);
    elem3.setShape (sh);
    elem3.setRotation (Math.PI / 2);
    elem3.setOrigin (new DoublePoint( patWidth + plankWidth * 2 , plankWidth * 3));
    elem3.setFirstStep (new DoublePoint( patWidth + plankWidth , 0));
    elem3.setSecondStep (new DoublePoint( 0 , plankWidth + patWidth));
    layout.addElement (elem3);     
    
    
    PatternSettings set2 = new PatternSettings();
    set2.setLength (0.102);
    set2.setWidth (0.102);
    set2.setCondition ("length==0.102 && width==0.102");
    
    // The square element gets no shape and no setUseShape or setVisible call, so it keeps the
    // PatternElement defaults. It repeats on the same grid as the planks.
    PatternElement elem6 = new PatternElement();
    elem6.setSettings (set2);
    elem6.setOrigin (new DoublePoint(0, plankWidth));
    elem6.setFirstStep (new DoublePoint( patWidth + plankWidth, 0));
    elem6.setSecondStep (new DoublePoint( 0, plankWidth + patWidth));
    layout.addElement (elem6);
    
    return layout;
  }

  public static com.belretra.parquet.pattern.Pattern2 createBoxedPlankLayout(String key) {

    double patLen = 0.914;
    // Plank width is 0.914 / 6 ≈ 0.1523 to suit the 0.152 nominal width. patWidth is ≈ 0.3047, and
    // the repeat step of patWidth + plankWidth is ≈ 0.457 in both directions.
    double plankWidth = .914 / 6.;
    double patWidth = plankWidth * 2.;
    
    Pattern2 layout = new Pattern2();
    layout.setKey(key);
    layout.setManufacturer("objectflor");
    
    PatternSettings set = new PatternSettings();
    set.setLength (patLen);
    set.setWidth (0.152);
    // This condition also accepts a 1.219 length, but setLength stores 0.914 and all geometry here
    // is built from 0.914.
    set.setCondition ("(length==0.914 || length==1.219) && width==0.152 ");
    double[] x = { 0 , 0 ,patWidth , patWidth};
    double[] y = { 0 , plankWidth , plankWidth , 0};
    
    PolygonShape sh = new PolygonShape();
    sh.setPoints (x, y);
    
    
    PatternElement elem = new PatternElement();
    
    elem.setSettings (set);
    elem.setShape (sh);
    elem.setUseShape (true);
    elem.setOrigin (new DoublePoint(0, 0));
    elem.setFirstStep (new DoublePoint( patWidth + plankWidth, 0));
    elem.setSecondStep (new DoublePoint( 0, plankWidth + patWidth));
    layout.addElement (elem);
    
    PatternElement elem1 = new PatternElement();
    
    elem1.setSettings (set);
    elem1.setVisible (false);
    elem1.setShape (sh);
    elem1.setUseShape (true);
    elem1.setOrigin (new DoublePoint( patWidth, 2*plankWidth));
    elem1.setFirstStep (new DoublePoint( patWidth + plankWidth, 0));
    elem1.setSecondStep (new DoublePoint( 0, plankWidth + patWidth));
    layout.addElement (elem1);
    
    PatternElement elem2 = new PatternElement();
    elem2.setSettings (set);
    elem2.setVisible (false);
    elem2.setShape (sh);
    elem2.setRotation (Math.PI / 2);
    elem2.setUseShape (true);
    elem2.setOrigin (new DoublePoint( patWidth, 2*plankWidth));
    elem2.setFirstStep (new DoublePoint( patWidth + plankWidth, 0));
    elem2.setSecondStep (new DoublePoint( 0, plankWidth + patWidth));
    layout.addElement (elem2);     
    
    PatternElement elem3 = new PatternElement();
    elem3.setSettings (set);
    elem3.setVisible (false);
    elem3.setShape (sh);
    elem3.setRotation (Math.PI / 2);
    elem3.setUseShape (true);
    elem3.setOrigin (new DoublePoint( patWidth + plankWidth * 2 , plankWidth * 3));
    elem3.setFirstStep (new DoublePoint( patWidth + plankWidth , 0));
    elem3.setSecondStep (new DoublePoint( 0 , plankWidth + patWidth));
    layout.addElement (elem3);     
    
    
    PatternSettings set2 = new PatternSettings();
    set2.setLength (0.152);
    set2.setWidth (0.152);
    set2.setCondition ("length==0.152 && width==0.152");
    
    PatternElement elem6 = new PatternElement();
    elem6.setSettings (set2);
    elem6.setOrigin (new DoublePoint(0, plankWidth));
    elem6.setFirstStep (new DoublePoint( patWidth + plankWidth, 0));
    elem6.setSecondStep (new DoublePoint( 0, plankWidth + patWidth));
    layout.addElement (elem6);
    
    return layout;
  	
  }

  public static com.belretra.parquet.pattern.Pattern2 createDiagonalBrickLayout(String key) {

    double patLen = 0.914;
    double plankWidth = .914 / 9.;
    double patWidth = patLen / 3.;
    
    Pattern2 layout = new Pattern2();
    layout.setKey(key);
    layout.setManufacturer("objectflor");
    
    PatternSettings set = new PatternSettings();
    set.setLength (patLen);
    set.setWidth (0.102);
    set.setCondition ("length==0.914 && width==0.102");
    double[] x = { 0 , 0 ,patWidth , patWidth};
    double[] y = { 0 , plankWidth , plankWidth , 0};
    
    PolygonShape sh = new PolygonShape();
    sh.setPoints (x, y);
    
    
    PatternElement elem = new PatternElement();
    
    elem.setSettings (set);
    elem.setShape (sh);
    elem.setUseShape (true);
    elem.setOrigin (new DoublePoint(0, 0));
    // The repeat step in both directions is patWidth + 2 * plankWidth ≈ 0.3047 + 0.2031 = 0.5078.
    elem.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem);
    
    PatternElement elem1 = new PatternElement();
    
    elem1.setSettings (set);
    elem1.setVisible (false);
    elem1.setShape (sh);
    elem1.setUseShape (true);
    elem1.setOrigin (new DoublePoint(0, plankWidth));
    elem1.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem1.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem1);
    
    PatternElement elem2 = new PatternElement();
    elem2.setSettings (set);
    elem2.setVisible (false);
    elem2.setShape (sh);
    elem2.setUseShape (true);
    // The second horizontal pair starts at x = patWidth - plankWidth ≈ 0.2031 and y = 3 *
    // plankWidth ≈ 0.3047.
    elem2.setOrigin (new DoublePoint( patWidth - plankWidth, plankWidth * 3));
    elem2.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem2.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem2);     
    
    PatternElement elem3 = new PatternElement();
    elem3.setSettings (set);
    elem3.setVisible (false);
    elem3.setShape (sh);
    elem3.setUseShape (true);
    elem3.setOrigin (new DoublePoint( patWidth - plankWidth, plankWidth * 4));
    elem3.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem3.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem3);     
    
    PatternElement elem4 = new PatternElement();
    elem4.setSettings (set);
    elem4.setVisible (false);
    elem4.setShape (sh);
    elem4.setRotation (Math.PI / 2);
    elem4.setUseShape (true);
    elem4.setOrigin (new DoublePoint( patWidth, plankWidth * 3));
    elem4.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem4.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem4);     
    
    PatternElement elem5 = new PatternElement();
    elem5.setSettings (set);
    elem5.setVisible (false);
    elem5.setShape (sh);
    elem5.setRotation (Math.PI / 2);
    elem5.setUseShape (true);
    elem5.setOrigin (new DoublePoint( patWidth + plankWidth, plankWidth * 3));
    elem5.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem5.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem5);     
    
    PatternElement elem6 = new PatternElement();
    elem6.setSettings (set);
    elem6.setVisible (false);
    elem6.setShape (sh);
    elem6.setRotation (Math.PI / 2);
    elem6.setUseShape (true);
    elem6.setOrigin (new DoublePoint( 0, 0));
    elem6.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem6.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem6);     
    
    PatternElement elem7 = new PatternElement();
    elem7.setSettings (set);
    elem7.setVisible (false);
    elem7.setShape (sh);
    elem7.setRotation (Math.PI / 2);
    elem7.setUseShape (true);
    elem7.setOrigin (new DoublePoint( plankWidth, 0));
    elem7.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem7.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem7);     
    
    
    PatternSettings set2 = new PatternSettings();
    set2.setLength (0.102);
    set2.setWidth (0.102);
    set2.setCondition ("length==0.102 && width==0.102");
    
    PatternElement elem8 = new PatternElement();
    elem8.setSettings (set2);
    // The origin is about (0.2031, 0.2031). The square uses its own 0.102 settings but sits on the
    // 0.1016 plank grid.
    elem8.setOrigin (new DoublePoint(plankWidth*2, plankWidth*2));
    elem8.setFirstStep (new DoublePoint( patWidth + plankWidth * 2 , 0));
    elem8.setSecondStep (new DoublePoint( 0 , plankWidth * 2 + patWidth));
    layout.addElement (elem8);
    
    return layout;
  }

     

  public static com.belretra.parquet.pattern.Pattern2 createHalfOffsetPlankLayout(String key) {

    double patLen = 0.914;
    double plankWidth = .914 / 6.;
    // patWidth is half of 0.914, i.e. 0.457, and plankWidth is ≈ 0.1523, so the step is ≈ 0.457 +
    // 0.3047 = 0.7617. Element offsets use the same plankWidth multiples as
    // createDiagonalBrickLayout.
    double patWidth = patLen / 2.;
    
    Pattern2 layout = new Pattern2();
    layout.setKey(key);
    layout.setManufacturer("objectflor");
    
    PatternSettings set = new PatternSettings();
    set.setLength (patLen);
    set.setWidth (0.152);
    set.setCondition ("length==0.914 && width==0.152");
    double[] x = { 0 , 0 ,patWidth , patWidth};
    double[] y = { 0 , plankWidth , plankWidth , 0};
    
    PolygonShape sh = new PolygonShape();
    sh.setPoints (x, y);
    
    
    PatternElement elem = new PatternElement();
    
    elem.setSettings (set);
    elem.setShape (sh);
    elem.setUseShape (true);
    elem.setOrigin (new DoublePoint(0, 0));
    elem.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem);
    
    PatternElement elem1 = new PatternElement();
    
    elem1.setSettings (set);
    elem1.setVisible (false);
    elem1.setShape (sh);
    elem1.setUseShape (true);
    elem1.setOrigin (new DoublePoint(0, plankWidth));
    elem1.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem1.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem1);
    
    PatternElement elem2 = new PatternElement();
    elem2.setSettings (set);
    elem2.setVisible (false);
    elem2.setShape (sh);
    elem2.setUseShape (true);
    elem2.setOrigin (new DoublePoint( patWidth - plankWidth, plankWidth * 3));
    elem2.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem2.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem2);     
    
    PatternElement elem3 = new PatternElement();
    elem3.setSettings (set);
    elem3.setVisible (false);
    elem3.setShape (sh);
    elem3.setUseShape (true);
    elem3.setOrigin (new DoublePoint( patWidth - plankWidth, plankWidth * 4));
    elem3.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem3.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem3);     
    
    PatternElement elem4 = new PatternElement();
    elem4.setSettings (set);
    elem4.setVisible (false);
    elem4.setShape (sh);
    elem4.setRotation (Math.PI / 2);
    elem4.setUseShape (true);
    elem4.setOrigin (new DoublePoint( patWidth, plankWidth * 3));
    elem4.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem4.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem4);     
    
    PatternElement elem5 = new PatternElement();
    elem5.setSettings (set);
    elem5.setVisible (false);
    elem5.setShape (sh);
    elem5.setRotation (Math.PI / 2);
    elem5.setUseShape (true);
    elem5.setOrigin (new DoublePoint( patWidth + plankWidth, plankWidth * 3));
    elem5.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem5.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem5);     
    
    PatternElement elem6 = new PatternElement();
    elem6.setSettings (set);
    elem6.setVisible (false);
    elem6.setShape (sh);
    elem6.setRotation (Math.PI / 2);
    elem6.setUseShape (true);
    elem6.setOrigin (new DoublePoint( 0, 0));
    elem6.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem6.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem6);     
    
    PatternElement elem7 = new PatternElement();
    elem7.setSettings (set);
    elem7.setVisible (false);
    elem7.setShape (sh);
    elem7.setRotation (Math.PI / 2);
    elem7.setUseShape (true);
    elem7.setOrigin (new DoublePoint( plankWidth, 0));
    elem7.setFirstStep (new DoublePoint( patWidth + plankWidth * 2, 0));
    elem7.setSecondStep (new DoublePoint( 0, plankWidth * 2 + patWidth));
    layout.addElement (elem7);     
    
    
    PatternSettings set2 = new PatternSettings();
    set2.setLength (0.152);
    set2.setWidth (0.152);
    set2.setCondition ("length==0.152 && width==0.152");
    
    PatternElement elem8 = new PatternElement();
    elem8.setSettings (set2);
    elem8.setOrigin (new DoublePoint(plankWidth*2, plankWidth*2));
    elem8.setFirstStep (new DoublePoint( patWidth + plankWidth * 2 , 0));
    elem8.setSecondStep (new DoublePoint( 0 , plankWidth * 2 + patWidth));
    layout.addElement (elem8);
    
    return layout;
  }

  /**
   * Unlike the other factory methods this one is not static, so callers need a PatternFactory
   * instance. Every offset comes from an e0.length or e0.width expression evaluated right here,
   * and the result is stored as a fixed number.
   */
  public final com.belretra.parquet.pattern.Pattern2 createFixedWidthPlankLayout(String key) {

    Pattern2 layout = new Pattern2();
    layout.setKey(key);
    layout.setManufacturer("objectflor");
    
    PatternSettings set = new PatternSettings();
    set.setLength (0.305);
    set.setWidth (0.305);
    set.setVariableLength(true);
    // Only length is tested here and variable length is enabled, so this condition puts no limit
    // on width.
    set.setCondition ("length==0.305 || length==0.457");
    
    PatternElement elem = new PatternElement();
    elem.setSettings (set);
    elem.setOrigin (new DoublePoint(0, 0));
    // The step expression equals 4 * e0.width. With a 0.305 width that is a 1.22 step.
    elem.setFirstStep (new DoublePoint( elem.evaluate ("3*e0.width + e0.width") , 0));
    elem.setSecondStep (elem.evaluatePoint("e0.width", "e0.width"));
    layout.addElement (elem);
    
    PatternElement elem1 = new PatternElement();
    elem1.setSettings (set);
    elem1.setVisible (false);
    // The offset is (1.5, -0.5) times e0.width. With a 0.305 width that is about (0.458, -0.153).
    elem1.setOrigin(elem1.evaluatePoint ("e0.width+ e0.width/2", "-e0.width/2"));
    elem1.setFirstStep (new DoublePoint( elem1.evaluate ("3*e0.width + e0.width"), 0));
    elem1.setSecondStep (elem1.evaluatePoint("e0.width", "e0.width"));
    layout.addElement (elem1);
    
    
    PatternSettings set2 = new PatternSettings();
    set2.setLength (0.305);
    set2.setWidth (0.152);
    // This accepts any plank at least as long as e0 and at least half its width. The rectangles
    // below use exactly those minimum sizes, e0.width/2 by e0.length.
    set2.setRelativeCondition ("length>=e0.length && width>=e0.width/2");
    
    PatternElement elem2 = new PatternElement();
    elem2.setSettings (set2);
    
    addRectShape(elem2, "e0.width/2" , "e0.length");
    elem2.setUseShape (true);    
    elem2.setOrigin (new DoublePoint(elem2.evaluate ("2*e0.width+ e0.width") , 0));  
    elem2.setFirstStep (new DoublePoint( elem2.evaluate("3*e0.width + e0.width"), 0));
    elem2.setSecondStep (elem2.evaluatePoint("e0.width", "e0.width"));
    layout.addElement (elem2);
    
    PatternElement elem3 = new PatternElement();
    elem3.setSettings (set2);
    elem3.setVisible (false); 
    addRectShape(elem3, "e0.width/2" , "e0.length");
    elem3.setUseShape (true);
    elem3.setOrigin (elem3.evaluatePoint("e0.width+ e0.width/2", "e0.width/2"));
    elem3.setFirstStep (new DoublePoint( elem3.evaluate("3*e0.width + e0.width"), 0));
    elem3.setSecondStep (elem3.evaluatePoint("e0.width", "e0.width"));
    layout.addElement (elem3);
    
    PatternElement elem4 = new PatternElement();
    elem4.setSettings (set2);
    elem4.setVisible (false); 
    addRectShape(elem4, "e0.width/2" , "e0.length");
    elem4.setRotation(Math.PI / 2);
    elem4.setUseShape (true);
    // The origin is (1.5 * e0.width, e0.width/2 - e0.length), so it lies one plank length below
    // elem3's origin.
    elem4.setOrigin (elem4.evaluatePoint("e0.width+ e0.width/2", "e0.width/2-e0.length"));
    elem4.setFirstStep (new DoublePoint( elem4.evaluate("3*e0.width + e0.width"), 0));
    elem4.setSecondStep (elem4.evaluatePoint("e0.width", "e0.width"));
    layout.addElement (elem4);
    
    PatternElement elem5 = new PatternElement();
    elem5.setSettings (set2);
    elem5.setVisible (false); 
    addRectShape(elem5, "e0.width/2" , "e0.length");
    elem5.setRotation(Math.PI / 2);
    elem5.setUseShape (true);
    // The y expression cancels to 0 for any finite width, so this origin is (0, 0).
    elem5.setOrigin (new DoublePoint( 0, elem5.evaluate("e0.width -e0.width")));
    elem5.setFirstStep (new DoublePoint( elem5.evaluate("3*e0.width + e0.width"), 0));
    elem5.setSecondStep (elem5.evaluatePoint("e0.width", "e0.width"));
    layout.addElement (elem5);
    
    return layout;
  }

}
