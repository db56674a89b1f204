/*
 * XStream converter that writes an ObjectPlane as XML attributes and rebuilds it. writeAttributes
 * adds the base attributes, the point list, the orientation mode as a name and then the adjustment
 * flags that mode uses. unmarshal creates a new ObjectPlane, reads the base attributes, applies
 * each plane attribute only if present, and passes every child element to readChild. The mode
 * numbers 0 to 4 and their names must stay paired in both methods for a saved plane to read back
 * with the same mode.
 */
package esign;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

/**
 * Converts an ObjectPlane to XML data and vice versa.
 */

public final class WorkPlaneConverter extends SceneNodeConverter
{
    //////////////////
    // constructors //
    //////////////////

    public WorkPlaneConverter(final Mapper mapper)
    {
        super(mapper);
    }

    ///////////////////////////
    // from SceneNodeConverter //
    ///////////////////////////

    @Override
    public final boolean canConvert(final Class type)
    {
        // Exact class comparison, so subclasses of ObjectPlane are not taken by this converter.
        return type.equals(ObjectPlane.class);
    }

    @Override
    protected final void writeAttributes(final CompositeNode obj,
            final HierarchicalStreamWriter writer,
            final MarshallingContext context)
    {
        super.writeAttributes(obj, writer, context);

        final ObjectPlane plane = (ObjectPlane) obj;

        // Points

        final String points =
            AbstractShapeConverter.formatPoints(plane.getPoints());
        // An empty point string writes no attribute; on reading, a missing attribute leaves the
        // new plane's own points.
        if (!points.isEmpty())
            writer.addAttribute("points", points);

        // Orientation-mode attribute

        String orientationMode = null;

        switch (plane.getOrientationMode())
        {
        case 0:
            orientationMode = "xz";
            break;
        case 1:
            orientationMode = "xy";
            break;
        case 2:
            orientationMode = "yz";
            break;
        case 3:
            orientationMode = "custom";
            break;
        case 4:
            orientationMode = "custom3points";
            break;
        }

        // A mode outside 0 to 4 leaves orientationMode null, so no attribute is written and
        // reading keeps the plane's default mode.
        if (orientationMode != null)
        writer.addAttribute("orientation-mode", orientationMode);

        // Adjustment flags (saved only if used)

        if (plane.getOrientationMode() == 3)
        {
            // Mode 3 writes all three adjust flags, even when false, and never fixed-heading or
            // flip.
            writer.addAttribute("adjust-distance",
                    Boolean.toString(plane.isAdjustDistance()));
            writer.addAttribute("adjust-heading",
                    Boolean.toString(plane.isAdjustHeading()));
            writer.addAttribute("adjust-pitch",
                    Boolean.toString(plane.isAdjustPitch()));
        }
        else if (plane.getOrientationMode() != 4)
        {
            // Modes other than 3 and 4 write only adjust-distance plus the heading and flip when
            // set; mode 4 writes no adjustment attribute at all.
            writer.addAttribute("adjust-distance",
                    Boolean.toString(plane.isAdjustDistance()));

            // A heading of exactly 0 and a false flip are left out; reading then keeps the plane's
            // defaults for them.
            if (plane.getFixedHeading() != 0)
                writer.addAttribute("fixed-heading",
                        Double.toString(plane.getFixedHeading()));

            if (plane.isFlip())
                writer.addAttribute("flip",
                        Boolean.toString(plane.isFlip()));
        }
    }

    @Override
    public final Object unmarshal(final HierarchicalStreamReader reader,
            final UnmarshallingContext context)
    {
        // Initializing state

        final ObjectPlane plane = new ObjectPlane();

        // Reading standard attributes

        SceneNodeConverter.readAttributes(plane, reader, context);

        // Points

        String points = reader.getAttribute("points");
        if (points != null)
        {
            final PointList parsedPoints;
            try
            {
                parsedPoints = AbstractShapeConverter.parsePoints(points);
            }
            catch (final Exception ex)
            {
                // Any parse failure surfaces as XStream's ConversionException.
                throw new ConversionException(ex);
            }
            plane.setPoints(parsedPoints);
        }

        // Orientation-mode attribute

        String temp = reader.getAttribute("orientation-mode");
        // -1 marks no usable mode: names are matched case-sensitively, so "XY" or an unknown name
        // leaves the mode unchanged.
        int orientationMode = -1;
        if (temp != null)
        {
            if ("xz".equals(temp))
                orientationMode = 0;
            else if ("xy".equals(temp))
                orientationMode = 1;
            else if ("yz".equals(temp))
                orientationMode = 2;
            else if ("custom".equals(temp))
                orientationMode = 3;
            else if ("custom3points".equals(temp))
                orientationMode = 4;
        }

        if (orientationMode != -1)
            plane.setOrientationMode(orientationMode);

        // Adjustment flags (restored only if present)

        temp = reader.getAttribute("adjust-distance");
        // Flags are applied whatever the mode; Boolean.parseBoolean yields true only for "true" in
        // any letter case, so other text reads as false.
        if (temp != null)
            plane.setAdjustDistance(Boolean.parseBoolean(temp));

        temp = reader.getAttribute("adjust-heading");
        if (temp != null)
            plane.setAdjustHeading(Boolean.parseBoolean(temp));

        temp = reader.getAttribute("adjust-pitch");
        if (temp != null)
            plane.setAdjustPitch(Boolean.parseBoolean(temp));

        temp = reader.getAttribute("fixed-heading");
        // Bad numeric text throws NumberFormatException from Double.parseDouble; it is not wrapped
        // like a points error.
        if (temp != null)
            plane.setFixedHeading(Double.parseDouble(temp));

        temp = reader.getAttribute("flip");
        if (temp != null)
            plane.setFlip(Boolean.parseBoolean(temp));

        // Children are read after all attributes; each moveDown is paired with moveUp so the
        // reader ends back at the plane's level.
        while (reader.hasMoreChildren())
        {
            reader.moveDown();
            readChild(plane, reader.getNodeName(), reader, context);
            reader.moveUp();
        }

        // Returning final element

        return plane;
    }
}
