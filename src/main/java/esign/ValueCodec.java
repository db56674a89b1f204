package esign;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Base of the catalogue items: turns property values into the text of the catalogue file and
 * back. The type reported by encode is what decode needs to rebuild the value; plain strings get
 * no type, and values without a text form get the type "object" (the converter writes them as
 * nested elements).
 */
public abstract class ValueCodec
{
    /** No date: what creation and modification dates are until they are set. */
    protected static final Date e = null;

    protected static final BigDecimal ZERO = BigDecimal.ZERO;

    /**
     * Returns the text of a value, or null for null. If type is given, type[0] is set to the
     * value's type name, or to null for a String.
     */
    public static String encode(Object value, String[] type)
    {
        String name;
        String text;
        if (value == null || value instanceof String)
        {
            name = null;
            text = (String) value;
        }
        else if (value instanceof Date)
        {
            name = "date";
            text = Long.toString(((Date) value).getTime());
        }
        else if (value instanceof Boolean || value instanceof Integer || value instanceof Long
                || value instanceof Double || value instanceof Float || value instanceof BigDecimal)
        {
            name = value instanceof BigDecimal ? "decimal" : value.getClass().getSimpleName().toLowerCase();
            text = value.toString();
        }
        else
        {
            name = "object";
            text = "";
        }
        if (type != null)
        {
            type[0] = name;
        }
        return text;
    }

    /**
     * Rebuilds a value from its text and the type encode reported; no or an unknown type gives the
     * text itself.
     */
    public static Object decode(String text, String type)
    {
        if (type == null)
            return text;
        if (type.equals("date"))
            return new Date(Long.parseLong(text));
        if (type.equals("boolean"))
            return Boolean.valueOf(text);
        if (type.equals("integer"))
            return Integer.valueOf(text);
        if (type.equals("long"))
            return Long.valueOf(text);
        if (type.equals("double"))
            return Double.valueOf(text);
        if (type.equals("float"))
            return Float.valueOf(text);
        if (type.equals("decimal"))
            return new BigDecimal(text);
        return text;
    }
}
