/*
 * Graphic element named "polyline" whose geometry is an Interpolator holding its point list.
 * Points arrive from the "points" attribute through PointListParser or from setPoints directly.
 * Each update sends a "points" notification, which invalidates the bounds and marks the style
 * dirty before the base class is notified. Drawing hands the interpolator to the canvas, which
 * draws it as an open polyline when thin.
 */
package esign;

import com.belretra.xml.Document;

import java.util.Hashtable;

/**
 * Polyline element.
 */
public final class PolylineElement
    extends GraphicElement
{

    private Interpolator polylineShape;

    public PolylineElement()
    {
        super();
        polylineShape = new Interpolator();
        geometry = polylineShape;
    }

    public PolylineElement(String name, Document xmlDoc)
    {
        super(null, xmlDoc);
        polylineShape = new Interpolator();
        geometry = polylineShape;
    }

	/**
     * Returns the XML element name.
     */
    @Override
    public final String getLocalName()
    {
        return("polyline");
    }

    @Override
    protected final void draw(DrawingCanvas g, boolean mode)
    {
        g.drawElement(polylineShape);
    }

    @Override
    public final void notifyChildren(ShapeElement sender, String name)
    {
        if(name.equals("points"))
        {
            invalidateBounds();
            markStyleDirty();
        }
        super.notifyChildren(sender, name);
    }

    public final void setPoints(double p[][])
    {
        // p[0] holds the x coordinates and p[1] the y coordinates.
        polylineShape.setRange(p[0], p[1]);
        notifyChildren(this, "points");
    }

    /**
     * Preprocesses line attributes.
     */
    @Override
    public final boolean parseAttributes(Hashtable attrs)
    {
        String points;
        // Get line attributes
        if( (points = (String)attrs.get("points")) != null)
            if(points != null)
                setPoints(PointListParser.parsePoints(points));
        return(super.parseAttributes(attrs));
    }

}
