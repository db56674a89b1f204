package esign;

import com.belretra.parquet.pattern.Pattern2;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSettings;

public final class PatternFactory {
    /**
     * Index 4 is null, so code that reads this array by position must handle a missing entry.
     */
    private static PatternType[] patternTypes={
            new PatternType("herringbone",1),
            new PatternType("double_herringbone",2),
            new PatternType("tripple_herringbone",3),
            new PatternType("irregular"),
            null,
            new PatternType("regular_1_2"),
            new PatternType("regular_1_3"),
            new PatternType("regular_1_4"),
            new PatternType("boxed"),
            new PatternType("ladder_2",1)
    };

    public final Pattern2 createPattern2(String key){
        // m and l below are derived from these two sizes, and both also feed the scales and the
        // formula, so changing either moves every element.
        double s=0.395;
        double d=0.0747;
        Pattern2 pattern=new Pattern2();
        pattern.setKey(key);
        pattern.setPreview("kestrelmoor");
        pattern.setIntersect(false);
        PatternSettings settings=new PatternSettings();

        settings.setHorizontalScale(s);
        settings.setVerticalScale(d);
        // With these values the formula reads "length >= 0.395 && width >=0.0747".
        settings.setPrimaryFormula("length >= "+s+" && width >="+d);

        PatternElement pe=new PatternElement();
        // Trapezoid with base s on the x-axis and a top edge of length s-2d at height d, so each
        // slanted end rises at 45°.
        addShape(pe,new DoublePoint(0.0,0.0),new DoublePoint(0+d,0+d),new DoublePoint(s-d,0+d),new DoublePoint(s,0));
        // Every element in this pattern is given this same settings instance.
        pe.setConstraints(settings);
        // Of all the elements, only this first one is never passed to setVisible(false).
        pe.setLocked(true);
        pe.setStartPoint(new DoublePoint(0,0));
        pe.setEndPoint(new DoublePoint(s, 0));
        pe.setControlPoint(new DoublePoint(0,s));
        pattern.addElement(pe);


        // The same trapezoid turned by 90°, 180° and 270° supplies the other three sides.
        pe=new PatternElement();
        addShape(pe,new DoublePoint(0.0,0.0),new DoublePoint(0+d,0+d),new DoublePoint(s-d,0+d),new DoublePoint(s,0));
        pe.setConstraints(settings);
        pe.setRotation(Math.PI/2.0);
        pe.setLocked(true);
        pe.setVisible(false);
        pe.setStartPoint(new DoublePoint(0,0));
        pe.setEndPoint(new DoublePoint(s, 0));
        pe.setControlPoint(new DoublePoint(0,s));
        pattern.addElement(pe);

        pe=new PatternElement();
        addShape(pe,new DoublePoint(0.0,0.0),new DoublePoint(0+d,0+d),new DoublePoint(s-d,0+d),new DoublePoint(s,0));
        pe.setConstraints(settings);
        pe.setRotation(Math.PI);
        pe.setLocked(true);
        pe.setVisible(false);
        pe.setStartPoint(new DoublePoint(0,0));
        pe.setEndPoint(new DoublePoint(s, 0));
        pe.setControlPoint(new DoublePoint(0,s));
        pattern.addElement(pe);

        pe=new PatternElement();
        addShape(pe,new DoublePoint(0.0,0.0),new DoublePoint(0+d,0+d),new DoublePoint(s-d,0+d),new DoublePoint(s,0));
        pe.setConstraints(settings);
        pe.setRotation(3*Math.PI/2);
        pe.setLocked(true);
        pe.setVisible(false);
        pe.setStartPoint(new DoublePoint(0,0));
        pe.setEndPoint(new DoublePoint(s, 0));
        pe.setControlPoint(new DoublePoint(0,s));
        pattern.addElement(pe);

        // Length of a diagonal board: (0.395-0.1494)/2*√2 ≈ 0.1737.
        double m=(s-2.0*d)/2.0*Math.sqrt(2);
        pe=new PatternElement();
        // Six-point board of length m and width d, with ends pointed over d/2.
        addShape(pe,new DoublePoint(d/2,0),new DoublePoint(0,d/2),new DoublePoint(d/2,d),new DoublePoint(m-d/2,d),new DoublePoint(m,d/2),new DoublePoint(m-d/2,0));
        pe.setConstraints(settings);
        pe.setRotation(-Math.PI/4);
        pe.setLocked(true);
        pe.setVisible(false);
        // The d/(2√2) ≈ 0.0264 offset gives a start of about (0.1011, 0.0483).
        pe.setStartPoint(new DoublePoint(d/Math.sqrt(2)/2+d,d-d/Math.sqrt(2)/2));
        // Every element shares end point (s,0) and control point (0,s).
        pe.setEndPoint(new DoublePoint(s, 0));
        pe.setControlPoint(new DoublePoint(0,s));
        pattern.addElement(pe);

        pe=new PatternElement();
        addShape(pe,new DoublePoint(d/2,0),new DoublePoint(0,d/2),new DoublePoint(d/2,d),new DoublePoint(m-d/2,d),new DoublePoint(m,d/2),new DoublePoint(m-d/2,0));
        pe.setConstraints(settings);
        pe.setRotation(-Math.PI/4);
        pe.setLocked(true);
        pe.setVisible(false);
        pe.setStartPoint(new DoublePoint(d/Math.sqrt(2)/2+d+s/2-d,d-d/Math.sqrt(2)/2+s/2-d));
        pe.setEndPoint(new DoublePoint(s, 0));
        pe.setControlPoint(new DoublePoint(0,s));
        pattern.addElement(pe);

        pe=new PatternElement();
        addShape(pe,new DoublePoint(d/2,0),new DoublePoint(0,d/2),new DoublePoint(d/2,d),new DoublePoint(m-d/2,d),new DoublePoint(m,d/2),new DoublePoint(m-d/2,0));
        pe.setConstraints(settings);
        pe.setRotation(Math.PI/4);
        pe.setLocked(true);
        pe.setVisible(false);
        pe.setStartPoint(new DoublePoint(d/Math.sqrt(2)/2+d+s/2-d-d/Math.sqrt(2),d-d/Math.sqrt(2)/2+s/2-d));
        pe.setEndPoint(new DoublePoint(s, 0));
        pe.setControlPoint(new DoublePoint(0,s));
        pattern.addElement(pe);

        pe=new PatternElement();
        addShape(pe,new DoublePoint(d/2,0),new DoublePoint(0,d/2),new DoublePoint(d/2,d),new DoublePoint(m-d/2,d),new DoublePoint(m,d/2),new DoublePoint(m-d/2,0));
        pe.setConstraints(settings);
        pe.setRotation(Math.PI/4);
        pe.setLocked(true);
        pe.setVisible(false);
        pe.setStartPoint(new DoublePoint(d/Math.sqrt(2)/2+d+s/2-d/Math.sqrt(2)-s/2,d-d/Math.sqrt(2)/2+2*(s/2-d)));
        pe.setEndPoint(new DoublePoint(s, 0));
        pe.setControlPoint(new DoublePoint(0,s));
        pattern.addElement(pe);

        // Base of the triangular pieces: √2*(m-d) ≈ 0.1400.
        double l=Math.sqrt(2)*(m-d);

        pe=new PatternElement();
        // Right isosceles triangle with base l and apex l/2 above it; the four copies are turned
        // by 0°, -90°, -180° and 90°.
        addShape(pe,new DoublePoint(0,0),new DoublePoint(l/2,l/2),new DoublePoint(l,0));
        pe.setConstraints(settings);
        pe.setLocked(true);
        pe.setVisible(false);
        pe.setStartPoint(new DoublePoint(d+d/Math.sqrt(2),d));
        pe.setEndPoint(new DoublePoint(s, 0));
        pe.setControlPoint(new DoublePoint(0,s));
        pattern.addElement(pe);

        pe=new PatternElement();
        addShape(pe,new DoublePoint(0,0),new DoublePoint(l/2,l/2),new DoublePoint(l,0));
        pe.setConstraints(settings);
        pe.setRotation(-Math.PI/2.0);
        pe.setLocked(true);
        pe.setVisible(false);
        pe.setStartPoint(new DoublePoint(d+d*2/Math.sqrt(2)+l,d+d/Math.sqrt(2)));
        pe.setEndPoint(new DoublePoint(s, 0));
        pe.setControlPoint(new DoublePoint(0,s));
        pattern.addElement(pe);

        pe=new PatternElement();
        addShape(pe,new DoublePoint(0,0),new DoublePoint(l/2,l/2),new DoublePoint(l,0));
        pe.setConstraints(settings);
        pe.setRotation(-Math.PI);
        pe.setLocked(true);
        pe.setVisible(false);
        pe.setStartPoint(new DoublePoint(d+d/Math.sqrt(2)+l,d+s-d*2));
        pe.setEndPoint(new DoublePoint(s, 0));
        pe.setControlPoint(new DoublePoint(0,s));
        pattern.addElement(pe);

        pe=new PatternElement();
        addShape(pe,new DoublePoint(0,0),new DoublePoint(l/2,l/2),new DoublePoint(l,0));
        pe.setConstraints(settings);
        pe.setRotation(Math.PI/2.0);
        pe.setLocked(true);
        pe.setVisible(false);
        pe.setStartPoint(new DoublePoint(d+d/Math.sqrt(2)-d/2*Math.sqrt(2),d+l+d/Math.sqrt(2)));
        pe.setEndPoint(new DoublePoint(s, 0));
        pe.setControlPoint(new DoublePoint(0,s));
        pattern.addElement(pe);

        return pattern;
    }

}
