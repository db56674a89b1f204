package esign;

import com.belretra.parquet.pattern.Pattern2;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSettings;

// Factory for the parquet pattern definitions.
public final class PatternFactory {
    /**
     * Positions in this array matter and slot 4 holds null, so any code that walks or indexes the
     * array must allow for a null entry there.
     */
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


    /**
     * Builds a pattern keyed by tileName: one visible large tile, one visible grout strip, then
     * hidden tiles and strips that fill out the repeat cell. The bold flag is not read here.
     */
    public final Pattern2 createLargeTilePattern(String tileName, boolean bold) {
        Pattern2 result = new Pattern2();
        result.setKey(tileName);
        result.setPreview("amtico");

        // These sizes use the same unit as the formula strings. Scales are set to them, and 0.003
        // is the starting grout width.
        double minTileSize = 0.457;
        double maxTileSize = 0.915;
        double groudWidth = 0.003;

        PatternSettings settings = new PatternSettings();
        settings.setHorizontalScale(minTileSize);
        settings.setVerticalScale(minTileSize);
        // Double concatenation uses Double.toString, so this yields "width==0.457".
        settings.setPrimaryFormula("width==" + minTileSize);
        settings.setKeepAspect(true);

        PatternElement p1 = new PatternElement();
        // Formulas are read left to right, so length/3*2 means (length/3)*2, which is two thirds
        // of the length. With length 0.457 that is about 0.3047.
        addRectShape(p1, "length", "length/3*2");
        p1.setConstraints(settings);
        p1.setStartPoint(new DoublePoint(0, 0));
        p1.setLabel("0");
        // The repeat step is the same on both axes: two thirds of a length, plus a length, plus
        // two grout widths. With length 0.457 and e1.width 0.003 this is 0.3047 + 0.457 + 0.006 =
        // 0.7677.
        p1.setEndPoint(new DoublePoint(p1.parseValue("length/3*2 +length + 2 * e1.width"), 0));
        p1.setControlPoint(new DoublePoint(0, p1.parseValue("length/3*2 +length + 2 * e1.width")));
        result.addElement(p1);

        PatternSettings groutSettings = new PatternSettings();
        groutSettings.setHorizontalScale(maxTileSize);
        groutSettings.setVerticalScale(groudWidth);
        // Grout may be at most 0.019 wide and must be exactly 0.915 long, which is the long tile
        // size used above.
        groutSettings.setPrimaryFormula("width<=0.019 &&  length==" + maxTileSize);

        PatternElement p2 = new PatternElement();
        p2.setConstraints(groutSettings);
        p2.setStartPoint(new DoublePoint(0,
                p2.parseValue("e0.length + e0.length/3*2 + e1.width" )));
        p2.setEndPoint(new DoublePoint(p2.parseValue("e1.length"), 0));
        p2.setControlPoint(new DoublePoint(0,
                p2.parseValue(
                        "e0.length + e0.length/3*2 + 2 *e1.width")));
        result.addElement(p2);

        PatternElement p3 = new PatternElement();
        p3.setConstraints(settings);
        addRectShape(p3, "length/3*2", "length/3*2");
        // The elements from here on are hidden. The settings are assigned again after
        // addRectShape, with the same object as before.
        p3.setVisible(false);
        p3.setLabel("0");
        p3.setConstraints(settings);
        p3.setStartPoint(new DoublePoint(0, p3.parseValue("e0.length + e1.width")));
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length/3*2 + e0.length + 2* e1.width"), 0));
        p3.setControlPoint(new DoublePoint(0, p3.parseValue("e0.length/3*2 + e0.length + 2* e1.width")));
        result.addElement(p3);


        p3 = new PatternElement();
        p3.setConstraints(settings);
        addRectShape(p3, "length/3*2", "length");
        p3.setVisible(false);
        p3.setLabel("0");
        p3.setConstraints(settings);
        p3.setStartPoint(new DoublePoint(p3.parseValue("e0.length/3*2 + e1.width"), 0));
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length/3*2 + e0.length+ 2 * e1.width"), 0));
        p3.setControlPoint(new DoublePoint(0, p3.parseValue("e0.length/3*2 + e0.length+ 2 * e1.width")));
        result.addElement(p3);

        p3 = new PatternElement();
        p3.setConstraints(settings);
        addRectShape(p3, "e0.length", "e0.length");
        p3.setVisible(false);
        p3.setLabel("0");
        p3.setConstraints(settings);
        p3.setStartPoint(new DoublePoint(p3.parsePoint("e0.length/3*2 + e1.width", "e0.length/3*2 + e1.width")));
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length/3*2 + e0.length+ 2 * e1.width"), 0));
        p3.setControlPoint(new DoublePoint(0, p3.parseValue("e0.length/3*2 + e0.length+ 2 * e1.width")));
        result.addElement(p3);

        p3 = new PatternElement();
        p3.setConstraints(groutSettings);
        addRectShape(p3, "e1.width", "e0.length/3*2");
        p3.setVisible(false);
        p3.setLabel("0");
        p3.setStartPoint(new DoublePoint(0, p3.parseValue("e0.length")));
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length +  e0.length/3*2 + 2 * e1.width"), 0));
        p3.setControlPoint(new DoublePoint(0, p3.parseValue("e0.length + e0.length/3*2 + 2 * e1.width")));
        result.addElement(p3);

        p3 = new PatternElement();
        p3.setConstraints(groutSettings);
        addRectShape(p3, "e1.width", "e0.length");
        p3.setVisible(false);
        p3.setLabel("0");
        p3.setStartPoint(new DoublePoint(p3.parsePoint("e0.length/3*2 + e1.width", "e0.length/3*2")));
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length +  e0.length/3*2 + 2 * e1.width"), 0));
        p3.setControlPoint(new DoublePoint(0, p3.parseValue("e0.length +  e0.length/3*2 + 2 * e1.width")));
        result.addElement(p3);

        p3 = new PatternElement();
        p3.setConstraints(groutSettings);
        p3.setVisible(false);
        addRectShape(p3, "e1.width", "e0.length + e0.length/3*2 + e1.width");
        // A quarter turn stands this strip upright. Its length, a step minus one grout width, lets
        // it run the full height of the cell.
        p3.setRotation(-Math.PI / 2);
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length + e0.length/3*2 + 2 * e1.width"), 0));
        p3.setControlPoint(new DoublePoint(0, p3.parseValue(" e0.length + e0.length/3*2 + 2 * e1.width")));
        result.addElement(p3);

        p3 = new PatternElement();
        p3.setConstraints(groutSettings);
        p3.setVisible(false);
        addRectShape(p3, "e1.width", "e0.length + e0.length/3*2 + e1.width");
        p3.setRotation(-Math.PI / 2);
        p3.setStartPoint(new DoublePoint(p3.parseValue("e0.length/3*2 + e1.width"), 0));
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length + e0.length/3*2 + 2 * e1.width"), 0));
        p3.setControlPoint(new DoublePoint(0, p3.parseValue(" e0.length + e0.length/3*2 + 2 * e1.width")));
        result.addElement(p3);

        return result;
    }

    /**
     * Builds a square tile of side length with a small square insert. Intersect is switched on for
     * this pattern only, and bold is not read.
     */
    public final Pattern2 createSmallTilePattern(String tileName, boolean bold) {
        Pattern2 result = new Pattern2();
        result.setKey(tileName);
        result.setPreview("amtico");
        result.setIntersect(true);

        double minTileSize = 0.305;

        PatternSettings settings = new PatternSettings();
        settings.setHorizontalScale(minTileSize);
        settings.setVerticalScale(minTileSize);
        settings.setPrimaryFormula("length==" + minTileSize);
        settings.setKeepAspect(true);

        PatternElement p1, p2;
        p1 = new PatternElement();
        p1.setConstraints(settings);
        p1.setLabel("0");
        p1.setEndPoint(new DoublePoint(p1.parseValue("length"), 0));
        p1.setControlPoint(new DoublePoint(0, p1.parseValue("length")));
        result.addElement(p1);


        p2 = new PatternElement();
        p2.setLabel("0");
        p2.setConstraints(settings);
        // The insert is a square one sixth of the tile length on each side.
        addRectShape(p2, "e0.length/6", "e0.length/6");
        p2.setRotation(Math.PI / 4);
        // The insert is turned 45 degrees, so its half-diagonal is √2 × length/12. That is about
        // 0.0359 for length 0.305, and the start is moved back by this much.
        p2.setStartPoint(new DoublePoint(p2.parseValue("-1.4142135 *e0.length/12"), 0));
        p2.setEndPoint(new DoublePoint(p2.parseValue("e0.length"), 0));
        p2.setControlPoint(new DoublePoint(0, p2.parseValue("e0.length")));
        result.addElement(p2);


        return result;
    }

    /**
     * Builds an octagonal tile that repeats every length along x, with grout strips and a small
     * square filling the corner gaps.
     */
    public final Pattern2 createPolygonPattern(String designKey) {

        Pattern2 r = new Pattern2();
        r.setKey(designKey);
        r.setPreview("amtico");


        double minTileSize = 0.305;
        double groudWidth = 0.003;
        double maxTileSize1 = 0.915;

        PatternSettings settings = new PatternSettings();
        settings.setHorizontalScale(minTileSize);
        settings.setVerticalScale(minTileSize);
        settings.setPrimaryFormula("length==" + minTileSize);
        settings.setKeepAspect(true);

        PatternElement p1 = new PatternElement();
        p1.setConstraints(settings);

        // This reduces to length/3 - 2*e1.width. With length 0.305 and e1.width 0.003 it is about
        // 0.0957.
        double x1 = p1.parseValue("length/2 - (length/6 +2*e1.width) ");
        double x2 = p1.parseValue("length/2 ");
        // This reduces to 5*length/6 - 2*e1.width, about 0.2482 for the same numbers. x3 - x2
        // equals x1, so the outline is symmetric about length/2.
        double x3 = p1.parseValue("2*(length/2 - (length/6 +2*e1.width))+ length/6 +2*e1.width");

        // octagon outline of the tile
        double x[] = new double[]{
                x1,
                0,
                0,
                x1,
                x2,
                x3,
                x3,
                x2
        };
        // y pairs with x index by index, so both arrays must keep the same length of 8 and the
        // same vertex order.
        double y[] = new double[]{
                0,
                x1,
                x2,
                x3,
                x3,
                x2,
                x1,
                0
        };

        Polygon3 shape = new Polygon3();
        shape.setCoordinates(x, y);

        p1.setShape(shape);
        p1.setLabel("0");
        p1.setStartPoint(new DoublePoint(0, p1.parseValue("-length")));
        p1.setEndPoint(new DoublePoint(p1.parseValue("length"), 0));
        p1.setControlPoint(new DoublePoint(p1.parsePoint("-length/2", "length/2")));
        r.addElement(p1);


        PatternElement p2 = new PatternElement();

        PatternSettings groutSettings = new PatternSettings();
        groutSettings.setHorizontalScale(maxTileSize1);
        groutSettings.setVerticalScale(groudWidth);
        groutSettings.setPrimaryFormula("width<=0.019");

        p2.setConstraints(groutSettings);
        // The strip is one grout width thick. Its length is a sixth of the tile plus two grout
        // widths, enough to cross the cut corner with grout on both sides.
        addRectShape(p2, "width", "e0.length/6 + 2 * width");
        p2.setVisible(true);
        p2.setStartPoint(new DoublePoint(p2.parsePoint("-e0.length/2 -e0.length/6 - 2*width", "-e0.length/6 -2*width")));
        p2.setEndPoint(new DoublePoint(p2.parseValue("e0.length"), 0));
        p2.setControlPoint(new DoublePoint(p2.parsePoint("-e0.length/2", "e0.length/2")));
        r.addElement(p2);

        PatternElement p3 = new PatternElement();
        p3.setConstraints(groutSettings);
        addRectShape(p3, "width", "e0.length/6 + 2 * width");
        p3.setVisible(false);
        p3.setStartPoint(new DoublePoint(p3.parsePoint("-e0.length/2 -e0.length/6 - 2*width", "-e0.length/6  + e0.length/6  - width")));
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length"), 0));
        p3.setControlPoint(new DoublePoint(p3.parsePoint("-e0.length/2", "e0.length/2")));
        r.addElement(p3);

        p3 = new PatternElement();
        p3.setConstraints(groutSettings);
        addRectShape(p3, "width", "e0.length/6 ");
        // A quarter turn makes this a strip that crosses the horizontal ones at the corner.
        p3.setRotation(Math.PI / 2);
        p3.setVisible(false);
        p3.setStartPoint(new DoublePoint(p3.parsePoint("-e0.length/2-e0.length/6- 2*width", "-e0.length/6  + e0.length/6 - width ")));
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length"), 0));
        p3.setControlPoint(new DoublePoint(p3.parsePoint("-e0.length/2", "e0.length/2")));
        r.addElement(p3);

        p3 = new PatternElement();
        p3.setConstraints(groutSettings);
        addRectShape(p3, "width", "e0.length/6 ");
        p3.setRotation(Math.PI / 2);
        p3.setVisible(false);
        p3.setStartPoint(new DoublePoint(p3.parsePoint("-e0.length/2 -e0.length/6 +e0.length/6 - width", "-e0.length/6  + e0.length/6 - width")));
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length"), 0));
        p3.setControlPoint(new DoublePoint(p3.parsePoint("-e0.length/2", "e0.length/2")));
        r.addElement(p3);

        p3 = new PatternElement();
        // This square uses the tile settings, not the grout settings, so it scales with the tile
        // length.
        p3.setConstraints(settings);
        addRectShape(p3, "e0.length/6", "e0.length/6");
        p3.setVisible(false);
        p3.setStartPoint(new DoublePoint(p3.parsePoint("-e0.length/2-e0.length/6 -e1.width", "-e0.length/6 -e1.width")));
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length"), 0));
        p3.setControlPoint(new DoublePoint(p3.parsePoint("-e0.length/2", "e0.length/2")));

        r.addElement(p3);

        return r;
    }

    /**
     * Builds a mixed-length layout in which tiles are shrunk by one grout width rather than the
     * step being widened. The bold flag is not read.
     */
    public final Pattern2 createMixedLengthPattern(String designKey, boolean bold) {

        Pattern2 result = new Pattern2();
        result.setKey(designKey);
        result.setPreview("amtico");

        result.setIntersect(false);

        double minTileSize = 0.457;
        double maxTileSize = 0.915;
        double groudWidth = 0.003;
        PatternSettings settings = new PatternSettings();
        settings.setHorizontalScale(minTileSize);
        settings.setVerticalScale(minTileSize);
        // Unlike the large pattern, the length here is a lower bound (at least 0.457) rather than
        // fixed.
        settings.setPrimaryFormula("length>=" + minTileSize);
        settings.setKeepAspect(true);

        PatternElement p1 = new PatternElement();
        // Each side is reduced by e1.width, so the grout lies inside the step rather than being
        // added to it.
        addRectShape(p1, "length/3 - e1.width", "length/3*2 - e1.width");

        p1.setConstraints(settings);
        p1.setLabel("0");
        // The step has no grout term: length + two thirds of it, which is 0.457 + 0.3047 = 0.7617
        // for length 0.457.
        p1.setEndPoint(new DoublePoint(p1.parseValue("length +length/3*2 "), 0));
        p1.setControlPoint(new DoublePoint(0, p1.parseValue("length/3*2 +length ")));
        result.addElement(p1);


        // The settings variable is reused for the grout constraints. Elements built below until it
        // is replaced get grout limits, not tile limits.
        settings = new PatternSettings();
        settings.setHorizontalScale(maxTileSize);
        settings.setVerticalScale(groudWidth);
        settings.setPrimaryFormula("width<=0.019");

        PatternElement p2 = new PatternElement();
        p2.setConstraints(settings);
        addRectShape(p2, "e1.width", "e0.length/3*2 -e1.width");
        p2.setStartPoint(new DoublePoint(0,
                p2.parseValue("e0.length/3 - e1.width" )));
        p2.setEndPoint(new DoublePoint(p2.parseValue("e0.length +  e0.length/3*2 "), 0));
        p2.setControlPoint(new DoublePoint(0,
                p2.parseValue(
                        "e0.length + e0.length/3*2 ")));
        result.addElement(p2);

        PatternElement p3 = new PatternElement();
        p3.setConstraints(settings);
        p3.setVisible(false);
        addRectShape(p3, "e1.width", "e0.length/3 +  e0.length/3*2 -e1.width");
        p3.setStartPoint(new DoublePoint(
                p3.parsePoint("e0.length/3*2 ", "e0.length/3*2 -e1.width")));
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length +  e0.length/3*2 "), 0));
        p3.setControlPoint(new DoublePoint(0,
                p3.parseValue(
                        "e0.length + e0.length/3*2 ")));
        result.addElement(p3);

        p3 = new PatternElement();
        p3.setConstraints(settings);
        p3.setVisible(false);
        addRectShape(p3, "e1.width", "e0.length -e1.width");
        p3.setStartPoint(new DoublePoint(0,
                p3.parseValue("e0.length/3 + e0.length/3*2 -e1.width" )));
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length +  e0.length/3*2 "), 0));
        p3.setControlPoint(new DoublePoint(0,
                p3.parseValue(
                        "e0.length + e0.length/3*2 ")));
        result.addElement(p3);

        p3 = new PatternElement();
        p3.setConstraints(settings);
        p3.setVisible(false);
        // 2 × (2/3 length) + length/3 equals the full step. The strip therefore spans the whole
        // cell, and starting it at -e1.width covers the grout line along the edge.
        addRectShape(p3, "e1.width", "2 * e0.length/3*2 + e0.length/3 ");
        p3.setStartPoint(new DoublePoint(0,
                p3.parseValue("-e1.width"
                )));
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length +  e0.length/3*2 "), 0));
        p3.setControlPoint(new DoublePoint(0,
                p3.parseValue(
                        "e0.length + e0.length/3*2 ")));

        result.addElement(p3);

        p3 = new PatternElement();
        p3.setConstraints(settings);
        p3.setVisible(false);
        addRectShape(p3, "e1.width", "2 * e0.length/3*2 + e0.length/3 -e1.width ");


        p3.setStartPoint(new DoublePoint(0, 0));
        p3.setRotation(-Math.PI / 2);
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length +  e0.length/3*2 "), 0));
        p3.setControlPoint(new DoublePoint(0,
                p3.parseValue(
                        "e0.length + e0.length/3*2 ")));

        result.addElement(p3);


        p3 = new PatternElement();
        p3.setConstraints(settings);
        p3.setVisible(false);
        addRectShape(p3, "e1.width", "e0.length/3*2 + e0.length/3 -  e1.width");
        p3.setStartPoint(new DoublePoint(
                p3.parseValue("e0.length/3*2 "), 0));
        p3.setRotation(-Math.PI / 2);

        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length +  e0.length/3*2 "), 0));
        p3.setControlPoint(new DoublePoint(0,
                p3.parseValue(
                        "e0.length + e0.length/3*2 ")));
        result.addElement(p3);


        p3 = new PatternElement();
        p3.setConstraints(settings);
        p3.setVisible(false);
        addRectShape(p3, "e1.width", "e0.length/3*2 + e0.length/3 -  e1.width");
        p3.setStartPoint(new DoublePoint(p3.parsePoint("e0.length/3*2 +  e0.length/3 ", "e0.length/3*2 ")));
        p3.setRotation(-Math.PI / 2);
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length +  e0.length/3*2 "), 0));
        p3.setControlPoint(new DoublePoint(0,
                p3.parseValue(
                        "e0.length + e0.length/3*2 ")));

        result.addElement(p3);

        p3 = new PatternElement();
        p3.setConstraints(settings);
        addRectShape(p3, "e1.width", "e0.length/3*2 -e1.width");
        p3.setStartPoint(new DoublePoint(
                p3.parseValue("2 * e0.length/3*2 "), 0));
        p3.setRotation(-Math.PI / 2);
        p3.setVisible(false);
        p3.setEndPoint(new DoublePoint(p3.parseValue("e0.length +  e0.length/3*2 "), 0));
        p3.setControlPoint(new DoublePoint(0,
                p3.parseValue(
                        "e0.length + e0.length/3*2 ")));
        result.addElement(p3);


        // Each tile below gets its own settings object, so later tiles never share constraints
        // with earlier ones.
        settings = new PatternSettings();
        settings.setHorizontalScale(minTileSize);
        settings.setVerticalScale(minTileSize);
        settings.setPrimaryFormula("length>=0.305");
        settings.setKeepAspect(true);

        PatternElement p4 = new PatternElement();
        addRectShape(p4, "e0.length/3*2 - e1.width", "e0.length/3*2 - e1.width");

        p4.setConstraints(settings);
        p4.setLabel("0");
        p4.setVisible(false);
        p4.setStartPoint(new DoublePoint(0, p4.parseValue("e0.length/3 ")));
        p4.setEndPoint(new DoublePoint(p4.parseValue("e0.length +e0.length/3*2 "), 0));
        p4.setControlPoint(new DoublePoint(0, p4.parseValue("e0.length/3*2 +e0.length ")));

        settings = new PatternSettings();
        settings.setHorizontalScale(minTileSize);
        settings.setVerticalScale(minTileSize);
        settings.setPrimaryFormula("length>=0.305");
        settings.setKeepAspect(true);

        result.addElement(p4);

        p4 = new PatternElement();
        p4.setLabel("0");
        addRectShape(p4, "e0.length/3*2 - e1.width", "e0.length/3*2 - e1.width");
        p4.setConstraints(settings);
        p4.setVisible(false);
        p4.setStartPoint(new DoublePoint(p4.parseValue("e0.length/3*2 "), 0));
        p4.setEndPoint(new DoublePoint(p4.parseValue("e0.length + e0.length/3*2 "), 0));
        p4.setControlPoint(new DoublePoint(0, p4.parseValue("e0.length/3*2 +e0.length ")));
        result.addElement(p4);

        settings = new PatternSettings();
        settings.setHorizontalScale(minTileSize);
        settings.setVerticalScale(minTileSize);
        settings.setPrimaryFormula("length>=0.305");
        settings.setKeepAspect(true);

        p4 = new PatternElement();
        p4.setLabel("0");
        addRectShape(p4, "e0.length/3*2 - e1.width", "e0.length/3 - e1.width");
        p4.setConstraints(settings);
        p4.setVisible(false);
        p4.setStartPoint(new DoublePoint(p4.parseValue("e0.length/3*2 + e0.length/3*2 "), 0));
        p4.setEndPoint(new DoublePoint(p4.parseValue("e0.length +e0.length/3*2 "), 0));
        p4.setControlPoint(new DoublePoint(0, p4.parseValue("e0.length/3*2 +e0.length ")));
        result.addElement(p4);


        settings = new PatternSettings();
        settings.setHorizontalScale(minTileSize);
        settings.setVerticalScale(minTileSize);
        // keepAspect is not set here, so length (at least 0.457) and width (at least 0.305) are
        // limited separately.
        settings.setPrimaryFormula("length>=0.457 && width>=0.305");

        p4 = new PatternElement();
        p4.setLabel("0");
        p4.setConstraints(settings);
        p4.setVisible(false);
        addRectShape(p4, "e0.length/3*2 - e1.width", "e0.length - e1.width");
        p4.setStartPoint(new DoublePoint(0, p4.parseValue("e0.length ")));
        p4.setEndPoint(new DoublePoint(p4.parseValue("e0.length + e0.length/3*2 "), 0));
        p4.setControlPoint(new DoublePoint(0, p4.parseValue("e0.length/3*2 +e0.length ") ));
        result.addElement(p4);


        result.addElement(p4);


        settings = new PatternSettings();
        settings.setHorizontalScale(minTileSize);
        settings.setVerticalScale(minTileSize);
        // These are the same bounds as above with length and width swapped, for the tile set the
        // other way round.
        settings.setPrimaryFormula("length>=0.305 && width>=0.457");

        p4 = new PatternElement();
        p4.setLabel("0");
        p4.setConstraints(settings);
        p4.setVisible(false);
        addRectShape(p4, "e0.length - e1.width", "e0.length/3*2 - e1.width");
        p4.setStartPoint(new DoublePoint(p4.parsePoint("e0.length ", "e0.length/3*2 ")));
        p4.setEndPoint(new DoublePoint(p4.parseValue("e0.length + e0.length/3*2 "), 0));
        p4.setControlPoint(new DoublePoint(0, p4.parseValue("e0.length/3*2 +e0.length ") ));

        result.addElement(p4);

        settings = new PatternSettings();
        settings.setHorizontalScale(minTileSize);
        settings.setVerticalScale(minTileSize);
        settings.setPrimaryFormula("length>=0.305");
        settings.setKeepAspect(true);

        p4 = new PatternElement();
        p4.setLabel("0");
        // This is the smallest piece, a third of a length on each side less one grout width. It
        // sits at the two-thirds point on both axes.
        addRectShape(p4, "e0.length/3 - e1.width", "e0.length/3 - e1.width");
        p4.setConstraints(settings);
        p4.setVisible(false);
        p4.setStartPoint(new DoublePoint(p4.parsePoint("e0.length/3*2 ", "e0.length/3*2")));
        p4.setEndPoint(new DoublePoint(p4.parseValue("e0.length + e0.length/3*2 "), 0));
        p4.setControlPoint(new DoublePoint(0, p4.parseValue("e0.length/3*2 +e0.length ") ));
        result.addElement(p4);


        return result;
    }

}
