/*
 * Base for tools attached to an edit part. Every activation and event hook does nothing, getHandle
 * and findTarget return null, and accepts returns false until a subclass overrides them.
 */
package esign;

public abstract class Tool
{

    private EditPart parent;

    public Tool()
    {
    }

    public void activate()
    {
    }

    public void deactivate()
    {
    }

    public void onPress(EditRequest valueholder)
    {
    }

    public void onDrag(EditRequest valueholder)
    {
    }

    public EditCommand getHandle(EditRequest valueholder)
    {
        return null;
    }

    public final EditPart getParent()
    {
        return parent;
    }

    public EditPart findTarget(EditRequest valueholder)
    {
        return null;
    }

    public final void setParent(EditPart editpart)
    {
        parent = editpart;
    }

    public void onRelease(EditRequest valueholder)
    {
    }

    public void onHover(EditRequest valueholder)
    {
    }

    @Override
    public String toString()
    {
        // Produces the parent's text, a dot and the simple class name, for example P.MoveTool for
        // a.b.MoveTool; the parent must be set first.
        String s,s1 = (s = getClass().getName()).substring(s.lastIndexOf('.') + 1);
        return (new StringBuilder()).append(parent.toString()).append(".").append(s1).toString();
    }

    public boolean accepts(EditRequest valueholder)
    {
        return false;
    }
}
