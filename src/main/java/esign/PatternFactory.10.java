package esign;

import com.belretra.parquet.pattern.Pattern2;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSettings;

/**
 * Each method builds a new Pattern2 with the given key and the same preview name, adding elements
 * in order. Later expressions refer to the first element as e0.
 */
public final class PatternFactory {

    /**
     * Create patterns
     */

    public static Pattern2 createSquareOrDoublePattern(String key) {
        
        // Define the pattern
        // Consists of two elements
        Pattern2 pattern = new Pattern2();
        PatternElement element;
        PatternSettings constraints;
        final double sqrt2 = (double) Math.sqrt(2.);
        
        pattern.setKey(key);             
        pattern.setPreview("objectflor");
        
        // Element 1
        constraints = new PatternSettings();
        constraints.setHorizontalScale(0.305);
        constraints.setVerticalScale(0.305);
        // Width may go down to 0.152 here, below the 0.305 minimum of the other square patterns.
        // Length must equal the width or be exactly twice it.
        constraints.setPrimaryFormula("width>=0.152 && width<=0.610 && "
                + "(length==width || length==2*width)");        
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setEndPoint(new DoublePoint(element.parseValue("length"), 0.0));
        element.setControlPoint(new DoublePoint(0.0, element.parseValue("width")));
        pattern.addElement(element);
        
        // Element 2, rotated by 45 degrees
        constraints = new PatternSettings();
        constraints.setHorizontalScale(0.102);
        constraints.setVerticalScale(0.102);
        constraints.setKeepAspect(true);
        // 0.5*sqrt2 is joined into the formula as decimal text, so it reads
        // "length*0.7071067811865476<0.5*e0.length". For a square of side length turned 45
        // degrees, length*0.7071 is half its diagonal, so the diagonal must stay shorter than
        // element 1's length and width. Example: length 0.102 gives 0.0721, under 0.5*0.305 =
        // 0.1525.
        constraints.setSecondaryFormula("length*"+0.5*sqrt2+"<0.5*e0.length &&"
                + "length*"+0.5*sqrt2+"<0.5*e0.width");
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setRotation(Math.PI/4.0);
        // The start is shifted left by that same half-diagonal, e.g. -0.0721 for length 0.102.
        element.setStartPoint(new DoublePoint(element.parseValue(
                "-length*0.5*sqrt(2)"), 0.0));
        // The end and control points equal element 1's length and width, so the turned element
        // follows element 1's spacing, not its own size.
        element.setEndPoint(
                new DoublePoint(element.parseValue("e0.length"), 0.0));
        element.setControlPoint(
                new DoublePoint(0.0, element.parseValue("e0.width")));
        pattern.addElement(element);               
        
        return pattern;
    }

    /**
     * Like createSimpleDoublePattern, plus a third, hidden copy of the turned element offset by
     * element 1's size.
     */
    public static Pattern2 createDoubleWidthPattern(String key) {
        
        // Define the pattern
        // Contains three elements
        Pattern2 pattern = new Pattern2();
        PatternElement element;
        PatternSettings constraints;
        final double sqrt2 = (double) Math.sqrt(2.);
        
        pattern.setKey(key);
        pattern.setPreview("objectflor");
        
        // Element 1
        constraints = new PatternSettings();
        constraints.setHorizontalScale(0.305);
        constraints.setVerticalScale(0.305);
        constraints.setPrimaryFormula("width>=0.305 && width<=0.610 && "
                + "(length==width || length==2*width)");        
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setEndPoint(new DoublePoint(element.parseValue("length"), 0.0));
        element.setControlPoint(new DoublePoint(0.0, element.parseValue("width")));
        pattern.addElement(element);
        
        // Element 2
        constraints = new PatternSettings();
        constraints.setHorizontalScale(0.102);
        constraints.setVerticalScale(0.102);
        constraints.setKeepAspect(true);
        constraints.setSecondaryFormula("length*"+0.5*sqrt2+"<0.5*e0.length &&"
                + "length*"+0.5*sqrt2+"<0.5*e0.width");
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setRotation(Math.PI/4.0);
        element.setStartPoint(new DoublePoint(element.parseValue(
                "-length*0.5*sqrt(2)"), 0.0));
        // The doubled end and control points leave room for hidden element 3, which sits offset by
        // e0's size.
        element.setEndPoint(
                new DoublePoint(element.parseValue("2*e0.length"), 0.0));
        element.setControlPoint(
                new DoublePoint(0.0, element.parseValue("2*e0.width")));
        pattern.addElement(element);
        
        // Element 3
        element = new PatternElement();     
        // Reuses element 2's constraints object, so both turned elements obey the same scales and
        // formula.
        element.setConstraints(constraints);  
        element.setVisible(false);
        element.setRotation(Math.PI/4.0);
        // This is element 2's start moved by (e0.length, e0.width). With e0 0.305 square and
        // length 0.102, element 2 starts at x = -0.0721 and this one at (0.2329, 0.305).
        element.setStartPoint(element.parsePoint(
                "e0.length-length*0.5*sqrt(2)", "e0.width"));
        element.setEndPoint(
                new DoublePoint(element.parseValue("2*e0.length"), 0.0));
        element.setControlPoint(
                new DoublePoint(0.0, element.parseValue("2*e0.width")));
        pattern.addElement(element);
         
        return pattern;
    }
    
    /**
     * Same two elements as createSquareOrDoublePattern, except width starts at 0.305 and the
     * turned element's end and control points are doubled.
     */
    public static Pattern2 createSimpleDoublePattern(String key) {
        
        // Define the pattern
        // Consists of two elements
        Pattern2 pattern = new Pattern2();
        PatternElement element;
        PatternSettings constraints;
        final double sqrt2 = (double) Math.sqrt(2.);
        
        pattern.setKey(key);             
        pattern.setPreview("objectflor");
        
        // Element 1
        constraints = new PatternSettings();
        constraints.setHorizontalScale(0.305);
        constraints.setVerticalScale(0.305);
        constraints.setPrimaryFormula("width>=0.305 && width<=0.610 && "
                + "(length==width || length==2*width)");        
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setEndPoint(new DoublePoint(element.parseValue("length"), 0.0));
        element.setControlPoint(new DoublePoint(0.0, element.parseValue("width")));
        pattern.addElement(element);
        
        // Element 2     
        constraints = new PatternSettings();
        constraints.setHorizontalScale(0.102);
        constraints.setVerticalScale(0.102);
        constraints.setKeepAspect(true);
        constraints.setSecondaryFormula("length*"+0.5*sqrt2+"<0.5*e0.length &&"
                + "length*"+0.5*sqrt2+"<0.5*e0.width");
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setRotation(Math.PI/4.0);
        element.setStartPoint(new DoublePoint(element.parseValue(
                "-length*0.5*sqrt(2)"), 0.0));
        element.setEndPoint(
                new DoublePoint(element.parseValue("2*e0.length"), 0.0));
        element.setControlPoint(
                new DoublePoint(0.0, element.parseValue("2*e0.width")));
        pattern.addElement(element);
               
        return pattern;
    }

    public static Pattern2 createLongPattern(String key) {
        
        // Define the pattern
        // Consists of two elements
        Pattern2 pattern = new Pattern2();
        PatternElement element;
        PatternSettings constraints;
        
        pattern.setKey(key);
        pattern.setPreview("objectflor");
        
        // Element 1
        constraints = new PatternSettings();
        constraints.setHorizontalScale(0.305);
        constraints.setVerticalScale(0.305);
        // Element 1 is limited only by a minimum length; width is constrained only by keep-aspect.
        constraints.setKeepAspect(true);
        constraints.setPrimaryFormula("length>=0.305");
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setEndPoint(new DoublePoint(element.parseValue("length"), 0.0));
        element.setControlPoint(new DoublePoint(0.0, element.parseValue("width")));
        pattern.addElement(element);
        
        // Element 2
        constraints = new PatternSettings();
        constraints.setHorizontalScale(0.152);
        constraints.setVerticalScale(0.152);
        constraints.setKeepAspect(true);
        // This is a tolerance check, not equality: 2*width must be within 0.05 of e0.width.
        // Example: e0.width 0.305 allows widths strictly between 0.1275 and 0.1775, and the 0.152
        // scale gives 2*0.152 = 0.304.
        constraints.setSecondaryFormula("abs(2*width-e0.width)<0.05");
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setRotation(Math.PI/4.0);
        element.setStartPoint(new DoublePoint(element.parseValue(
                "-length*0.5*sqrt(2)"), 0.0));
        element.setEndPoint(
                new DoublePoint(element.parseValue("e0.length"), 0.0));
        element.setControlPoint(
                new DoublePoint(0.0, element.parseValue("e0.width")));
        pattern.addElement(element);

        return pattern;
    }

    /**
     * Two locked elements share one constraints object and the notched outline from
     * applyOctagonPath; the second is offset against the first.
     */
    public final Pattern2 createSplitPattern(String key) {
        
        // Define the pattern
        // Contains two elements
        Pattern2 pattern = new Pattern2();
        PatternElement element;
        PatternSettings constraints;
        
        pattern.setKey(key);
        pattern.setPreview("objectflor");
        pattern.setIntersect(false);
        
        // Element 1
        constraints = new PatternSettings();
        constraints.setHorizontalScale(0.305);
        constraints.setVerticalScale(0.305);
        // length==width together with keep-aspect limits both elements, which share these
        // constraints, to squares from 0.305 to 0.610.
        constraints.setPrimaryFormula("width>=0.305 && width<=0.610 && "
                + "length==width");  
        constraints.setKeepAspect(true);
        element = new PatternElement();     
        element.setConstraints(constraints);  
        
        // Outline the element as a polygon
        applyOctagonPath(element);   
        element.setLocked(true);
        element.setStartPoint(new DoublePoint(0.0, 0.0));
        // Forward reference to e1, the second element, which is added after this one. With both
        // elements 0.305 square, the end x is 0.305 + 0.75*0.305 = 0.53375.
        element.setEndPoint(new DoublePoint(element.parseValue(
                "length+0.75*e1.length"), 0.0));
        // The control point is shifted a quarter length sideways, e.g. (0.07625, 0.305) for a
        // 0.305 square.
        element.setControlPoint(
                element.parsePoint("0.25*length", "width"));        
        pattern.addElement(element);
                
        // Element 2
        element = new PatternElement();     
        element.setConstraints(constraints);  
        
        // Outline the element as a polygon
        applyOctagonPath(element);   
        element.setLocked(true);
        // With e0 0.305 square, the start is (0.22875, -0.1525): three quarters along element 1
        // and half a width down.
        element.setStartPoint(
                element.parsePoint("0.75*e0.length", "-width/2"));
        element.setEndPoint(new DoublePoint(element.parseValue(
                "0.75*e0.length+length"), 0.0));
        element.setControlPoint(
                element.parsePoint("0.25*length", "width"));        
        pattern.addElement(element);
        
        return pattern;
    }
    
    /**
     * Sets an eight-vertex outline: a length by width rectangle with a quarter-by-quarter notch
     * cut from its top-left and bottom-right corners. The corners are evaluated once here through
     * parseValue, so the arrays hold plain numbers.
     */
    private static void applyOctagonPath(PatternElement element) {
        
        // x and y list the same vertices in the same order and must both keep eight entries. The
        // path goes up the left edge, steps in at the notch, crosses the top, comes down the right
        // edge, steps in at the second notch and returns to the origin. For a 0.305 square each
        // notch is 0.07625 on a side.
        final double[] x = {
            0.0,                                // origo   
            0.0,
            element.parseValue("0.25*length"),
            element.parseValue("0.25*length"),
            element.parseValue("length"),
            element.parseValue("length"),
            element.parseValue("0.75*length"),
            element.parseValue("0.75*length")};
        
         final double[] y = {
            0.0,                                // origo
            element.parseValue("0.75*width"),
            element.parseValue("0.75*width"),
            element.parseValue("width"),
            element.parseValue("width"),
            element.parseValue("0.25*width"),
            element.parseValue("0.25*width"),
            0.0};
         
        PolygonShape ul = new PolygonShape();
        ul.setCoordinates(x, y);
        element.setShape(ul);
    }
    
    /**
     * Element 2 is a small square whose top-right corner meets element 1's origin. Its doubled end
     * and control points give one small square per two-by-two block of element 1.
     */
    public static Pattern2 createAlternatePattern(String key) {
        
        // Define the pattern
        // Consists of two elements
        Pattern2 pattern = new Pattern2();
        PatternElement element;
        PatternSettings constraints;
        
        pattern.setKey(key);
        pattern.setPreview("objectflor");
        
        // Element 1
        constraints = new PatternSettings();
        constraints.setHorizontalScale(0.305);
        constraints.setVerticalScale(0.305);
        // Besides squares and two-to-one rectangles, this allows exactly the 0.914 by 0.305 size.
        constraints.setPrimaryFormula("width>=0.305 && width<=0.610 && "
                + "((length==width || length==2*width) || "
                + "(length==0.914 && width==0.305))");
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setEndPoint(new DoublePoint(element.parseValue("length"), 0.0));
        element.setControlPoint(new DoublePoint(0.0, element.parseValue("width")));
        pattern.addElement(element);
        
        // Element 2
        constraints = new PatternSettings();
        constraints.setHorizontalScale(0.102);
        constraints.setVerticalScale(0.102);
        constraints.setKeepAspect(true);
        // The small element may be at most half of element 1 in each direction.
        constraints.setSecondaryFormula("length<=0.5*e0.length && width<=0.5*e0.width");
        element = new PatternElement();
        element.setConstraints(constraints);  
        // Starting at (-length, -width) puts the small element's far corner on the origin, e.g.
        // (-0.102, -0.102).
        element.setStartPoint(element.parsePoint("-length", "-width"));        
        element.setEndPoint(
                new DoublePoint(element.parseValue("2*e0.length"), 0.0));
        element.setControlPoint(
                new DoublePoint(0.0, element.parseValue("2*e0.width")));
        pattern.addElement(element);
        return pattern;
    }    

    /**
     * Same as createAlternatePattern, except element 2 spans only e0.length by e0.width, giving
     * one small square per element 1.
     */
    public static Pattern2 createTrimmedPattern(String key) {
        
        // Create the pattern
        Pattern2 pattern = new Pattern2();
        PatternElement element;
        PatternSettings constraints;
        
        pattern.setKey(key);
        pattern.setPreview("objectflor");
        
        // Constraints for element 1
        constraints = new PatternSettings();
        constraints.setHorizontalScale(0.305);
        constraints.setVerticalScale(0.305);
        constraints.setPrimaryFormula("width>=0.305 && width<=0.610 && "
                + "((length==width || length==2*width) || "
                + "(length==0.914 && width==0.305))");

        // Element 1
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setEndPoint(new DoublePoint(element.parseValue("length"), 0.0));
        element.setControlPoint(new DoublePoint(0.0, element.parseValue("width")));
        pattern.addElement(element);
        
        // Element 2
        constraints = new PatternSettings();
        constraints.setHorizontalScale(0.102);
        constraints.setVerticalScale(0.102);
        constraints.setKeepAspect(true);
        constraints.setSecondaryFormula("length<=0.5*e0.length && width<=0.5*e0.width");
        element = new PatternElement();
        element.setConstraints(constraints);  
        element.setStartPoint(element.parsePoint("-length", "-width"));        
        element.setEndPoint(
                new DoublePoint(element.parseValue("e0.length"), 0.0));
        element.setControlPoint(new DoublePoint(
                0.0, element.parseValue("e0.width")));
        pattern.addElement(element);
        
        return pattern;
    }

    /**
     * Element 1 plus four small squares that share one constraints object; of the small squares
     * only element 2 is visible. All four use end (2*e0.length, 0) and control (0, 2*e0.width).
     */
    public static Pattern2 createFivePartPattern(String key) {
        
        // Define the pattern
        // Consists of five elements
        Pattern2 pattern = new Pattern2();
        PatternElement element;
        PatternSettings constraints;
        
        pattern.setKey(key);
        pattern.setPreview("objectflor");
        
        // Element 1
        constraints = new PatternSettings();
        constraints.setHorizontalScale(0.305);
        constraints.setVerticalScale(0.305);
        constraints.setPrimaryFormula("width>=0.305 && width<=0.610 && "
                + "((length==width || length==2*width) || "
                + "(length==0.914 && width==0.305))");
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setEndPoint(new DoublePoint(element.parseValue("length"), 0.0));
        element.setControlPoint(new DoublePoint(0.0, element.parseValue("width")));
        pattern.addElement(element);
        
        // Constraints shared by elements 2-5
        constraints = new PatternSettings();
        constraints.setHorizontalScale(0.102);
        constraints.setVerticalScale(0.102);
        constraints.setKeepAspect(true);
        constraints.setSecondaryFormula("length<=0.5*e0.length && width<=0.5*e0.width");
        
        // Element 2
        element = new PatternElement();
        element.setConstraints(constraints);  
        // Example with e0 0.305 square and small side 0.102: elements 2 to 5 start at (0.203,
        // 0.203), (0.305, 0.305), (0.61, 0.508) and (0.508, 0.61). Elements 2 and 3 meet at the
        // corner (e0.length, e0.width), and 4 and 5 meet at twice that point.
        element.setStartPoint(element.parsePoint("e0.length-length", "e0.width-width"));
        element.setEndPoint(
                new DoublePoint(element.parseValue("2*e0.length"), 0.0));
        element.setControlPoint(
                new DoublePoint(0.0, element.parseValue("2*e0.width")));
        pattern.addElement(element);
        
        // Element 3
        element = new PatternElement();
        element.setConstraints(constraints);  
        element.setVisible(false);
        element.setStartPoint(element.parsePoint("e0.length", "e0.width"));
        element.setEndPoint(
                new DoublePoint(element.parseValue("2*e0.length"), 0.0));
        element.setControlPoint(new DoublePoint(
                0.0, element.parseValue("2*e0.width")));
        pattern.addElement(element);

        // Element 4
        element = new PatternElement();
        element.setConstraints(constraints);  
        element.setVisible(false);
        element.setStartPoint(element.parsePoint("2*e0.length", "2*e0.width-width"));
        element.setEndPoint(
                new DoublePoint(element.parseValue("2*e0.length"), 0.0));
        element.setControlPoint(new DoublePoint(
                0.0, element.parseValue("2*e0.width")));
        pattern.addElement(element);

        // Element 5
        element = new PatternElement();
        element.setConstraints(constraints);  
        element.setVisible(false);
        element.setStartPoint(element.parsePoint("2*e0.length-length","2*e0.width"));
        element.setEndPoint(
                new DoublePoint(element.parseValue("2*e0.length"), 0.0));
        element.setControlPoint(new DoublePoint(
                0.0, element.parseValue("2*e0.width")));
        pattern.addElement(element);

        return pattern;
    }    
    
    /**
     * Two locked elements share one rectangular outline, invphi wide and w high. The formula
     * allows only 0.914 by 0.102, and the horizontal scale uses l, not the outline width.
     */
    public static Pattern2 createFixedLengthPattern(String key) {
        
        // Define the pattern
        // Contains two elements
        Pattern2 pattern = new Pattern2();
        PatternElement pe;
        PatternSettings constraints;
        final double l = 0.914;
        final double w = 0.102;
        final double invphi = 0.30133333333333334; 
        
        pattern.setKey(key);
        pattern.setPreview("objectflor");
        
        // Element 1
        constraints = new PatternSettings();
        constraints.setHorizontalScale(l);
        constraints.setVerticalScale(w);
        constraints.setPrimaryFormula("length==0.914 && "
                + "width==0.102");
        pe = new PatternElement();     
        pe.setConstraints(constraints);  
        
        // Outline the element as a polygon
        final double[] x = {
            0.0,                // origo   
            0.0,
            invphi,
            invphi};
        
         final double[] y = {
            0.0,                // origo
            w,
            w,
            0.0};
         
        PolygonShape ul = new PolygonShape();
        ul.setCoordinates(x, y);
        pe.setShape(ul);
  
        pe.setLocked(true);
        pe.setStartPoint(new DoublePoint(0.0, 0.0));
        // End (0.6026666666666667, 0) and control (0.15066666666666667, 0.102). Element 2 starts
        // at x = invphi, so the two rectangles sit end to end within each 2*invphi step.
        pe.setEndPoint(
                new DoublePoint(2.0*invphi, 0.0));
        pe.setControlPoint(
                new DoublePoint(invphi/2.0, w));
        pattern.addElement(pe);
        
        // Element 2
        pe = new PatternElement();     
        pe.setConstraints(constraints);  
        // This is the same PolygonShape instance given to element 1.
        pe.setShape(ul); 
        pe.setLocked(true);
        pe.setStartPoint(new DoublePoint(invphi, 0.0));
        pe.setEndPoint(
                new DoublePoint(2.0*invphi, 0.0));
        pe.setControlPoint(
                new DoublePoint(invphi/2.0, w));
        pattern.addElement(pe);
        
        return pattern;
    }    
    
    /**
     * Same layout as createFixedLengthPattern but with w = 0.152. The formula allows length 0.914
     * or 1.219, while the outline is built from fixed numbers rather than parsed from length.
     */
    public static Pattern2 createVariantLengthPattern(String key) {
        
        // Define the pattern
        // Contains two elements
        Pattern2 pattern = new Pattern2();
        PatternElement pe;
        PatternSettings constraints;
        final double l = 0.914;
        final double w = 0.152;
        final double invphi = 0.30133333333333334; 
        
        pattern.setKey(key);
        pattern.setPreview("objectflor");
        
        // Element 1
        constraints = new PatternSettings();
        constraints.setHorizontalScale(l);
        constraints.setVerticalScale(w);
        constraints.setPrimaryFormula("(length==0.914 || length==1.219) && "
                + "width==0.152 ");
        pe = new PatternElement();     
        pe.setConstraints(constraints);  
        
        // Outline the element as a polygon
        final double[] x = {
            0.0,                // origo   
            0.0,
            invphi,
            invphi};
        
         final double[] y = {
            0.0,                // origo
            w,
            w,
            0.0};
         
        PolygonShape ul = new PolygonShape();
        ul.setCoordinates(x, y);
        pe.setShape(ul);
  
        pe.setLocked(true);
        pe.setStartPoint(new DoublePoint(0.0, 0.0));
        pe.setEndPoint(
                new DoublePoint(2.0*invphi, 0.0));
        pe.setControlPoint(
                new DoublePoint(invphi/2.0, w));
        pattern.addElement(pe);
        
        // Element 2
        pe = new PatternElement();     
        pe.setConstraints(constraints);  
        pe.setShape(ul); 
        pe.setLocked(true);
        pe.setStartPoint(new DoublePoint(invphi, 0.0));
        pe.setEndPoint(
                new DoublePoint(2.0*invphi, 0.0));
        pe.setControlPoint(
                new DoublePoint(invphi/2.0, w));
        pattern.addElement(pe);
        
        return pattern;
    }    
    
    /**
     * Nine elements. Elements 1 to 8 use the scale by w outline (0.305 by 0.102). Elements 1 to 3
     * lie flat and 4 to 6 are turned 90 degrees, each set stepped w apart. Only elements 1, 7 and
     * 9 are visible.
     */
    public static Pattern2 createTiledPattern(String key) {
        
        // Create the pattern
        Pattern2 pattern = new Pattern2();
        PatternElement element;
        PatternSettings constraints;
        final double l = 0.914;
        final double w = 0.102;
        double scale = 0.305;
        
        pattern.setKey(key);
        pattern.setPreview("objectflor");
        
        // Outline shared by the elements drawn as polygons
        final double[] x = {
            0.0,                // origo   
            0.0,
            scale,
            scale};
        
         final double[] y = {
            0.0,                // origo
            w,
            w,
            0.0};
         
        // The same PolygonShape instance goes to elements 1 to 8; element 9 gets no shape.
        PolygonShape ul = new PolygonShape();
        ul.setCoordinates(x, y);
                        
        // Element 1
        constraints = new PatternSettings();
        constraints.setHorizontalScale(l);
        constraints.setVerticalScale(w);
        // Elements 1 to 6 share these constraints, while 7 and 8 get an equal formula in a
        // separate object.
        constraints.setPrimaryFormula("length==0.914 && width==0.102");
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setShape(ul);
        element.setLocked(true);
        // Elements 1 to 3 step up by w: (0.102, 0.102), (0.102, 0.204), (0.102, 0.306).
        element.setStartPoint(new DoublePoint(w, w));
        // End (0.814, 0) and control (0.407, 0.407) are shared by elements 1 to 6.
        element.setEndPoint(
                new DoublePoint(2.0*scale + 2*w, 0.0));
        element.setControlPoint(
                new DoublePoint(scale + w, scale + w));
        pattern.addElement(element); 
        
        // Element 2
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setVisible(false);
        element.setShape(ul);
        element.setLocked(true);
        element.setStartPoint(new DoublePoint(w, 2*w));
        element.setEndPoint(
                new DoublePoint(2.0*scale + 2*w, 0.0));
        element.setControlPoint(
                new DoublePoint(scale + w, scale + w));
        pattern.addElement(element); 
        
        // Element 3
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setVisible(false);
        element.setShape(ul);
        element.setLocked(true);
        element.setStartPoint(new DoublePoint(w, 3.0*w));
        element.setEndPoint(
                new DoublePoint(2.0*scale + 2*w, 0.0));
        element.setControlPoint(
                new DoublePoint(scale + w, scale + w));
        pattern.addElement(element); 
        
        // Element 4, rotated by 90 degrees
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setVisible(false);
        element.setShape(ul);
        element.setLocked(true);
        element.setRotation(Math.PI/2.0);
        // Start x steps by w from 2*scale + 3*w, giving 0.916, 1.018 and 1.12 for elements 4 to 6,
        // with y always 0.
        element.setStartPoint(new DoublePoint(2.0*scale + 3*w, 0.0));
        element.setEndPoint(
                new DoublePoint(2.0*scale + 2*w, 0.0));
        element.setControlPoint(
                new DoublePoint(scale + w, scale + w));
        pattern.addElement(element); 
        
        // Element 5, rotated by 90 degrees
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setVisible(false);
        element.setShape(ul);
        element.setLocked(true);
        element.setRotation(Math.PI/2.0);
        element.setStartPoint(new DoublePoint(2.0*scale + 4.0*w, 0.0));
        element.setEndPoint(
                new DoublePoint(2.0*scale + 2*w, 0.0));
        element.setControlPoint(
                new DoublePoint(scale + w, scale + w));
        pattern.addElement(element); 
        
        // Element 6, rotated by 90 degrees
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setVisible(false);
        element.setShape(ul);
        element.setRotation(Math.PI/2.0);
        element.setLocked(true);
        element.setStartPoint(new DoublePoint(2.0*scale + 5.0*w, 0.0));
        element.setEndPoint(
                new DoublePoint(2.0*scale + 2*w, 0.0));
        element.setControlPoint(
                new DoublePoint(scale + w, scale + w));
        pattern.addElement(element);
        
        // Element 7
        constraints = new PatternSettings();
        constraints.setHorizontalScale(l);
        constraints.setVerticalScale(w);
        constraints.setPrimaryFormula(" length==0.914 && width==0.102");
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setShape(ul);
        element.setLocked(true);
        // Elements 7 to 9 use a tighter step: end (0.407, 0) and control (0, 0.407).
        element.setStartPoint(new DoublePoint(w, 0.0));
        element.setEndPoint(
                new DoublePoint(scale + w, 0.0));
        element.setControlPoint(
                new DoublePoint(0.0, scale + w));
        pattern.addElement(element);
        
        // Element 8, rotated by 90 degrees
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setVisible(false);
        element.setShape(ul);
        element.setLocked(true);
        element.setRotation(Math.PI/2.0);
        element.setEndPoint(
                new DoublePoint(scale + w, 0.0));
        element.setControlPoint(
                new DoublePoint(0.0, scale + w));
        pattern.addElement(element);
        
        // Element 9, small square
        constraints = new PatternSettings();
        constraints.setHorizontalScale(w);
        constraints.setVerticalScale(w);
        // Element 9 is a w by w square at the origin with its own constraints.
        constraints.setPrimaryFormula("length==0.102 && width==0.102");
        element = new PatternElement();     
        element.setConstraints(constraints);  
        element.setStartPoint(new DoublePoint(0.0, 0.0));
        element.setEndPoint(
                new DoublePoint(scale + w, 0.0));
        element.setControlPoint(
                new DoublePoint(0.0, scale + w));
        pattern.addElement(element);
        
        return pattern;
    }

}
