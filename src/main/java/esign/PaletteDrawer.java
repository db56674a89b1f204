/*
 * Palette entry of the drawer kind that refuses to contain other drawers or palette groups, and
 * otherwise leaves the decision to its superclass.
 */
package esign;

import java.awt.Image;

/**
 * Represents a drawer in a palette.
 */
public final class PaletteDrawer
        extends ItemTypeInfo {

    public static final Object PALETTE_DRAWER = "$Palette Drawer";

    public PaletteDrawer(String label) {
        this(label, null);
    }

    private PaletteDrawer(String label, Image icon) {
        super(label, null, null, PALETTE_DRAWER);
    }

    @Override
    public final boolean acceptsType(Object elementName) {
        // equals is called on the argument, so a null elementName throws NullPointerException.
        if (elementName.equals(PALETTE_DRAWER) ||
                elementName.equals("Palette_Group")) {
            return false;
        }

        return super.acceptsType(elementName);
    }
}
