package esign;

import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.Pattern2;
import com.belretra.parquet.pattern.PatternSettings;

/**
 * PatternFactory is responsible for creating pattern objects
 */
public final class PatternFactory
{
  // index 4 is left empty
  private static PatternType[] patternTypes = new PatternType[]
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

  /**
   * Creates a pattern of one visible element and ten hidden helper elements
   *
   * @param key pattern key
   * @return the pattern
   */
  public final Pattern2 buildPattern2(final String key)
  {

    Pattern2 pattern = new Pattern2();
    PatternElement elem;
    PatternSettings settings;

    pattern.setKey(key);
    pattern.setPreview("veldmark");

    // All three sizes are multiples of strip: width is 4 × 0.071 = 0.284 and height is 5 × 0.071 =
    // 0.355, so the helper offsets below fall on a strip grid.
    double width = 0.284;
    double height = 0.355;
    double strip = 0.071;
    ///////////////////////////////////////////////////////////////
    settings = new PatternSettings();
    settings.setHorizontalScale(height);
    settings.setVerticalScale(strip);
    // With these values the formula reads "length >= 0.284 && width >=0.071", because
    // Double.toString prints these literals as written.
    settings.setPrimaryFormula("length >= " + width + " && width >=" + strip);

    ///////////////////////////////////////////////////////////////
    elem = new PatternElement();
    addSpanShape(elem, strip, width);
    // The same settings object is passed to every element of this pattern.
    elem.setConstraints(settings);
    elem.setLocked(true);
    elem.setStartPoint(new DoublePoint(0.0, 0.0));
    // End and control points are (height, 0) and (0, height) for all eleven elements. Only the
    // start point, size, rotation and hidden flag differ between them.
    elem.setEndPoint(new DoublePoint(height, 0.0));
    elem.setControlPoint(new DoublePoint(0.0, height));
    pattern.addElement(elem);
    ///////////////////////////////////////////////////////////////
    elem = new PatternElement();
    addSpanShape(elem, strip, width);
    elem.setConstraints(settings);
    // Only the first element is not hidden here. Every later element is set invisible, and all of
    // them are locked.
    elem.setVisible(false);
    elem.setLocked(true);
    elem.setStartPoint(new DoublePoint(strip,width));
    elem.setEndPoint(new DoublePoint(height, 0.0));
    elem.setControlPoint(new DoublePoint(0.0, height));
    pattern.addElement(elem);
    ///////////////////////////////////////////////////////////////
    elem = new PatternElement();
    addSpanShape(elem, strip, width);
    elem.setVisible(false);
    elem.setConstraints(settings);
    // Math.PI / 2 is a quarter turn. The third, fourth and fifth elements are the rotated ones.
    elem.setRotation(Math.PI / 2);
    elem.setLocked(true);
    elem.setStartPoint(new DoublePoint(0.0, 0.0));
    elem.setEndPoint(new DoublePoint(height, 0.0));
    elem.setControlPoint(new DoublePoint(0.0, height));
    pattern.addElement(elem);

    ///////////////////////////////////////////////////////////////
    elem = new PatternElement();
    addSpanShape(elem, strip, width);
    elem.setVisible(false);
    elem.setRotation(Math.PI / 2);
    elem.setConstraints(settings);
    elem.setLocked(true);
    // Starts at (0.284, -0.071), one strip below the axis at the far end of width.
    elem.setStartPoint(new DoublePoint(width, -strip));
    elem.setEndPoint(new DoublePoint(height, 0.0));
    elem.setControlPoint(new DoublePoint(0.0, height));
    pattern.addElement(elem);
    ///////////////////////////////////////////////////////////////
    elem = new PatternElement();
    // Shorter span: 0.284 - 0.071 = 0.213, which is three strips.
    addSpanShape(elem, strip, width - strip );
    elem.setVisible(false);
    elem.setRotation(Math.PI / 2);
    elem.setConstraints(settings);
    elem.setLocked(true);
    // Starts at x = 0.1775 - 0.0355 = 0.142, which is two strips in.
    elem.setStartPoint(new DoublePoint(height / 2.0 - strip / 2.0,-strip));
    elem.setEndPoint(new DoublePoint(height, 0.0));
    elem.setControlPoint(new DoublePoint(0.0, height));

    pattern.addElement(elem);
    ///////////////////////////////////////////////////////////////////
    elem = new PatternElement();
    // The last six elements are strip-by-strip squares. They sit in two columns (x = strip and 3 ×
    // strip) and three rows (y = strip, 2 × strip and 3 × strip).
    addSpanShape(elem, strip, strip);
    elem.setVisible(false);
    elem.setConstraints(settings);
    elem.setLocked(true);
    elem.setStartPoint(new DoublePoint(strip, strip));
    elem.setEndPoint(new DoublePoint(height, 0.0));
    elem.setControlPoint(new DoublePoint(0.0, height));
    pattern.addElement(elem);
    ///////////////////////////////////////////////////////////////////
    elem = new PatternElement();
    addSpanShape(elem, strip, strip);
    elem.setVisible(false);
    elem.setConstraints(settings);
    elem.setLocked(true);
    elem.setStartPoint(new DoublePoint(strip, strip * 2.0));
    elem.setEndPoint(new DoublePoint(height, 0.0));
    elem.setControlPoint(new DoublePoint(0.0, height));
    pattern.addElement(elem);
    ///////////////////////////////////////////////////////////////////
    elem = new PatternElement();
    addSpanShape(elem, strip, strip);
    elem.setVisible(false);
    elem.setConstraints(settings);
    elem.setLocked(true);
    elem.setStartPoint(new DoublePoint(strip, strip * 3.0));
    elem.setEndPoint(new DoublePoint(height, 0.0));
    elem.setControlPoint(new DoublePoint(0.0, height));
    pattern.addElement(elem);
    ///////////////////////////////////////////////////////////////////
    elem = new PatternElement();
    addSpanShape(elem, strip, strip);
    elem.setVisible(false);
    elem.setConstraints(settings);
    elem.setLocked(true);
    elem.setStartPoint(new DoublePoint(strip * 3.0, strip));
    elem.setEndPoint(new DoublePoint(height, 0.0));
    elem.setControlPoint(new DoublePoint(0.0, height));
    pattern.addElement(elem);
    ///////////////////////////////////////////////////////////////////
    elem = new PatternElement();
    addSpanShape(elem, strip, strip);
    elem.setVisible(false);
    elem.setConstraints(settings);
    elem.setLocked(true);
    elem.setStartPoint(new DoublePoint(strip * 3.0, strip * 2.0));
    elem.setEndPoint(new DoublePoint(height, 0.0));
    elem.setControlPoint(new DoublePoint(0.0, height));
    pattern.addElement(elem);
    ///////////////////////////////////////////////////////////////////
    elem = new PatternElement();
    addSpanShape(elem, strip, strip);
    elem.setVisible(false);
    elem.setConstraints(settings);
    elem.setLocked(true);
    elem.setStartPoint(new DoublePoint(strip * 3.0, strip * 3.0));
    elem.setEndPoint(new DoublePoint(height, 0.0));
    elem.setControlPoint(new DoublePoint(0.0, height));
    pattern.addElement(elem);
    return pattern;
  }

}
