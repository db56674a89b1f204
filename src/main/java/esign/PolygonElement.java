/*
 * Polygon shape element named "polygon" whose outline is the PolygonShape held in pathData.
 * Coordinates come from the points attribute or from setPoints. A "points" notice invalidates the
 * cached bounds and marks the style dirty before it is passed on to children. draw fills the
 * outline with the canvas fill colour and strokes it with the line colour, widening the stroke
 * when a minimum has been set, then restores the previous paint and stroke.
 */
package esign;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.util.Hashtable;

public final class PolygonElement extends GraphicElement
{

    private PolygonShape pathData;
    private float minStrokeWidth;
    private double lineWidth;

    public PolygonElement()
    {
        pathData = new PolygonShape();
        // A value of -1 means no minimum stroke; draw checks minStrokeWidth > 0 before it uses
        // lineWidth.
        minStrokeWidth = -1F;
        lineWidth = -1D;
        outline = pathData;
    }

    public PolygonElement(String s, com.belretra.xml.Document document)
    {
        super(null, document);
        pathData = new PolygonShape();
        minStrokeWidth = -1F;
        lineWidth = -1D;
        outline = pathData;
    }

    @Override
    public final String getLocalName()
    {
        return "polygon";
    }

    /**
     * Sets the minimum on-screen stroke width to 1 and records d as the nominal line width that
     * draw compares against it.
     */
    public final void setStrokeLimit(float f, double d)
    {
        minStrokeWidth = 1.0F;
        lineWidth = d;
    }

    @Override
    public final ShapeElement hitTest(double x, double y)
    {
        return pickOutline(x, y);
    }

    @Override
    public final void paint(DrawingCanvas drawingcanvas, boolean flag)
    {
        render(drawingcanvas, flag);
    }

    @Override
    protected final void draw(DrawingCanvas drawingcanvas, boolean flag)
    {
        Graphics2D graphics2d = drawingcanvas.getGraphics2D();
        java.awt.Paint paint = graphics2d.getPaint();
        java.awt.Stroke stroke = graphics2d.getStroke();
        java.awt.Color color;
        if((color = drawingcanvas.getFillColor()) != null)
        {
            graphics2d.setPaint(color);
            graphics2d.fill(outline);
        }
        java.awt.Color color1;
        if((color1 = drawingcanvas.getLineColor()) != null)
        {
            // The canvas scale is the default stroke width; a result of zero or less skips the
            // outline unless the minimum-width rule replaces it.
            double d = drawingcanvas.getScale();
            // Widen the stroke when it would appear thinner than the minimum on screen.
            if(minStrokeWidth > 0.0F)
            {
                AffineTransform affinetransform1;
                // sqrt(|det|) is the transform's mean scale. With scale 2 on both axes it is 2, so
                // widths below 0.5 get a stroke of 1 / 2 = 0.5.
                double d1 = RegionShape.safeSqrt(Math.abs((affinetransform1 = graphics2d.getTransform()).getDeterminant()));
                if(lineWidth * d1 < (double)minStrokeWidth)
                    d = (double)minStrokeWidth / d1;
            }
            if(d > 0.0D)
            {
                graphics2d.setPaint(color1);
                // Cap 2 and join 2 are BasicStroke's square cap and bevel join.
                graphics2d.setStroke(new BasicStroke((float)d, 2, 2));
                graphics2d.draw(outline);
            }
        }
        // Restoring the paint and stroke keeps this element's settings out of later drawing on the
        // same Graphics2D.
        graphics2d.setPaint(paint);
        graphics2d.setStroke(stroke);
    }

    @Override
    public final void notifyChildren(ShapeElement shapeelement, String s)
    {
        if(s.equals("points"))
        {
            invalidateBounds();
            markStyleDirty();
        }
        PolygonElement.super.notifyChildren(shapeelement, s);
    }

    public final double[][] getPoints()
    {
        return pathData.getCoordinates();
    }

    public final void setPoints(double ad[][])
    {
        // The array must have at least two rows, and its first two rows become the shape's two
        // coordinate arrays.
        pathData.setCoordinates(ad[0], ad[1]);
        notifyChildren(PolygonElement.this, "points");
    }

    public final Path2D getPath()
    {
        // Path2D.Double copies the shape's geometry, so callers can change the returned path
        // without touching pathData.
        return (Path2D) new Path2D.Double(pathData);
    }

    @Override
    public final boolean parseAttributes(Hashtable hashtable)
    {
        String s = (String)hashtable.get("points");
        // Without a points attribute the current coordinates are kept.
        if(s != null)
            setPoints(PointListParser.parsePoints(s));
        return PolygonElement.super.parseAttributes(hashtable);
    }
}
