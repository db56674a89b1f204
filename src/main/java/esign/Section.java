package esign;

import java.util.ArrayList;
import java.util.List;

/**
 * A named section of a quote holding its ordered quote lines; the user object links it to what it
 * was built from (for example a floor region).
 */
public class Section
{
    private int id = -1;
    private String name;
    private Object userObject;
    private List lines = new ArrayList();

    public Section()
    {
    }

    public Section(int id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public final int getId()
    {
        return id;
    }

    public final void setId(int id)
    {
        this.id = id;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final Object getUserObject()
    {
        return userObject;
    }

    public final void setUserObject(Object userObject)
    {
        this.userObject = userObject;
    }

    /**
     * Returns the live list of QuoteLine objects.
     */
    public final List getLines()
    {
        return lines;
    }

    public final void addLine(QuoteLine line)
    {
        lines.add(line);
    }

    public final void addLineAt(int index, QuoteLine line)
    {
        lines.add(index, line);
    }

    public final void removeLine(QuoteLine line)
    {
        lines.remove(line);
    }

    public final void clearLines()
    {
        lines.clear();
    }
}
