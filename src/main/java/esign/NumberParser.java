package esign;

/**
 * Parses a string and returns the number objects.
 *
 */
public final class NumberParser
{
    static
    {
        new Double(0.0);
        new Double(1.0);
        new Double(2.0);
        new Double(-1.0);
    }

    /**
     * Creates a new number parsing.
     */
    public NumberParser()
    {
    }

    /**
     * Parses a number text and returns the appropriate number object.
     *
     * @param     numStr the number as a string
     * @return    the number object
     */
    public final Object parse(String numStr)
    {
        // Always returns a Double. Text that is not a number throws NumberFormatException, and
        // null throws NullPointerException.
        Double tmpObj = new Double(numStr);

        return tmpObj;
    }
}
