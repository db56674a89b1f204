package esign;

import com.belretra.parquet.pattern.Pattern2;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSettings;

/**
 * Builds parquet patterns from PatternElement objects whose positions, sizes and constraints are
 * written as expressions over element sizes.
 */
public final class PatternFactory {
    // pattern types in list order; index 4 is left empty
    private static PatternType[] patternTypes = {new PatternType("herringbone", 1), new PatternType("double_herringbone", 2),
            new PatternType("tripple_herringbone", 3), new PatternType("irregular"), null, new PatternType("regular_1_2"), new PatternType("regular_1_3"),
            new PatternType("regular_1_4"), new PatternType("boxed"), new PatternType("ladder_2", 1)};

    public static Pattern2 buildHerringbonePattern(String key) {
        Pattern2 pattern = new Pattern2();
        pattern.setKey(key);
        pattern.setPreview("objectflor");
        PatternSettings settings = new PatternSettings();
        settings.setConstraintWidth(0.914);
        settings.setConstraintHeight(0.102);
        // Each group joined by || gives one allowed length with the widths allowed for it.
        settings.setPrimaryFormula("(length==0.914 && (width==0.102 || width==0.152)) || (length==01.219 && (width==0.152 || width==0.184 || width==0.203))");
        // first element
        PatternElement element0 = new PatternElement();
        element0.setConstraints(settings);
        element0.setStartPoint(new Vector2d(0, 0));
        // With e0.length 0.914 and e1.length 0.102 the end point lies at x 1.016 and the control
        // point at (0.508, 0.204).
        element0.setEndPoint(new Vector2d(element0.parseValue("e0.length+e1.length"), 0));
        element0.setControlPoint(element0.parsePoint("0.5*(e0.length+e1.length)", "2*e0.width"));
        pattern.addElement(element0);
        PatternSettings squareSettings = new PatternSettings();
        squareSettings.setConstraintWidth(0.102);
        squareSettings.setConstraintHeight(0.102);
        squareSettings.setKeepAspect(true);
        // Keeps the square element's width equal to the first board's width.
        squareSettings.setSecondaryFormula("width==e0.width");
        // second element
        PatternElement element1 = new PatternElement();
        element1.setConstraints(squareSettings);
        element1.setStartPoint(new Vector2d(element1.parseValue("e0.length"), 0));
        element1.setEndPoint(new Vector2d(element1.parseValue("e0.length+e1.length"), 0));
        element1.setControlPoint(element1.parsePoint("0.5*(e0.length+e1.length)", "2*e0.width"));
        pattern.addElement(element1);
        // third element
        PatternElement element2 = new PatternElement();
        element2.setConstraints(settings);
        element2.setVisible(false);
        // Starts half a board length to the left and one width up; with length 0.914 and width
        // 0.102 that is (-0.457, 0.102).
        element2.setStartPoint(element2.parsePoint("-0.5*e0.length", "width"));
        element2.setEndPoint(new Vector2d(element2.parseValue("length"), 0));
        element2.setControlPoint(element2.parsePoint("0.5*e0.length","2*e0.width"));
        pattern.addElement(element2);
        return pattern;
    }

    public final Pattern2 buildStripPattern(String key) {
        Pattern2 pattern = new Pattern2();
        pattern.setKey(key);
        pattern.setPreview("objectflor");
        PatternSettings settings = new PatternSettings();
        settings.setConstraintWidth(0.305);
        settings.setConstraintHeight(0.305);
        settings.setPrimaryFormula("(width==0.305 && (length==0.610 || length==0.914))|| (width==0.457 && length==0.914)");
        // first element
        PatternElement element0 = new PatternElement();
        element0.setConstraints(settings);
        element0.setStartPoint(new Vector2d(0, 0));
        // The end point leaves room for the locked 0.102 strip of element1; with e0.length 0.610
        // it is at x 0.712 and the control point at (0.356, e0.width).
        element0.setEndPoint(new Vector2d(element0.parseValue("e0.length+0.102"), 0));
        element0.setControlPoint(element0.parsePoint("0.5*(e0.length+0.102)", "e0.width"));
        pattern.addElement(element0);
        settings = new PatternSettings();
        settings.setConstraintWidth(0.102);
        settings.setConstraintHeight(0.305);
        // Accepts widths from 0.152 to 0.457 with a length of one or two widths, e.g. 0.305 by
        // 0.305 or 0.305 by 0.610.
        settings.setPrimaryFormula("width>=0.152 && width<=0.457 && (length==width || length==2*width)");
        settings.setSecondaryFormula("width==e0.width");
        // second element
        PatternElement element1 = new PatternElement();
        element1.setConstraints(settings);
        // The strip length is fixed at 0.102, matching the gap left after element0, while its
        // other extent follows the element's own width.
        addStripShape(element1,"0.102");
        element1.setLocked(true);
        element1.setStartPoint(new Vector2d(element1.parseValue("e0.length"), 0));
        element1.setEndPoint(new Vector2d(element1.parseValue("e0.length+0.102"), 0));
        element1.setControlPoint(element1.parsePoint("0.5*(e0.length+0.102)", "e0.width"));
        pattern.addElement(element1);
        return pattern;
    }

    /**
     * Builds a rectangle from (0,0) with extent len along x and the element's width along y,
     * corners listed as (0,0), (0,w), (len,w), (len,0).
     */
    private static void addStripShape(PatternElement element,String len) {
        double[] dx = new double[]{0, 0, element.parseValue(len), element.parseValue(len)};
        double[] dy = new double[]{0, element.parseValue("width"),
                element.parseValue("width"), 0};
        PolygonShape shape = new PolygonShape();
        shape.setCoordinates(dx, dy);
        element.setShape(shape);
    }

    /**
     * Converts the numbers to expression strings and delegates to addRectShape.
     */
    private void addSpanShape(PatternElement element,double len,double wid) {
        addRectShape(element, String.valueOf(len), String.valueOf(wid));
    }

    // the first expression gives the extent along y, the second along x
    private static void addRectShape(PatternElement element,String len,String wid) {
        double[] dx = new double[]{0, 0, element.parseValue(wid), element.parseValue(wid)};
        double[] dy = new double[]{0, element.parseValue(len),
                element.parseValue(len), 0};
        PolygonShape shape = new PolygonShape();
        shape.setCoordinates(dx, dy);
        element.setShape(shape);
    }

    /**
     * Vertex order is the argument order; each point's x and y go to the same index of the
     * parallel arrays.
     */
    private static void addTriangleShape(PatternElement element, Vector2d point1,
                                         Vector2d point2, Vector2d point3) {
        double[] dx = new double[]{point1.x, point2.x, point3.x};
        double[] dy = new double[]{point1.y, point2.y, point3.y};
        PolygonShape shape = new PolygonShape();
        shape.setCoordinates(dx, dy);
        element.setShape(shape);
    }

    private static void addQuadShape(PatternElement element, Vector2d point1,
                                     Vector2d point2, Vector2d point3, Vector2d point4) {
        double[] dx = new double[]{point1.x, point2.x, point3.x, point4.x};
        double[] dy = new double[]{point1.y, point2.y, point3.y, point4.y};
        PolygonShape shape = new PolygonShape();
        shape.setCoordinates(dx, dy);
        element.setShape(shape);
    }

    private static void addPentagonShape(PatternElement element, Vector2d point1,
                                         Vector2d point2, Vector2d point3, Vector2d point4, Vector2d point5) {
        double[] dx = new double[]{point1.x, point2.x, point3.x, point4.x, point5.x};
        double[] dy = new double[]{point1.y, point2.y, point3.y, point4.y, point5.y};
        PolygonShape shape = new PolygonShape();
        shape.setCoordinates(dx, dy);
        element.setShape(shape);
    }

    private static void addHexagonShape(PatternElement element, Vector2d point1,
                                        Vector2d point2, Vector2d point3, Vector2d point4, Vector2d point5,
                                        Vector2d point6) {
        double[] dx = new double[]{point1.x, point2.x, point3.x, point4.x, point5.x,
                point6.x};
        double[] dy = new double[]{point1.y, point2.y, point3.y, point4.y, point5.y,
                point6.y};
        PolygonShape shape = new PolygonShape();
        shape.setCoordinates(dx, dy);
        element.setShape(shape);
    }

    public final Pattern2 buildDoubleHerringbonePattern(String key) {
        Pattern2 pattern = new Pattern2();
        pattern.setKey(key);
        pattern.setPreview("objectflor");
        PatternSettings settings = new PatternSettings();
        settings.setConstraintWidth(0.914);
        settings.setConstraintHeight(0.102);
        settings.setPrimaryFormula("(length==0.914 && (width==0.102 || width==0.152)) || (length==01.219 && width==0.152)");
        // first element
        PatternElement element0 = new PatternElement();
        element0.setConstraints(settings);
        element0.setStartPoint(new Vector2d(0, 0));
        element0.setEndPoint(new Vector2d(element0.parseValue("e0.length+e2.width"), 0));
        element0.setControlPoint(element0.parsePoint("0.5*(e0.length+e2.width)","2*e0.width"));
        pattern.addElement(element0);

        // second element
        PatternElement element1 = new PatternElement();
        element1.setConstraints(settings);
        element1.setVisible(false);
        element1.setStartPoint(new Vector2d(0, element1.parseValue("e0.width")));
        element1.setEndPoint(new Vector2d(element1.parseValue("e0.length+e2.width"), 0));
        element1.setControlPoint(element1.parsePoint("0.5*(e0.length+e2.width)", "2*e0.width"));
        pattern.addElement(element1);
        // third element
        settings = new PatternSettings();
        settings.setConstraintWidth(0.914);
        settings.setConstraintHeight(0.102);
        // Ties the strip's length and width to those of the first board.
        settings.setSecondaryFormula("length==e0.length && width==e0.width");
        PatternElement element2 = new PatternElement();
        element2.setConstraints(settings);
        // The strip spans 2*e0.width, the height of element0 at y 0 plus element1 stacked at y
        // e0.width; with width 0.102 that is 0.204.
        addStripShape(element2,"2*e0.width");
        // Rotation is in radians; 3/2 pi turns the strip by 270 degrees so it stands across the
        // ends of the stacked boards.
        element2.setRotation(Math.PI * 3 / 2);
        element2.setLocked(true);
        element2.setStartPoint(new Vector2d(element2.parseValue("e0.length+width"), 0));
        element2.setEndPoint(new Vector2d(element2.parseValue("e0.length+e2.width"), 0));
        element2.setControlPoint(element2.parsePoint("0.5*(e0.length+e2.width)", "2*e0.width"));
        pattern.addElement(element2);

        return pattern;
    }

    public final Pattern2 buildTrippleHerringbonePattern(String key) {
        Pattern2 pattern = new Pattern2();
        pattern.setKey(key);
        pattern.setPreview("objectflor");
        PatternSettings settings = new PatternSettings();
        settings.setConstraintWidth(0.914);
        settings.setConstraintHeight(0.102);
        settings.setPrimaryFormula("length==0.914 && (width==0.102 || width==0.152)");
        // first element
        PatternElement element0 = new PatternElement();
        element0.setConstraints(settings);
        element0.setStartPoint(new Vector2d(0, 0));
        element0.setEndPoint(new Vector2d(element0.parseValue("e0.length+e3.width"), 0));
        element0.setControlPoint(element0.parsePoint("0.5*(e0.length+e3.width)", "3*e0.width"));
        pattern.addElement(element0);

        // second element
        PatternElement element1 = new PatternElement();
        element1.setConstraints(settings);
        element1.setVisible(false);
        element1.setStartPoint(new Vector2d(0, element1.parseValue("e0.width")));
        element1.setEndPoint(new Vector2d(element1.parseValue("e0.length+e3.width"), 0));
        element1.setControlPoint(element1.parsePoint("0.5*(e0.length+e3.width)", "3*e0.width"));
        pattern.addElement(element1);
        // third element
        PatternElement element2 = new PatternElement();
        element2.setConstraints(settings);
        element2.setVisible(false);
        element2.setStartPoint(new Vector2d(0, element2.parseValue("e0.width+e1.width")));
        element2.setEndPoint(new Vector2d(element2.parseValue("e0.length+e3.width"), 0));
        element2.setControlPoint(element2.parsePoint("0.5*(e0.length+e3.width)", "3*e0.width"));
        pattern.addElement(element2);
        // fourth element
        settings = new PatternSettings();
        settings.setConstraintWidth(0.914);
        settings.setConstraintHeight(0.102);
        settings.setSecondaryFormula("length==e0.length && width==e0.width");
        PatternElement element3 = new PatternElement();
        element3.setConstraints(settings);
        // The strip spans 3*e0.width, the height of the three stacked boards starting at y 0,
        // e0.width and e0.width+e1.width; with width 0.102 that is 0.306.
        addStripShape(element3,"3*e0.width");
        element3.setRotation(Math.PI * 3 / 2);
        element3.setLocked(true);
        element3.setStartPoint(new Vector2d(element3.parseValue("e0.length+width"), 0));
        element3.setEndPoint(new Vector2d(element3.parseValue("e0.length+e3.width"), 0));
        element3.setControlPoint(element3.parsePoint("0.5*(e0.length+e3.width)", "3*e0.width"));
        pattern.addElement(element3);
        return pattern;
    }

    public final Pattern2 buildLadderPattern(String key) {
        Pattern2 pattern = new Pattern2();
        pattern.setKey(key);
        pattern.setPreview("objectflor");
        PatternSettings settings = new PatternSettings();
        settings.setConstraintWidth(0.305);
        settings.setConstraintHeight(0.305);
        settings.setKeepAspect(true);
        settings.setPrimaryFormula("length==0.305 || width==0.457 || width==0.610");
        // first element
        PatternElement element0 = new PatternElement();
        element0.setConstraints(settings);
        element0.setStartPoint(new Vector2d(0, 0));
        element0.setEndPoint(new Vector2d(element0.parseValue("length+e1.width"), 0));
        element0.setControlPoint(new Vector2d(0, element0.parseValue("width+e2.width")));
        pattern.addElement(element0);
        // second element
        settings = new PatternSettings();
        settings.setConstraintWidth(0.914);
        settings.setConstraintHeight(0.102);
        settings.setPrimaryFormula("(length==0.914 && (width==0.102 || width==0.152)) || (length==01.219 && (width==0.152 || width==0.184 || width==0.203))");
        PatternElement element1 = new PatternElement();
        // Elements 1 and 2 share one settings object, so a change to it applies to both.
        element1.setConstraints(settings);
        addTopShape(element1);
        // A quarter turn clockwise in radians; element2 gets the same top shape unrotated.
        element1.setRotation(-0.5 * Math.PI);
        element1.setLocked(true);
        element1.setStartPoint(element1.parsePoint("e0.length+width","-2*e0.width-2*width"));
        // With e0.length 0.305 and e1.width 0.102 this repeat is 0.814 along x, twice the square
        // plus one board.
        element1.setEndPoint(new Vector2d(element1.parseValue("2*e0.length+2*e1.width"), 0));
        element1.setControlPoint(element1.parsePoint("e0.length+e1.width","e0.width+e2.width"));
        pattern.addElement(element1);
        // third element
        PatternElement element2 = new PatternElement();
        element2.setConstraints(settings);
        addTopShape(element2);
        element2.setLocked(true);
        element2.setStartPoint(new Vector2d(0, element2.parseValue("-width")));
        element2.setEndPoint(new Vector2d(element2.parseValue("2*e0.length+2*e1.width"), 0));
        element2.setControlPoint(element2.parsePoint("e0.length+e1.width","e0.width+e2.width"));
        pattern.addElement(element2);

        return pattern;
    }

    /**
     * Same corner order as addStripShape: extent along x is the len expression, along y the
     * element's width.
     */
    private static void addTopShape(PatternElement element) {
        // The bar spans two square lengths plus its own width; with e0.length 0.305 and width
        // 0.102 it is 0.712 long.
        String len = "2*e0.length+width";
        double[] dx = new double[]{0, 0, element.parseValue(len), element.parseValue(len)};
        double[] dy = new double[]{0, element.parseValue("width"),
                element.parseValue("width"), 0};
        PolygonShape shape = new PolygonShape();
        shape.setCoordinates(dx, dy);
        element.setShape(shape);
    }

    public final Pattern2 buildIrregularPattern(String key) {
        Pattern2 pattern = new Pattern2();
        pattern.setKey(key);
        pattern.setPreview("objectflor");
        PatternSettings settings = new PatternSettings();
        settings.setConstraintWidth(0.457);
        settings.setConstraintHeight(0.457);
        settings.setKeepAspect(true);
        settings.setPrimaryFormula("length==0.305 || width==0.457 || width==0.610");

        PatternElement element0 = new PatternElement();
        element0.setConstraints(settings);
        // Element0 is a square whose side is half the difference of e1's length and width; with e1
        // at 0.914 by 0.102 the side is 0.406, while the repeat step below is 0.5*(0.914+0.102) =
        // 0.508.
        double[] dx = new double[]{0, 0, element0
                .parseValue("0.5*(e1.length-e1.width)"),
                element0.parseValue("0.5*(e1.length-e1.width)")};
        double[] dy = new double[]{0, element0
                .parseValue("0.5*(e1.length-e1.width)"), element0
                .parseValue("0.5*(e1.length-e1.width)"), 0};
        PolygonShape shape = new PolygonShape();
        shape.setCoordinates(dx, dy);
        element0.setShape(shape);

        element0.setLocked(true);
        element0.setStartPoint(new Vector2d(0, 0));
        element0.setEndPoint(new Vector2d(element0
                .parseValue("0.5*(e1.length+e1.width)"), 0));
        element0.setControlPoint(new Vector2d(0, element0.parseValue("0.5*(e1.length+e1.width)")));
        pattern.addElement(element0);

        settings = new PatternSettings();
        settings.setConstraintWidth(0.914);
        settings.setConstraintHeight(0.102);
        settings.setPrimaryFormula("(length==0.914 && (width==0.102 || width==0.152)) || (length==01.219 && (width==0.152 || width==0.184 || width==0.203))");
        PatternElement element1 = new PatternElement();
        element1.setConstraints(settings);
        // Element1 is turned by a quarter turn in radians; element2 shares its settings but stays
        // unrotated.
        element1.setRotation(-0.5 * Math.PI);
        element1.setStartPoint(element1.parsePoint("0.5*(length+width)","-length-width"));
        element1.setEndPoint(new Vector2d(element1.parseValue("e1.length+e1.width"), 0));
        element1.setControlPoint(element1.parsePoint("0.5*(e1.length+e1.width)","0.5*(e1.length+e1.width)"));
        pattern.addElement(element1);


        PatternElement element2 = new PatternElement();
        element2.setConstraints(settings);
        element2.setStartPoint(new Vector2d(0, element2.parseValue("-width")));
        element2.setEndPoint(new Vector2d(element2.parseValue("e1.length+e1.width"), 0));
        element2.setControlPoint(element2.parsePoint("0.5*(e1.length+e1.width)","0.5*(e1.length+e1.width)"));
        pattern.addElement(element2);

        return pattern;
    }

    public final Pattern2 buildRegularThirdsPattern(String key) {
        Pattern2 pattern = new Pattern2();
        pattern.setKey(key);
        pattern.setPreview("objectflor");

        PatternSettings settings = new PatternSettings();
        settings.setConstraintWidth(0.305);
        settings.setConstraintHeight(0.305);
        settings.setKeepAspect(true);
        settings.setPrimaryFormula("length==0.305 || length==0.457  || width==0.610");
        // first element
        PatternElement element0 = new PatternElement();
        element0.setConstraints(settings);
        // Elements 0, 3, 4 and 5 form a two by two grid of squares offset by e2.width/3, each a
        // further length along x or y; with length and e2.width both 0.305 the grid starts at
        // 0.102 and repeats every 0.712.
        element0.setStartPoint(element0.parsePoint("e2.width/3","e2.width/3"));
        element0.setEndPoint(new Vector2d(element0.parseValue("2*length+e2.width/3"), 0));
        element0.setControlPoint(new Vector2d(0, element0.parseValue("2*length+e2.width/3")));
        pattern.addElement(element0);

        PatternElement element1 = new PatternElement();
        PatternSettings sideSettings = new PatternSettings();
        sideSettings.setConstraintWidth(0.914);
        sideSettings.setConstraintHeight(0.102);
        sideSettings.setPrimaryFormula("(length==0.914 && (width==0.102 || width==0.152)) || (length==01.219 && (width==0.152 || width==0.184 || width==0.203))");
        // The tolerance admits a width whose triple is within 0.002 of e0.width, since the listed
        // widths are not exact thirds: with e0.width 0.305, width 0.102 passes because 3*0.102 is
        // 0.306.
        sideSettings.setSecondaryFormula("abs(width*3-e0.width)<=0.002");
        element1.setConstraints(sideSettings);
        addSideShape(element1);
        element1.setLocked(true);
        element1.setStartPoint(new Vector2d(element1.parseValue("e2.width/3"), 0));
        element1.setEndPoint(new Vector2d(element1.parseValue("2*e0.length+e2.width/3"), 0));
        element1.setControlPoint(new Vector2d(0, element1.parseValue("2*e0.length+e2.width/3")));
        pattern.addElement(element1);

        PatternElement element2 = new PatternElement();
        element2.setConstraints(settings);
        element2.setVisible(false);
        // The leading spaces in the expressions are passed through as they stand; both extents are
        // e0.width/3, so this invisible element is a square, e.g. about 0.102 for e0.width 0.305.
        addRectShape(element2," e0.width/3", " e0.width/3");
        element2.setStartPoint(new Vector2d(0, 0));
        element2.setEndPoint(new Vector2d(element2.parseValue("2*e0.length+e2.width/3"), 0));
        element2.setControlPoint(new Vector2d(0, element2.parseValue("2*e0.length+e2.width/3")));
        pattern.addElement(element2);

        PatternElement element3 = new PatternElement();
        element3.setConstraints(settings);
        element3.setVisible(false);
        element3.setStartPoint(element3.parsePoint("e2.width/3+length","e2.width/3"));
        element3.setEndPoint(new Vector2d(element3.parseValue("2*length+e2.width/3"), 0));
        element3.setControlPoint(new Vector2d(0, element3.parseValue("2*length+e2.width/3")));
        pattern.addElement(element3);

        PatternElement element4 = new PatternElement();
        element4.setConstraints(settings);
        element4.setVisible(false);
        element4.setStartPoint(element4.parsePoint("e2.width/3","e2.width/3+length"));
        element4.setEndPoint(new Vector2d(element4.parseValue("2*length+e2.width/3"), 0));
        element4.setControlPoint(new Vector2d(0, element4.parseValue("2*length+e2.width/3")));
        pattern.addElement(element4);

        PatternElement element5 = new PatternElement();
        element5.setConstraints(settings);
        element5.setVisible(false);
        element5.setStartPoint(element5.parsePoint("e2.width/3+length","e2.width/3+length"));
        element5.setEndPoint(new Vector2d(element5.parseValue("2*length+e2.width/3"), 0));
        element5.setControlPoint(new Vector2d(0, element5.parseValue("2*length+e2.width/3")));
        pattern.addElement(element5);

        PatternElement element6 = new PatternElement();
        element6.setConstraints(sideSettings);
        element6.setVisible(false);
        addSideShape(element6);
        element6.setLocked(true);
        // The same side bar as element1, turned by 90 degrees in radians so it runs along y.
        element6.setRotation(0.5 * Math.PI);
        element6.setStartPoint(new Vector2d(0, 0));
        element6.setEndPoint(new Vector2d(element6.parseValue("2*e0.length+e2.width/3"), 0));
        element6.setControlPoint(new Vector2d(0, element6.parseValue("2*e0.length+e2.width/3")));
        pattern.addElement(element6);

        return pattern;
    }

    /**
     * A bar two square lengths long along x and the element's width along y, e.g. 0.610 for
     * e0.length 0.305.
     */
    private static void addSideShape(PatternElement element) {
        String len = "2*e0.length";
        double[] dx = new double[]{0, 0, element.parseValue(len), element.parseValue(len)};
        double[] dy = new double[]{0, element.parseValue("width"),
                element.parseValue("width"), 0};
        PolygonShape shape = new PolygonShape();
        shape.setCoordinates(dx, dy);
        element.setShape(shape);
    }

    public final Pattern2 buildBoxedPattern(String key) {
        Pattern2 pattern = new Pattern2();
        pattern.setKey(key);
        pattern.setPreview("objectflor");
        PatternSettings settings = new PatternSettings();
        settings.setConstraintWidth(0.305);
        settings.setConstraintHeight(0.305);
        settings.setKeepAspect(true);
        settings.setPrimaryFormula("length==0.305 || length==0.457 || length ==0.610");
        // first element
        PatternElement element0 = new PatternElement();
        element0.setConstraints(settings);
        // The square is offset by e2.length on both axes so the edge board and the small corner
        // square fit before it.
        element0.setStartPoint(element0.parsePoint("e2.length","e2.length"));
        element0.setEndPoint(new Vector2d(element0.parseValue("length+e2.length"), 0));
        element0.setControlPoint(new Vector2d(0, element0.parseValue("length+e2.length")));
        pattern.addElement(element0);

        // second element
        PatternSettings edgeSettings = new PatternSettings();
        edgeSettings.setConstraintWidth(0.914);
        edgeSettings.setConstraintHeight(0.102);
        edgeSettings.setPrimaryFormula("(length==0.914 && (width==0.102 || width==0.152)) || (length==01.219 && (width==0.152 || width==0.184 || width==0.203))");
        PatternElement element1 = new PatternElement();
        element1.setConstraints(edgeSettings);
        addEdgeShape(element1);
        element1.setLocked(true);
        // Element1 starts at x e2.length and has the e0.length extent from addEdgeShape, so it
        // ends where the repeat step e0.length+e2.length ends.
        element1.setStartPoint(new Vector2d(element1.parseValue("e2.length"), 0));
        element1.setEndPoint(new Vector2d(element1.parseValue("e0.length+e2.length"), 0));
        element1.setControlPoint(new Vector2d(0, element1.parseValue("e0.length+e2.length")));
        pattern.addElement(element1);

        // third element
        settings = new PatternSettings();
        settings.setConstraintWidth(0.102);
        settings.setConstraintHeight(0.102);
        settings.setKeepAspect(true);
        settings.setPrimaryFormula("length==0.102 || length==0.152 || width==0.184 || width==0.203");
        // The small corner square takes the edge board's width, so its size follows element1.
        settings.setSecondaryFormula("width==e1.width");
        PatternElement element2 = new PatternElement();
        element2.setConstraints(settings);
        element2.setStartPoint(new Vector2d(0, 0));
        element2.setEndPoint(new Vector2d(element2.parseValue("e0.length+e2.length"), 0));
        element2.setControlPoint(new Vector2d(0, element2.parseValue("e0.length+e2.length")));
        pattern.addElement(element2);

        PatternElement element3 = new PatternElement();
        element3.setConstraints(edgeSettings);
        element3.setVisible(false);
        addEdgeShape(element3);
        element3.setLocked(true);
        // A second edge board turned by 90 degrees in radians to run along y.
        element3.setRotation(0.5 * Math.PI);
        element3.setStartPoint(new Vector2d(0, 0));
        element3.setEndPoint(new Vector2d(element3.parseValue("e0.length+e2.length"), 0));
        element3.setControlPoint(new Vector2d(0, element3.parseValue("e0.length+e2.length")));
        pattern.addElement(element3);

        return pattern;
    }

    /**
     * The edge board's x extent is the square's length, so it lines the full side of element0.
     */
    private static void addEdgeShape(PatternElement element) {
        double[] dx = new double[]{0, 0, element.parseValue("e0.length"),
                element.parseValue("e0.length")};
        double[] dy = new double[]{0, element.parseValue("width"),
                element.parseValue("width"), 0};
        PolygonShape shape = new PolygonShape();
        shape.setCoordinates(dx, dy);
        element.setShape(shape);
    }

}
