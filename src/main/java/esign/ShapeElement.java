/*
 * Base for XML elements that form a shape tree, adding an id, a user data slot and a prefixed node
 * name to the document element. Bounds, hit tests and change notices all walk the children. Bounds
 * take the union of every shape child's bounds, hit tests search the children from last to first
 * and return the first match, and notifyChildren passes a notice down to every shape child.
 * invalidateBounds forwards the call from each element to its shape parent until the parent is
 * missing or is not a shape.
 */
package esign;

import java.util.Enumeration;
import java.util.Hashtable;

public abstract class ShapeElement extends com.belretra.xml.Element
{

    private String prefix;
    private String id;
    private Object userData;

    protected ShapeElement()
    {
        prefix = "";
        id = "";
    }

    /**
     * A null prefix gives the bare local name. Otherwise the prefix must be a valid XML name, or a
     * DOMException with code 14 is thrown, and the qualified name becomes prefix:localName, for
     * example a:polygon. getLocalName is called during construction, so overrides must not depend
     * on subclass fields.
     */
    protected ShapeElement(String s, com.belretra.xml.Document document)
    {
        prefix = "";
        id = "";
        ownerDocument = document;
        String s1 = getLocalName();
        boolean flag;
        if(flag = s == null)
            setQualifiedName(s1);
        else
        if(!com.belretra.xml.XMLUtilities.isValidName(s))
            throw new com.belretra.xml.DOMException((short)14, "wrong.prefix " + s);
        else
            setQualifiedName(s + ":" + s1);
    }

    public final void setUserData(Object obj)
    {
        userData = obj;
    }

    public final Object getUserData()
    {
        return userData;
    }

    public final String getID()
    {
        return id;
    }

    public final void setID(String s)
    {
        id = s;
    }

    @Override
    public final String getNodeName()
    {
        if(prefix != null && !prefix.equals(""))
            return (new StringBuilder()).append(prefix).append(":").append(getLocalName()).toString();
        else
            return getLocalName();
    }

    /**
     * Subclasses can override this; by default it is the union of the children's bounds.
     */
    public DoubleRectangle getBounds()
    {
        return computeBounds();
    }

    // Union of the bounds of all shape children, or null if none has bounds.
    public final DoubleRectangle computeBounds()
    {
        DoubleRectangle rectangle2 = null;
        if(children != null)
        {
            for(Enumeration enumeration = children.elements(); enumeration.hasMoreElements();)
            {
                Object obj = (com.belretra.xml.Node)enumeration.nextElement();
                if(obj instanceof ShapeElement)
                {
                    DoubleRectangle rectangle2_1;
                    if((rectangle2_1 = ((ShapeElement)obj).getBounds()) == null)
                        continue;
                    if(rectangle2 == null)
                        rectangle2 = new DoubleRectangle(rectangle2_1.x, rectangle2_1.y, rectangle2_1.width, rectangle2_1.height);
                    else
                    {
                        DoubleRectangle rectangle2_2 = rectangle2_1;
                        DoubleRectangle rectangle2_3 = rectangle2;
                        DoubleRectangle rectangle2_4 = rectangle2 = new DoubleRectangle();
                        DoubleRectangle rectangle2_5 = rectangle2_2;
                        DoubleRectangle rectangle2_6 = rectangle2_3;
                        // The union takes the smaller left and top edges, and the larger right and
                        // bottom edges minus those. Example: (0,0,10,10) with (5,5,10,10) gives
                        // (0,0,15,15).
                        double d = Math.min(rectangle2_3.x, rectangle2_2.x);
                        double d1 = Math.min(rectangle2_6.y, rectangle2_5.y);
                        double d2 = Math.max(rectangle2_6.x + rectangle2_6.width, rectangle2_5.x + rectangle2_5.width) - d;
                        double d3 = Math.max(rectangle2_6.y + rectangle2_6.height, rectangle2_5.y + rectangle2_5.height) - d1;
                        double d4 = d;
                        double d9 = d1;
                        double d13 = d2;
                        double d19 = d3;
                        rectangle2_4.setRect(d4, d9, d13, d19);
                    }
                }
            }

        }
        return rectangle2;
    }

    public void invalidateBounds()
    {
        com.belretra.xml.Node node = getParent();
        ShapeElement shapeelement;
        if(node != null && (node instanceof ShapeElement))
        {
            if((shapeelement = (ShapeElement)node) == null)
                return;
            shapeelement.invalidateBounds();
        }
    }

    /**
     * By default a hit is whatever child is hit; subclasses with their own outline override this,
     * as PolygonElement does.
     */
    public ShapeElement hitTest(double x, double y)
    {
        return hitTestChildren(x, y);
    }

    public final ShapeElement hitTestChildren(double x, double y)
    {
        if(children != null)
        {
            // Children are tried from last to first, so a later child in the list wins over
            // earlier ones that also contain the point.
            for(int i = children.size() - 1; i >= 0; i--)
            {
                Object obj = (com.belretra.xml.Node)children.elementAt(i);
                if(obj instanceof ShapeElement)
                {
                    obj = ((ShapeElement)obj).hitTest(x, y);
                    if(obj != null)
                        return ((ShapeElement) (obj));
                }
            }

        }
        return null;
    }

    /**
     * The rectangle variant takes x, y, width and height and searches the children in the same
     * order.
     */
    public ShapeElement hitTestRect(double x, double y, double w, double h)
    {
        return hitTestRectChildren(x, y, w, h);
    }

    public final ShapeElement hitTestRectChildren(double x, double y, double w, double h)
    {
        if(children != null)
        {
            for(int i = children.size() - 1; i >= 0; i--)
            {
                Object obj = (com.belretra.xml.Node)children.elementAt(i);
                if(obj instanceof ShapeElement)
                {
                    obj = ((ShapeElement)obj).hitTestRect(x, y, w, h);
                    if(obj != null)
                        return ((ShapeElement) (obj));
                }
            }

        }
        return null;
    }

    public void notifyChildren(ShapeElement shapeelement, String s)
    {
        String s1 = s;
        ShapeElement shapeelement1 = shapeelement;
        ShapeElement shapeelement2 = this;
        if(children != null)
        {
            // Each shape child receives the original source element and notice name, not this
            // element, and recurses in turn; the base class does nothing else with the notice.
            for(int i = shapeelement2.children.size() - 1; i >= 0; i--)
            {
                com.belretra.xml.Node node = (com.belretra.xml.Node)shapeelement2.children.elementAt(i);
                if(node instanceof ShapeElement)
                    ((ShapeElement)node).notifyChildren(shapeelement1, s1);
            }

        }
    }

    public abstract void paint(DrawingCanvas drawingcanvas, boolean flag);

    @Override
    public boolean parseAttributes(Hashtable hashtable)
    {
        // An id attribute replaces the current id; without one the id is kept.
        String s = (String)hashtable.get(PARAM_ID);
        if(s != null)
        {
            String s1 = s;
            ShapeElement shapeelement = this;
            id = s1;
        }
        return super.parseAttributes(hashtable);
    }

    private static final String PARAM_ID = "id";

}
