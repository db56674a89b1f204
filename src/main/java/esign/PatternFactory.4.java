package esign;

import com.belretra.parquet.pattern.Pattern2;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSettings;

/**
 * Builders for preset Pattern2 layouts. Each element gets an origin, a row offset and a column
 * offset, mostly as expressions over the settings' length and width or over earlier elements (e0,
 * e1).
 */
public final class PatternFactory {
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

    public static Pattern2 createAshlar(String key) {
        Pattern2 pattern = new Pattern2();
        pattern.setKey(key);
        pattern.setName("Ashlar");
        pattern.setVendor("heuga");
        PatternSettings ps = new PatternSettings();
        ps.setLength(0.5);
        ps.setWidth(0.5);
        PatternElement pe = new PatternElement();
        pe.setSettings(ps);
        pe.setOrigin(new DoublePoint(0, 0));
        pe.setRowOffset(new DoublePoint(pe.evaluate("2*length"), 0));
        pe.setColumnOffset(pe.evaluatePoint("2*length", "width"));
        pattern.addElement(pe);
        pe = new PatternElement();
        pe.setSettings(ps);
        // The second element sits at (-0.5, -0.25) for 0.5 settings, half a width below the first.
        // Both repeat every (1.0, 0) along a row and (1.0, 0.5) between rows.
        pe.setOrigin(pe.evaluatePoint("-length", "-width/2"));
        pe.setRowOffset(new DoublePoint(pe.evaluate("2*length"), 0));
        pe.setColumnOffset(pe.evaluatePoint("2*length", "width"));
        pattern.addElement(pe);
        return pattern;
    }

    public static Pattern2 createBrick(String key) {
        Pattern2 pattern = new Pattern2();
        pattern.setKey(key);
        pattern.setName("Brick");
        pattern.setVendor("heuga");
        PatternSettings ps = new PatternSettings();
        ps.setLength(0.5);
        ps.setWidth(0.5);
        PatternElement pe = new PatternElement();
        pe.setSettings(ps);
        pe.setRotation(Math.PI / 2);
        pe.setOrigin(new DoublePoint(0, 0));
        pe.setRowOffset(new DoublePoint(pe.evaluate("width"), 0));
        // Each row moves back half a width, so the quarter-turned tiles stagger like bricks: the
        // step is (-0.25, 0.5) for 0.5 settings.
        pe.setColumnOffset(pe.evaluatePoint("-width/2", "length"));
        pattern.addElement(pe);
        return pattern;
    }

    public static Pattern2 createNonDirectional(String key) {
        Pattern2 pattern = new Pattern2();
        pattern.setKey(key);
        pattern.setName("Non-directional");
        pattern.setVendor("heuga");
        PatternSettings ps = new PatternSettings();
        ps.setLength(0.5);
        ps.setWidth(0.5);
        ps.setSquare(true);
        PatternElement pe = new PatternElement();
        pe.setSettings(ps);
        pe.setOrigin(new DoublePoint(0, 0));
        pe.setRowOffset(new DoublePoint(pe.evaluate("2*length"), 0));
        pe.setColumnOffset(new DoublePoint(0, pe.evaluate("length")));
        pattern.addElement(pe);
        pe = new PatternElement();
        pe.setSettings(ps);
        pe.setRotation(Math.PI / 2);
        // The second tile is turned a quarter and starts one length to the right. With the
        // 2*length row step, unturned and turned tiles alternate along a row.
        pe.setOrigin(new DoublePoint(pe.evaluate("length"), 0));
        pe.setRowOffset(new DoublePoint(pe.evaluate("2*length"), 0));
        pe.setColumnOffset(new DoublePoint(0, pe.evaluate("length")));
        pattern.addElement(pe);
        return pattern;
    }

    public static Pattern2 createOldGerman(String key) {
        Pattern2 pattern = new Pattern2();
        pattern.setKey(key);
        pattern.setTemplate("old_german_1");
        pattern.setVendor("esign");
        PatternElement pe = new PatternElement();
        // Both elements get the same 0.49 by 0.07 size and edge flags 0, 1 and 3; edge 2 is left
        // unset. Only the first element is given a quarter turn.
        pe.setLength(0.49);
        pe.setWidth(0.07);
        pe.initShape();
        pe.setEdgeFlag(1, true);
        pe.setEdgeFlag(3, true);
        pe.setEdgeFlag(0, true);
        pe.setRotation(Math.PI / 2);
        pattern.addElement(pe);
        pe = new PatternElement();
        pe.setLength(0.49);
        pe.setWidth(0.07);
        pe.initShape();
        pe.setEdgeFlag(1, true);
        pe.setEdgeFlag(3, true);
        pe.setEdgeFlag(0, true);
        pattern.addElement(pe);
        return pattern;
    }

    public static Pattern2 createAmstrongStaggered(String key) {
        Pattern2 pattern = new Pattern2();
        pattern.setKey(key);
        pattern.setVendor("amstrong");
        PatternSettings ps = new PatternSettings();
        ps.setLength(0.9144);
        ps.setWidth(0.1524);
        ps.setConstraint("length==0.9144 && width==0.1524");
        PatternElement pe = new PatternElement();
        pe.setSettings(ps);

        pe.setOrigin(new DoublePoint(0, 0));
        pe.setRowOffset(new DoublePoint(pe.evaluate("e0.length"), 0));
        // Three rows stack inside one column step. With length 0.9144 and width 0.1524 the step is
        // (0.4572, 0.4572), so each group of three rows shifts half a length.
        pe.setColumnOffset(pe.evaluatePoint("0.5*(e0.length)", "3*e0.width"));
        pattern.addElement(pe);

        pe = new PatternElement();
        pe.setSettings(ps);
        pe.setVisible(false);
        pe.setOrigin(new DoublePoint(0, pe.evaluate("e0.width")));
        pe.setRowOffset(new DoublePoint(pe.evaluate("e0.length"), 0));
        pe.setColumnOffset(pe.evaluatePoint("0.5*(e0.length)", "3*e0.width"));
        pattern.addElement(pe);

        pe = new PatternElement();
        pe.setSettings(ps);
        pe.setVisible(false);
        // The third row starts after the first two widths: 0.1524 + 0.1524 = 0.3048.
        pe.setOrigin(new DoublePoint(0, pe.evaluate("e0.width+e1.width")));
        pe.setRowOffset(new DoublePoint(pe.evaluate("e0.length"), 0));
        pe.setColumnOffset(pe.evaluatePoint("0.5*(e0.length)", "3*e0.width"));
        pattern.addElement(pe);
        return pattern;
    }

    public static Pattern2 createAmstrongNonDirectional(String key) {
        Pattern2 pattern = new Pattern2();
        pattern.setKey(key);
        pattern.setVendor("amstrong");
        double d = 0.4572;
        PatternSettings ps = new PatternSettings();
        ps.setLength(d);
        ps.setWidth(d);
        ps.setSquare(true);
        // Double.toString builds this text, so d = 0.4572 gives "length==0.4572". A value that
        // prints in exponent form would change the constraint's shape.
        ps.setConstraint("length==" + d);
        PatternElement pe = new PatternElement();
        pe.setSettings(ps);
        pe.setOrigin(new DoublePoint(0, 0));
        pe.setRowOffset(new DoublePoint(pe.evaluate("2*length"), 0));
        pe.setColumnOffset(new DoublePoint(0, pe.evaluate("length")));
        pattern.addElement(pe);
        pe = new PatternElement();
        pe.setSettings(ps);
        pe.setOrigin(new DoublePoint(pe.evaluate("length"), 0));
        pe.setRowOffset(new DoublePoint(pe.evaluate("2*length"), 0));
        pe.setColumnOffset(new DoublePoint(0, pe.evaluate("length")));
        pattern.addElement(pe);
        return pattern;
    }

    public final Pattern2 createAmstrongOffset(String key) {
        Pattern2 pattern = new Pattern2();
        pattern.setKey(key);
        pattern.setVendor("amstrong");
        PatternSettings ps = new PatternSettings();
        ps.setLength(0.9144);
        ps.setWidth(0.6096);
        ps.setConstraint("length==0.9144 && width==0.6096");
        PatternElement pe = new PatternElement();
        pe.setSettings(ps);
        pe.setOrigin(new DoublePoint(0, 0));
        pe.setRowOffset(new DoublePoint(pe.evaluate("length"), 0));
        // The 0.0060 term adds a gap between rows. The column step is (0.4572, 0.6156), half a
        // length sideways per row.
        pe.setColumnOffset(new DoublePoint(pe.evaluatePoint("0.5*length", "0.0060+width")));
        pattern.addElement(pe);

        ps = new PatternSettings();
        ps.setLength(0.4572);
        ps.setWidth(0.4572);
        ps.setConstraint("length==0.4572 && width==0.4572");
        pe = new PatternElement();
        pe.setSettings(ps);
        addSpanShape(pe, 0.0060, 0.4570);
        pe.setUseShape(true);
        // The second element starts one first-element width up (0.6096). Its own 0.4572 length is
        // half of the first element's 0.9144.
        pe.setOrigin(new DoublePoint(0, pe.evaluate("e0.width")));
        pe.setRowOffset(new DoublePoint(pe.evaluate("length"), 0));
        pe.setColumnOffset(new DoublePoint(0, pe.evaluate("0.0060+e0.width")));
        pattern.addElement(pe);
        return pattern;
    }

    public final Pattern2 createAmstrongInterlocked(String key) {
        Pattern2 pattern = new Pattern2();
        pattern.setKey(key);
        pattern.setVendor("amstrong");
        PatternElement pe;
        PatternSettings ps = new PatternSettings();
        ps.setLength(0.4572);
        ps.setWidth(0.4572);
        ps.setSquare(true);
        pe = new PatternElement();
        pe.setSettings(ps);
        pe.setOrigin(new DoublePoint(0, 0));
        // Each step adds 0.006 to the 0.4572 side, giving a pitch of 0.4632 in x. The column step
        // moves the same amount diagonally.
        pe.setRowOffset(new DoublePoint(pe.evaluate("length+ 0.006"), 0));
        pe.setColumnOffset(new DoublePoint(pe.evaluate("length+ 0.006"), pe.evaluate("e0.width+0.006")));
        pattern.addElement(pe);

        ps = new PatternSettings();
        ps.setLength(0.4572);
        ps.setWidth(0.4572);
        ps.setSquare(true);
        pe = new PatternElement();
        addSpanShape(pe, pe.evaluate("0.006"), pe.evaluate("e0.width"));
        pe.setSettings(ps);
        pe.setOrigin(new DoublePoint(0, pe.evaluate("e0.width")));
        pe.setRowOffset(new DoublePoint(pe.evaluate("length"), 0));
        pe.setColumnOffset(new DoublePoint(0, pe.evaluate("e0.width+0.006")));
        pattern.addElement(pe);

        // hidden element, rotated by 90 degrees
        pe = new PatternElement();
        pe.setSettings(ps);
        pe.setVisible(false);
        addSpanShape(pe, pe.evaluate("0.006"), pe.evaluate("e0.width"));
        pe.setRotation(Math.PI / 2);
        // This origin is set after the quarter-turn rotation and is pulled back by the 0.006 gap
        // on both axes.
        pe.setOrigin(new DoublePoint(pe.evaluatePoint("-0.006", "-0.006")));
        pe.setRowOffset(new DoublePoint(pe.evaluate("e0.width +0.006"), 0));
        pe.setColumnOffset(new DoublePoint(pe.evaluatePoint("e0.length+ 0.006", "e0.width+0.006")));
        pattern.addElement(pe);
        return pattern;
    }

    public final Pattern2 createAmstrongPanelled(String key) {
        Pattern2 pattern = new Pattern2();
        pattern.setKey(key);
        pattern.setVendor("amstrong");
        PatternSettings ps = new PatternSettings();
        ps.setLength(0.9144);
        ps.setWidth(0.1524);
        ps.setConstraint("length==0.9144 && width==0.1524");
        PatternElement pe = new PatternElement();
        pe.setSettings(ps);
        pe.setOrigin(new DoublePoint(0, 0));
        pe.setRowOffset(new DoublePoint(pe.evaluate("length"), 0));
        // The vertical repeat covers two 0.1524-wide rows plus four 0.07 steps: 2*0.1524 + 4*0.07
        // = 0.5848. The origins below climb 0, 0.1524, 0.2224, 0.2924, 0.4448, 0.5148 within that
        // repeat.
        pe.setColumnOffset(new DoublePoint(0, 0.5848));
        pattern.addElement(pe);
        pe = new PatternElement();
        pe.setSettings(ps);
        pe.setVisible(false);
        addSpanShape(pe, 0.07, 0.9144);
        pe.setUseShape(true);
        pe.setOrigin(new DoublePoint(pe.evaluate("0.5*length"), 0.1524));
        pe.setRowOffset(new DoublePoint(pe.evaluate("length"), 0));
        pe.setColumnOffset(new DoublePoint(pe.evaluate("length"), 0.5848));
        pattern.addElement(pe);
        pe = new PatternElement();
        pe.setSettings(ps);
        pe.setVisible(false);
        addSpanShape(pe, 0.07, 0.9144);
        pe.setUseShape(true);
        // This literal is the double result of 0.1524 + 0.07, one 0.07 step above the element
        // before it.
        pe.setOrigin(new DoublePoint(pe.evaluate("length"), 0.22240000000000001));
        pe.setRowOffset(new DoublePoint(pe.evaluate("length"), 0));
        pe.setColumnOffset(new DoublePoint(pe.evaluate("length"), 0.5848));
        pattern.addElement(pe);
        pe = new PatternElement();
        pe.setSettings(ps);
        pe.setVisible(false);
        pe.setOrigin(new DoublePoint(pe.evaluate("0.5*length"), 0.2924));
        pe.setRowOffset(new DoublePoint(pe.evaluate("length"), 0));
        pe.setColumnOffset(new DoublePoint(0, 0.5848));
        pattern.addElement(pe);
        pe = new PatternElement();
        pe.setSettings(ps);
        pe.setVisible(false);
        addSpanShape(pe, 0.07, 0.9144);
        pe.setUseShape(true);
        pe.setOrigin(new DoublePoint(pe.evaluate("length"), 0.4448));
        pe.setRowOffset(new DoublePoint(pe.evaluate("length"), 0));
        pe.setColumnOffset(new DoublePoint(pe.evaluate("length"), 0.5848));
        pattern.addElement(pe);
        pe = new PatternElement();
        pe.setSettings(ps);
        pe.setVisible(false);
        addSpanShape(pe, 0.07, 0.9144);
        // This literal is the double result of 0.4448 + 0.07. The remaining 0.07 up to 0.5848
        // closes the column repeat.
        pe.setOrigin(new DoublePoint(pe.evaluate("0.5*length"), 0.5147999999999999));
        pe.setRowOffset(new DoublePoint(pe.evaluate("length"), 0));
        pe.setColumnOffset(new DoublePoint(pe.evaluate("length"), 0.5848));
        pattern.addElement(pe);
        return pattern;
    }

    public final Pattern2 createAmstrongCornered(String key) {
        Pattern2 pattern = new Pattern2();
        pattern.setKey(key);
        pattern.setVendor("amstrong");
        PatternElement pe;
        PatternSettings ps = new PatternSettings();
        ps.setLength(0.6096);
        ps.setWidth(0.6096);
        ps.setSquare(true);
        pe = new PatternElement();
        pe.setSettings(ps);
        pe.setOrigin(new DoublePoint(0, 0));
        pe.setRowOffset(new DoublePoint(pe.evaluate("length"), 0));
        pe.setColumnOffset(new DoublePoint(0, pe.evaluate("width")));
        pattern.addElement(pe);
        ps = new PatternSettings();
        ps.setLength(0.4572);
        ps.setWidth(0.4572);
        ps.setSquare(true);
        pe = new PatternElement();
        pe.setSettings(ps);
        addSpanShape(pe, pe.evaluate("0.33*e0.length"), pe.evaluate("0.33*e0.length"));
        pe.setUseShape(true);
        // The inset 0.1524 is 0.6096 - 0.4572, so the small square ends flush with the far corner
        // of the 0.6096 cell. The span argument 0.33*0.6096 is about 0.2012.
        pe.setOrigin(new DoublePoint(0.1524, 0.1524));
        pe.setRowOffset(new DoublePoint(pe.evaluate("e0.length"), 0));
        pe.setColumnOffset(new DoublePoint(0, pe.evaluate("e0.width")));
        pattern.addElement(pe);
        return pattern;
    }

    public static Pattern2 createAmstrongSimple(String key) {
        Pattern2 pattern = new Pattern2();
        pattern.setKey(key);
        pattern.setVendor("amstrong");
        PatternSettings ps = new PatternSettings();
        ps.setLength(0.9144);
        ps.setWidth(0.1524);
        ps.setConstraint("length==0.9144 && width==0.1524");
        PatternElement pe = new PatternElement();
        pe.setSettings(ps);
        pe.setOrigin(new DoublePoint(0, 0));
        pe.setRowOffset(new DoublePoint(pe.evaluate("length"), 0));
        // Each row shifts right by one width, giving the step (0.1524, 0.1524).
        pe.setColumnOffset(new DoublePoint(pe.evaluatePoint("width", "width")));
        pattern.addElement(pe);
        return pattern;
    }

    public static Pattern2 createAmstrongRotated(String key) {
        Pattern2 pattern = new Pattern2();
        pattern.setKey(key);
        pattern.setVendor("amstrong");
        PatternSettings ps = new PatternSettings();
        ps.setLength(0.9144);
        ps.setWidth(0.1524);
        ps.setConstraint("length==0.9144 && width==0.1524");
        PatternElement pe = new PatternElement();
        pe.setRotation(Math.PI);
        pe.setSettings(ps);
        pe.setOrigin(new DoublePoint(0, 0));
        pe.setRowOffset(new DoublePoint(pe.evaluate("length"), 0));
        // With the half turn, each row shifts by length - width: (0.762, 0.1524) for these
        // settings.
        pe.setColumnOffset(new DoublePoint(pe.evaluatePoint("length-width", "width")));
        pattern.addElement(pe);
        return pattern;
    }

    public static Pattern2 createAmstrongStepped(String key) {
        Pattern2 pattern = new Pattern2();
        pattern.setKey(key);
        pattern.setVendor("amstrong");
        PatternSettings ps = new PatternSettings();
        ps.setLength(0.9144);
        ps.setWidth(0.1524);
        ps.setConstraint("length==0.9144 && width==0.1524");
        PatternElement pe = new PatternElement();
        pe.setSettings(ps);
        pe.setOrigin(new DoublePoint(0, 0));
        pe.setRowOffset(new DoublePoint(pe.evaluate("length"), 0));
        // The column step covers both element widths, 0.1524 + 0.6096 = 0.762.
        pe.setColumnOffset(new DoublePoint(pe.evaluatePoint("0", "width+e1.width")));
        pattern.addElement(pe);
        ps = new PatternSettings();
        ps.setLength(0.9144);
        ps.setWidth(0.6096);
        ps.setConstraint("length==0.9144 && width==0.6096");
        pe = new PatternElement();
        pe.setSettings(ps);
        // The wide element starts half a length across and one narrow width up: (0.4572, 0.1524).
        pe.setOrigin(new DoublePoint(pe.evaluatePoint("0.5*e0.length", "e0.width")));
        pe.setRowOffset(new DoublePoint(pe.evaluate("length"), 0));
        pe.setColumnOffset(new DoublePoint(pe.evaluatePoint("0", "width+ e0.width")));
        pattern.addElement(pe);
        return pattern;
    }
}
