package esign;

import com.belretra.xml.Document;

import java.util.Hashtable;

/**
 * Circle element
 *
 */
public final class CircleElement extends GraphicElement
{
    /**
     * radiusX and radiusY both hold the radius.
     */
    private ArcShape shape = new ArcShape();

    /**
     * Constructor
     *
     */
    public CircleElement()
    {
        geometry = shape;
    }

    /**
     * Constructor for parsing the XML
     *
     * @param parser Document the element belongs to
     */
    public CircleElement(String ignored, Document parser)
    {
        super(null, parser);
        // The geometry is assigned after the superclass constructor, so the parent sees this
        // element's shape from here on.
        geometry = shape;
    }

    /**
     * Element type
     *
     * @return String local name of this element
     */
    @Override
    public final String getLocalName()
    {
        return "circle";
    }

    /**
     * Draws the Circle
     */
    @Override
    protected final void draw(DrawingCanvas canvas,
                    boolean paint)
    {
        canvas.drawEllipse(shape.centerX,
                                shape.centerY,
                                shape.radiusX,
                                shape.radiusY);
    }

    /**
     * Invalidates bounds and style when cx, cy or r change
     */
    @Override
    public final void notifyChildren(ShapeElement e,
                                     String id)
    {
        // Only the geometry attributes affect bounds and style. Other ids are just passed on to
        // the superclass.
        if (id.equals("cx") || id.equals("cy") || id.equals("r"))
        {
            invalidateBounds();
            markStyleDirty();
        }
        super.notifyChildren(e, id);
    }

    public final void setCenterX(double x)
    {
        shape.centerX = x;
        notifyChildren(this, "cx");
    }

    public final void setCenterY(double y)
    {
        shape.centerY = y;
        notifyChildren(this, "cy");
    }

    public final void setRadiusX(double r)
    {
        shape.radiusX = r;
        notifyChildren(this, "r");
    }

    public final void setRadiusY(double r)
    {
        shape.radiusY = r;
        notifyChildren(this, "r");
    }

    /**
     * Parses the xml attributes for the center coordinates and radius
     *
     * @param atts Hashtable
     * @return Boolean Did we parse our attributes
     */
    @Override
    public final boolean parseAttributes(Hashtable atts)
    {
        String value;
        // An absent attribute leaves the previous value in place. A value that is not a number
        // makes Double.valueOf throw NumberFormatException.
        if ((value = (String) atts.get("cx")) != null)
        {
            double cx = Double.valueOf(value).doubleValue();
            shape.centerX = cx;
            notifyChildren(this, "cx");
        }
        if ((value = (String) atts.get("cy")) != null)
        {
            double cy = Double.valueOf(value).doubleValue();
            shape.centerY = cy;
            notifyChildren(this, "cy");
        }
        if ((value = (String) atts.get("r")) != null)
        {
            double r = Double.valueOf(value).doubleValue();
            // The same radius goes into both the x and y slots, so r = 5 gives radiusX = radiusY = 5.
            shape.radiusX = shape.radiusY = r;
            notifyChildren(this, "r");
        }
        // The superclass still gets every attribute, including cx, cy and r.
        return super.parseAttributes(atts);
    }
}
