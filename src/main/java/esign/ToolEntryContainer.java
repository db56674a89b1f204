package esign;

import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

/**
 * Container for a palette tool entry.<p>
 * It offers a convenience method for finding an entry, using its type,
 * in a palette.
 */
public class ToolEntryContainer {

    /**
     * Returns the first <class>PaletteTool</class> of the given class
     * found in the palette, searching nested palettes first.
     *
     * @param entryClass class for which the first tool is looked up.
     * @param p palette to search.
     * @return the tool entry found, or <code>null</code>.
     */
    public static PaletteTool findToolEntry(final Class entryClass,
                                            final ItemTypeInfo p) {
        List entries;
        // Every child must be a PaletteEntry.
        for (Iterator i = (entries = p.getChildren()).iterator();
            i.hasNext(); ) {
            PaletteEntry o;
            // Nested palettes are searched before the entry itself is tested, so a match inside a
            // palette is returned before the palette is.
            if ((o = ((PaletteEntry) i.next())) instanceof ItemTypeInfo) {
                PaletteTool t;
                if ((t = findToolEntry(entryClass, (ItemTypeInfo) o)) != null) {
                    return t;
                }
            }
            // isAssignableFrom also matches subclasses. entryClass must be PaletteTool or a
            // subclass of it, or the cast fails.
            if (entryClass.isAssignableFrom(o.getClass())) {
                return (PaletteTool) o;
            }
        }
        return null;
    }

    /**
     * Creates a container for a tool entry.
     *
     * @param toolEntry the contained tool entry.
     */
    public ToolEntryContainer(final PaletteTool toolEntry) {
        // Null is rejected here so a container always starts with an entry.
        if (toolEntry == null) {
            throw new IllegalArgumentException("toolEntry cannot be null");
        }
        this.toolEntry = toolEntry;
    }

    /**
     * Returns the tool entry being associated with this
     * container.
     *
     * @return the associated tool entry.
     */
    public final PaletteTool getToolEntry() {
        return toolEntry;
    }

    /**
     * Creates and returns a UI component for presenting the tool entry.
     *
     * @return the UI control.
     */
    public final JComponent getUI() {
        // The component is created on the first call and kept. While createUI returns null, each
        // call asks again.
        if (uiComponent == null) {
            uiComponent = createUI();
        }
        return uiComponent;
    }

    /**
     * Returns a UI control for the tool entry.
     * This method is invoked from getUI, which makes sure
     * that it is invoked only once.<p>
     * By default, this method returns null.
     *
     * @return the UI control.
     */
    protected JComponent createUI() {
        return null;
    }

    /**
     * Empty implementation allowing subclasses to initialize
     * when the tool is activated.
     */
    public void activate() {
    }

    /**
     * Empty implementation allowing subclasses
     * to clear up when the tool is deactivated.
     */
    public void deactivate() {
    }

    /**
     * Sets the tool context.
     *
     * @param context owning tool context.
     */
    public final void setToolContext(final InputRouter context) {
        toolContext = context;
    }

    /**
     * The UI component displaying the tool data.
     */
    private JComponent uiComponent;

    /**
     * The contained tool entry.
     */
    protected PaletteTool toolEntry;

    /**
     * The tool context being associated with the container.
     */
    protected InputRouter toolContext;
}
