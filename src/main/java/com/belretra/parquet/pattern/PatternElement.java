package com.belretra.parquet.pattern;

import esign.DoublePoint;
import esign.ErrorReporter;
import esign.ExprEvaluator;
import esign.PolygonShape;
import esign.Vector2d;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

/**
 * One element of a laying pattern: a bar (or a cut shape) placed at the start point and repeated
 * every end point (P1, along a row) and every control point (P2, from row to row).
 * <p>
 * Sizes are written as expressions over the item sizes (length, width, e0.length, ...). parseValue
 * records such an expression as a substitution and returns a stand-in number; wherever that number
 * is used (a point coordinate or a shape vertex) the expression's value takes its place when the
 * pattern is evaluated with items.
 */
public class PatternElement {
    private PatternSettings constraints = new PatternSettings();
    private DoublePoint startPoint = new DoublePoint(0.0, 0.0);
    private DoublePoint endPoint = new DoublePoint(0.0, 0.0);
    private DoublePoint controlPoint = new DoublePoint(0.0, 0.0);
    private double rotation;
    private boolean visible = true;
    private boolean locked;
    private String label;
    private Shape shape;
    private int firstIndex = -1;
    private int secondIndex;
    private boolean mirrorX;
    private boolean mirrorY;
    private ArrayList parameters = new ArrayList();
    /** Where each substitution is used: {parameter, slot}; see slotValue. */
    private transient ArrayList bindings;

    /** Written by PatternSettings.evaluateInto: the size condition holds for the item. */
    boolean widthEditable = true;
    /** Written by PatternSettings.evaluateInto: the relative condition holds for the item. */
    boolean heightEditable = true;

    public PatternElement() {
        super();
    }

    // ------------------------------------------------------------------ settings

    public final PatternSettings getConstraints() {
        return this.constraints;
    }

    public final void setConstraints(PatternSettings constraints) {
        this.constraints = constraints;
    }

    public final void setSettings(PatternSettings settings) { setConstraints(settings); }

    public final void setTileSpec(PatternSettings settings) { setConstraints(settings); }

    public final void shareSettings(PatternSettings settings) { setConstraints(settings); }

    public final double getBarLength() {
        return this.constraints.getBarLength();
    }

    public final void setBarLength(double length) {
        this.constraints.setBarLength(length);
    }

    public final void setLength(double length) { setBarLength(length); }

    public final double getBarWidth() {
        return this.constraints.getBarWidth();
    }

    public final void setBarWidth(double width) {
        this.constraints.setBarWidth(width);
    }

    public final void setWidth(double width) { setBarWidth(width); }

    /**
     * Lays the element as a plain stack of its nominal bar: at the origin, repeated one nominal
     * length along x and one nominal width along y.
     */
    public final void resetToPlainStack() {
        this.startPoint = new DoublePoint(0.0, 0.0);
        this.endPoint = new DoublePoint(getBarLength(), 0.0);
        this.controlPoint = new DoublePoint(0.0, getBarWidth());
    }

    public final void initShape() { resetToPlainStack(); }

    /** Clears the item alignment and item form flags. */
    public final void clearConstraintState() {
        this.constraints.clearPrimaryFlags();
        this.constraints.clearSecondaryFlags();
    }

    /** Item alignment flag (without, alignment, inverse, mixed). */
    public final void setItemEnabled(int index, boolean enabled) {
        this.constraints.setPrimaryFlag(index, enabled);
    }

    public final void setEdgeFlag(int index, boolean enabled) { setItemEnabled(index, enabled); }

    /** Item form flag (normal, mat). */
    public final void setItemSelected(int index, boolean selected) {
        this.constraints.setSecondaryFlag(index, selected);
    }

    /** Items must come in whole-numbered sizes (length a multiple of the width). */
    public final void setConstraintFlag(boolean flag) {
        this.constraints.setWholeNumberedSize(flag);
    }

    public final boolean isWidthEditable() {
        return this.widthEditable;
    }

    public final boolean isHeightEditable() {
        return this.heightEditable;
    }

    // ------------------------------------------------------------------ geometry

    public final DoublePoint getStartPoint() {
        return this.startPoint;
    }

    public final void setStartPoint(Vector2d point) {
        this.startPoint = toPoint(point);
    }

    public final void setOrigin(Vector2d point) { setStartPoint(point); }

    public final void setPosition(Vector2d point) { setStartPoint(point); }

    public final void setOffset(Vector2d point) { setStartPoint(point); }

    public final void setStart(Vector2d point) { setStartPoint(point); }

    /** Start point at (expression, expression). */
    public final void setOffset(String expression) {
        setStartPoint(parsePoint(expression, expression));
    }

    public final void setReference(String expression) { setOffset(expression); }

    /** Offset P1: the step from one repeat to the next along a row. */
    public final DoublePoint getEndPoint() {
        return this.endPoint;
    }

    public final void setEndPoint(Vector2d point) {
        this.endPoint = toPoint(point);
    }

    public final void setRowOffset(Vector2d point) { setEndPoint(point); }

    public final void setColumnStep(Vector2d point) { setEndPoint(point); }

    public final void setFirstRepeat(Vector2d point) { setEndPoint(point); }

    public final void setPrimaryRepeat(Vector2d point) { setEndPoint(point); }

    public final void setStepX(Vector2d point) { setEndPoint(point); }

    public final void setHorizontalStep(Vector2d point) { setEndPoint(point); }

    public final void setFirstStep(Vector2d point) { setEndPoint(point); }

    public final void setStepAlongRow(Vector2d point) { setEndPoint(point); }

    /** Offset P2: the step from one row to the next. */
    public final DoublePoint getControlPoint() {
        return this.controlPoint;
    }

    public final void setControlPoint(Vector2d point) {
        this.controlPoint = toPoint(point);
    }

    public final void setColumnOffset(Vector2d point) { setControlPoint(point); }

    public final void setRowStep(Vector2d point) { setControlPoint(point); }

    public final void setSecondRepeat(Vector2d point) { setControlPoint(point); }

    public final void setSecondaryRepeat(Vector2d point) { setControlPoint(point); }

    public final void setStepY(Vector2d point) { setControlPoint(point); }

    public final void setVerticalStep(Vector2d point) { setControlPoint(point); }

    public final void setSecondStep(Vector2d point) { setControlPoint(point); }

    public final void setStepBetweenRows(Vector2d point) { setControlPoint(point); }

    private static DoublePoint toPoint(Vector2d point) {
        if (point == null || point instanceof DoublePoint)
            return (DoublePoint) point;
        return new DoublePoint(point);
    }

    /** Rotation of the bar in radians, clockwise in pattern coordinates (see toPolygons). */
    public final double getRotation() {
        return this.rotation;
    }

    public final void setRotation(double rotation) {
        this.rotation = rotation;
    }

    public final void setAngle(double rotation) { setRotation(rotation); }

    public final void setRotationAngle(double rotation) { setRotation(rotation); }

    public final boolean isVisible() {
        return this.visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** A locked (tailored) element is cut to its shape. */
    public final boolean isLocked() {
        return this.locked;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    public final void setFixedSize(boolean locked) { setLocked(locked); }

    public final void setTiled(boolean locked) { setLocked(locked); }

    public final void setUseShape(boolean locked) { setLocked(locked); }

    public final void setCutToShape(boolean locked) { setLocked(locked); }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final Shape getShape() {
        return this.shape;
    }

    public final void setShape(Shape shape) {
        this.shape = shape;
        this.bindings = null;
    }

    public final void setOutline(Shape shape) { setShape(shape); }

    public final int getFirstIndex() {
        return this.firstIndex;
    }

    public final void setFirstIndex(int index) {
        this.firstIndex = index;
    }

    public final int getSecondIndex() {
        return this.secondIndex;
    }

    public final void setSecondIndex(int index) {
        this.secondIndex = index;
    }

    public final boolean isMirrorX() {
        return this.mirrorX;
    }

    public final void setMirrorX(boolean mirror) {
        this.mirrorX = mirror;
    }

    public final void setMirrored(boolean mirror) { setMirrorX(mirror); }

    public final boolean isMirrorY() {
        return this.mirrorY;
    }

    public final void setMirrorY(boolean mirror) {
        this.mirrorY = mirror;
    }

    /**
     * The outlines of one piece laid at the origin, turned clockwise by the element's rotation
     * (a quarter turn takes the bar along x to one reaching down from the origin): the shape when
     * the element has one, else the length by width bar along x. Each outline is a flat x, y list.
     */
    public final double[][] toPolygons(double width, double length, double scale) {
        double[][] outlines;
        if (this.shape == null) {
            outlines = new double[][] { { 0.0, 0.0, length, 0.0, length, width, 0.0, width } };
        } else {
            outlines = outlinesOf(this.shape);
        }
        double cos = Math.cos(this.rotation);
        double sin = Math.sin(this.rotation);
        for (int i = 0; i < outlines.length; i++) {
            double[] o = outlines[i];
            for (int j = 0; j < o.length; j += 2) {
                double x = o[j] * scale;
                double y = o[j + 1] * scale;
                o[j] = x * cos + y * sin;
                o[j + 1] = -x * sin + y * cos;
            }
        }
        return outlines;
    }

    private static double[][] outlinesOf(Shape shape) {
        ArrayList result = new ArrayList();
        ArrayList current = null;
        double[] c = new double[6];
        for (PathIterator it = shape.getPathIterator(null, 0.001); !it.isDone(); it.next()) {
            int type = it.currentSegment(c);
            if (type == PathIterator.SEG_MOVETO || current == null) {
                current = new ArrayList();
                result.add(current);
            }
            if (type != PathIterator.SEG_CLOSE) {
                current.add(new Double(c[0]));
                current.add(new Double(c[1]));
            }
        }
        double[][] outlines = new double[result.size()][];
        for (int i = 0; i < outlines.length; i++) {
            ArrayList l = (ArrayList) result.get(i);
            outlines[i] = new double[l.size()];
            for (int j = 0; j < l.size(); j++)
                outlines[i][j] = ((Double) l.get(j)).doubleValue();
        }
        return outlines;
    }

    // ------------------------------------------------------------------ expressions

    /**
     * Records the expression as a substitution and returns its stand-in value.
     */
    public final double parseValue(String expression) {
        double value = -1.0E6 - this.parameters.size();
        addParameter(value, expression);
        return value;
    }

    public final double evaluate(String expression) { return parseValue(expression); }

    public final double eval(String expression) { return parseValue(expression); }

    public final DoublePoint parsePoint(String x, String y) {
        return new DoublePoint(parseValue(x), parseValue(y));
    }

    public final DoublePoint evaluatePoint(String x, String y) { return parsePoint(x, y); }

    public final DoublePoint evalPoint(String x, String y) { return parsePoint(x, y); }

    public final DoublePoint point(String x, String y) { return parsePoint(x, y); }

    /**
     * The substitutions (ValueExpression), never null.
     */
    public final ArrayList getParameters() {
        return this.parameters;
    }

    public final void addParameter(double value, String expression) {
        this.parameters.add(new ValueExpression(value, expression));
        this.bindings = null;
    }

    /**
     * Compiles the substitution expressions with the evaluator.
     */
    final boolean resolve(ExprEvaluator evaluator, ErrorReporter reporter) {
        boolean success = true;
        for (int i = 0; i < this.parameters.size(); i++) {
            ValueExpression p = (ValueExpression) this.parameters.get(i);
            evaluator.parse(p.expressionText);
            if (evaluator.hasError()) {
                if (reporter != null) {
                    Vector errors = evaluator.getErrors();
                    for (int j = 0; j < errors.size(); j++)
                        reporter.showError("'" + p.expressionText + "': " + errors.get(j));
                }
                p.evaluator = null;
                success = false;
            } else {
                p.evaluator = evaluator.getParsedExpression();
            }
        }
        return success;
    }

    /**
     * Evaluates the substitutions with the evaluator's current variables and puts the values in
     * place of the numbers they stand for.
     */
    final boolean evaluateParameters(ExprEvaluator evaluator, ErrorReporter reporter) {
        if (this.bindings == null)
            bind();
        boolean success = true;
        for (int i = 0; i < this.parameters.size(); i++) {
            ValueExpression p = (ValueExpression) this.parameters.get(i);
            Object result = null;
            if (p.evaluator != null) {
                evaluator.setParsedExpression(p.evaluator);
                evaluator.clearErrors();
                result = evaluator.evaluate();
                if (evaluator.hasError() && reporter != null) {
                    Vector errors = evaluator.getErrors();
                    for (int j = 0; j < errors.size(); j++)
                        reporter.showError("'" + p.expressionText + "': " + errors.get(j));
                }
            }
            if (!(result instanceof Number)) {
                success = false;
                continue;
            }
            p.value = ((Number) result).doubleValue();
        }
        double[][] shapeCoordinates = this.shape instanceof PolygonShape ? ((PolygonShape) this.shape).getCoordinates() : null;
        boolean shapeChanged = false;
        for (int i = 0; i < this.bindings.size(); i++) {
            int[] b = (int[]) this.bindings.get(i);
            double value = ((ValueExpression) this.parameters.get(b[0])).value;
            setSlot(b[1], value, shapeCoordinates);
            shapeChanged |= b[1] >= 6;
        }
        if (shapeChanged)
            ((PolygonShape) this.shape).setCoordinates(shapeCoordinates[0], shapeCoordinates[1]);
        return success;
    }

    /**
     * Finds, once, which coordinates hold which substitution's value. Slots 0 to 5 are the x and y
     * of start, end and control point; slot 6 + 2k and 7 + 2k are x and y of shape vertex k.
     */
    private void bind() {
        this.bindings = new ArrayList();
        double[][] shapeCoordinates = this.shape instanceof PolygonShape ? ((PolygonShape) this.shape).getCoordinates() : null;
        int slots = 6 + (shapeCoordinates == null ? 0 : 2 * shapeCoordinates[0].length);
        for (int slot = 0; slot < slots; slot++) {
            double v = slotValue(slot, shapeCoordinates);
            for (int i = 0; i < this.parameters.size(); i++) {
                if (((ValueExpression) this.parameters.get(i)).value == v) {
                    this.bindings.add(new int[] { i, slot });
                    break;
                }
            }
        }
    }

    private double slotValue(int slot, double[][] shapeCoordinates) {
        switch (slot) {
        case 0: return this.startPoint == null ? Double.NaN : this.startPoint.x;
        case 1: return this.startPoint == null ? Double.NaN : this.startPoint.y;
        case 2: return this.endPoint == null ? Double.NaN : this.endPoint.x;
        case 3: return this.endPoint == null ? Double.NaN : this.endPoint.y;
        case 4: return this.controlPoint == null ? Double.NaN : this.controlPoint.x;
        case 5: return this.controlPoint == null ? Double.NaN : this.controlPoint.y;
        default: return shapeCoordinates[(slot - 6) % 2][(slot - 6) / 2];
        }
    }

    private void setSlot(int slot, double value, double[][] shapeCoordinates) {
        switch (slot) {
        case 0: this.startPoint.x = value; break;
        case 1: this.startPoint.y = value; break;
        case 2: this.endPoint.x = value; break;
        case 3: this.endPoint.y = value; break;
        case 4: this.controlPoint.x = value; break;
        case 5: this.controlPoint.y = value; break;
        default: shapeCoordinates[(slot - 6) % 2][(slot - 6) / 2] = value;
        }
    }

    // ------------------------------------------------------------------ copies

    /**
     * Copies this element into target (the settings object is shared, points, shape and
     * substitutions are copied).
     */
    public final void copyTo(PatternElement target) {
        copyResolvedTo(target);
        target.parameters = new ArrayList();
        for (int i = 0; i < this.parameters.size(); i++)
            target.parameters.add(new ValueExpression((ValueExpression) this.parameters.get(i)));
        target.bindings = this.bindings == null ? null : new ArrayList(this.bindings);
    }

    /**
     * Copies the geometry as it stands (evaluated values) and the flags into target; target keeps
     * its own substitutions.
     */
    public final void copyResolvedTo(PatternElement target) {
        target.constraints = this.constraints;
        target.startPoint = this.startPoint == null ? null : new DoublePoint(this.startPoint);
        target.endPoint = this.endPoint == null ? null : new DoublePoint(this.endPoint);
        target.controlPoint = this.controlPoint == null ? null : new DoublePoint(this.controlPoint);
        target.rotation = this.rotation;
        target.visible = this.visible;
        target.locked = this.locked;
        target.label = this.label;
        target.shape = this.shape instanceof PolygonShape ? (Shape) ((PolygonShape) this.shape).clone() : this.shape;
        target.firstIndex = this.firstIndex;
        target.secondIndex = this.secondIndex;
        target.mirrorX = this.mirrorX;
        target.mirrorY = this.mirrorY;
        target.widthEditable = this.widthEditable;
        target.heightEditable = this.heightEditable;
        target.bindings = null;
    }

    /**
     * Same settings content, geometry, flags and substitutions.
     */
    public final boolean sameAs(PatternElement other) {
        if (other == this)
            return true;
        if (!this.constraints.sameAs(other.constraints) || this.rotation != other.rotation
                || this.visible != other.visible || this.locked != other.locked
                || this.firstIndex != other.firstIndex || this.secondIndex != other.secondIndex
                || this.mirrorX != other.mirrorX || this.mirrorY != other.mirrorY
                || !equal(this.startPoint, other.startPoint) || !equal(this.endPoint, other.endPoint)
                || !equal(this.controlPoint, other.controlPoint)
                || !sameShape(this.shape, other.shape)
                || this.parameters.size() != other.parameters.size())
            return false;
        for (int i = 0; i < this.parameters.size(); i++) {
            if (!((ValueExpression) this.parameters.get(i)).sameAs((ValueExpression) other.parameters.get(i)))
                return false;
        }
        return true;
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    private static boolean sameShape(Shape a, Shape b) {
        if (a == null || b == null)
            return a == b;
        return Arrays.deepEquals(outlinesOf(a), outlinesOf(b));
    }
}
