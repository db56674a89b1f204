package esign;

import java.util.Map;

/**
 * Curved shape model whose center, orientation and size can each be set or left empty.
 * These values are also reachable through {@link #getProperty(Object)} and
 * {@link #setProperty(Object, Object)} under their property keys.
 */
public class CurvedShape extends DrawingShape {

    private Double xCenter;

    private Double yCenter;

    private Double orientation;

    private Double width;

    private Double height;

    public CurvedShape() {
        this.path = new PolylineShape();
        BezierPath curve = new BezierPath(45.0, 0.0);
        curve.appendPoint(60.0, 15.0);
        curve.appendPoint(15.0, 60.0);
        curve.appendPoint(0.0, 45.0);
        curve.close();
        this.path.addCurve(curve);
    }

    protected CurvedShape(PolylineShape path) {
        this.path = path;
    }

    public final void setCurvePoint(int index, DoublePoint p) {
        this.path.setControlPoint(index, (p.x), (p.y));
        firePropertyChange("curves", null, new Integer(index));
    }

    public final Double getXCenter() {
        return this.xCenter;
    }

    public final void setXCenter(Double xCenter) {
        this.xCenter = xCenter;
        firePropertyChange("Shape.X_C", null, this.xCenter);
    }

    public final Double getYCenter() {
        return this.yCenter;
    }

    public final void setYCenter(Double yCenter) {
        this.yCenter = yCenter;
        firePropertyChange("Shape.Y_C", null, this.yCenter);
    }

    public final Double getOrientation() {
        return this.orientation;
    }

    public final void setOrientation(Double orientation) {
        this.orientation = orientation;
        firePropertyChange("Shape.OrientationC", null, orientation);
    }

    public final Double getWidth() {
        return this.width;
    }

    public final void setWidth(Double width) {
        this.width = width;
        firePropertyChange("Shape.WidthC", null, width);
    }

    public final Double getHeight() {
        return this.height;
    }

    public final void setHeight(Double height) {
        this.height = height;
        firePropertyChange("Shape.HeightC", null, height);
    }

    /**
     * Test for presence of any value.
     * 
     * @return <b>true</b> if any of the settable properties contains a value, otherwise <b>false</b>
     */
    public final boolean hasAnyValue() {
        return this.xCenter == null
                && this.yCenter == null
                && this.orientation == null
                && this.width == null
                && this.height == null
               ? false
               : true;
    }

    /**
     * Gets the value of a given property.
     * 
     * @param key
     *            a legal property key
     * @return the value of the parameter
     */
    @Override
    public final Object getProperty(Object key) {
        if ("Shape.X_C".equals(key)) {
            return this.xCenter;
        }
        if ("Shape.Y_C".equals(key)) {
            return this.yCenter;
        }
        if ("Shape.OrientationC".equals(key)) {
            return this.orientation;
        }
        if ("Shape.WidthC".equals(key)) {
            return this.width;
        }
        if ("Shape.HeightC".equals(key)) {
            return this.height;
        }
        return super.getProperty(key);
    }

    /**
     * Sets the value of a given property.
     * 
     * @param key
     *            a legal property key
     * @param value
     *            new value of the property
     * @throws ClassCastException
     *             if <b>value</b> type does not match to expected type
     */
    @Override
    public final void setProperty(Object key, Object value) {
        if ("Shape.X_C".equals(key)) {
            setXCenter((Double) value);
        } else if ("Shape.Y_C".equals(key)) {
            setYCenter((Double) value);
        } else if ("Shape.OrientationC".equals(key)) {
            setOrientation((Double) value);
        } else if ("Shape.WidthC".equals(key)) {
            setWidth((Double) value);
        } else if ("Shape.HeightC".equals(key)) {
            setHeight((Double) value);
        } else {
            super.setProperty(key, value);
        }
    }

    @Override
    public final void copyFields(ElementCopy copy, Map environment) {
        super.copyFields(copy, environment);
        if (copy instanceof CurvedShape) {
            CurvedShape shape = (CurvedShape) copy;
            shape.xCenter = this.xCenter;
            shape.yCenter = this.yCenter;
            shape.orientation = this.orientation;
            shape.width = this.width;
            shape.height = this.height;
        }
    }
}
