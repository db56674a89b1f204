/*
 * A SelectionTool with no name whose editor class is SpacePanHandler; both chained constructors
 * drop their arguments and pass null.
 */
package esign;

public final class ConfiguredCollection extends SelectionTool
{
    public ConfiguredCollection()
    {
        this(null);
    }

    private ConfiguredCollection(String name)
    {
        this(null, null);
    }

    private ConfiguredCollection(String name, String wndText)
    {
        super(name, null);
        setEditorClass(SpacePanHandler.class);
    }
}
