/*
 * SelectionTool subtype whose constructors all end in the two-string constructor, which registers
 * SelectableTool as the editor class; the image constructor then also sets the small icon from the
 * given Image.
 */
package esign;

import java.awt.Image;

public final class ImageObject extends SelectionTool
{
    //////////////////
    // constructors //
    //////////////////

    public ImageObject()
    {
        this(null);
    }

    private ImageObject(final String purpose)
    {
        this(null, null);
    }

    private ImageObject(final String displayName, final String purpose)
    {
        super(displayName, purpose);

        setEditorClass(SelectableTool.class);
    }

    /**
     * Constructor with a set image.
     */
    public ImageObject(final String displayName, final String icon, final Image pic)
    {
        this(displayName, icon);

        setSmallIcon(pic);
    }
}
