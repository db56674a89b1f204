/*
 * Palette entry that hands its label, description and both icons to PaletteTool with
 * CreationTool.class, storing the factory under CreationTool.FACTORY_PROPERTY.
 */
package esign;

import java.awt.Image;

public class ImageEntry extends PaletteTool {

    public ImageEntry(String label, String desc, ClassFactory iconFactory, Image smallIcon, Image largeIcon) {
        super(label, desc, smallIcon, largeIcon, CreationTool.class);
        setProperty(CreationTool.FACTORY_PROPERTY, iconFactory);
    }
}
