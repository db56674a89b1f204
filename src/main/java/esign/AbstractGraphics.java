package esign;

import java.awt.Color;
import java.awt.Font;
import java.awt.Shape;

/**
 * Abstract class for Graphics implementations. This class provides (a) a set of methods for drawing primitive figures;
 * and (b) a set of methods for controlling the properties (foreground color, background color, etc) of the drawing
 * operations.
 */
public abstract class AbstractGraphics {
    public abstract void clipBounds(IntRectangle rect);

    /**
     * Releases any resources held by this graphics object.
     */
    public abstract void dispose();

    /**
     * Draws a one pixel border around the inside edges of the given rectangle.
     */
    public abstract void drawFocus(int x1, int y1, int x2, int y2);

    /**
     * Width and height go into the x2/y2 slots, so drawFocus receives a size, not a far corner.
     */
    public final void drawFocusBounds(IntRectangle bounds) {
        drawFocus(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    public abstract void drawLine(int x1, int y1, int x2, int y2);

    public abstract void drawOval(int x, int y, int width, int height);

    public final void drawOvalBounds(IntRectangle bounds) {
        drawOval(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    /**
     * The array holds x,y pairs. {0,0, 10,0, 10,10} gives three points.
     */
    public void drawPolygon(int[] points) {
        drawPolygonPoints(toPoints(points));
    }

    public abstract void drawPolygonPoints(PointList points);

    public void drawPolyline(int[] points) {
        drawPolylinePoints(toPoints(points));
    }

    public abstract void drawPolylinePoints(PointList points);

    /**
     * drawShape, fillShape and setAntialias throw a RuntimeException unless a subclass overrides
     * them.
     */
    public void drawShape(Shape shape) {
        unsupported();
    }

    /**
     * Draws a rectangle according to the given specifications.
     */
    public abstract void drawRectangle(int x1, int y1, int x2, int y2);

    /**
     * As with drawFocusBounds, width and height are passed where drawRectangle names x2 and y2.
     */
    public final void drawRectangleBounds(IntRectangle bounds) {
        drawRectangle(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    public abstract void fillOval(int x, int y, int width, int height);

    public final void fillOvalBounds(IntRectangle bounds) {
        fillOval(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    public void fillPolygon(int[] points) {
        fillPolygonPoints(toPoints(points));
    }

    public abstract void fillPolygonPoints(PointList points);

    public void fillShape(Shape shape) {
        unsupported();
    }

    public abstract void fillRectangle(int x1, int y1, int x2, int y2);

    /**
     * fillRectangle likewise receives width and height in its x2/y2 parameters.
     */
    public final void fillRectangleBounds(IntRectangle bounds) {
        fillRectangle(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    public abstract IntRectangle intersectBounds(IntRectangle rect);

    /**
     * Returns the font used when drawing text.
     * 
     * @return Font
     */
    public abstract Font getFont();

    /**
     * Returns the current line width.
     * 
     * @return the line width
     */
    public abstract int getLineWidth();

    /**
     * Capacity is half the array length. The loop condition drops an unpaired last value, so
     * {1,2,3} gives the single point (1,2).
     */
    private static PointList toPoints(int[] array) {
        PointList pl = new PointList(array.length / 2);

        for (int i = 0; i + 1 < array.length; i += 2) {
            pl.addPoint(array[i], array[i + 1]);
        }

        return pl;
    }

    public abstract void beginDraw();

    public abstract void endDraw();

    /**
     * Restores the Graphics state that was previously saved.
     */
    public abstract void restoreState();

    /**
     * Sets the mode of anti-aliasing.
     * 
     * @param value
     *            the new mode
     */
    public void setAntialias(int value) {
        unsupported();
    }

    /**
     * Sets the background color.
     * 
     * @param c
     *            Color
     */
    public abstract void setBackgroundColor(Color c);

    /**
     * Sets the clip area for the graphics using the given rectangle.
     * 
     * @param rect
     *            Rectangle
     */
    public abstract void setClipBounds(IntRectangle rect);

    public abstract void setFont(Font f);

    /**
     * sets the foreground color.
     * 
     * @param c
     *            Color
     */
    public abstract void setForegroundColor(Color c);

    public abstract void setLineStyle(int style);

    /**
     * Sets the width of the line that will be drawn.
     * 
     * @param width
     *            line width
     */
    public abstract void setLineWidth(int width);

    /**
     * Support 'Rubber-band' drawing.
     * 
     * @param set
     *            If true then draw in XOR mode.
     */
    public abstract void setXORMode(boolean set);

    /**
     * The message names the runtime class so the subclass lacking the method can be identified.
     */
    private void unsupported() {
	    throw new RuntimeException("The class: " + getClass() + " has not implemented this new graphics function");
    }

    /**
     * Moves the entire graphics context by (x, y), where (x, y) is a vector.
     * 
     * @param x
     *            the new x vector coordinate
     * @param y
     *            the new y vector coordinate
     */
    public abstract void translate(int x, int y);

    public final void translateBy(IntPoint vector) {
        translate(vector.x, vector.y);
    }
}
